#!/usr/bin/env bash
# Stand-in for the app's remote file host (recitation audio, app parameters, notices): serves
# stubs/server/ as static files at http://localhost:18765/, the address of R.string.distantFolderURL.
# Usage: stubs/serve.sh   (runs in the foreground; .ci/run starts it in the background)
exec python3 -m http.server 18765 --bind 127.0.0.1 --directory "$(dirname "$0")/server"
