/*
 * Downloads a recitation intro file through the system DownloadManager and, once the completion
 * broadcast arrives, moves the finished file into a recitor folder under the app's private files
 * directory. onClickA enqueues the request and keeps its id in enqueue. The receiver registered in
 * onCreate reads that field to look up the download's status and local URI, then calls moveFile.
 * The receiver stays registered from onCreate until onDestroy. Separate touch handlers move an
 * image to the touch point and show coordinates in toasts.
 */
package info.ralsafen.quranma.audio;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import info.ralsafen.quranma.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class downloadTest extends Activity {

	/**
	 * Id returned by DownloadManager.enqueue in onClickA. The completion receiver queries by this
	 * id, so it stays 0 until a download has been started.
	 */
	private long enqueue;
    private DownloadManager dm;
    private BroadcastReceiver receiver;
    /**
     * Subfolder of getFilesDir() that the finished download is moved into.
     */
    private String recitorFolder = "alkouchi";
	
    private ImageView mImage;    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.downlaodlayout);		

		RelativeLayout mainlayout = (RelativeLayout) findViewById(R.id.RLMain);	
		// mImage is assigned a few lines below, and this listener only runs on later touches, so
		// the field is set by then. Returning false leaves the event unconsumed.
		mainlayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				mImage.setX(x);
				mImage.setY(y);
				return false;
			}
		});
		
		mImage = (ImageView)findViewById(R.id.imageView1);		
		mImage.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	// Shows the position last set by the layout's touch listener.
		    	Toast.makeText(getApplicationContext(), "x "+mImage.getX()+" y "+mImage.getY(), Toast.LENGTH_LONG).show();
		    }
		});
		
		//set filter to only when download is complete and register broadcast receiver
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// Fetched here as well as in onClickA, so the receiver can query even if the button has
		// not been pressed in this instance.
		dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

		// Kept in a field so onDestroy can unregister this same instance.
		registerReceiver(receiver = new BroadcastReceiver() {
		    @Override
		    public void onReceive(Context context, Intent intent) {
		        String action = intent.getAction();
		        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
		            long downloadId = intent.getLongExtra(
		                    DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		            DownloadManager.Query query = new DownloadManager.Query();
		            query.setFilterById(enqueue);
		            // Filtering by a single id gives at most one row. An empty cursor skips the
		            // move entirely.
		            Cursor c = dm.query(query);
		            if (c.moveToFirst()) {
		                int columnIndex = c
		                        .getColumnIndex(DownloadManager.COLUMN_STATUS);
		                // Only a successful status leads to the move. Failed or pending statuses
		                // just close the cursor.
		                if (DownloadManager.STATUS_SUCCESSFUL == c
		                        .getInt(columnIndex)) {

		                	
							ImageView view = (ImageView) findViewById(R.id.imageView1);
		                    // COLUMN_LOCAL_URI holds a file URI, so getPath yields the filesystem
		                    // path that moveFile reads.
		                    Uri fileUri = Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
		                    File downloadedFile = new File(fileUri.getPath());
		                    File filesDir = getFilesDir();
		                    File recitorDir = new File(filesDir, recitorFolder);

		                    // A failed mkdirs is only logged. The move below still runs.
		                    if (!recitorDir.exists() && !recitorDir.mkdirs()) {
		                        Log.d("App", "failed to create directory");
		                    } // if not exist

		                    // The file is stored as intro57.mp3, not as the downloaded name
		                    // intro.mp3. It is copied, as the Downloads folder may be on another
		                    // filesystem, and the source is deleted only once the copy is written.
		                    moveFile(downloadedFile.getPath(), new File(recitorDir, "intro57.mp3").getPath());

		                    // The toast appears only when moveFile deleted the source, and it
		                    // deletes the source only after the whole copy was written and closed.
		                    if (!downloadedFile.exists()) {
		                        Toast.makeText(getBaseContext(), 
		                                fileUri.getPath()+" تم التحميل"
		                                , 
		                                Toast.LENGTH_LONG)
		                                .show();
		                    }
		                }
		            }
		            // Closed whether or not a row was found or the status was successful.
		            c.close();
		        }
		    }
		}, filter);
		
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so the receiver does not outlive the activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
    
    /**
     * Copies inputPath to outputPath in 1 KB chunks, then deletes the source. The source is deleted
     * only after both streams are closed, so on any exception the source stays.
     */
    private void moveFile(String inputPath, String outputPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
        	//create output directory if it doesn't exist
        	File dir = new File (outputPath).getParentFile(); 
        	// The mkdirs result is ignored. If the folder is still missing, the FileOutputStream
        	// constructor throws and the catch below logs it.
        	if (!dir.exists()) {dir.mkdirs();}
        	in = new FileInputStream(inputPath);
        	out = new FileOutputStream(outputPath);
        	byte[] buffer = new byte[1024];
        	int read;
        	// read returns -1 at end of stream, and only the bytes read are written. For example,
        	// a 2500-byte file is copied as 1024, 1024 and 452 bytes, so the last chunk carries no
        	// stale buffer bytes.
        	while ((read = in.read(buffer)) != -1) {
        		out.write(buffer, 0, read);
        	}
            // Each stream is nulled right after closing so the finally block does not close it a
            // second time.
            in.close();
            in = null;
            // write the output file
            out.flush();
            out.close();
            out = null;
            // delete the original file
            new File(inputPath).delete(); 
        }
        catch (FileNotFoundException fnfe1) {
        	Log.e("tag", fnfe1.getMessage());
        }
        catch (Exception e) {
        	// Read or write failures end up here, and the source file is left in place.
        	Log.e("tag", e.getMessage());
        }
        finally {
            // streams left open by an exception
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Copies sourceFile into destFile with one FileChannel.transferTo call spanning the source's
     * size, and keeps the source. If destFile is not writable, it prints a message and returns
     * without copying.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        FileInputStream fis = new FileInputStream(sourceFile);
        // below code for creating the destination file
        if(!destFile.exists()) {
            // The file is created first because canWrite below returns false for a file that does
            // not exist.
            destFile.createNewFile();
        }
        // whether the Write permission is granted to destination file object or not
        if (!destFile.canWrite()) {
            System.out.print("CAN'T WRITE");
            return;
        }
        FileOutputStream fos = new FileOutputStream(destFile);
        FileChannel src = fis.getChannel();
        FileChannel dest = fos.getChannel();
        // Copies all bytes from this channel to the given writable byte channel.
        src.transferTo(0, src.size(), dest);
        fis.close();
        fos.close();
    }
    
    
	/**
	 * Button handler that queues the download into the public Downloads folder as intro.mp3 and
	 * saves its id for the receiver. A second click before completion overwrites enqueue, so the
	 * receiver then looks up only the newer download.
	 */
	public void onClickA(View view) {
		dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(
				        Uri.parse("https://files.example/quranma/alkouchi/intro.mp3"))
		        .setDestinationInExternalPublicDir(
		        		Environment.DIRECTORY_DOWNLOADS, "intro.mp3");
				
				enqueue = dm.enqueue(request);
				Toast.makeText(getBaseContext(), 
						" جار التحميل. المرجو الانتظار قليلا."
						, 
						Toast.LENGTH_LONG)
						.show();
	}
	
	/**
	 * Opens the system's list of downloads.
	 */
	public void showDownload (View view) {
		Intent i = new Intent();
		i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
		startActivity(i);
	
	}

	// detecting finger action on screen 
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int xPos = (int) event.getX();
		int yPos = (int) event.getY();
		
        // Returning true for ACTION_DOWN is what lets the activity receive the MOVE and UP events
        // of the same gesture. Actions not listed fall back to the default handling.
        switch(action) {
        case MotionEvent.ACTION_DOWN:
        	Toast.makeText(this, "x "+xPos+" y "+yPos, Toast.LENGTH_LONG).show();
        	return true;
		case MotionEvent.ACTION_MOVE:
			return true; 
		case MotionEvent.ACTION_UP:			
			Toast.makeText(this, "x "+xPos+" y "+yPos, Toast.LENGTH_LONG).show();
			return true; 
		case MotionEvent.ACTION_CANCEL:
			return true; 
		case MotionEvent.ACTION_OUTSIDE:
			return true;
		default:
			return super.onTouchEvent(event);
       }      
    }   	
    

}
