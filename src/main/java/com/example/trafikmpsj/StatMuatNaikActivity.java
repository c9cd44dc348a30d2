/*
 * Shows a screen that counts local KOMPAUNTABLE rows whose status_batal is '0' or empty, lets the
 * user pick a date, and talks to a remote web service in three ways. onCreate wires the date
 * field, its picker dialog and the usr_id and pda_id extras. Each action later reshapes the chosen
 * dd-MM-yyyy text into yyyyMMdd in tkhDB. kemaskiniMaklumat posts to a per-device, per-user,
 * per-date endpoint on a worker thread and writes the returned bil_pengguna and bil_peranti counts
 * back through runOnUiThread. getStatistik and muatturunKenderaan are each reached through a
 * yes/no dialog; they download a JSON array and rebuild gc_lokasi or gc_paramtable from it, while
 * the two openSenarai methods pass the same ids and date on to ViewHtmlStatistikActivity.
 */
package com.example.trafikmpsj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatMuatNaikActivity extends Activity implements View.OnClickListener {
	/**
	 * Formats every date shown in the field as dd-MM-yyyy; each action splits the field text on
	 * "-" and relies on exactly this day, month, year order.
	 */
	private SimpleDateFormat dateFormatter;

	ProgressDialog barProgressDialog;
	public final static String EXTRA_MESSAGE = "com.example.trafikmpsj.MESSAGE";
	private static final String IMAGE_DIRECTORY_NAME = "trafik";
	/**
	 * usr_id and pda_id are assigned only when the launching intent carries callFromMenu; they go
	 * into the request paths and into the extras of the openSenarai intents. tkhDB holds the date
	 * most recently converted to yyyyMMdd by an action.
	 */
	public String usr_id, pda_id, tkhDB, no_kenderaan;
	public EditText thisEditText;
	public TextView thisTextView,tvPengguna, tvPeranti;
	private DatePickerDialog theDatePickerDialog;
	private EditText theDateEtxt;
	private EditText theNoKenderaan;
	/**
	 * Hold today's date as Calendar reports it, so month is zero-based and can go straight back
	 * into Calendar.set.
	 */
	private int year, month, day;

	/**
	 * Assigned by the worker thread in kemaskiniMaklumat and read by the runnable it posts to the
	 * UI thread; both stay 0 until a response with at least one element arrives.
	 */
	public Integer bil_pengguna=0;
    public Integer bil_peranti=0;

	Handler updateBarHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: findViewsById binds theDateEtxt before setDateTimeField
		// attaches the click listener to it, and setCurrentDateOnView then fills it with today's
		// date.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stat_muatnaik);
		Intent intent = getIntent();
		String action = intent.getAction();

		tvPengguna=(TextView) findViewById(R.id.tvPengguna);
		tvPeranti=(TextView) findViewById(R.id.tvPeranti);
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

		findViewsById();

		setDateTimeField();

		setCurrentDateOnView();

		// Only a launch with the callFromMenu extra sets usr_id and pda_id; any other launch reads
		// parts of the intent's data Uri into locals instead.
		if(intent.hasExtra("callFromMenu")){
			usr_id = getIntent().getStringExtra("usr_id");
			pda_id = getIntent().getStringExtra("pda_id");
		}else{
			Uri data = getIntent().getData();
			String scheme = data.getScheme();
			String host = data.getHost();
			List<String> params = data.getPathSegments();
			String no_kompaun = data.getQueryParameter("no_kompaun");
		}
		String dbName = "SKM.sqlite";
		SQLiteDatabase sampleDB = null;
		// MODE_PRIVATE opens the app's private database file and creates it on first use.
		sampleDB = openOrCreateDatabase(dbName, MODE_PRIVATE, null);

		// Selects whole rows, but only getCount() is read, so the figure shown is the number of
		// rows whose status_batal is '0' or an empty string.
		String countQuery = "select * from KOMPAUNTABLE where (status_batal='0' or status_batal ='') order by kompaunRunningNumber ASC";
		Cursor cursor = sampleDB.rawQuery(countQuery, null);
		int rc = cursor.getCount();

		String theStr = String.valueOf(rc);
		Log.w("myApp", "END-KOM" + theStr);
		thisTextView = (TextView) findViewById(R.id.TextView03);

		// For example, 3 matching rows display as "3 KOMPAUN BELUM MUATNAIK".
		thisTextView.setText(theStr + " KOMPAUN BELUM MUATNAIK");
		
		sampleDB.close();
		cursor.close();
		cursor = null;

	}

	/**
	 * Also binds theNoKenderaan, which openSenaraiKenderaan reads. theDateEtxt is looked up again
	 * and resolves to the same view that findViewsById bound, so the listener set earlier stays
	 * attached.
	 */
	public void setCurrentDateOnView() {

		theDateEtxt = (EditText) findViewById(R.id.etxt_date);
		theNoKenderaan = (EditText) findViewById(R.id.etxt_no_kenderaan);
		
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		Calendar newDate = Calendar.getInstance();
		// Month stays zero-based from Calendar.MONTH, and dateFormatter prints it one-based, so
		// the field shows today's date as dd-MM-yyyy.
		newDate.set(year, month, day);
		// set value to textview
		theDateEtxt.setText(dateFormatter.format(newDate.getTime()));

	}

	/**
	 * TYPE_NULL keeps the soft keyboard from editing the field, so the date normally changes only
	 * through the picker and keeps the dd-MM-yyyy shape the split relies on.
	 */
	private void findViewsById() {
		theDateEtxt = (EditText) findViewById(R.id.etxt_date);
		theDateEtxt.setInputType(InputType.TYPE_NULL);
		theDateEtxt.requestFocus();
	}

	/**
	 * The dialog is created once and opens on today's date. Clicks on the field reach onClick
	 * because this activity is its listener.
	 */
	private void setDateTimeField() {
		theDateEtxt.setOnClickListener(this);

		Calendar newCalendar = Calendar.getInstance();
		theDatePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					// monthOfYear is zero-based like Calendar.MONTH, so it passes to Calendar.set
					// unchanged and the formatter prints it one-based.
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar newDate = Calendar.getInstance();
						newDate.set(year, monthOfYear, dayOfMonth);
						theDateEtxt.setText(dateFormatter
								.format(newDate.getTime()));
					}

				}, newCalendar.get(Calendar.YEAR), newCalendar
						.get(Calendar.MONTH), newCalendar
						.get(Calendar.DAY_OF_MONTH));

	}

	/**
	 * Only the date field is registered with this listener, so the comparison by identity picks
	 * out that view; any other view does nothing.
	 */
	public void onClick(View view) {
		if (view == theDateEtxt) {
			theDatePickerDialog.show();
		}
	}

	private void setupActionBar() {

		// Show the Up button in the action bar.

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The first four items only show a toast naming the item. The home (Up) item finishes this
	 * activity, and any other id goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.action_dicetak: {
			Toast toast = Toast.makeText(StatMuatNaikActivity.this,
					"Dicetak clicked", Toast.LENGTH_SHORT);
			toast.show();

			return true;
		}
		case R.id.action_simpanan: {
			Toast toast = Toast.makeText(StatMuatNaikActivity.this,
					"Simpanan clicked", Toast.LENGTH_SHORT);
			toast.show();

			return true;
		}

		case R.id.action_scan: {
			Toast toast = Toast.makeText(StatMuatNaikActivity.this,
					"Scan clicked", Toast.LENGTH_SHORT);
			toast.show();

			return true;
		}
		case R.id.action_pencetak: {
			Toast toast = Toast.makeText(StatMuatNaikActivity.this,
					"Pencetak clicked", Toast.LENGTH_SHORT);
			toast.show();

			return true;
		}
		case android.R.id.home: {
			finish();
			return true;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reverses the three dash-separated parts of the field text: dd-MM-yyyy gives the pieces [dd,
	 * MM, yyyy], which are joined as yyyy+MM+dd. The field must therefore hold two dashes, which
	 * the formatter always writes.
	 */
	public void kemaskiniMaklumat(View view) {

		String thistkh = theDateEtxt.getText().toString();
		String thisArr_NoKenderaan[] = thistkh.split("-");

		tkhDB = thisArr_NoKenderaan[2] + thisArr_NoKenderaan[1]
				+ thisArr_NoKenderaan[0];
		
		// The indeterminate ring stays up until the worker dismisses it on each exit path. Because
		// it is cancelable, the user can close it, but the thread keeps running.
		final ProgressDialog ringProgressDialog = ProgressDialog.show(
				StatMuatNaikActivity.this, "Sila tunggu ...", "Mengemaskini maklumat ...",
				true);
		ringProgressDialog.setCancelable(true);
		// The request runs on a new thread because network calls are not allowed on the main
		// thread; every toast and view update is posted back with runOnUiThread.
		new Thread(new Runnable() {
			
			public void run() {
				try {
					// Create a new HttpClient and Post Header
					HttpParams params = new BasicHttpParams();
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
					HttpProtocolParams.setUseExpectContinue(params, true);
					SchemeRegistry schReg = new SchemeRegistry();
					schReg.register(new Scheme("http", PlainSocketFactory
							.getSocketFactory(), 80));
					schReg.register(new Scheme("https", SSLSocketFactory
							.getSocketFactory(), 443));
					ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
							params, schReg);

					String ressz = "";
					HttpClient myClient = new DefaultHttpClient();
					// The path carries the device id, the user id and the yyyyMMdd date in that
					// order, and the POST is sent with no body.
					HttpPost myConnection = new HttpPost(
							"https://portal.council.example/v2/wsc/bkstatAll/"
									+ pda_id + "/" + usr_id + "/" + tkhDB);

					Log.w("kemaskiniMaklumat", "SEBELUM POST");

					Log.w("kemaskiniMaklumat", "https://portal.council.example/v2/wsc/bkstatAll/"
							+ pda_id + "/" + usr_id
							+ "/" + tkhDB);

					try {
						Log.w("kemaskiniMaklumat", "MASUK POST");
						HttpResponse response = myClient.execute(myConnection);
						Log.w("kemaskiniMaklumat", "SELEPAS POST");

						// The response body is decoded as UTF-8 into ressz, which the parsing step
						// below reads.
						ressz = EntityUtils.toString(response.getEntity(),
								"UTF-8");

					} catch (ClientProtocolException e) {
						// Both network failure branches show a toast and dismiss the ring, then
						// continue with ressz still empty. Parsing an empty string throws
						// JSONException, so the JSON handler below also runs and shows its own
						// toast.
						Log.w("kemaskiniMaklumat", "ClientProtocolException");
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(StatMuatNaikActivity.this,
										"KEMASKINI GAGAL INTERNET RALAT",
										Toast.LENGTH_SHORT).show();
							}
						});
						e.printStackTrace();
						ringProgressDialog.dismiss();
					} catch (IOException e) {
						Log.w("kemaskiniMaklumat", "IOException");
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(StatMuatNaikActivity.this,
										"KEMASKINI GAGAL INTERNET TIADA",
										Toast.LENGTH_SHORT).show();
							}
						});
						e.printStackTrace();
						ringProgressDialog.dismiss();
					}

					try {

						JSONArray jArray = null;

						Log.w("kemaskiniMaklumat", "TRY 2 - " + ressz);
						// Expects a JSON array of objects; a body that is not an array raises
						// JSONException and lands in the handler below.
						jArray = new JSONArray(ressz);

						// Each element overwrites both counts, so with several elements only the
						// last one's values are shown. An empty array leaves the earlier values,
						// which are 0 on first use.
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject json = jArray.getJSONObject(i);
							
							// getInt throws JSONException when the key is missing or not numeric,
							// which skips the display update and shows the JSON failure toast.
							bil_pengguna = json.getInt("bil_pengguna");
							bil_peranti = json.getInt("bil_peranti");

							String str_bil_pengguna = bil_pengguna.toString();
							String str_bil_peranti = bil_peranti.toString();

							Log.w("kemaskiniMaklumat", "TRY 2 - "
									+ str_bil_peranti);

						}

						// Views may only be touched on the UI thread. This runnable reads
						// bil_pengguna and bil_peranti when it runs, after the loop has finished.
						runOnUiThread(new Runnable() {
							public void run() {
								TextView xtvPengguna = (TextView) findViewById(R.id.tvPengguna);
								TextView xtvPeranti = (TextView) findViewById(R.id.tvPeranti);
								String str_bil_pengguna = bil_pengguna.toString();
								String str_bil_peranti = bil_peranti.toString();
								// For example, a bil_pengguna of 4 shows as "4 Kompaun".
								xtvPengguna.setText(str_bil_pengguna + " Kompaun");
								xtvPeranti.setText(str_bil_peranti + " Kompaun");
							}
						});
						
						Log.w("kemaskiniMaklumat", "POST BERJAYA");
						ringProgressDialog.dismiss();
					} catch (JSONException e) {
						Log.w("kemaskiniMaklumat", "JSONException");
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(StatMuatNaikActivity.this,
										"KEMASKINI GAGAL JSON",
										Toast.LENGTH_SHORT).show();
							}
						});
						e.printStackTrace();
						ringProgressDialog.dismiss();
					}

				} catch (Exception e) {
					// Catches anything else thrown inside the outer block, including runtime
					// exceptions, and shows a generic failure toast.
					Log.w("kemaskiniMaklumat", "POST GAGAL XXX");
			
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(StatMuatNaikActivity.this,
									"KEMASKINI GAGAL", Toast.LENGTH_SHORT)
									.show();
						}
					});
					ringProgressDialog.dismiss();
				}

			}
		}).start();

	}
	
	/**
	 * Uses the same yyyyMMdd conversion as kemaskiniMaklumat but sends an empty no_kenderaan,
	 * while openSenaraiKenderaan sends the typed vehicle number. EXTRA_MESSAGE always carries the
	 * fixed text "XXXX".
	 */
	public void openSenaraiMuatnaik(View view) {

		Intent intent = new Intent(this, ViewHtmlStatistikActivity.class);
		String thistkh = theDateEtxt.getText().toString();
		String thisArr_NoKenderaan[] = thistkh.split("-");

		tkhDB = thisArr_NoKenderaan[2] + thisArr_NoKenderaan[1]
				+ thisArr_NoKenderaan[0];

		no_kenderaan ="";
		String message = "XXXX";
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra("usr_id", usr_id);
		intent.putExtra("pda_id", pda_id);
		intent.putExtra("tkhDB", tkhDB);
		intent.putExtra("no_kenderaan", no_kenderaan);

		startActivity(intent);

	}
	
	public void openSenaraiKenderaan(View view) {

		Intent intent = new Intent(this, ViewHtmlStatistikActivity.class);
		String thistkh = theDateEtxt.getText().toString();
		String thisArr_NoKenderaan[] = thistkh.split("-");

		tkhDB = thisArr_NoKenderaan[2] + thisArr_NoKenderaan[1]
				+ thisArr_NoKenderaan[0];

		// The typed text is passed as it stands; an empty field gives the same extras as
		// openSenaraiMuatnaik.
		no_kenderaan = theNoKenderaan.getText().toString();
		String message = "XXXX";
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra("usr_id", usr_id);
		intent.putExtra("pda_id", pda_id);
		intent.putExtra("tkhDB", tkhDB);
		intent.putExtra("no_kenderaan", no_kenderaan);

		startActivity(intent);

	}
	
	/**
	 * Asks for confirmation first. Only the positive button starts getStatistik; the negative
	 * button just closes the dialog.
	 */
	public void refreshStatistik(View view) {
		
		   new AlertDialog.Builder(this)
		    .setTitle("Muatturun Jalan Kesalahan")
		    .setMessage("Adakah anda ingin memuatturun maklumat jalan kesalahan dari server?")
		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		    	  getStatistik();    
		      }

		    })
		    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		      }
		    })
		    
		    .setIcon(android.R.drawable.ic_dialog_alert).show();
	
	}
	/**
	 * Downloads a JSON array from the lokasi_pelbagai endpoint on a worker thread and rebuilds
	 * gc_lokasi from it, one INSERT per element. A completion dialog follows on every path.
	 */
	public void getStatistik() {
		final ProgressDialog ringProgressDialog2 = ProgressDialog.show(
				StatMuatNaikActivity.this, "Sila tunggu ...", "Muatturun Jalan Kesalahan ...",
				true);
		ringProgressDialog2.setCancelable(true);
		new Thread(new Runnable() {
			public void run() {
				// Looper.prepare gives this worker its own message queue so that the AlertDialog
				// built near the end can be created on this thread; Looper.loop at the end runs
				// that queue.
				Looper.prepare();
				String mesej = "Muatturun selesai.";
				try {
					// Create a new HttpClient and Post Header
					HttpParams params = new BasicHttpParams();
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
					HttpProtocolParams.setUseExpectContinue(params, true);
					SchemeRegistry schReg = new SchemeRegistry();
					schReg.register(new Scheme("http", PlainSocketFactory
							.getSocketFactory(), 80));
					schReg.register(new Scheme("https", SSLSocketFactory
							.getSocketFactory(), 443));
					ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
							params, schReg);

					String ressz = "";
					HttpClient myClient = new DefaultHttpClient();
					HttpPost myConnection = new HttpPost(
							"https://portal.council.example/v2/wsc/lokasi_pelbagai");

					Log.w("lokasi_pelbagai", "SEBELUM POST");

					SQLiteDatabase sampleDB = null;
					String dbName = "SKM.sqlite";
					// The database is opened before the request so the insert loop can use it, and
					// it is closed in the finally below, whatever the outcome.
					sampleDB = openOrCreateDatabase(dbName, MODE_PRIVATE, null);

					try {
						Log.w("lokasi_pelbagai", "MASUK POST");
						HttpResponse response = myClient.execute(myConnection);
						Log.w("lokasi_pelbagai", "SELEPAS POST");

						ressz = EntityUtils.toString(response.getEntity(),
								"UTF-8");
					} catch (ClientProtocolException e) {
						Log.w("lokasi_pelbagai", "ClientProtocolException");
						e.printStackTrace();
					} catch (IOException e) {
						Log.w("lokasi_pelbagai", "IOException");
						e.printStackTrace();
					}

					sampleDB.beginTransaction();
					try {

						JSONArray jArray = null;

						// The body is parsed before the table is dropped, so a failed download or
						// a body that is not a JSON array leaves the existing gc_lokasi unchanged.
						jArray = new JSONArray(ressz);

						// Dropping and then creating the table means each successful download
						// replaces the whole table instead of adding to it.
						String theSql = "drop table if exists gc_lokasi";
						sampleDB.execSQL(theSql);

						// bilpetak, bilpetakspn and bilpetaksewa are part of the schema but not of
						// the INSERT below, so they stay NULL in every row.
						theSql = "CREATE TABLE IF NOT EXISTS gc_lokasi ("
								+ "  kodkaw varchar(5) NOT NULL," + //1
								" kodjalan varchar(4) NOT NULL," + //2
								" prgn varchar(40)  NULL," + //3
								" prgnpanjang   varchar(100) NULL," + //4
								" prgndol varchar(15)  NULL," + // 5
								" bilpetak decimal(5,0) NULL," + //6
								" bilpetakspn decimal(5,0) NULL," + //7
								" bilpetaksewa  decimal(5,0) NULL," + // 8
								" kodmasuk varchar(10)  NULL," + //9
								" tunda char(1) NULL," + // 10
								" pgnakhir varchar(10)  NULL," + //11
								" trkhtukar TEXT NULL," + //12
								" nokaw varchar(20)  NULL," + // 13
								" tarikh_update TEXT NULL" +  // 14
								"  );";

						sampleDB.execSQL(theSql);

						for (int i = 0; i < jArray.length(); i++) {
							JSONObject json = jArray.getJSONObject(i);

							String theStr = json.getString("kodjalan")
									+ "-" + json.getString("prgn");
							Log.w("gc_lokasi", "loop-" + theStr);

							// sqlEscapeString wraps each value in single quotes and doubles any
							// inner quote, so text containing an apostrophe stays one literal.
							// getString throws when a key is missing; the remaining elements are
							// then skipped, and the transaction's rollback keeps the old table.
							theSql = "INSERT INTO gc_lokasi ("
									+ "  kodkaw," + //1 
									" kodjalan," + //2
									" prgn," + //3
									" prgnpanjang," + //4
									" prgndol," + // 5
									" kodmasuk," + //9
									" tunda," + // 10
									" pgnakhir," + //11
									" trkhtukar," + //12
									" nokaw," + // 13
									" tarikh_update" +  // 14
									" )"
									+

									"  VALUES(  "
									
									+ DatabaseUtils.sqlEscapeString(json.getString("kodkaw"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("kodjalan"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("prgn"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("prgnpanjang"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("prgndol"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("kodmasuk"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("tunda"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("pgnakhir"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("trkhtukar"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("nokaw"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("tarikh_update"))
									+ "  );";

							sampleDB.execSQL(theSql);

						}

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

				} catch (Exception e) {
					Log.w("gc_lokasi", "POST GAGAL");
					mesej = "Muatturun gagal.";
				}

				// Runs after success and after every caught failure alike; the catch blocks above
				// turn "Muatturun selesai." into "Muatturun gagal.".
				ringProgressDialog2.dismiss();
				if (isFinishing() || isChangingConfigurations()) return;
				new AlertDialog.Builder(StatMuatNaikActivity.this)
			    .setTitle("Muatturun Kawasan Kesalahan")
			    .setMessage(mesej)
			    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			    	  
			      }

			    })
			    
			   .setIcon(android.R.drawable.ic_dialog_alert).show().setOnDismissListener(new DialogInterface.OnDismissListener() {
			      public void onDismiss(DialogInterface dialog) {
			    	  Looper.myLooper().quit();
			      }
			    });
			    
				
				// Runs this thread's message loop for the dialog above; the call returns only when
				// the looper quits, which the dialog's dismiss listener does.
				Looper.loop();

			}

		}).start();

	}

	/**
	 * Uses the same confirmation title and text as refreshStatistik, but the positive button
	 * starts muatturunKenderaan.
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
		      }
		    })
		    
		    .setIcon(android.R.drawable.ic_dialog_alert).show();
	
	}
	/**
	 * Follows the same flow as getStatistik, but fetches the kenderaan_pelbagai endpoint and
	 * rebuilds gc_paramtable, then shows the same completion dialog.
	 */
	public void muatturunKenderaan() {
		final ProgressDialog ringProgressDialog2 = ProgressDialog.show(
				StatMuatNaikActivity.this, "Sila tunggu ...", "Muatturun Kenderaan ...",
				true);
		ringProgressDialog2.setCancelable(true);
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				String mesej = "Muatturun selesai.";
				try {
					// Create a new HttpClient and Post Header
					HttpParams params = new BasicHttpParams();
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
					HttpProtocolParams.setUseExpectContinue(params, true);
					SchemeRegistry schReg = new SchemeRegistry();
					schReg.register(new Scheme("http", PlainSocketFactory
							.getSocketFactory(), 80));
					schReg.register(new Scheme("https", SSLSocketFactory
							.getSocketFactory(), 443));
					ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
							params, schReg);

					String ressz = "";
					HttpClient myClient = new DefaultHttpClient();
					HttpPost myConnection = new HttpPost(
							"https://portal.council.example/v2/wsc/kenderaan_pelbagai");

					Log.w("kenderaan_pelbagai", "SEBELUM POST");

					SQLiteDatabase sampleDB = null;
					String dbName = "SKM.sqlite";
					sampleDB = openOrCreateDatabase(dbName, MODE_PRIVATE, null);

					try {
						Log.w("kenderaan_pelbagai", "MASUK POST");
						HttpResponse response = myClient.execute(myConnection);
						Log.w("kenderaan_pelbagai", "SELEPAS POST");

						ressz = EntityUtils.toString(response.getEntity(),
								"UTF-8");
					} catch (ClientProtocolException e) {
						Log.w("kenderaan_pelbagai", "ClientProtocolException");
						e.printStackTrace();
					} catch (IOException e) {
						Log.w("kenderaan_pelbagai", "IOException");
						e.printStackTrace();
					}

					sampleDB.beginTransaction();
					try {

						JSONArray jArray = null;

						// The body is parsed before the drop below, so the existing gc_paramtable
						// survives a body that is not a JSON array.
						jArray = new JSONArray(ressz);

						String theSql = "drop table if exists gc_paramtable";
						
						sampleDB.execSQL(theSql);

						// All ten columns are filled by the INSERT below, one row per array
						// element, in the same column order.
						theSql = "CREATE TABLE IF NOT EXISTS gc_paramtable ("
								+ "  groupid int NOT NULL," + //1
								" ordinal varchar(5) NOT NULL," + //2
								" integer varchar(5) NULL," + //3
								" description varchar(255) NULL," + //4
								" kod_masuk varchar(10) NULL," + // 5
								" pengguna_masuk varchar(50) NULL," + //6
								" tkh_masuk TEXT NULL," + // 7
								" pengguna_ubah varchar(50) NULL," + //8
								" tkh_ubah TEXT NULL," +  // 9
								" tarikh_update TEXT NULL"+  // 10
								"  );";
						

						sampleDB.execSQL(theSql);

						for (int i = 0; i < jArray.length(); i++) {
							JSONObject json = jArray.getJSONObject(i);

							String theStr = json.getString("ordinal")
									+ "-" + json.getString("description");
							Log.w("gc_paramtable", "loop-" + theStr);

							// groupid comes through getInt and is written unquoted because the
							// column is an int; a missing or non-numeric value throws and stops
							// the loop. Every other value is quoted through sqlEscapeString.
							theSql = "INSERT INTO gc_paramtable ("
									+ "  groupid," + //1
									" ordinal," + //2
									" integer," + //3
									" description," + //4
									" kod_masuk," + // 5
									" pengguna_masuk," + //6
									" tkh_masuk," + // 7
									" pengguna_ubah," + //8
									" tkh_ubah," +  // 9
									" tarikh_update"+  // 10
									" )"
									+

									"  VALUES(  "
									
									+ json.getInt("groupid")
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("ordinal"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("integer"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("description"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("kod_masuk"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("pengguna_masuk"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("tkh_masuk"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("pengguna_ubah"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("tkh_ubah"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("tarikh_update"))
									+ "  );";

							sampleDB.execSQL(theSql);

						}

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

				} catch (Exception e) {
					Log.w("gc_paramtable", "POST GAGAL");
					mesej = "Muatturun gagal.";
				}

				// As in getStatistik, the ring is dismissed and the completion dialog shows
				// whether the rebuild succeeded or not.
				ringProgressDialog2.dismiss();
				if (isFinishing() || isChangingConfigurations()) return;
				new AlertDialog.Builder(StatMuatNaikActivity.this)
			    .setTitle("Muatturun Kawasan Kesalahan")
			    .setMessage(mesej)
			    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			    	  
			      }

			    })
			    
			   .setIcon(android.R.drawable.ic_dialog_alert).show().setOnDismissListener(new DialogInterface.OnDismissListener() {
			      public void onDismiss(DialogInterface dialog) {
			    	  Looper.myLooper().quit();
			      }
			    });
			    
				
				// Keeps this worker's message queue running so the dialog built on this thread can
				// work; the call returns only when the looper quits.
				Looper.loop();

			}

		}).start();

	}
}
