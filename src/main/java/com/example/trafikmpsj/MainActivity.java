/*
 * Login screen of a compound-ticketing app: at creation it copies eight bitmap assets into a
 * public pictures folder, prepares the local SQLite database SKM.sqlite and reseeds its department
 * list. On every resume it reads the device registration from PB_DEVICE, switches the form between
 * registration and login modes, and shows the last running number used for this device and year.
 * Button handlers pass the typed user id and password to the login or printer screens, open a
 * download page, or fetch the officer list from a web service on a background thread and replace
 * the local gc_penguatkuasa table inside one transaction. State shared between these steps sits in
 * public fields, chiefly pda_id and DeviceBaru, which OnResumeManual sets and logMasuk forwards.
 */
package com.example.trafikmpsj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	/**
	 * Intent extra key for the typed user id; the same value is also sent under "usr_id".
	 */
	public static final String EXTRA_MESSAGE = "com.example.trafikmpsj.MESSAGE";

	/**
	 * Registration id read from PB_DEVICE on each resume; the value "XXX" means no device row was
	 * found and puts the screen in registration mode. It also forms the tail of the running-number
	 * prefix.
	 */
	public String pda_id;
	public String device_id;
	public String kompaunPre;
	/**
	 * Prefix letter and four-digit year that, followed by pda_id, make up kompaunPre, the LIKE
	 * pattern used to find this device's running numbers.
	 */
	public String pda_kompaunPrefix;
	public String pda_year;

	public String kompaunRunningNumber;

	public Integer runID;
	/**
	 * After OnResumeManual it holds the last running number already used, not the next free one.
	 */
	public Integer nextid;
	public EditText thisEditText;
	public TextView thisTextView;
	public Button btnMasuk;
	
	ProgressDialog barProgressDialog;
	Handler updateBarHandler;
	private Uri fileUri;
	/**
	 * True when no device is registered; logMasuk forwards it so the next screen can tell
	 * registration from login.
	 */
	public Boolean DeviceBaru ;
	/**
	 * Subfolder under the public Pictures directory that receives the copied bitmaps; also used as
	 * the log tag in copyAsset.
	 */
	private static final String IMAGE_DIRECTORY_NAME = "trafik";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		
		try {
			// A copy failure is only printed, so the screen still opens even if some print bitmaps
			// are missing or only partly written.
			copyAsset();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
		//Create Database on-the-fly
		DataBaseHelper myDbHelper = new DataBaseHelper(this);

		try {
			// Unlike the asset copy, a failure here stops the app with an Error, since every later
			// step needs the database.
			myDbHelper.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
		 
		//Open the database
		try {
			// Opening and closing at once only checks that the database can be opened; an
			// SQLException is rethrown and ends onCreate.
			myDbHelper.openDataBase();
			 myDbHelper.close();
		}		
		catch(SQLException sqle){
			throw sqle;
		}
		
		// All tables below use CREATE TABLE IF NOT EXISTS, so repeated launches keep stored
		// compounds and running numbers.
		SQLiteDatabase sampleDB = this.openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
		String theSql;
		// ------------------TABLE KOMPAUN --------------
		theSql = " CREATE TABLE IF NOT EXISTS 'KOMPAUNTABLE'  ('runID' INTEGER NOT NULL , 'isLaluLintas' TEXT , 'kompaunRunningNumber' TEXT , 'kompaunLama' TEXT , 'kompaunTarikh' TEXT , 'kompaunMasa' TEXT , 'kompaunTamatTawaran' TEXT , 'penguatKuasaID' TEXT , 'namaPenguatKuasa' TEXT , 'kodHasil' TEXT , 'JenisKompaunID' TEXT , 'JenisKompaun' TEXT , 'aktaID' TEXT , 'akta' TEXT , 'kesalahanID' TEXT , 'kesalahan' TEXT , 'kompaunButiranKesalahan' TEXT , 'pilihanIndividuAtauSyarikat' TEXT , 'noKadPengenalanPesalah' TEXT , 'noDaftarSyarikat' TEXT , 'namaPesalah' TEXT , 'alamat1Pesalah' TEXT , 'alamat2Pesalah' TEXT , 'alamat3Pesalah' TEXT , 'poskodPesalah' TEXT , 'negeriPesalah' TEXT , 'negeriPesalahID' TEXT , 'noKadPengenalanPenerima' TEXT , 'namaPenerima' TEXT , 'alamat1Penerima' TEXT , 'alamat2Penerima' TEXT , 'alamat3Penerima' TEXT , 'poskodPenerima' TEXT , 'negeriPenerima' TEXT , 'negeriPenerimaID' TEXT , 'kompaunKadar' TEXT , 'kompaunKadarTawaran' TEXT , 'kompaunCaraPenyerahanID' TEXT , 'kompaunCaraPenyerahan' TEXT , 'kenderaanNoCukaiJalan' TEXT , 'kenderaanJenisKenderaanID' TEXT , 'kenderaanJenisKenderaan' TEXT , 'kenderaanJenisModelID' TEXT , 'kenderaanJenisModel' TEXT , 'kenderaanJenisWarnaID' TEXT , 'kenderaanJenisWarna' TEXT , 'kenderaanNoChasis' TEXT , 'kenderaanNoKenderaan' TEXT , 'lokasiICSaksi' TEXT , 'lokasiNamaSaksi' TEXT , 'lokasiTempatKejadian' TEXT , 'lokasiKawasanID' TEXT , 'lokasiKawasan' TEXT , 'lokasiJalanID' TEXT , 'lokasiJalan' TEXT , 'lokasiNoPetak' TEXT , 'lokasiLesenPerniagaan' TEXT , 'lat' TEXT , 'long' TEXT , 'status_batal' TEXT , 'kod_jabatan' TEXT , 'jabatan' TEXT );";
		sampleDB.execSQL(theSql); 	
		
		// ------------------TABLE KOMPAUN --------------
		// ------------------TABLE RUNNING Number LALU LINTAS --------------
		theSql = " CREATE TABLE IF NOT EXISTS 'KOMNUMBER'  ('runID' INTEGER  , 'kompaunRunningNumber' TEXT , 'isLaluLintas' TEXT );";
		sampleDB.execSQL(theSql); 	
		// ------------------TABLE RUNNING Number LALU LINTAS --------------
		theSql = " CREATE TABLE IF NOT EXISTS 'PB_DEVICE'  ('device_id' TEXT PRIMARY KEY  NOT NULL , 'pda_id' TEXT DEFAULT ( 000 ) );";
		sampleDB.execSQL(theSql); 	
		
		theSql = " CREATE TABLE IF NOT EXISTS 'JABATAN'  ('kod_jabatan' VARCHAR(10) PRIMARY KEY  NOT NULL , 'jabatan' VARCHAR(150) );";
		sampleDB.execSQL(theSql); 		
		// Emptying JABATAN before the inserts avoids primary-key clashes on kod_jabatan and leaves
		// exactly these seven departments after every launch.
		theSql = " DELETE FROM 'JABATAN';";
		sampleDB.execSQL(theSql); 
		
		// insert all jabatan yang dibenarkan
		theSql = " INSERT INTO JABATAN ( kod_jabatan, jabatan ) VALUES ( '04', 'JABATAN PENGUATKUASAAN' );";
		sampleDB.execSQL(theSql); 
		theSql = " INSERT INTO JABATAN ( kod_jabatan, jabatan ) VALUES ( '05', 'JABATAN PENGURUSAN ALAM SEKITAR' );";
		sampleDB.execSQL(theSql); 
		theSql = " INSERT INTO JABATAN ( kod_jabatan, jabatan ) VALUES ( '06', 'JABATAN KEJURUTERAAN' );";
		sampleDB.execSQL(theSql); 
		theSql = " INSERT INTO JABATAN ( kod_jabatan, jabatan ) VALUES ( '07', 'JABATAN KESIHATAN' );";
		sampleDB.execSQL(theSql); 
		theSql = " INSERT INTO JABATAN ( kod_jabatan, jabatan ) VALUES ( '08', 'JABATAN BANGUNAN' );";
		sampleDB.execSQL(theSql); 
		theSql = " INSERT INTO JABATAN ( kod_jabatan, jabatan ) VALUES ( '12', 'JABATAN PELESENAN' );";
		sampleDB.execSQL(theSql); 
		theSql = " INSERT INTO JABATAN ( kod_jabatan, jabatan ) VALUES ( '18', 'JABATAN HASIL' );";
		sampleDB.execSQL(theSql); 
		sampleDB.close();
	
	}




	@Override
	public void onResume() {
	   super.onResume();  // Always call the superclass method first
	   
	   // The screen state is rebuilt on every return to this activity, so a device registered on
	   // another screen shows here when the user comes back.
	   OnResumeManual();

	}
	
	public void OnResumeManual(){	
		
		Log.w("login", "LOGIN RESUME");

		SQLiteDatabase sampleDB = this.openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
		
		Cursor theCursor = null;
	    String theSql = "";
	   // PB_DEVICE_ID
	    pda_id = "XXX";
	    theSql = "select device_id, pda_id from PB_DEVICE  order by pda_id asc";
	    theCursor = sampleDB.rawQuery(theSql, null);
	    if (theCursor != null) 
	    {
	      if  (theCursor.moveToFirst())
	      {
	         // Each row overwrites both fields, so with ascending order the row with the greatest
	         // pda_id is the one kept.
	         do {
	        	 device_id	 = theCursor.getString(theCursor.getColumnIndex("device_id"));
	        	 pda_id	 = theCursor.getString(theCursor.getColumnIndex("pda_id"));
	        	 
	         }while (theCursor.moveToNext());
	      }
	    }
	    theCursor.close();

		Log.w("PDADEVICE", "--"+pda_id);
		
		
		//AMIK SEMULA KOMPAUN MANUAL YG TERHAPUSKAN MELALUI SISTEM
		if(pda_id.equals("501X")){
			 theSql = "UPDATE KOMPAUNTABLE SET status_batal='0' ";
			sampleDB.execSQL(theSql); 
		}
		// Remove delivery codes 10 and 11
		 theSql = "DELETE FROM  gc_kod_hantar WHERE kod_hantar IN ('11', '10') ";
		 // Runs on every resume; gc_kod_hantar is not created in this class, and execSQL throws
		 // SQLException if the table is absent.
		 sampleDB.execSQL(theSql); 	
		
		    
		    thisTextView = (TextView)findViewById(R.id.tvDeviceId);
		// Registration mode: the user id field asks for the device number, the password field is
		// hidden and the button reads Daftar.
		if(pda_id.equals("XXX")){
			DeviceBaru = true;
			thisTextView.setText("Sila Daftar Device Dahulu");
			thisTextView.setTextColor(Color.RED);
		    thisEditText = (EditText) findViewById(R.id.editUserId);
			thisEditText.setHint("Nombor Device");
			thisEditText = (EditText) findViewById(R.id.editPassword);
			thisEditText.setVisibility(View.GONE);
			btnMasuk = (Button) findViewById(R.id.buttonCubaCetak);
			btnMasuk.setText("Daftar");
			
		}else{
				// Login mode sets the same widgets back, so switching from one mode to the other
				// leaves no hidden field or stale label behind.
				DeviceBaru = false;
				thisTextView.setText(pda_id);
				thisTextView.setTextColor(Color.BLACK);
			    thisEditText = (EditText) findViewById(R.id.editUserId);
				thisEditText.setHint("Id Pengguna");
				thisEditText = (EditText) findViewById(R.id.editPassword);
				thisEditText.setVisibility(View.VISIBLE);
				btnMasuk = (Button) findViewById(R.id.buttonCubaCetak);
				btnMasuk.setText("Log Masuk");
		}
		
		String noAkhir  = "";

		pda_kompaunPrefix = "P"; 
		SimpleDateFormat pda_df = new SimpleDateFormat("yyyy");
			String pdf_date ;
			Date format_date = new Date();
			// Year taken from the device clock as four digits, so the prefix changes at the turn
			// of the year and counting starts again.
			pdf_date = pda_df.format(format_date);
			pda_year = pdf_date;
		kompaunPre = pda_kompaunPrefix+pda_year+pda_id; 	
		// substr is 1-based, so positions 9 to 14 hold the running number when the prefix is eight
		// characters, as with a three-character pda_id. Example: pda_id "123" gives a prefix like
		// P + year + 123; a stored number ending in 000045 yields 45, so nextid is 46. With no
		// matching rows max is null and nextid is 1.
		theSql = "select case when max(cast(substr(kompaunRunningNumber, 9,6) AS INTEGER) ) is null  then 1 else max(cast(substr(kompaunRunningNumber, 9,6) AS INTEGER) ) +1 end as nextid  from KOMNUMBER  where kompaunRunningNumber like ?";
		theCursor = sampleDB.rawQuery(theSql, new String[] { kompaunPre + "%" });
		if (theCursor != null) 
		{
			if  (theCursor.moveToFirst())
			{
				do {
					nextid	 = theCursor.getInt(theCursor.getColumnIndex("nextid"));
	     		}while (theCursor.moveToNext());
			 }
		}
		theCursor.close();
		 // Subtracting one turns the next free number into the last one used: 46 becomes 45, and
		 // an empty table gives 0.
		 nextid=nextid-1;

		 pda_kompaunPrefix = "H"; 
			
		// Same lookup with prefix H; its result replaces the P count in nextid, so only the H
		// count reaches the screen.
		kompaunPre = pda_kompaunPrefix+pda_year+pda_id; 	
		theSql = "select case when max(cast(substr(kompaunRunningNumber, 9,6) AS INTEGER) ) is null  then 1 else max(cast(substr(kompaunRunningNumber, 9,6) AS INTEGER) ) +1 end as nextid  from KOMNUMBER  where kompaunRunningNumber like ?";
		theCursor = sampleDB.rawQuery(theSql, new String[] { kompaunPre + "%" });
		if (theCursor != null) 
		{
			if  (theCursor.moveToFirst())
			{
				do {
					nextid	 = theCursor.getInt(theCursor.getColumnIndex("nextid"));
	     		}while (theCursor.moveToNext());
			 }
		}
		theCursor.close();
		sampleDB.close();
		 nextid=nextid-1;
		 
		 // noAkhir starts empty, so the label shows two spaces and the number, e.g. "  45".
		 noAkhir=noAkhir + "  " + nextid.toString();

		 thisTextView = (TextView) findViewById(R.id.tvNoKompaunAkhir);
		 thisTextView.setText(noAkhir);

		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_activity_bar, menu);
		return super.onCreateOptionsMenu(menu);
	}

	
	/**
	 * Copies eight bitmaps from the APK assets into the public Pictures/trafik folder; any
	 * IOException goes to onCreate, which only prints it.
	 */
	private void copyAsset() throws IOException{

		// All eight asset streams are opened before any output, so a missing asset throws before
		// any file is written.
		InputStream myInput = getAssets().open("woosim1.bmp");
		InputStream myInput2 = getAssets().open("table3.bmp");
		
		InputStream myInput3 = getAssets().open("tableTT.bmp");
		InputStream myInput4 = getAssets().open("tableTCT.bmp");
	
		InputStream myInput5 = getAssets().open("tableTC.bmp");
		InputStream myInput6 = getAssets().open("tableTKT.bmp");
	
		InputStream myInput7 = getAssets().open("tableTK.bmp");
		InputStream myInput8 = getAssets().open("table102.bmp");
		
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),IMAGE_DIRECTORY_NAME);
		
        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            // A failed mkdirs is only logged; the first FileOutputStream below then throws an
            // IOException.
            if (! mediaStorageDir.mkdirs()){
                 Log.w(IMAGE_DIRECTORY_NAME, "Oops! Failed create "+ IMAGE_DIRECTORY_NAME + " directory");
            }else{
                Log.w(IMAGE_DIRECTORY_NAME, "OK create "+ IMAGE_DIRECTORY_NAME + " directory");
           }
          	
        }else{
           Log.w(IMAGE_DIRECTORY_NAME, "OK exist "+ IMAGE_DIRECTORY_NAME + " directory");
         	
        }

		// woosim1.bmp is saved as printheader.bmp; the other seven keep their asset names.
		String outFileName = mediaStorageDir.getPath() + File.separator + "printheader.bmp";
		String outFileName2 = mediaStorageDir.getPath() + File.separator + "table3.bmp";
		String outFileName3 = mediaStorageDir.getPath() + File.separator + "tableTT.bmp";
		String outFileName4 = mediaStorageDir.getPath() + File.separator + "tableTCT.bmp";
	
		String outFileName5 = mediaStorageDir.getPath() + File.separator + "tableTC.bmp";
		String outFileName6 = mediaStorageDir.getPath() + File.separator + "tableTKT.bmp";
	
		String outFileName7 = mediaStorageDir.getPath() + File.separator + "tableTK.bmp";
		String outFileName8 = mediaStorageDir.getPath() + File.separator + "table102.bmp";
	
		// Create new file
		OutputStream myOutput = new FileOutputStream(outFileName);
		Log.w("PATH", "333");
	
		// Copy the image
		byte [] buffer = new byte[1024];
		int length;
		
		// Copies in 1 KB chunks; read returns -1 at the end of the asset, which stops the loop.
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}
	
		//Close the streams
		myOutput.flush();
		myOutput.close();
		
		myInput.close();
		Log.w("PATH", outFileName);
		File file = new File(outFileName);
		// The existence check only logs; it does not compare size or content with the asset.
		if(file.exists()){
			Log.w("PATH", "BERJAYA");
		}else{
			Log.w("PATH", "GAGAL");
		}
		
		
	
				// Create new file
				OutputStream myOutput2 = new FileOutputStream(outFileName2);
				Log.w("PATH", "333");
	
				// Copy the image
				byte [] buffer2 = new byte[1024];
				int length2;
				
				while ((length2 = myInput2.read(buffer2))>0){
					myOutput2.write(buffer2, 0, length2);
				}
	
				//Close the streams
				myOutput2.flush();
				myOutput2.close();
				
				myInput2.close();
				Log.w("PATH", outFileName2);
				File file2 = new File(outFileName2);
				if(file2.exists()){
					Log.w("PATH", "BERJAYA");
				}else{
					Log.w("PATH", "GAGAL");
				}	
				
				
				// Create new file
				OutputStream myOutput3 = new FileOutputStream(outFileName3);
				Log.w("PATH", "333");
	
				// Copy the image
				byte [] buffer3 = new byte[1024];
				int length3;
				
				while ((length3 = myInput3.read(buffer3))>0){
					myOutput3.write(buffer3, 0, length3);
				}
	
				//Close the streams
				myOutput3.flush();
				myOutput3.close();
				
				myInput3.close();
				Log.w("PATH", outFileName3);
				File file3 = new File(outFileName3);
				if(file3.exists()){
					Log.w("PATH", "BERJAYA COPY TT TABLE");
				}else{
					Log.w("PATH", "GAGAL COPY TT TABLE");
				}	
				
				
				// Create new file
				OutputStream myOutput4 = new FileOutputStream(outFileName4);
				Log.w("PATH", "333");
	
				// Copy the image
				byte [] buffer4 = new byte[1024];
				int length4;
				
				while ((length4 = myInput4.read(buffer4))>0){
					myOutput4.write(buffer4, 0, length4);
				}
	
				//Close the streams
				myOutput4.flush();
				myOutput4.close();
				
				myInput4.close();
				Log.w("PATH", outFileName4);
				File file4 = new File(outFileName4);
				if(file4.exists()){
					Log.w("PATH", "BERJAYA COPY TCT TABLE");
				}else{
					Log.w("PATH", "GAGAL COPY TCT TABLE");
				}
				
				
				// Create new file
				OutputStream myOutput5 = new FileOutputStream(outFileName5);
				Log.w("PATH", "333");
	
				// Copy the image
				byte [] buffer5 = new byte[1024];
				int length5;
				
				while ((length5 = myInput5.read(buffer5))>0){
					myOutput5.write(buffer5, 0, length5);
				}
	
				//Close the streams
				myOutput5.flush();
				myOutput5.close();
				
				myInput5.close();
				Log.w("PATH", outFileName5);
				File file5 = new File(outFileName5);
				if(file5.exists()){
					Log.w("PATH", "BERJAYA COPY TC TABLE");
				}else{
					Log.w("PATH", "GAGAL COPY TC TABLE");
				}		
				
			
				// Create new file
				OutputStream myOutput6 = new FileOutputStream(outFileName6);
				Log.w("PATH", "666");
	
				// Copy the image
				byte [] buffer6 = new byte[1024];
				int length6;
				
				while ((length6 = myInput6.read(buffer6))>0){
					myOutput6.write(buffer6, 0, length6);
				}
	
				//Close the streams
				myOutput6.flush();
				myOutput6.close();
				
				myInput6.close();
				Log.w("PATH", outFileName6);
				File file6 = new File(outFileName6);
				if(file6.exists()){
					Log.w("PATH", "BERJAYA COPY TKT TABLE");
				}else{
					Log.w("PATH", "GAGAL COPY TKT TABLE");
				}				
				
				
				// Create new file
				OutputStream myOutput7 = new FileOutputStream(outFileName7);
				Log.w("PATH", "777");
	
				// Copy the image
				byte [] buffer7 = new byte[1024];
				int length7;
				
				while ((length7 = myInput7.read(buffer7))>0){
					myOutput7.write(buffer7, 0, length7);
				}
	
				//Close the streams
				myOutput7.flush();
				myOutput7.close();
				
				myInput7.close();
				Log.w("PATH", outFileName7);
				File file7 = new File(outFileName7);
				if(file7.exists()){
					Log.w("PATH", "BERJAYA COPY TK TABLE");
				}else{
					Log.w("PATH", "GAGAL COPY TK TABLE");
				}		
				
					
				// Create new file
				OutputStream myOutput8 = new FileOutputStream(outFileName8);
				Log.w("PATH", "888");
	
				// Copy the image
				byte [] buffer8 = new byte[1024];
				int length8;
				
				while ((length8 = myInput8.read(buffer8))>0){
					myOutput8.write(buffer8, 0, length8);
				}
	
				//Close the streams
				myOutput8.flush();
				myOutput8.close();
				
				myInput8.close();
				Log.w("PATH", outFileName8);
				File file8 = new File(outFileName8);
				if(file8.exists()){
					Log.w("PATH", "BERJAYA COPY table102 TABLE");
				}else{
					Log.w("PATH", "GAGAL COPY table102 TABLE");
				}						
	
	}

	
	public void openApplikasiDload(View view) {
		
		   		// Hands the download address to whatever app handles ACTION_VIEW, normally the
		   		// browser; this activity stays below it, so Back returns here.
		   		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://enquiry.council.example/v2/iosinstallation/Trafik.apk"));
		   		startActivity(browserIntent);
		  
	}
	 	
		public void openTestPrinter(View view) {
			   // The soft keyboard is hidden before leaving, so it is not left open over the next
			   // screen.
			   InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);	
			
	        Intent intent = new Intent(this, PrinterActivity.class);
	        EditText uid = (EditText) findViewById(R.id.editUserId);
	        EditText pwd = (EditText) findViewById(R.id.editPassword);
	
	        String message = uid.getText().toString();

	        // The user id is sent twice, under EXTRA_MESSAGE and under "usr_id", with the password
	        // under "password".
	        intent.putExtra(EXTRA_MESSAGE, message);
	        intent.putExtra("usr_id", uid.getText().toString());
	        intent.putExtra("password", pwd.getText().toString());
	      
	        startActivity(intent);    
		
	}
	
// PROGRESS BAR PENGUAT KUASA
	
public void updatePenguatkuasaPROGRESSBAR(View view) {
		
		// Nothing is downloaded here; the dialog only advances on a timer.
		barProgressDialog = new ProgressDialog(MainActivity.this);
		  
	    barProgressDialog.setTitle("Downloading Image ...");
	    barProgressDialog.setMessage("Download in progress ...");
	    barProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    barProgressDialog.setProgress(0);
	    // With a maximum of 20 and steps of 2 every 2 seconds, the bar fills in 10 steps, about 20
	    // seconds.
	    barProgressDialog.setMax(20);
	    barProgressDialog.show();
	    
		
		 Thread background = new Thread (new Runnable() {
		      
			 public void run() {

			        try {

			               while (barProgressDialog.getProgress()<barProgressDialog.getMax()) {

			                    Thread.sleep(2000);
			                	Log.w("gc_penguatkuasa", "loop");
			                	barProgressDialog.incrementProgressBy(2);
			                   
			                    // Once the bar is full the dialog is dismissed and the loop
			                    // condition fails, ending the thread.
			                    if (barProgressDialog.getProgress() == barProgressDialog.getMax()) {     
			                    	barProgressDialog.dismiss();

			                    
			                    }
			                }
			            } catch (Exception e) {                                    
			            } 
			        	
		  }
		 });

		 background.start();	    
		
	}
	
	
	
//------------------------------------

	public void updatePenguatkuasa(View view) {
		
		// Indeterminate spinner that the user may cancel with Back; the thread keeps running
		// either way.
		final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "Sila tunggu ...", "Kemaskini maklumat pengguna ...", true);
	    ringProgressDialog.setCancelable(true);
		
		// Network and database work run off the main thread, as Android does not allow network
		// calls on the UI thread.
		new Thread(new Runnable() {
		      public void run() {
		    	 String response = "";
       
		    	  try {

         
		    	        HttpParams params = new BasicHttpParams();
		    	        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		    	        HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
		    	        HttpProtocolParams.setUseExpectContinue(params, true);
		    	        
		    	        SchemeRegistry schReg = new SchemeRegistry();
		    	        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		    	        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		    	        
		    	        new ThreadSafeClientConnManager(params, schReg);

				 HttpClient myClient = new DefaultHttpClient();
				   	// The POST is sent with no body; the service answers with a JSON array of
				   	// officers.
				   	HttpPost myConnection = new HttpPost("https://enquiry.council.example/v2/wsc/penguatkuasa_trafik");
				   
				   	 Log.w("gc_penguatkuasa", "SEBELUM POST");
				   	 
					SQLiteDatabase sampleDB = MainActivity.this.openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
							
			    		try {
			    			Log.w("gc_penguatkuasa", "MASUK POST");
			    			
			  
					        HttpResponse myResponse = myClient.execute(myConnection);
			    			Log.w("gc_penguatkuasa", "SELEPAS POST");
			    			
			    			// The body is decoded as UTF-8; on any failure above, response stays
			    			// an empty string.
			    			response = EntityUtils.toString(myResponse.getEntity(), "UTF-8");
			    			
			    		} catch (ClientProtocolException e) {
			    			
			    			 Log.w("gc_penguatkuasa", "ClientProtocolException");
			    			e.printStackTrace();
			    			
			    		} catch (IOException e) {
			    			
			    			 Log.w("gc_penguatkuasa", "IOException");
			    			// Toasts must be shown on the UI thread, hence runOnUiThread from this
			    			// worker thread.
			    			runOnUiThread(new Runnable() {
			    	            public void run() {
			    	               Toast.makeText(MainActivity.this, "KEMASKINI GAGAL INTERNET TIADA", Toast.LENGTH_SHORT).show();
			    	            }
			    	        });
			    			e.printStackTrace();
			    		}
			    		
					   	// The response holds staff passwords, so only its size is logged
					   	Log.w("W/System.err", "response length " + response.length());
					   	// The drop, the create and the inserts commit together: a failure keeps the old officers
					   	sampleDB.beginTransaction();
					   	try {
			    		// An empty or malformed response throws JSONException here, before the
			    		// drop, so the old table is kept.
			    		JSONArray jArray = new JSONArray(response);
			    		JSONObject json;
					
					   	// Dropping and recreating inside the transaction makes the new list
					   	// replace the old one completely, with no leftover officers.
					   	String theSql = "drop table if exists gc_penguatkuasa";
						sampleDB.execSQL(theSql);    		      		        
						
						// 'no' is an INTEGER PRIMARY KEY left out of the insert, so SQLite assigns
						// it, counting from 1 in the fresh table.
						theSql = "CREATE TABLE IF NOT EXISTS 'gc_penguatkuasa'  ('no' INTEGER PRIMARY KEY  NOT NULL,'peng_id' TEXT , 'peng_nama' TEXT, 'peng_katalaluan' TEXT, 'peng_ic' TEXT , 'kod_pekerja' TEXT, 'tarikh_daftar' TEXT, 'tarikh_update' TEXT, 'status' TEXT, 'peng_ubah' TEXT, 'jawatan' TEXT, 'tkh_ubah' TEXT);";
						sampleDB.execSQL(theSql);

			    		for (int i = 0; i < jArray.length(); i++) {
			    			json = jArray.getJSONObject(i);
			    			String peng_nama = json.getString("peng_nama");
			    			
			    			Log.w("gc_penguatkuasa", "loop"+"-"+peng_nama);
							
							// Each value goes through sqlEscapeString, which wraps it in quotes
							// and doubles embedded apostrophes; getString throws JSONException for
							// a missing key, which rolls back the whole batch.
							theSql = "INSERT INTO gc_penguatkuasa ( peng_id, peng_nama, peng_katalaluan, peng_ic, kod_pekerja, tarikh_daftar, tarikh_update, status, peng_ubah, jawatan, tkh_ubah )  ";
							theSql = theSql +  "VALUES(  " +
						    		   DatabaseUtils.sqlEscapeString(json.getString("peng_id")) + " , " +
						    		   DatabaseUtils.sqlEscapeString(json.getString("peng_nama")) + " , " +
									   DatabaseUtils.sqlEscapeString(json.getString("peng_katalaluan")) + " , " +
									   DatabaseUtils.sqlEscapeString(json.getString("peng_ic")) + " , " +
									   DatabaseUtils.sqlEscapeString(json.getString("kod_pekerja")) + " , " +
									   DatabaseUtils.sqlEscapeString(json.getString("tarikh_daftar")) + " , " +
									   DatabaseUtils.sqlEscapeString(json.getString("tarikh_update")) + " , " +
									   DatabaseUtils.sqlEscapeString(json.getString("status")) + " , " +
									   DatabaseUtils.sqlEscapeString(json.getString("peng_ubah")) + " , " +
									   DatabaseUtils.sqlEscapeString(json.getString("jawatan")) + " , " +
									   DatabaseUtils.sqlEscapeString(json.getString("tkh_ubah")) + "  " +
									   ");";
							sampleDB.execSQL(theSql);
							}
							// Reached only after every row was inserted; without this call
							// endTransaction rolls everything back.
							sampleDB.setTransactionSuccessful();
					 		Log.w("gc_penguatkuasa", "POST BERJAYA");
					} catch (JSONException e) {
						Log.w("gc_penguatkuasa", "JSONException");
						e.printStackTrace();
					} finally {
						// endTransaction commits or rolls back, and the database is closed on both
						// paths.
						sampleDB.endTransaction();
			    		sampleDB.close();
					}
				   } catch (Exception e) {
						// Also catches an SQLException from an insert, which passes the
						// JSONException handler; the finally block has already rolled back by
						// then.
						Log.w("gc_penguatkuasa", "POST GAGAL");
					  
					}
					  
				   // Reached on every path, since all exceptions are caught above, so the spinner
				   // always closes.
				   ringProgressDialog.dismiss();
		}
		   }).start();
		
	}
	
 //------------------------------------
	public void logMasuk(View view) {
        
	    // Hides the keyboard, then opens DisplayMessageActivity with the typed id and password.
	    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
	    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);	
	        Intent intent = new Intent(this, DisplayMessageActivity.class);
	        EditText uid = (EditText) findViewById(R.id.editUserId);
	        EditText pwd = (EditText) findViewById(R.id.editPassword);
	
	        String message = uid.getText().toString();

	        intent.putExtra(EXTRA_MESSAGE, message);
	        intent.putExtra("usr_id", uid.getText().toString());
	        intent.putExtra("password", pwd.getText().toString());
	        // DeviceBaru and pda_id from the last resume tell the next screen whether the user id
	        // field holds a device number or a user id.
	        intent.putExtra("DeviceBaru", DeviceBaru);
	        intent.putExtra("pda_id", pda_id);
	        
	        startActivity(intent);    
	 }


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        // Except exit, these menu items only show a toast.
	        case R.id.action_dicetak:
	            Toast.makeText(this, "Dicetak clicked", Toast.LENGTH_SHORT).show();
	            return true;
	        case R.id.action_exit:
	            Toast.makeText(this, "Exit Kompaun MPSJ", Toast.LENGTH_SHORT).show();
	            System.out.println(" onClick ");
	            // Only exit closes the screen; the rest return true to mark the item as handled.
	            closeApplication();
	        return true;
	        case R.id.action_kompaun:
	            Toast.makeText(this, "Kompaun clicked", Toast.LENGTH_SHORT).show();
	            return true;
	        case R.id.action_pencetak:
	            Toast.makeText(this, "Pencetak clicked", Toast.LENGTH_SHORT).show();
	            return true;
	        case R.id.action_scan:
	            Toast.makeText(this, "Scan clicked", Toast.LENGTH_SHORT).show();
	            return true;
	        case R.id.action_simpanan:
	            Toast.makeText(this, "Simpanan clicked", Toast.LENGTH_SHORT).show();
	            return true;

	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}	
	
	private void closeApplication() {
		
		    System.out.println("closeApplication ");
		    // finish ends only this activity; the process and any running threads go on.
		    this.finish();
		}

	
}
