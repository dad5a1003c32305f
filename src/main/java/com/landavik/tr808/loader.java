package com.landavik.tr808;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class loader extends Activity {

	private final String SOURCE_ASSET_DIR = "files_to_copy";
	private final String TARGET_SDCARD_DIR = "/sdcard/MPA/samples/Tr808";
	private static final String TAG = loader.class.getSimpleName();
	private MediaPlayer mpButtonClick;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loader);
		
		mpButtonClick = MediaPlayer.create(loader.this,R.raw.sample2);		
		Button btnCopySamples = findViewById(R.id.btnnn);
		
		//Button onClick event Listener 
		btnCopySamples.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				// Every click starts a new copy task and a new dialog.
				startCopyingFiles();
				mpButtonClick.start();				
			}
		});
		
		
	}	

	@Override
	protected void onDestroy() {
		mpButtonClick.release();
		super.onDestroy();
	}

	/** This function will copy files from assets folder to SDCARD folder and show a Message 
	 * after copying process
	 *  */
	private void startCopyingFiles() {
		
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Copying files");
		progressDialog.setProgress(0);
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The user cannot dismiss the dialog mid-copy. It closes only in onPostExecute.
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		
			new AsyncTask<Void, Integer, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {					
				try  {	
					// Check whether the directory exists or not
					// If the directory doesn't exist then create it
					File dir = new File(TARGET_SDCARD_DIR);
					// The result is ignored. If the folder is missing, opening the output throws
					// and the run fails.
					dir.mkdirs();
					
					//Get all the files from assets folder
					String[] files = getAssets().list(SOURCE_ASSET_DIR);
					// An empty asset folder skips the loop and reports success, so this count is
					// never used as a divisor when it is zero.
					int totalFiles = files.length;
					
					//Buffer to share data between I/O streams					
					byte[] buffer = new byte[1024];
					
					//Length of the data read from `in` stream
					int read;
					
					int totalFilesCopiedSoFar = 0;
					
					//Loop through all the files in assets folder and open I/O streams
					for(String file : files) {
						
						// Each file keeps its asset name and overwrites any existing copy. Both
						// streams close even if a copy fails, and a failure ends the whole run.
						try (InputStream in = getAssets().open(SOURCE_ASSET_DIR + "/" + file);
								FileOutputStream out = new FileOutputStream(TARGET_SDCARD_DIR + "/" + file)) {
							
							//copying file to sdcard
							while((read = in.read(buffer)) > 0) {							
								out.write(buffer, 0, read);
							}
						}
						
						// a progress determination to share with the
						// UI thread (onProgressUpdate)
						int progress = (++totalFilesCopiedSoFar * 100)
								/ totalFiles;
						// Integer percentage of files done. With 3 files it publishes 33, 66, then
						// 100, so the bar reaches the max only after the last file.
						publishProgress(progress);

						// Because file copying is done so quickly, we'll
						// artificially slow
						// down the process so you can see the progress bar
						// update.
						Thread.sleep(1000);
											
					}	
					return true;
					
				} catch(Throwable ex) {					
					Log.e(TAG, "Error copying files", ex);
					return false;
					}				
				}// doInBackgroud() function ends
			
				@Override
				protected void onProgressUpdate(Integer... values) {
					progressDialog.setProgress(values[0]);
				}
			
				@Override
				protected void onPostExecute(Boolean result) {
					progressDialog.dismiss();
					
					//Files copied successfully, show a message
					if(result) {
					 Toast.makeText(loader.this, "Copying successful",
							 Toast.LENGTH_LONG).show();
					}else {
						//File copying failed show this error message
						new AlertDialog.Builder(loader.this)
						.setTitle("Files not copied")
						.setMessage("Failed to copy the files")
						.show();
				}//else ends
			}// onPostExecute() ends
			
			}.execute();
	}//startCopyingFiles (): function ends
	
}// class ends
