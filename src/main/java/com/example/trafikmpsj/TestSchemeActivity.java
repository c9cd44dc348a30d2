/*
 * Refreshes five local reference tables in the app-private SQLite file SKM.sqlite from a remote
 * web service, and prefills a text field with a compound number passed in the launching Intent.
 * Each public update_* method takes a View, asks the user to confirm, and then calls the matching
 * muatturun* method. That method shows a progress dialog and starts a worker thread that POSTs to
 * one endpoint and parses the reply as a JSON array. It then drops and recreates one table and
 * inserts one row per array element. The five downloads share no fields, only the database file,
 * and each ends by dismissing its progress dialog and showing a dialog that says whether the
 * download was done or failed.
 */
package com.example.trafikmpsj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestSchemeActivity extends Activity{

	public EditText thisEditText ;
	public TextView thisTextView ;
	
	ProgressDialog barProgressDialog;
    Handler updateBarHandler;
    
	public static final String EXTRA_MESSAGE = "com.example.trafikmpsj.MESSAGE";

	private static final String IMAGE_DIRECTORY_NAME = "trafik";
	
	/**
	 * Reads the String extra "no_kompaun" from the launching Intent into editText1; when the extra
	 * is absent getStringExtra returns null, and TextView.setText(null) leaves the field empty.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_scheme);

		Intent intent = getIntent();
		String  no_kompaun 	= intent.getStringExtra("no_kompaun");

		EditText   editText = (EditText) findViewById(R.id.editText1);
		editText.setText(no_kompaun);
		
	}

	/**
	 * Set up the {@link android.app.ActionBar}, if the API is available.
	 */

	private void setupActionBar() {
		// getActionBar() only exists from API 11 (Honeycomb), so the call is guarded by the
		// runtime SDK level; the up arrow it enables arrives as android.R.id.home in
		// onOptionsItemSelected.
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
	    // Home closes this activity and returns to the one below it on the back stack; the four
	    // action ids only show a short toast; returning true marks the item as handled, and any
	    // other id goes to the superclass.
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            finish();
	            return true;
	        case R.id.action_dicetak:
	            Toast.makeText(this, "Dicetak clicked", Toast.LENGTH_SHORT).show();
	            return true;
	        case R.id.action_scan:
	            Toast.makeText(this, "Scan clicked", Toast.LENGTH_SHORT).show();
	            return true;
	        case R.id.action_simpanan:
	            Toast.makeText(this, "Simpanan clicked", Toast.LENGTH_SHORT).show();
	            return true;
	        case R.id.action_pencetak:
	            Toast.makeText(this, "Pencetak clicked", Toast.LENGTH_SHORT).show();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

	/**
	 * The public void (View) signature is the form an android:onClick layout attribute requires;
	 * the download starts only if the user taps Yes, while No just closes the dialog.
	 */
	public void update_akta (View view){
		new AlertDialog.Builder(this)
		.setTitle("Muatturun Akta")
		.setMessage("Adakah anda ingin memuatturun maklumat akta dari server?")
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Runs on the UI thread from the dialog callback, so muatturunAkta can safely
				// create its progress dialog before handing the network work to a new thread.
				muatturunAkta();
			}
		})
		.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		})
		.setIcon(android.R.drawable.ic_dialog_alert)
		.show();

	}
	
	/**
	 * Downloads the act list into table gc_kod_akta: progress dialog on the UI thread, then POST,
	 * parse, drop, create and insert on a worker thread, then dismiss and a completion dialog from
	 * that same worker thread.
	 */
	public void muatturunAkta(){

	    // Indeterminate spinner (last argument true) with no percentage, since the reply size is
	    // not known in advance.
	    final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "Sila tunggu ...", "Muatturun Akta ...", true);
	    // Not cancelable, so the back key cannot close the spinner; it stays until the dismiss
	    // call after the download finishes or fails.
	    ringProgressDialog.setCancelable(false);
	    // The HTTP call runs off the main thread because Android rejects network I/O on the UI
	    // thread from API 11 with NetworkOnMainThreadException.
	    new Thread(new Runnable() {
	    @Override
	    public void run() {

	    	// A Looper must be prepared on this thread before any Dialog is built here, because a
	    	// Dialog creates a Handler and a Handler needs a Looper on its thread; without this,
	    	// the completion dialog below throws a RuntimeException.
	    	Looper.prepare();
	    	String mesej = "Muatturun selesai.";

	            // The outer try catches any remaining Exception, so control always reaches the
	            // dismiss and the completion dialog.
	            try {
	        	
		    	HttpParams my_httpParams = new BasicHttpParams();
		    	HttpProtocolParams.setVersion(my_httpParams, HttpVersion.HTTP_1_1);
		    	HttpProtocolParams.setContentCharset(my_httpParams, HTTP.ISO_8859_1);
		    	HttpProtocolParams.setUseExpectContinue(my_httpParams, true);
		    	
		    	SchemeRegistry schReg = new SchemeRegistry();
		    	schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		    	schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		    	ClientConnectionManager conMgr = new ThreadSafeClientConnManager(my_httpParams, schReg);
		
		    	// Starts empty so that, if the request fails, the JSONArray parse below throws
		    	// JSONException and the existing table is never dropped.
		    	String str = "";
		    	HttpClient myClient = new DefaultHttpClient();		    	
		    	
				// A POST with no request body; the endpoint path alone selects which table's data
				// comes back.
				HttpPost myConnection = new HttpPost("https://enquiry.council.example/v2/wsc/gc_kod_akta");
								
				Log.w("gc_kod_akta","SEBELUM POST");
				// Opens the app-private SKM.sqlite file, creating it if absent; all five download
				// methods write into this same file.
				SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
				
				
				// Network errors are caught here, separately from parse errors, so a failed
				// request only logs and falls through with str still empty.
				try {
					Log.w("gc_kod_akta","MASUK POST");
					
					
					// Blocks until the whole response arrives; the status code is not examined, so
					// any body, whether JSON or not, goes on to the parse.
					HttpResponse response = myClient.execute(myConnection);
					
					Log.w("gc_kod_akta","SELEPAS POST");
					
					//convert the response entity to a String
					HttpEntity entity = response.getEntity();
					//convert the entity content to a String
					str = EntityUtils.toString(entity,"UTF-8");
			        
				} catch (ClientProtocolException e1) {
					Log.w("gc_kod_akta","ClientProtocolException");
					e1.printStackTrace();
				} catch (IOException e1) {
					Log.w("gc_kod_akta","IOException");
					e1.printStackTrace();
				}
							
				sampleDB.beginTransaction();
				//create a json array from the string returned
				try {
					// The reply must be a top-level JSON array. Parsing happens before the DROP,
					// so a malformed or empty reply leaves the previous gc_kod_akta rows
					// untouched.
					JSONArray jArray=new JSONArray(str);
												
						// Dropping first means each download replaces the whole table, with no
						// merge against earlier rows. It also means the CREATE below always runs
						// with the current schema, even though it says IF NOT EXISTS.
						String theSql = "drop table if exists gc_kod_akta";
						sampleDB.execSQL(theSql);					
						
						 // SQLite maps these declared types to affinities: numeric(5,0) and
						 // datetime get NUMERIC, and varchar, char and text get TEXT. The lengths
						 // in parentheses are not enforced.
						 theSql = ""
									        + "CREATE TABLE IF NOT EXISTS gc_kod_akta "
									        + "(     "
									        + "  akta_id        numeric(5,0) NOT NULL, "
									        + "  kod_akta       varchar(100) NOT NULL, "
									        + "  butir_akta     varchar(300) NULL, "
									        + "  akta_detail    text         NULL, "
									        + "  tarikh_update  datetime     NULL,  "
									        + "  jenis_kmp      char(1)      NULL,  "
									        + "  title1         varchar(50)  NULL,  "
									        + "  title2         varchar(50)  NULL,  "
									        + "  prgndol        varchar(20)  NULL,  "
									        + "  kuasa          varchar(120) NULL,  "
									        + "  kodmasuk       varchar(10)  NULL,  "
									        + "  pengguna_masuk varchar(50)  NULL,  "
									        + "  tkh_masuk      datetime     NULL,  "
									        + "  pengguna_ubah  varchar(50)  NULL,  "
									        + "  tkh_ubah       datetime     NULL,  "
									        + "  tunda          varchar(1)   NULL,  "
									        + "  aktif          char(1)      NULL,  "
									        + "  id_uuk         varchar(5)   NULL  "
									        + ");";
									sampleDB.execSQL(theSql);
					
					
					//loop through each json object
					for(int i=0;i<jArray.length();i++){
						
						// Throws JSONException if element i is not an object, which jumps to the
						// JSONException handler and stops the loop.
						JSONObject json = jArray.getJSONObject(i);
				 
						// Builds a log label only; for example jenis_kmp "K" and kod_akta "A1" log
						// "loop-K-A1". getString throws JSONException when a key is missing, so
						// each object must carry every key read here and below.
						String theStr = json.getString("jenis_kmp") +"-"+ json.getString("kod_akta");
						
						Log.w("gc_kod_akta","loop-"+theStr);
												
						 // sqlEscapeString wraps each value in single quotes and doubles any quote
						 // inside, so it's becomes 'it''s'. A JSON null comes back from getString
						 // as the text "null", and a quoted '12' stored in akta_id is converted by
						 // NUMERIC affinity to the integer 12.
						 theSql = "INSERT INTO gc_kod_akta "
							        + " ( akta_id, "
							        + " kod_akta, "
							        + " butir_akta, "
							        + " akta_detail, "
							        + " tarikh_update, "
							        + " jenis_kmp, "
							        + " title1, "
							        + " title2, "
							        + " prgndol, "
							        + " kuasa, "
							        + " kodmasuk, "
							        + " pengguna_masuk, "
							        + " tkh_masuk, "
							        + " pengguna_ubah, "
							        + " tkh_ubah, "
							        + " tunda, "
							        + " aktif, "
							        + " id_uuk "
							        + " ) "
							        + " VALUES( "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("akta_id")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("kod_akta"))   + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("butir_akta"))   + " , "							
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("akta_detail"))   + " , "
							        + " " + DatabaseUtils.sqlEscapeString(json.getString("tarikh_update"))   + " , "
							        + " " + DatabaseUtils.sqlEscapeString(json.getString("jenis_kmp"))   + " , "
							        + " " + DatabaseUtils.sqlEscapeString(json.getString("title1"))   + " , "
							        + " " + DatabaseUtils.sqlEscapeString(json.getString("title2"))   + " , "
							        + " " + DatabaseUtils.sqlEscapeString(json.getString("prgndol"))   + " , "
							        + " " + DatabaseUtils.sqlEscapeString(json.getString("kuasa"))   + " , "
							        + " " + DatabaseUtils.sqlEscapeString(json.getString("kodmasuk"))   + " , "
							        + " " + DatabaseUtils.sqlEscapeString(json.getString("pengguna_masuk"))   + " , "
							        + " " + DatabaseUtils.sqlEscapeString(json.getString("tkh_masuk"))   + " , "
							        + " " + DatabaseUtils.sqlEscapeString(json.getString("pengguna_ubah"))   + " , "
							        + " " + DatabaseUtils.sqlEscapeString(json.getString("tkh_ubah"))   + " , "
							        + " " + DatabaseUtils.sqlEscapeString(json.getString("tunda"))   + " , "
							        + " " + DatabaseUtils.sqlEscapeString(json.getString("aktif"))   + " , "
							        + " " + DatabaseUtils.sqlEscapeString(json.getString("id_uuk"))   + "  "
									+ " );";
						// Each INSERT runs in the transaction begun above the parse. If a later
						// object throws, the transaction is rolled back and the old contents stay.
						sampleDB.execSQL(theSql);
					}
					// Reached only after every array element has been inserted.
					sampleDB.setTransactionSuccessful();
					Log.w("gc_kod_akta","POST BERJAYA");
					
				} catch (JSONException e) {
					mesej = "Muatturun gagal.";
					Log.w("gc_kod_akta","JSONException");					
					e.printStackTrace();
				} finally {
					sampleDB.endTransaction();
					sampleDB.close();
				}
	

	    } catch (Exception e) {
	    	
	    	// Catches what the inner handlers do not, such as an SQLiteException from execSQL; as
	    	// noted above, a failure after the DROP is rolled back and leaves the old table.
	    	Log.w("gc_kod_akta","POST GAGAL");                   
	    	mesej = "Muatturun gagal.";
	    }

        // Runs on success and on every caught failure alike, since all the exception paths above
        // fall through to here.
        ringProgressDialog.dismiss();


	        if (isFinishing() || isChangingConfigurations()) return;
	        // Built on this worker thread, which works only because of the Looper prepared above.
	        // The message reads "done", or "failed" when a catch block above set it.
	        new AlertDialog.Builder(TestSchemeActivity.this)
		    .setTitle("Muatturun Akta")
		    .setMessage(mesej)
		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
					// We do nothing
				}
			})
		    .setIcon(android.R.drawable.ic_dialog_alert)
		    .show().setOnDismissListener(new DialogInterface.OnDismissListener() {
		    	public void onDismiss(DialogInterface dialog) {
		    		Looper.myLooper().quit();
		    	}
		    });

	        
	    // Dispatches this thread's message queue so the completion dialog can draw and respond to
	    // its button. It does not return until the Looper is told to quit, which the dialog's
	    // dismiss listener does, so the thread ends once the dialog closes.
	    Looper.loop();

	    }
	    }).start(); 

	}
	
	
	/**
	 * Confirmation step for the offence-section download; only Yes calls muatturunSeksyen, while
	 * No simply closes the dialog.
	 */
	public void update_seksyen (View view){
		new AlertDialog.Builder(this)
		.setTitle("Muatturun Seksyen Kesalahan")
		.setMessage("Adakah anda ingin memuatturun maklumat seksyen kesalahan dari server?")
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				muatturunSeksyen();
			}
		})
		.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		})
		.setIcon(android.R.drawable.ic_dialog_alert)
		.show();

	}
	
	/**
	 * Same flow as muatturunAkta, but for table gc_kod_seksyen and its own endpoint.
	 */
	public void muatturunSeksyen(){

	    final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "Sila tunggu ...", "Muatturun Seksyen Kesalahan ...", true);
	    // Cancelable, so the back key can hide the spinner; that does not stop the worker thread,
	    // which still writes the table and then shows the completion dialog.
	    ringProgressDialog.setCancelable(true);
	    new Thread(new Runnable() {
	    @Override
	    public void run() {

	    	Looper.prepare();
	    	String mesej = "Muatturun selesai.";

	            try {
	        	
		    	HttpParams my_httpParams = new BasicHttpParams();
		    	HttpProtocolParams.setVersion(my_httpParams, HttpVersion.HTTP_1_1);
		    	HttpProtocolParams.setContentCharset(my_httpParams, HTTP.ISO_8859_1);
		    	HttpProtocolParams.setUseExpectContinue(my_httpParams, true);
		    	
		    	SchemeRegistry schReg = new SchemeRegistry();
		    	schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		    	schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		    	ClientConnectionManager conMgr = new ThreadSafeClientConnManager(my_httpParams, schReg);
		
		    	String str = "";
		    	HttpClient myClient = new DefaultHttpClient();		    	
		    	
				// Another body-less POST; the endpoint path selects the section data.
				HttpPost myConnection = new HttpPost("https://enquiry.council.example/v2/wsc/gc_kod_seksyen");
								
				Log.w("gc_kod_seksyen","SEBELUM POST");
				SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
				
				
				try {
					Log.w("gc_kod_seksyen","MASUK POST");
					
					
					HttpResponse response = myClient.execute(myConnection);
					
					Log.w("gc_kod_seksyen","SELEPAS POST");
					
					//convert the response entity to a String
					HttpEntity entity = response.getEntity();
					//convert the entity content to a String
					str = EntityUtils.toString(entity,"UTF-8");
			        
				} catch (ClientProtocolException e1) {
					Log.w("gc_kod_seksyen","ClientProtocolException");
					e1.printStackTrace();
				} catch (IOException e1) {
					Log.w("gc_kod_seksyen","IOException");
					e1.printStackTrace();
				}
							
				sampleDB.beginTransaction();
				//create a json array from the string returned
				try {
					// As with the act list, the array is parsed before gc_kod_seksyen is dropped,
					// so a failed or empty reply keeps the earlier rows.
					JSONArray jArray=new JSONArray(str);
												
						String theSql = "drop table if exists gc_kod_seksyen";
						sampleDB.execSQL(theSql);					
						
						 // The decimal(10,2) rate columns get NUMERIC affinity, so a quoted
						 // '12.50' is stored as the real 12.5. Columns declared NOT NULL still
						 // accept the text "null" that getString returns for a JSON null.
						 theSql = ""
										+ "CREATE TABLE IF NOT EXISTS gc_kod_seksyen "
										+ "("
										+ "  akta_seksyen_id numeric(5,0)  NOT NULL,"
										+ "  akta_id         decimal(5,0)  NOT NULL,"
										+ "  kod_seksyen     varchar(100)  NOT NULL,"
										+ "  butir_seksyen   varchar(255)  NULL,"
										+ "  kadar_sebelum   decimal(10,2) NULL,"
										+ "  kadar_selepas   decimal(10,2) NULL,"
										+ "  kod_akta        varchar(15)   NOT NULL,"
										+ "  seksyen_detail  text          NULL,"
										+ "  tarikh_update   datetime      NULL,"
										+ "  kod_hasil       varchar(5)    NULL,"
										+ "  kadar_tawaran   decimal(10,2) NULL,"
										+ "  rayuan          varchar(1)    NULL,"
										+ "  jenis_kmp       char(1)       NULL,"
										+ "  prgnsaman       varchar(40)   NULL,"
										+ "  hukuman         varchar(100)  NULL,"
										+ "  jenisnotis      varchar(1)    NULL,"
										+ "  notistitle1     varchar(50)   NULL,"
										+ "  notistitle2     varchar(50)   NULL,"
										+ "  notisaction     varchar(255)  NULL,"
										+ "  notisdenda      varchar(255)  NULL,"
										+ "  kodori          varchar(15)   NULL,"
										+ "  toll            varchar(1)    NULL,"
										+ "  tunda           varchar(1)    NULL,"
										+ "  pengguna_masuk  varchar(50)   NULL,"
										+ "  tkh_masuk       datetime      NULL,"
										+ "  pengguna_ubah   varchar(50)   NULL,"
										+ "  tkh_ubah        datetime      NULL,"
										+ "  aktif           char(1)       NULL,"
										+ "  kod_jabatan     varchar(2)    NULL,"
										+ "  jenis_salah     varchar(2)    NULL"
										+ ");";
									sampleDB.execSQL(theSql);
					
					
					//loop through each json object
					for(int i=0;i<jArray.length();i++){
						
						// Each element must be a JSON object carrying all 30 keys read below; any
						// missing key throws JSONException and ends the loop at that row.
						JSONObject json = jArray.getJSONObject(i);
				 
						// Reads jenis_kmp and kod_akta only to label the log line, such as
						// "loop-K-A1"; these keys also appear among the inserted columns.
						String theStr = json.getString("jenis_kmp") +"-"+ json.getString("kod_akta");
						
						Log.w("gc_kod_seksyen","loop-"+theStr);
												
						 // Column list and VALUES list must stay in the same order, one escaped
						 // string literal per column, 30 of each; adding a column means adding it
						 // to the schema, this list and the VALUES in step.
						 theSql = "INSERT INTO gc_kod_seksyen "
							        + " ( "
							        + " akta_seksyen_id, "
							        + " akta_id, "
							        + " kod_seksyen, "
							        + " butir_seksyen, "
							        + " kadar_sebelum, "
							        + " kadar_selepas, "
							        + " kod_akta, "
							        + " seksyen_detail , "
							        + " tarikh_update, "
							        + " kod_hasil, "
							        + " kadar_tawaran, "
							        + " rayuan, "
							        + " jenis_kmp, "
							        + " prgnsaman, "
							        + " hukuman, "
							        + " jenisnotis, "
							        + " notistitle1, "
							        + " notistitle2 , "
							        + " notisaction, "
							        + " notisdenda, "
							        + " kodori, "
							        + " toll, "
							        + " tunda, "
							        + " pengguna_masuk, "
							        + " tkh_masuk, "
							        + " pengguna_ubah, "
							        + " tkh_ubah, "
							        + " aktif, "
							        + " kod_jabatan, "
							        + " jenis_salah "
							        + " ) "
							        + " VALUES( "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("akta_seksyen_id")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("akta_id"))   + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("kod_seksyen"))   + " , "							
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("butir_seksyen")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("kadar_sebelum")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("kadar_selepas")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("kod_akta")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("seksyen_detail")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("tarikh_update")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("kod_hasil")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("kadar_tawaran")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("rayuan")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("jenis_kmp")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("prgnsaman")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("hukuman")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("jenisnotis")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("notistitle1")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("notistitle2")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("notisaction")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("notisdenda")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("kodori")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("toll")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("tunda")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("pengguna_masuk")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("tkh_masuk")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("pengguna_ubah")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("tkh_ubah")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("aktif")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("kod_jabatan")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("jenis_salah")) + "  "
									+ " );";
						// Inside the transaction, as in the act download, so a failure partway
						// is rolled back and the old rows stay.
						sampleDB.execSQL(theSql);
					}
					sampleDB.setTransactionSuccessful();
					Log.w("gc_kod_seksyen","POST BERJAYA");
					
				} catch (JSONException e) {
					mesej = "Muatturun gagal.";
					Log.w("gc_kod_seksyen","JSONException");					
					e.printStackTrace();
				} finally {
					sampleDB.endTransaction();
					sampleDB.close();
				}
	

	    } catch (Exception e) {
	    	
	    	Log.w("gc_kod_seksyen","POST GAGAL");                   
	    	mesej = "Muatturun gagal.";
	    }

        ringProgressDialog.dismiss();


	        if (isFinishing() || isChangingConfigurations()) return;
	        new AlertDialog.Builder(TestSchemeActivity.this)
		    .setTitle("Muatturun Seksyen Kesalahan")
		    .setMessage(mesej)
		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
					// We do nothing
				}
			})
		    .setIcon(android.R.drawable.ic_dialog_alert)
		    .show().setOnDismissListener(new DialogInterface.OnDismissListener() {
		    	public void onDismiss(DialogInterface dialog) {
		    		Looper.myLooper().quit();
		    	}
		    });

	        
	    Looper.loop();

	    }
	    }).start(); 

	}
	
	
	/**
	 * Confirmation step for the area download; only Yes calls muatturunKawasan.
	 */
	public void update_kawasan (View view){
		new AlertDialog.Builder(this)
		.setTitle("Muatturun Kawasan Kesalahan")
		.setMessage("Adakah anda ingin memuatturun maklumat kawasan kesalahan dari server?")
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				muatturunKawasan();
			}
		})
		.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		})
		.setIcon(android.R.drawable.ic_dialog_alert)
		.show();

	}
	
	/**
	 * Same flow as the other downloads, filling table gc_kawasan with 9 text-like columns per row.
	 */
	public void muatturunKawasan(){

	    final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "Sila tunggu ...", "Muatturun Kawasan Kesalahan ...", true);
	    ringProgressDialog.setCancelable(true);
	    new Thread(new Runnable() {
	    @Override
	    public void run() {

	    	Looper.prepare();
	    	String mesej = "Muatturun selesai.";

	            try {
	        	
		    	HttpParams my_httpParams = new BasicHttpParams();
		    	HttpProtocolParams.setVersion(my_httpParams, HttpVersion.HTTP_1_1);
		    	HttpProtocolParams.setContentCharset(my_httpParams, HTTP.ISO_8859_1);
		    	HttpProtocolParams.setUseExpectContinue(my_httpParams, true);
		    	
		    	SchemeRegistry schReg = new SchemeRegistry();
		    	schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		    	schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		    	ClientConnectionManager conMgr = new ThreadSafeClientConnManager(my_httpParams, schReg);
		
		    	String str = "";
		    	HttpClient myClient = new DefaultHttpClient();		    	
		    	
				// Body-less POST to the area endpoint; the reply must be a JSON array of objects.
				HttpPost myConnection = new HttpPost("https://enquiry.council.example/v2/wsc/kawasan_pelbagai");
								
				Log.w("kawasan_pelbagai","SEBELUM POST");
				SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
				
				
				try {
					Log.w("kawasan_pelbagai","MASUK POST");
					
					
					HttpResponse response = myClient.execute(myConnection);
					
					Log.w("kawasan_pelbagai","SELEPAS POST");
					
					//convert the response entity to a String
					HttpEntity entity = response.getEntity();
					//convert the entity content to a String
					str = EntityUtils.toString(entity,"UTF-8");
			        
				} catch (ClientProtocolException e1) {
					Log.w("kawasan_pelbagai","ClientProtocolException");
					e1.printStackTrace();
				} catch (IOException e1) {
					Log.w("kawasan_pelbagai","IOException");
					e1.printStackTrace();
				}
							
				sampleDB.beginTransaction();
				//create a json array from the string returned
				try {
					// Parse before drop, so a failed request (str still empty) leaves gc_kawasan
					// as it was.
					JSONArray jArray=new JSONArray(str);
												
						String theSql = "drop table if exists gc_kawasan";
						sampleDB.execSQL(theSql);					
						
						 // Date columns here are declared TEXT, so the service's date strings are
						 // stored exactly as received.
						 theSql = ""
									+ "CREATE TABLE IF NOT EXISTS gc_kawasan "
									+ "("
									+ "  kodkaw varchar(5) NOT NULL,"
									+ "  kodzon varchar(5) NULL,"
									+ "  short_desc varchar(200) NULL,"
									+ "  long_description varchar(255) NULL,"
									+ "  pengguna_masuk varchar(50) NULL,"
									+ "  tkh_masuk TEXT NULL,"
									+ "  pengguna_ubah varchar(50) NULL,"
									+ "  tkh_ubah TEXT NULL,"
									+ "  tarikh_update TEXT NULL"
									+ ");";
									sampleDB.execSQL(theSql);
					
					
					//loop through each json object
					for(int i=0;i<jArray.length();i++){
						
						JSONObject json = jArray.getJSONObject(i);
				 
						// The log label joins kodkaw and short_desc, for example "K01-Pusat"; both
						// keys must exist or getString throws.
						String theStr = json.getString("kodkaw") +"-"+ json.getString("short_desc");
						
						Log.w("gc_kod_seksyen","loop-"+theStr);
												
						// A separate variable holds the INSERT, but it is built and executed once
						// per element just like theSql in the earlier methods.
						String theSql1 = "INSERT INTO gc_kawasan "
							        + " ( "
							        + " kodkaw, "
							        + " kodzon, "
							        + " short_desc, "
							        + " long_description, "
							        + " pengguna_masuk, "
							        + " tkh_masuk, "
							        + " pengguna_ubah, "
							        + " tkh_ubah, "
							        + " tarikh_update "
							        + " ) "
							        + " VALUES( "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("kodkaw")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("kodzon"))   + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("short_desc"))   + " , "							
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("long_description")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("pengguna_masuk")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("tkh_masuk")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("pengguna_ubah")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("tkh_ubah")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("tarikh_update")) + "  "
									+ " );";
						// A row that fails to parse stops the loop, and the transaction's rollback
						// keeps the old rows in place.
						sampleDB.execSQL(theSql1);
					}
					sampleDB.setTransactionSuccessful();
					Log.w("gc_kawasan","POST BERJAYA");
					
				} catch (JSONException e) {
					mesej = "Muatturun gagal.";
					Log.w("gc_kawasan","JSONException");					
					e.printStackTrace();
				} finally {
					sampleDB.endTransaction();
					sampleDB.close();
				}
	

	    } catch (Exception e) {
	    	
	    	Log.w("gc_kawasan","POST GAGAL");                   
	    	mesej = "Muatturun gagal.";
	    }

        ringProgressDialog.dismiss();


	        if (isFinishing() || isChangingConfigurations()) return;
	        new AlertDialog.Builder(TestSchemeActivity.this)
		    .setTitle("Muatturun Kawasan Kesalahan")
		    .setMessage(mesej)
		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
					// We do nothing
				}
			})
		    .setIcon(android.R.drawable.ic_dialog_alert)
		    .show().setOnDismissListener(new DialogInterface.OnDismissListener() {
		    	public void onDismiss(DialogInterface dialog) {
		    		Looper.myLooper().quit();
		    	}
		    });

	        
	    Looper.loop();

	    }
	    }).start(); 

	}
	
	/**
	 * Confirmation step for the road download; only Yes calls muatturunJalan.
	 */
	public void update_jalan (View view){
		new AlertDialog.Builder(this)
		.setTitle("Muatturun Jalan Kesalahan")
		.setMessage("Adakah anda ingin memuatturun maklumat jalan kesalahan dari server?")
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				muatturunJalan();
			}
		})
		.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		})
		.setIcon(android.R.drawable.ic_dialog_alert)
		.show();

	}
	
	/**
	 * Same flow as the other downloads, filling table gc_lokasi.
	 */
	public void muatturunJalan(){

	    final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "Sila tunggu ...", "Muatturun Jalan Kesalahan ...", true);
	    ringProgressDialog.setCancelable(true);
	    new Thread(new Runnable() {
	    @Override
	    public void run() {

	    	Looper.prepare();
	    	String mesej = "Muatturun selesai.";

	            try {
	        	
		    	HttpParams my_httpParams = new BasicHttpParams();
		    	HttpProtocolParams.setVersion(my_httpParams, HttpVersion.HTTP_1_1);
		    	HttpProtocolParams.setContentCharset(my_httpParams, HTTP.ISO_8859_1);
		    	HttpProtocolParams.setUseExpectContinue(my_httpParams, true);
		    	
		    	SchemeRegistry schReg = new SchemeRegistry();
		    	schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		    	schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		    	ClientConnectionManager conMgr = new ThreadSafeClientConnManager(my_httpParams, schReg);
		
		    	String str = "";
		    	HttpClient myClient = new DefaultHttpClient();		    	
		    	
				// Body-less POST to the location endpoint.
				HttpPost myConnection = new HttpPost("https://enquiry.council.example/v2/wsc/lokasi_pelbagai");
								
				Log.w("lokasi_pelbagai","SEBELUM POST");
				SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
				
				
				try {
					Log.w("lokasi_pelbagai","MASUK POST");
					
					
					HttpResponse response = myClient.execute(myConnection);
					
					Log.w("lokasi_pelbagai","SELEPAS POST");
					
					//convert the response entity to a String
					HttpEntity entity = response.getEntity();
					//convert the entity content to a String
					str = EntityUtils.toString(entity,"UTF-8");
			        
				} catch (ClientProtocolException e1) {
					Log.w("lokasi_pelbagai","ClientProtocolException");
					e1.printStackTrace();
				} catch (IOException e1) {
					Log.w("lokasi_pelbagai","IOException");
					e1.printStackTrace();
				}
							
				sampleDB.beginTransaction();
				//create a json array from the string returned
				try {
					// Parse before drop, so a failed request keeps the existing gc_lokasi rows.
					JSONArray jArray=new JSONArray(str);
												
						String theSql = "drop table if exists gc_lokasi";
						sampleDB.execSQL(theSql);					
						
						 // Three decimal(5,0) count columns are declared here but are not in the
						 // INSERT below, so every row stores NULL in bilpetak, bilpetakspn and
						 // bilpetaksewa.
						 theSql = ""
									+ "CREATE TABLE IF NOT EXISTS gc_lokasi "
									+ "("
									+ "  kodkaw varchar(5) NOT NULL,"
									+ " kodjalan varchar(4) NOT NULL,"
									+ " prgn varchar(40)  NULL,"
									+ " prgnpanjang   varchar(100) NULL,"
									+ " prgndol varchar(15)  NULL,"
									+ " bilpetak decimal(5,0) NULL,"
									+ " bilpetakspn decimal(5,0) NULL,"
									+ " bilpetaksewa  decimal(5,0) NULL,"
									+ " kodmasuk varchar(10)  NULL,"
									+ " tunda char(1) NULL,"
									+ " pgnakhir varchar(10)  NULL,"
									+ " trkhtukar TEXT NULL,"
									+ " nokaw varchar(20)  NULL,"
									+ " tarikh_update TEXT NULL"
									+ ");";
									sampleDB.execSQL(theSql);
					
					
					//loop through each json object
					for(int i=0;i<jArray.length();i++){
						
						JSONObject json = jArray.getJSONObject(i);
				 
						// Log label from kodjalan and prgn, such as "J001-Jalan Satu"; a missing
						// key throws JSONException.
						String theStr = json.getString("kodjalan") +"-"+ json.getString("prgn");
						
						Log.w("gc_lokasi","loop-"+theStr);
												
						// Lists 11 of the 14 columns; kodkaw and kodjalan are NOT NULL and always
						// receive a quoted string, at worst the text "null".
						String theSql1 = "INSERT INTO gc_lokasi "
							        + " ( "
							        + " kodkaw, "
							        + " kodjalan, "
							        + " prgn, "
							        + " prgnpanjang, "
							        + " prgndol, "
							        + " kodmasuk, "
							        + " tunda, "
							        + " pgnakhir, "
							        + " trkhtukar, "
							        + " nokaw, "
							        + " tarikh_update "
							        + " ) "
							        + " VALUES( "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("kodkaw")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("kodjalan"))   + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("prgn"))   + " , "							
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("prgnpanjang")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("prgndol")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("kodmasuk")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("tunda")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("pgnakhir")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("trkhtukar")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("nokaw")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("tarikh_update")) + "  "
									+ " );";
						// Inside the transaction, as in the other downloads.
						sampleDB.execSQL(theSql1);
					}
					sampleDB.setTransactionSuccessful();
					Log.w("gc_lokasi","POST BERJAYA");
					
				} catch (JSONException e) {
					mesej = "Muatturun gagal.";
					Log.w("gc_lokasi","JSONException");					
					e.printStackTrace();
				} finally {
					sampleDB.endTransaction();
					sampleDB.close();
				}
	

	    } catch (Exception e) {
	    	
	    	Log.w("gc_lokasi","POST GAGAL");                   
	    	mesej = "Muatturun gagal.";
	    }

        ringProgressDialog.dismiss();


	        if (isFinishing() || isChangingConfigurations()) return;
	        new AlertDialog.Builder(TestSchemeActivity.this)
		    .setTitle("Muatturun Kawasan Kesalahan")
		    .setMessage(mesej)
		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
					// We do nothing
				}
			})
		    .setIcon(android.R.drawable.ic_dialog_alert)
		    .show().setOnDismissListener(new DialogInterface.OnDismissListener() {
		    	public void onDismiss(DialogInterface dialog) {
		    		Looper.myLooper().quit();
		    	}
		    });

	        
	    Looper.loop();

	    }
	    }).start(); 

	}
	
	/**
	 * Confirmation step for the parameter-table download; only Yes calls muatturunKenderaan.
	 */
	public void update_kenderaan (View view){
		new AlertDialog.Builder(this)
		.setTitle("Muatturun Jalan Kesalahan")
		.setMessage("Adakah anda ingin memuatturun maklumat jalan kesalahan dari server?")
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				muatturunKenderaan();
			}
		})
		.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		})
		.setIcon(android.R.drawable.ic_dialog_alert)
		.show();

	}
	
	/**
	 * Same flow as the other downloads, filling table gc_paramtable.
	 */
	public void muatturunKenderaan(){

	    final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "Sila tunggu ...", "Muatturun Kenderaan ...", true);
	    ringProgressDialog.setCancelable(true);
	    new Thread(new Runnable() {
	    @Override
	    public void run() {

	    	Looper.prepare();
	    	String mesej = "Muatturun selesai.";

	            try {
	        	
		    	HttpParams my_httpParams = new BasicHttpParams();
		    	HttpProtocolParams.setVersion(my_httpParams, HttpVersion.HTTP_1_1);
		    	HttpProtocolParams.setContentCharset(my_httpParams, HTTP.ISO_8859_1);
		    	HttpProtocolParams.setUseExpectContinue(my_httpParams, true);
		    	
		    	SchemeRegistry schReg = new SchemeRegistry();
		    	schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		    	schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		    	ClientConnectionManager conMgr = new ThreadSafeClientConnManager(my_httpParams, schReg);
		
		    	String str = "";
		    	HttpClient myClient = new DefaultHttpClient();		    	
		    	
				// Body-less POST to the vehicle endpoint.
				HttpPost myConnection = new HttpPost("https://enquiry.council.example/v2/wsc/kenderaan_pelbagai");
								
				Log.w("kenderaan_pelbagai","SEBELUM POST");
				SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
				
				
				try {
					Log.w("kenderaan_pelbagai","MASUK POST");
					
					
					HttpResponse response = myClient.execute(myConnection);
					
					Log.w("kenderaan_pelbagai","SELEPAS POST");
					
					//convert the response entity to a String
					HttpEntity entity = response.getEntity();
					//convert the entity content to a String
					str = EntityUtils.toString(entity,"UTF-8");
			        
				} catch (ClientProtocolException e1) {
					Log.w("kenderaan_pelbagai","ClientProtocolException");
					e1.printStackTrace();
				} catch (IOException e1) {
					Log.w("kenderaan_pelbagai","IOException");
					e1.printStackTrace();
				}
							
				sampleDB.beginTransaction();
				//create a json array from the string returned
				try {
					// Parse before drop, so a failed request keeps the existing gc_paramtable
					// rows.
					JSONArray jArray=new JSONArray(str);
												
						String theSql = "drop table if exists gc_paramtable";
						sampleDB.execSQL(theSql);					
						
						 // groupid is declared int, giving INTEGER affinity; the other columns are
						 // varchar or TEXT and keep the strings as sent.
						 theSql = ""
									+ "CREATE TABLE IF NOT EXISTS gc_paramtable "
									+ "("
									+ "  groupid int NOT NULL,"
									+ " ordinal varchar(5) NOT NULL,"
									+ " integer varchar(5) NULL,"
									+ " description varchar(255) NULL,"
									+ " kod_masuk varchar(10) NULL,"
									+ " pengguna_masuk varchar(50) NULL,"
									+ " tkh_masuk TEXT NULL,"
									+ " pengguna_ubah varchar(50) NULL,"
									+ " tkh_ubah TEXT NULL,"
									+ " tarikh_update TEXT NULL"
									+ ");";
									sampleDB.execSQL(theSql);
					
					
					//loop through each json object
					for(int i=0;i<jArray.length();i++){
						
						JSONObject json = jArray.getJSONObject(i);
				 
						// Log label from ordinal and description, for example ordinal "01" and
						// description "Kereta" give "loop-01-Kereta".
						String theStr = json.getString("ordinal") +"-"+ json.getString("description");
						
						Log.w("gc_paramtable","loop-"+theStr);
												
						// groupid is the one value not passed through sqlEscapeString. getInt
						// writes it unquoted, accepts either a number or a numeric string (7 and
						// "7" both give 7), and throws JSONException for anything else, which ends
						// the loop.
						String theSql1 = "INSERT INTO gc_paramtable "
							        + " ( "
							        + " groupid, "
							        + " ordinal, "
							        + " integer, "
							        + " description, "
							        + " kod_masuk, "
							        + " pengguna_masuk, "
							        + " tkh_masuk, "
							        + " pengguna_ubah, "
							        + " tkh_ubah, "
							        + " tarikh_update "
							        + " ) "
							        + " VALUES( "
									+ " " + json.getInt("groupid") + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("ordinal"))   + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("integer"))   + " , "							
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("description")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("kod_masuk")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("pengguna_masuk")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("tkh_masuk")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("pengguna_ubah")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("tkh_ubah")) + " , "
									+ " " + DatabaseUtils.sqlEscapeString(json.getString("tarikh_update")) + "  "
									+ " );";
						// Inside the transaction; the old rows survive a failure on a later
						// element.
						sampleDB.execSQL(theSql1);
					}
					sampleDB.setTransactionSuccessful();
					Log.w("gc_paramtable","POST BERJAYA");
					
				} catch (JSONException e) {
					mesej = "Muatturun gagal.";
					Log.w("gc_paramtable","JSONException");					
					e.printStackTrace();
				} finally {
					sampleDB.endTransaction();
					sampleDB.close();
				}
	

	    } catch (Exception e) {
	    	
	    	Log.w("gc_paramtable","POST GAGAL");                   
	    	mesej = "Muatturun gagal.";
	    }

        // Reached on every path, success or caught failure, just as in the other four downloads.
        ringProgressDialog.dismiss();


	        if (isFinishing() || isChangingConfigurations()) return;
	        new AlertDialog.Builder(TestSchemeActivity.this)
		    .setTitle("Muatturun Kawasan Kesalahan")
		    .setMessage(mesej)
		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
					// We do nothing
				}
			})
		    .setIcon(android.R.drawable.ic_dialog_alert)
		    .show().setOnDismissListener(new DialogInterface.OnDismissListener() {
		    	public void onDismiss(DialogInterface dialog) {
		    		Looper.myLooper().quit();
		    	}
		    });

	        
	    // Keeps this worker thread's Looper running so the completion dialog works; as in the
	    // other downloads, the call returns once the dialog is dismissed.
	    Looper.loop();

	    }
	    }).start(); 

	}
}
