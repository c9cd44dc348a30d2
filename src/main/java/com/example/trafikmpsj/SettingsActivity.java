/*
 * Refreshes five lookup tables in the app-private SQLite file SKM.sqlite from a remote web
 * service. Each refresh starts with a public method taking a View, which asks for confirmation
 * and, on yes, calls its matching muatturun method on the main thread. That method shows a
 * progress dialog and starts a new thread. The thread POSTs to one endpoint, parses the reply as a
 * JSON array and, inside one transaction, drops the table, recreates it and inserts one row per
 * element. The thread then shows a result alert it creates itself and keeps its own Looper running
 * until that alert is dismissed. The five downloads share only the activity and the database file,
 * each owning one table: gc_kod_akta, gc_kod_seksyen, gc_kawasan, gc_lokasi or gc_paramtable.
 */
package com.example.trafikmpsj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

/**
 * The confirmation and progress dialogs are built on the main thread. Networking, database writes
 * and the result alert all happen on the worker thread that each download starts.
 */
public class SettingsActivity extends Activity {

	ProgressDialog barProgressDialog;
	Handler updateBarHandler;
	public static final String EXTRA_MESSAGE = "com.example.trafikmpsj.MESSAGE";
	public EditText thisEditText;
	public TextView thisTextView;
	private static final String IMAGE_DIRECTORY_NAME = "trafik";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the layout is set up. Nothing is restored from savedInstanceState, so a download in
		// flight is not picked up again when the activity is rebuilt.
		setContentView(R.layout.activity_settings);
	}

	/**
	 * Set up the {@link android.app.ActionBar}, if the API is available.
	 */
	private void setupActionBar() {
		// getActionBar exists from API 11 (HONEYCOMB) on, so the version check keeps older devices
		// from calling it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Returns true for each id it handles, which stops further dispatch. The Up button
	 * (android.R.id.home) closes this screen with finish(). The four named actions only show a
	 * short toast, and any other id goes to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.action_simpanan:
			Toast.makeText(this, "Simpanan clicked", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_pencetak:
			Toast.makeText(this, "Pencetak clicked", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_dicetak:
			Toast.makeText(this, "Dicetak clicked", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_scan:
			Toast.makeText(this, "Scan clicked", Toast.LENGTH_SHORT).show();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Asks first, because the download replaces the whole local gc_kod_akta table. Yes calls
	 * muatturunAkta on the main thread. No just lets the dialog close.
	 */
	public void update_akta(View view) {
		
		new AlertDialog.Builder(this)
		.setTitle("Muatturun Akta")
		.setMessage("Adakah anda ingin memuatturun maklumat akta dari server?")
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				muatturunAkta();
			}
		})
		.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				// do nothing
			}
		})
		.setIcon(android.R.drawable.ic_dialog_alert)
		.show();
	}
	
	/**
	 * Must be called on the main thread, since it shows a ProgressDialog on this activity before
	 * starting the worker. It returns at once; the outcome arrives later as an alert raised by the
	 * worker thread.
	 */
	public void muatturunAkta() {
		
	    final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "Sila tunggu ...", "Muatturun Akta ...", true);
	    // Not cancelable, unlike the other four downloads, so the back key cannot hide the
	    // spinner; only the worker dismisses it.
	    ringProgressDialog.setCancelable(false);
	    // A fresh thread on every call, so confirming twice runs two downloads of the same table
	    // side by side.
	    new Thread(new Runnable() {
	        @Override
	        public void run() {

					       // Gives this worker a message queue; the result AlertDialog built later
					       // needs a Looper on the thread that creates it. prepare may run only
					       // once per thread, which holds because each call starts a new thread.
					       Looper.prepare();
					       // Starts as the success text; only the catch blocks below replace it
					       // with the failure text.
					       String mesej = "Muatturun selesai.";

					  try{
						HttpParams httpParameters = new BasicHttpParams();
						HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
						HttpProtocolParams.setContentCharset(httpParameters, "ISO-8859-1");
						HttpProtocolParams.setUseExpectContinue(httpParameters, true);
	                    SchemeRegistry schemeRegistry = new SchemeRegistry();

	                           schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	                           schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

	                           new ThreadSafeClientConnManager(httpParameters, schemeRegistry);

						String responseStr="";
						// The request carries no entity, so the server receives an empty POST to
						// this endpoint.
						final HttpClient myClient = new DefaultHttpClient();
						final HttpPost myConnection = new HttpPost("https://enquiry.council.example/v2/wsc/tc_kod_akta_ios");

						Log.w("tc_kod_akta_ios", "SEBELUM POST");
						
						//setup database
						SQLiteDatabase sampleDB = null;
						// Opens the app-private SKM.sqlite, creating it on first use. It is opened
						// before the request, so a failed request still reaches the transaction,
						// endTransaction and close below.
						sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);

						try {
							Log.w("tc_kod_akta_ios", "MASUK POST");
						     // Blocks this worker until the response arrives. The status code is
						     // not read; whatever body the server sends goes on to the parse.
						     final HttpResponse resp = myClient.execute(myConnection);
						     Log.w("tc_kod_akta_ios", "SELEPAS POST");
						     // Decodes the body with the charset named in the response's
						     // Content-Type, using UTF-8 only when none is given.
						     responseStr = EntityUtils.toString(resp.getEntity(),"UTF-8");
						} 
						catch (ClientProtocolException e) {Log.w("tc_kod_akta_ios", "ClientProtocolException");e.printStackTrace();} 
						catch (IOException e) {Log.w("tc_kod_akta_ios", "IOException");e.printStackTrace();}

					// The network errors above are logged and swallowed, so control reaches this
					// point whether or not a body was read, and the parse decides the outcome.
					sampleDB.beginTransaction();
					try {
						// Parsing happens before the drop, so a body that is not a JSON array
						// fails here and the table is never touched.
						JSONArray jArray = new JSONArray(responseStr);
						
						//Create table
						String theSql = "drop table if exists gc_kod_akta";
						sampleDB.execSQL(theSql);

						// IF NOT EXISTS has no effect here, because the drop just ran. Types such
						// as varchar(100) only set SQLite affinities, so lengths are not enforced.
						// No primary key or unique constraint is declared, so duplicate elements
						// in the array become duplicate rows.
						theSql = "CREATE TABLE IF NOT EXISTS gc_kod_akta ("
		    				+"     akta_id        numeric(5,0) NOT NULL,"
		    				+"    kod_akta       varchar(100) NOT NULL,"
		    				+"    butir_akta     varchar(300) NULL,"
		    				+"    akta_detail    text         NULL,"
		    				+"    tarikh_update  datetime     NULL,"
		    				+"    jenis_kmp      char(1)      NULL,"
		    				+"    title1         varchar(50)  NULL,"
		    				+"    title2         varchar(50)  NULL,"
		    				+"    prgndol        varchar(20)  NULL,"
		    				+"    kuasa          varchar(120) NULL,"
		    				+"    kodmasuk       varchar(10)  NULL,"
		    				+"    pengguna_masuk varchar(50)  NULL,"
		    				+"    tkh_masuk      datetime     NULL,"
		    				+"    pengguna_ubah  varchar(50)  NULL,"
		    				+"    tkh_ubah       datetime     NULL,"
		    				+"    tunda          varchar(1)   NULL,"
		    				+"    aktif          char(1)      NULL,"
		    				+"    id_uuk         varchar(5)   NULL"+" );";
						sampleDB.execSQL(theSql);


						// The drop, the create and the inserts run in the transaction begun above
						// the parse. If an element lacks any of the keys read here, getString
						// throws JSONException partway through, the transaction is rolled back
						// and the old table stays whole. A JSON null value comes back from
						// getString as the four-letter text "null", not SQL NULL.
						for (int i = 0; i < jArray.length(); i++) {
							// getJSONObject throws JSONException when an element is not an object,
							// which fails and rolls back the whole refresh.
							JSONObject jData = jArray.getJSONObject(i);
							// An element with jenis_kmp "X" and kod_akta "Y" is logged as
							// loop-X-Y.
							String theStr = jData.getString("jenis_kmp")+"-"+jData.getString("kod_akta");
							Log.w("gc_kod_akta", "loop-"+theStr);

								//add data
								String theSql1 =  "INSERT INTO gc_kod_akta ("
									+" akta_id"
									+", kod_akta"
									+", butir_akta"
									+", akta_detail"
									+", tarikh_update"
									+", jenis_kmp"
									+", title1"
									+", title2"
									+", prgndol"
									+", kuasa"
									+", kodmasuk"
									+", pengguna_masuk"
									+", tkh_masuk"
									+", pengguna_ubah"
									+", tkh_ubah"
									+", tunda"
									+", aktif"
									+", id_uuk "+") "
									+" VALUES( " +" "+DatabaseUtils.sqlEscapeString( jData.getString("akta_id") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("kod_akta") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("butir_akta") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("akta_detail") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("tarikh_update") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("jenis_kmp") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("title1") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("title2") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("prgndol") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("kuasa") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("kodmasuk") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("pengguna_masuk") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("tkh_masuk") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("pengguna_ubah") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("tkh_ubah") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("tunda") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("aktif") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("id_uuk") )
									+"  );";
								// sqlEscapeString wraps each value in single quotes and doubles
								// any quote inside it, so it's becomes 'it''s'. A JSON number 12
								// for akta_id comes back from getString as "12" and is written as
								// '12'; the numeric affinity of akta_id then stores it as the
								// integer 12.
								sampleDB.execSQL(theSql1);
						}

						// Reached only after every element was inserted. An empty array "[]" also
						// gets here, leaving an empty table and the success message.
						sampleDB.setTransactionSuccessful();
						Log.w("gc_kod_akta", "POST BERJAYA");
					} catch (JSONException e) {
						mesej = "Muatturun gagal.";
						Log.w("gc_kod_akta", "JSONException");
						e.printStackTrace();
					} finally {
						// Runs on every way out of the try. Unless setTransactionSuccessful ran,
						// endTransaction rolls back the drop and inserts. A SQLException from
						// execSQL is not caught by this try: it passes through this rollback and
						// close, then reaches the outer catch.
						sampleDB.endTransaction();
						sampleDB.close();
					}

				  }
				  catch(Exception Ex){
					  // Catches anything else thrown after the spinner appeared, such as a
					  // database that cannot be opened or a SQLException from an insert. The old
					  // table survives in each of these cases.
					  Log.w("gc_kod_akta", "POST GAGAL");
					  mesej = "Muatturun gagal.";
				  }

				// Called from the worker thread; Dialog.dismiss hands the work to the thread that
				// created the spinner, here the main thread.
				ringProgressDialog.dismiss();

				// Reached on every path: success, network failure, bad JSON or a database error.
				// The catch blocks set the failure message. A screen that was closed, or is being
				// rebuilt for a rotation, gets no dialog.
				if (isFinishing() || isChangingConfigurations()) return;
				// Built on this worker thread, whose Looper was prepared at the top, so the
				// alert's callbacks run on this thread and not the main one.
				new AlertDialog.Builder(SettingsActivity.this)
				.setTitle("Muatturun Akta")
				.setMessage(mesej)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { 
					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						// Runs on the worker, because the alert was created there. Quitting its
						// Looper lets Looper.loop() return, so run() ends and the thread exits.
						Looper.myLooper().quit();
					}
				});
	        // Runs this thread's message queue so the completion dialog, created on this thread,
	        // receives its events. It has to come after show(), because loop() does not return
	        // until the dialog's dismiss listener quits the looper.
	        Looper.loop();
	        }
	    }).start();
	}
	
	/**
	 * Same confirm-then-download flow as for acts, here replacing the gc_kod_seksyen table.
	 */
	public void update_seksyen(View view) {
		
		new AlertDialog.Builder(this)
		.setTitle("Muatturun Seksyen Kesalahan")
		.setMessage("Adakah anda ingin memuatturun maklumat seksyen kesalahan dari server?")
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				muatturunSeksyen();
			}
		})
		.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				// do nothing
			}
		})
		.setIcon(android.R.drawable.ic_dialog_alert)
		.show();
	}
	
	/**
	 * Follows muatturunAkta step for step. The endpoint, table, columns and the cancelable spinner
	 * are the only differences.
	 */
	public void muatturunSeksyen() {
		
	    final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "Sila tunggu ...", "Muatturun Seksyen Kesalahan ...", true);
	    // Cancelable: the back key hides the spinner, but the worker keeps running and still shows
	    // its result alert.
	    ringProgressDialog.setCancelable(true);
	    new Thread(new Runnable() {
	        @Override
	        public void run() {

					       Looper.prepare();
					       String mesej = "Muatturun selesai.";

					  try{
						HttpParams httpParameters = new BasicHttpParams();
						HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
						HttpProtocolParams.setContentCharset(httpParameters, "ISO-8859-1");
						HttpProtocolParams.setUseExpectContinue(httpParameters, true);
	                    SchemeRegistry schemeRegistry = new SchemeRegistry();

	                           schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	                           schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

	                           new ThreadSafeClientConnManager(httpParameters, schemeRegistry);

						String responseStr="";
						final HttpClient myClient = new DefaultHttpClient();
						final HttpPost myConnection = new HttpPost("https://enquiry.council.example/v2/wsc/tc_kod_seksyen_ios");

						Log.w("tc_kod_seksyen_ios", "SEBELUM POST");
						
						//setup database
						SQLiteDatabase sampleDB = null;
						sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);

						try {
							Log.w("tc_kod_seksyen_ios", "MASUK POST");
						     final HttpResponse resp = myClient.execute(myConnection);
						     Log.w("tc_kod_seksyen_ios", "SELEPAS POST");
						     responseStr = EntityUtils.toString(resp.getEntity(),"UTF-8");
						} 
						catch (ClientProtocolException e) {Log.w("tc_kod_seksyen_ios", "ClientProtocolException");e.printStackTrace();} 
						catch (IOException e) {Log.w("tc_kod_seksyen_ios", "IOException");e.printStackTrace();}

					sampleDB.beginTransaction();
					try {
						// Parsed before the drop, as in the act download, so a malformed body
						// leaves gc_kod_seksyen as it was.
						JSONArray jArray = new JSONArray(responseStr);
						
						//Create table
						String theSql = "drop table if exists gc_kod_seksyen";
						sampleDB.execSQL(theSql);

						// akta_id and kod_akta repeat the keys of gc_kod_akta. No foreign key
						// links the two tables, so either one can be refreshed without the other.
						theSql = "CREATE TABLE IF NOT EXISTS gc_kod_seksyen ("
		    				+"  akta_seksyen_id numeric(5,0)  NOT NULL"
		    				+",  akta_id         decimal(5,0)  NOT NULL"
		    				+",  kod_seksyen     varchar(100)  NOT NULL"
		    				+",  butir_seksyen   varchar(255)  NULL"
		    				+",  kadar_sebelum   decimal(10,2) NULL"
		    				+",  kadar_selepas   decimal(10,2) NULL"
		    				+",  kod_akta        varchar(15)   NOT NULL"
		    				+",  seksyen_detail  text          NULL"
		    				+",  tarikh_update   datetime      NULL"
		    				+",  kod_hasil       varchar(5)    NULL"
		    				+",  kadar_tawaran   decimal(10,2) NULL"
		    				+",  rayuan          varchar(1)    NULL"
		    				+",  jenis_kmp       char(1)       NULL"
		    				+",  prgnsaman       varchar(40)   NULL"
		    				+",  hukuman         varchar(100)  NULL"
		    				+",  jenisnotis      varchar(1)    NULL"
		    				+",  notistitle1     varchar(50)   NULL"
		    				+",  notistitle2     varchar(50)   NULL"
		    				+",  notisaction     varchar(255)  NULL"
		    				+",  notisdenda      varchar(255)  NULL"
		    				+",  kodori          varchar(15)   NULL"
		    				+",  toll            varchar(1)    NULL"
		    				+",  tunda           varchar(1)    NULL"
		    				+",  pengguna_masuk  varchar(50)   NULL"
		    				+",  tkh_masuk       datetime      NULL"
		    				+",  pengguna_ubah   varchar(50)   NULL"
		    				+",  tkh_ubah        datetime      NULL"
		    				+",  aktif           char(1)       NULL"
		    				+",  kod_jabatan     varchar(2)    NULL"
		    				+",  jenis_salah     varchar(2)    NULL"+"  );";
						sampleDB.execSQL(theSql);


						// Every element must carry all thirty keys read below, plus jenis_kmp and
						// kod_akta for the log line. A missing one throws JSONException partway
						// through, and the transaction's rollback keeps the old rows.
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jData = jArray.getJSONObject(i);
							String theStr = jData.getString("jenis_kmp")+"-"+jData.getString("kod_akta");
							Log.w("gc_kod_seksyen", "loop-"+theStr);

								//add data
								String theSql1 =  "INSERT INTO gc_kod_seksyen ("
									+" akta_seksyen_id"
									+", akta_id"
									+", kod_seksyen"
									+", butir_seksyen"
									+", kadar_sebelum"
									+", kadar_selepas"
									+", kod_akta"
									+", seksyen_detail"
									+" , tarikh_update"
									+", kod_hasil"
									+", kadar_tawaran"
									+", rayuan"
									+", jenis_kmp"
									+", prgnsaman"
									+", hukuman"
									+", jenisnotis"
									+", notistitle1"
									+", notistitle2"
									+" , notisaction"
									+", notisdenda"
									+", kodori"
									+", toll"
									+", tunda"
									+", pengguna_masuk"
									+", tkh_masuk"
									+", pengguna_ubah"
									+", tkh_ubah"
									+", aktif"
									+", kod_jabatan"
									+", jenis_salah "+") "
									+" VALUES( " +" "+DatabaseUtils.sqlEscapeString( jData.getString("akta_seksyen_id") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("akta_id") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("kod_seksyen") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("butir_seksyen") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("kadar_sebelum") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("kadar_selepas") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("kod_akta") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("seksyen_detail") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("tarikh_update") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("kod_hasil") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("kadar_tawaran") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("rayuan") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("jenis_kmp") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("prgnsaman") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("hukuman") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("jenisnotis") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("notistitle1") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("notistitle2") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("notisaction") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("notisdenda") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("kodori") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("toll") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("tunda") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("pengguna_masuk") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("tkh_masuk") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("pengguna_ubah") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("tkh_ubah") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("aktif") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("kod_jabatan") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("jenis_salah") )
									+"  );";
								// Money columns such as kadar_sebelum get a JSON 12.5 as '12.5';
								// numeric affinity stores it as the REAL 12.5, and (10,2) neither
								// rounds nor limits it.
								sampleDB.execSQL(theSql1);
						}

						sampleDB.setTransactionSuccessful();
						Log.w("gc_kod_seksyen", "POST BERJAYA");
					} catch (JSONException e) {
						mesej = "Muatturun gagal.";
						Log.w("gc_kod_seksyen", "JSONException");
						e.printStackTrace();
					} finally {
						// Commits if the whole array went in, otherwise rolls back, then closes
						// this thread's handle before the alert is shown.
						sampleDB.endTransaction();
						sampleDB.close();
					}

				  }
				  catch(Exception Ex){
					  Log.w("gc_kod_seksyen", "POST GAGAL");
					  // Any failure that escaped the inner try ends here, after the finally above
					  // has already rolled back and closed.
					  mesej = "Muatturun gagal.";
				  }
					   
				ringProgressDialog.dismiss();

				// Returning here skips Looper.loop(), so the worker ends at once with no alert and
				// no loop to quit.
				if (isFinishing() || isChangingConfigurations()) return;
				new AlertDialog.Builder(SettingsActivity.this)
				.setTitle("Muatturun Seksyen Kesalahan")
				.setMessage(mesej)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { 
					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						Looper.myLooper().quit();
					}
				});
	        // Blocks until the alert's dismiss listener quits this thread's Looper; run() then
	        // returns.
	        Looper.loop();
	        }
	    }).start();
	}
	
	/**
	 * Confirms before replacing the whole gc_kawasan table with the server's copy.
	 */
	public void update_kawasan(View view) {
		
		new AlertDialog.Builder(this)
		.setTitle("Muatturun Kawasan Kesalahan")
		.setMessage("Adakah anda ingin memuatturun maklumat kawasan kesalahan dari server?")
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				muatturunKawasan();
			}
		})
		.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				// do nothing
			}
		})
		.setIcon(android.R.drawable.ic_dialog_alert)
		.show();
	}
	
	/**
	 * Same download pattern, for the gc_kawasan table and the kawasan_trafik endpoint.
	 */
	public void muatturunKawasan() {
		
	    final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "Sila tunggu ...", "Muatturun Kawasan Kesalahan ...", true);
	    // Hiding the spinner with back does not stop the download.
	    ringProgressDialog.setCancelable(true);
	    new Thread(new Runnable() {
	        @Override
	        public void run() {

					       Looper.prepare();
					       String mesej = "Muatturun selesai.";

					  try{
						HttpParams httpParameters = new BasicHttpParams();
						HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
						HttpProtocolParams.setContentCharset(httpParameters, "ISO-8859-1");
						HttpProtocolParams.setUseExpectContinue(httpParameters, true);
	                    SchemeRegistry schemeRegistry = new SchemeRegistry();

	                           schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	                           schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

	                           new ThreadSafeClientConnManager(httpParameters, schemeRegistry);

						String responseStr="";
						final HttpClient myClient = new DefaultHttpClient();
						final HttpPost myConnection = new HttpPost("https://enquiry.council.example/v2/wsc/kawasan_trafik");

						Log.w("kawasan_trafik", "SEBELUM POST");
						
						//setup database
						SQLiteDatabase sampleDB = null;
						// The same SKM.sqlite file the other downloads write, so this refresh only
						// drops and rebuilds gc_kawasan.
						sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);

						try {
							Log.w("kawasan_trafik", "MASUK POST");
						     final HttpResponse resp = myClient.execute(myConnection);
						     Log.w("kawasan_trafik", "SELEPAS POST");
						     responseStr = EntityUtils.toString(resp.getEntity(),"UTF-8");
						} 
						catch (ClientProtocolException e) {Log.w("kawasan_trafik", "ClientProtocolException");e.printStackTrace();} 
						catch (IOException e) {Log.w("kawasan_trafik", "IOException");e.printStackTrace();}

					sampleDB.beginTransaction();
					try {
						// A body that is not a JSON array fails here, before the drop.
						JSONArray jArray = new JSONArray(responseStr);
						
						//Create table
						String theSql = "drop table if exists gc_kawasan";
						sampleDB.execSQL(theSql);

						// The date columns here are TEXT, so each date string is stored exactly as
						// received, with no numeric conversion.
						theSql = "CREATE TABLE IF NOT EXISTS gc_kawasan ("
		    				+"  kodkaw varchar(5) NOT NULL"
		    				+",  kodzon varchar(5) NULL"
		    				+",  short_desc varchar(200) NULL"
		    				+",  long_description varchar(255) NULL"
		    				+",  pengguna_masuk varchar(50) NULL"
		    				+",  tkh_masuk TEXT NULL"
		    				+",  pengguna_ubah varchar(50) NULL"
		    				+",  tkh_ubah TEXT NULL"
		    				+",  tarikh_update TEXT NULL"+"  );";
						sampleDB.execSQL(theSql);


						for (int i = 0; i < jArray.length(); i++) {
							// Each element must carry all nine keys read below; a missing one
							// throws JSONException and the rollback keeps the old rows.
							JSONObject jData = jArray.getJSONObject(i);
							// An element with kodkaw "K1" and short_desc "Zone" is logged as
							// loop-K1-Zone.
							String theStr = jData.getString("kodkaw")+"-"+jData.getString("short_desc");
							Log.w("gc_kod_seksyen", "loop-"+theStr);

								//add data
								String theSql1 =  "INSERT INTO gc_kawasan ("
									+"  kodkaw"
									+", kodzon"
									+", short_desc"
									+", long_description"
									+", pengguna_masuk"
									+", tkh_masuk"
									+", pengguna_ubah"
									+", tkh_ubah"
									+", tarikh_update "+") "
									+" VALUES( " +" "+DatabaseUtils.sqlEscapeString( jData.getString("kodkaw") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("kodzon") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("short_desc") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("long_description") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("pengguna_masuk") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("tkh_masuk") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("pengguna_ubah") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("tkh_ubah") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("tarikh_update") )
									+"  );";
								// Nine values for nine listed columns, each quoted by
								// sqlEscapeString, so a quote inside a description cannot end the
								// literal.
								sampleDB.execSQL(theSql1);
						}

						sampleDB.setTransactionSuccessful();
						Log.w("gc_kawasan", "POST BERJAYA");
					} catch (JSONException e) {
						mesej = "Muatturun gagal.";
						Log.w("gc_kawasan", "JSONException");
						e.printStackTrace();
					} finally {
						sampleDB.endTransaction();
						sampleDB.close();
					}

				  }
				  catch(Exception Ex){
					  Log.w("gc_kawasan", "POST GAGAL");
					  mesej = "Muatturun gagal.";
				  }
					   
				// The spinner goes whatever the outcome; mesej already holds success or failure.
				ringProgressDialog.dismiss();

				// No alert, and no loop, when the activity is finishing or being rebuilt.
				if (isFinishing() || isChangingConfigurations()) return;
				new AlertDialog.Builder(SettingsActivity.this)
				.setTitle("Muatturun Kawasan Kesalahan")
				.setMessage(mesej)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { 
					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						Looper.myLooper().quit();
					}
				});
	        // Keeps the worker alive only while its result alert is on screen.
	        Looper.loop();
	        }
	    }).start();
	}
	
	/**
	 * Confirms before replacing the whole gc_lokasi table with the server's copy.
	 */
	public void update_jalan(View view) {
		
		new AlertDialog.Builder(this)
		.setTitle("Muatturun Jalan Kesalahan")
		.setMessage("Adakah anda ingin memuatturun maklumat jalan kesalahan dari server?")
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				muatturunJalan();
			}
		})
		.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				// do nothing
			}
		})
		.setIcon(android.R.drawable.ic_dialog_alert)
		.show();
	}
	
	/**
	 * Same download pattern, for the gc_lokasi table and the lokasi_trafik endpoint.
	 */
	public void muatturunJalan() {
		
	    final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "Sila tunggu ...", "Muatturun Jalan Kesalahan ...", true);
	    // Cancelable spinner; cancelling it leaves the download running.
	    ringProgressDialog.setCancelable(true);
	    new Thread(new Runnable() {
	        @Override
	        public void run() {

					       Looper.prepare();
					       String mesej = "Muatturun selesai.";

					  try{
						HttpParams httpParameters = new BasicHttpParams();
						HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
						HttpProtocolParams.setContentCharset(httpParameters, "ISO-8859-1");
						HttpProtocolParams.setUseExpectContinue(httpParameters, true);
	                    SchemeRegistry schemeRegistry = new SchemeRegistry();

	                           schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	                           schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

	                           new ThreadSafeClientConnManager(httpParameters, schemeRegistry);

						String responseStr="";
						final HttpClient myClient = new DefaultHttpClient();
						final HttpPost myConnection = new HttpPost("https://enquiry.council.example/v2/wsc/lokasi_trafik");

						Log.w("lokasi_trafik", "SEBELUM POST");
						
						//setup database
						SQLiteDatabase sampleDB = null;
						sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);

						try {
							Log.w("lokasi_trafik", "MASUK POST");
						     final HttpResponse resp = myClient.execute(myConnection);
						     Log.w("lokasi_trafik", "SELEPAS POST");
						     responseStr = EntityUtils.toString(resp.getEntity(),"UTF-8");
						} 
						catch (ClientProtocolException e) {Log.w("lokasi_trafik", "ClientProtocolException");e.printStackTrace();} 
						catch (IOException e) {Log.w("lokasi_trafik", "IOException");e.printStackTrace();}

					sampleDB.beginTransaction();
					try {
						// Parsed before the drop, so a body that is not a JSON array leaves
						// gc_lokasi unchanged.
						JSONArray jArray = new JSONArray(responseStr);
						
						//Create table
						String theSql = "drop table if exists gc_lokasi";
						sampleDB.execSQL(theSql);

						// kodkaw and kodjalan are NOT NULL. The three bilpetak columns are
						// declared here, but the insert below never lists them.
						theSql = "CREATE TABLE IF NOT EXISTS gc_lokasi ("
		    				+"  kodkaw varchar(5) NOT NULL"
		    				+", kodjalan varchar(4) NOT NULL"
		    				+", prgn varchar(40)  NULL"
		    				+", prgnpanjang   varchar(100) NULL"
		    				+", prgndol varchar(15)  NULL"
		    				+", bilpetak decimal(5,0) NULL"
		    				+", bilpetakspn decimal(5,0) NULL"
		    				+", bilpetaksewa  decimal(5,0) NULL"
		    				+", kodmasuk varchar(10)  NULL"
		    				+", tunda char(1) NULL"
		    				+", pgnakhir varchar(10)  NULL"
		    				+", trkhtukar TEXT NULL"
		    				+", nokaw varchar(20)  NULL"
		    				+", tarikh_update TEXT NULL"+"  );";
						sampleDB.execSQL(theSql);


						for (int i = 0; i < jArray.length(); i++) {
							// A non-object element throws JSONException and fails the whole
							// refresh.
							JSONObject jData = jArray.getJSONObject(i);
							// An element with kodjalan "J1" and prgn "Main" is logged as
							// loop-J1-Main.
							String theStr = jData.getString("kodjalan")+"-"+jData.getString("prgn");
							Log.w("gc_lokasi", "loop-"+theStr);

								//add data
								String theSql1 =  "INSERT INTO gc_lokasi ("
									+"  kodkaw"
									+", kodjalan"
									+", prgn"
									+", prgnpanjang"
									+", prgndol"
									+", kodmasuk"
									+", tunda"
									+", pgnakhir"
									+", trkhtukar"
									+", nokaw"
									+", tarikh_update "+") "
									+" VALUES( " +" "+DatabaseUtils.sqlEscapeString( jData.getString("kodkaw") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("kodjalan") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("prgn") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("prgnpanjang") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("prgndol") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("kodmasuk") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("tunda") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("pgnakhir") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("trkhtukar") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("nokaw") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("tarikh_update") )
									+"  );";
								// Eleven of the fourteen columns are filled; bilpetak, bilpetakspn
								// and bilpetaksewa are left out of the column list, so every row
								// has NULL in them.
								sampleDB.execSQL(theSql1);
						}

						// Commit point: reached only when every element has been inserted.
						sampleDB.setTransactionSuccessful();
						Log.w("gc_lokasi", "POST BERJAYA");
					} catch (JSONException e) {
						mesej = "Muatturun gagal.";
						Log.w("gc_lokasi", "JSONException");
						e.printStackTrace();
					} finally {
						sampleDB.endTransaction();
						sampleDB.close();
					}

				  }
				  catch(Exception Ex){
					  Log.w("gc_lokasi", "POST GAGAL");
					  mesej = "Muatturun gagal.";
				  }
					   
				// Dismissed from the worker, as in the other downloads.
				ringProgressDialog.dismiss();

				// A closed or rotating activity gets no alert, and the thread ends here.
				if (isFinishing() || isChangingConfigurations()) return;
				new AlertDialog.Builder(SettingsActivity.this)
				.setTitle("Muatturun Kawasan Kesalahan")
				.setMessage(mesej)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { 
					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						Looper.myLooper().quit();
					}
				});
	        // Returns once the alert's dismiss listener quits the Looper.
	        Looper.loop();
	        }
	    }).start();
	}
	
	/**
	 * Asks before starting muatturunKenderaan, which replaces the whole gc_paramtable table.
	 */
	public void update_kenderaan(View view) {
		
		new AlertDialog.Builder(this)
		.setTitle("Muatturun Jalan Kesalahan")
		.setMessage("Adakah anda ingin memuatturun maklumat jalan kesalahan dari server?")
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				muatturunKenderaan();
			}
		})
		.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				// do nothing
			}
		})
		.setIcon(android.R.drawable.ic_dialog_alert)
		.show();
	}
	
	/**
	 * Same download pattern, for the gc_paramtable table and the kenderaan_trafik endpoint.
	 */
	public void muatturunKenderaan() {
		
	    final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "Sila tunggu ...", "Muatturun Kenderaan ...", true);
	    // Cancelable spinner; cancelling it leaves the download running.
	    ringProgressDialog.setCancelable(true);
	    new Thread(new Runnable() {
	        @Override
	        public void run() {

					       Looper.prepare();
					       String mesej = "Muatturun selesai.";

					  try{
						HttpParams httpParameters = new BasicHttpParams();
						HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
						HttpProtocolParams.setContentCharset(httpParameters, "ISO-8859-1");
						HttpProtocolParams.setUseExpectContinue(httpParameters, true);
	                    SchemeRegistry schemeRegistry = new SchemeRegistry();

	                           schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	                           schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

	                           new ThreadSafeClientConnManager(httpParameters, schemeRegistry);

						String responseStr="";
						final HttpClient myClient = new DefaultHttpClient();
						final HttpPost myConnection = new HttpPost("https://enquiry.council.example/v2/wsc/kenderaan_trafik");

						Log.w("kenderaan_trafik", "SEBELUM POST");
						
						//setup database
						SQLiteDatabase sampleDB = null;
						sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);

						try {
							Log.w("kenderaan_trafik", "MASUK POST");
						     final HttpResponse resp = myClient.execute(myConnection);
						     Log.w("kenderaan_trafik", "SELEPAS POST");
						     responseStr = EntityUtils.toString(resp.getEntity(),"UTF-8");
						} 
						catch (ClientProtocolException e) {Log.w("kenderaan_trafik", "ClientProtocolException");e.printStackTrace();} 
						catch (IOException e) {Log.w("kenderaan_trafik", "IOException");e.printStackTrace();}

					sampleDB.beginTransaction();
					try {
						// A body that is not a JSON array fails here, before gc_paramtable is
						// dropped.
						JSONArray jArray = new JSONArray(responseStr);
						
						//Create table
						String theSql = "drop table if exists gc_paramtable";
						sampleDB.execSQL(theSql);

						// groupid is the only int column. The other codes are varchar, so their
						// values keep the form the server sent them in.
						theSql = "CREATE TABLE IF NOT EXISTS gc_paramtable ("
		    				+"  groupid int NOT NULL"
		    				+", ordinal varchar(5) NOT NULL"
		    				+", integer varchar(5) NULL"
		    				+", description varchar(255) NULL"
		    				+", kod_masuk varchar(10) NULL"
		    				+", pengguna_masuk varchar(50) NULL"
		    				+", tkh_masuk TEXT NULL"
		    				+", pengguna_ubah varchar(50) NULL"
		    				+", tkh_ubah TEXT NULL"
		    				+", tarikh_update TEXT NULL"+"  );";
						sampleDB.execSQL(theSql);


						for (int i = 0; i < jArray.length(); i++) {
							// Each element must carry all ten keys; a missing one rolls back the
							// whole refresh.
							JSONObject jData = jArray.getJSONObject(i);
							// An element with ordinal "01" and description "Car" is logged as
							// loop-01-Car.
							String theStr = jData.getString("ordinal")+"-"+jData.getString("description");
							Log.w("gc_paramtable", "loop-"+theStr);

								//add data
								String theSql1 =  "INSERT INTO gc_paramtable ("
									+"  groupid"
									+", ordinal"
									+", integer"
									+", description"	
									+", kod_masuk"		
									+", pengguna_masuk"	
									+", tkh_masuk"		
									+", pengguna_ubah"	
									+", tkh_ubah"		
									+", tarikh_update "+") "
									+" VALUES( " +" "+jData.getInt("groupid")
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("ordinal") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("integer") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("description") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("kod_masuk") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("pengguna_masuk") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("tkh_masuk") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("pengguna_ubah") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("tkh_ubah") )
									+" , "+DatabaseUtils.sqlEscapeString( jData.getString("tarikh_update") )
									+"  );";
								// groupid goes in unquoted from getInt, which accepts a JSON
								// number or a numeric string and truncates toward zero: 5, "5" and
								// 5.9 all give 5. Any other value throws JSONException, failing
								// the refresh. The other nine values are quoted by
								// sqlEscapeString.
								sampleDB.execSQL(theSql1);
						}

						// Marks the rebuilt table for commit when endTransaction runs in the
						// finally block.
						sampleDB.setTransactionSuccessful();
						Log.w("gc_paramtable", "POST BERJAYA");
					} catch (JSONException e) {
						mesej = "Muatturun gagal.";
						Log.w("gc_paramtable", "JSONException");
						e.printStackTrace();
					} finally {
						sampleDB.endTransaction();
						sampleDB.close();
					}

				  }
				  catch(Exception Ex){
					  Log.w("gc_paramtable", "POST GAGAL");
					  mesej = "Muatturun gagal.";
				  }
					   
				// The spinner is closed before the result alert appears.
				ringProgressDialog.dismiss();

				// Skips the alert when the activity is finishing or changing configuration, which
				// also ends the thread.
				if (isFinishing() || isChangingConfigurations()) return;
				new AlertDialog.Builder(SettingsActivity.this)
				.setTitle("Muatturun Kawasan Kesalahan")
				.setMessage(mesej)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { 
					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						Looper.myLooper().quit();
					}
				});
	        // Holds the worker until the result alert is dismissed, then lets run() return.
	        Looper.loop();
	        }
	    }).start();
	}
}
