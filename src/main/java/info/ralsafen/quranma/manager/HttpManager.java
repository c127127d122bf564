/*
 * Downloads a URL's body, parses it as a JSON object with Gson and returns it re-serialized as
 * compact JSON text.
 */
package info.ralsafen.quranma.manager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class HttpManager {
    public static String getDistantJson(String remoteUrl) throws IOException {
        final URL url = new URL(remoteUrl);
        final URLConnection urlConn = url.openConnection();

        urlConn.connect();
        // Try-with-resources closes the stream even when parsing fails.
        try (InputStreamReader reader = new InputStreamReader((InputStream) urlConn.getContent())) {
            // A body that is not a JSON object throws an unchecked Gson or state exception, not an
            // IOException.
            JsonObject jsonObject=JsonParser.parseReader(reader).getAsJsonObject();
            Gson gson=new Gson();
            return gson.toJson(jsonObject);
        }
    }
}
