/*
 * Shows one picture whose file name arrives in the GambarFileName extra. The file is read from a
 * "trafik" folder under the shared public Pictures directory, and the Up button closes the screen.
 */
package com.example.trafikmpsj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

public class ViewGambarActivity extends Activity {

	public final static String EXTRA_MESSAGE = "com.example.trafikmpsj.MESSAGE";
	
	public EditText thisEditText;
	public TextView thisTextView;
	
	/**
	 * Holds a bare file name, without any folder. It is also used as the screen title.
	 */
	public String GambarFileName;//GAMBAR
	public String prefix;
	
	private ImageView imgPreview;//GAMBAR
	
	ProgressDialog barProgressDialog;
	Handler updateBarHandler;
	
	/** Directory name to store captured images and videos */
    private static final String IMAGE_DIRECTORY_NAME = "trafik";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewgambar);
		// Show the Up button in the action bar.
		setupActionBar();
		
		GambarFileName = getIntent().getStringExtra("GambarFileName");//GAMBAR
		
		this.setTitle(GambarFileName);//Title
		
		imgPreview = (ImageView) findViewById(R.id.imgPreview);
		
		BitmapFactory.Options options = new BitmapFactory.Options();
        
        // Builds <public Pictures>/trafik. This must be the folder where the pictures were saved,
        // or the file will not be found.
        String strSDCardPathName = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + "/" + IMAGE_DIRECTORY_NAME;

        // Read from the public pictures folder
        File mediaStorageDir = new File(strSDCardPathName);
        
        // Joins the folder and the name into the full path of the picture.
        File imageFile = new File(mediaStorageDir.getPath() + File.separator + GambarFileName);
        Uri fileUri = Uri.fromFile(imageFile);
        
        // decodeFile returns null when the file is missing or cannot be decoded. The ImageView
        // then shows nothing. A first pass reads only the size; the picture is then decoded
        // halved while it stays at least as wide as the screen.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileUri.getPath(), options);
        options.inSampleSize = 1;
        while (options.outWidth / 2 / options.inSampleSize >= getResources().getDisplayMetrics().widthPixels) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);
        imgPreview.setImageBitmap(bitmap);
		
		
	}

	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	private void setupActionBar() {
		// Guard needed because getActionBar is only available from Honeycomb.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
