/*
 * Runs the screen shown after login, which takes one of two start-up paths depending on the
 * DeviceBaru extra. On a new device it trims the entered id and posts it to a web service on a
 * background thread. It then turns the two returned counters into compound running numbers and
 * rewrites the KOMNUMBER and PB_DEVICE tables in SKM.sqlite. Otherwise it checks the user id and
 * password against gc_penguatkuasa, stores the officer's name and code in the shared AppMain
 * variables and clears the draft compound fields. Menu and button handlers then open other
 * screens, and returning from the compound list clears the drafts again.
 */
package com.example.trafikmpsj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NavUtils;

import java.io.IOException;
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

public class DisplayMessageActivity extends Activity {
	/**
	 * Intent extra key under which this activity receives its message and passes a message to
	 * every screen it opens.
	 */
	public final static String EXTRA_MESSAGE = "com.example.trafikmpsj.MESSAGE";
	public MainActivity firstActivity;
	public String pda_id;
	public String usr_id;
	public String peng_nama;
	public String peng_ic;
	public String kod_pekerja;
	public String password;
	public View theView;
	/**
	 * Filled from a primitive getBooleanExtra with default false, so it is never null when unboxed
	 * in onCreate.
	 */
	public Boolean DeviceBaru;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_message);
		theView = getWindow().findViewById(
		android.R.id.content);
		// Show the Up button in the action bar.
		setupActionBar();

		// Get the message from the intent
		Intent intent = getIntent();
		String message = intent.getStringExtra(EXTRA_MESSAGE);
		pda_id = intent.getStringExtra("pda_id");
		usr_id = intent.getStringExtra("usr_id");
		password = intent.getStringExtra("password");
		DeviceBaru = intent.getBooleanExtra("DeviceBaru",false);
		

		// Create the text view
		TextView textView = new TextView(this);
		textView.setTextSize(40);
		textView.setText(message);
		
		// OPEN DATABASE
		SQLiteDatabase sampleDB = null;
		// Both start-up branches share this handle, and each branch closes it itself.
		sampleDB = this.openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
		
		// The registration path closes this handle at once because the worker thread opens its own
		// connection to the same database.
		if (DeviceBaru) {
			Log.w("daftar device", "DAFTAR DEVICE");
			sampleDB.close();
			
			// A usr_id extra must be present on this path, since trim is called on it directly.
			usr_id = usr_id.trim();
			if (usr_id.equals("")) {
				Toast.makeText(DisplayMessageActivity.this, "SILA MASUKKAN NOMBOR DEVICE", Toast.LENGTH_SHORT).show();	
				// With a blank device number the screen is left at once and no registration
				// request is made.
				super.onBackPressed();
			} else {
				// Returns immediately; the request, database writes and finish all happen later on
				// a worker thread.
				updateLastNumberDanDaftar(usr_id);
			}
			
		} else {
		
			Log.w("gc_penguatkuasa", "MULA-XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
			
			// Both values are bound through placeholders rather than concatenated, so quotes in
			// the id or password cannot change the query.
			String countQuery = "SELECT * FROM gc_penguatkuasa  where kod_pekerja = ?  and peng_katalaluan = ?  ";
			
			Cursor cursor = sampleDB.rawQuery(countQuery, new String[] { String.valueOf(usr_id), String.valueOf(password) });
			int rc = cursor.getCount();
			String theStr=String.valueOf(rc);
			
			// Sentinel that survives only when no row matched, which is how the check below
			// detects a failed login.
			peng_nama = "XQXQXQ";
			
			// If several rows match, the loop leaves the values of the last row in the fields.
			if (cursor != null && cursor.moveToFirst()){
				//looping through all rows
				do {
					peng_nama = cursor.getString(cursor.getColumnIndex("peng_nama"));
					kod_pekerja = cursor.getString(cursor.getColumnIndex("kod_pekerja"));
					peng_ic = cursor.getString(cursor.getColumnIndex("peng_ic"));
					Log.w("gc_penguatkuasa", "peng_nama :"+peng_nama+",kod_pekerja: "+kod_pekerja);
				}while(cursor.moveToNext());
			}
			
			// Failure path: it shows a message and leaves the screen, but onCreate still runs on
			// to the closing lines below.
			if (peng_nama.equals("XQXQXQ")) {
				Log.w("gc_penguatkuasa", "SALAH KATALALUAN ATAU ID PENGGUNA");
				Toast.makeText(DisplayMessageActivity.this, "SALAH KATALALUAN ATAU ID PENGGUNA", Toast.LENGTH_SHORT).show();
				cursor.close();
				sampleDB.close();
				super.onBackPressed();
			} else {
				Log.w("gc_penguatkuasa", "OK KATALALUAN ATAU ID PENGGUNA");
				((AppMain) this.getApplication()).setMyVar("namaPenguatKuasa", peng_nama);
				((AppMain) this.getApplication()).setMyVar("penguatKuasaID",kod_pekerja);
				// After a successful login, any compound draft left in the shared variables from
				// an earlier session is reset.
				this.clearAllValues();
			}
			
			cursor.close();
			sampleDB.close();
			Log.w("gc_penguatkuasa", "END-XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX"+theStr);
			
		}
		
	
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Request code 1 is the one openKomList uses, so coming back from the compound list resets
	    // the draft fields.
	    if (requestCode == 1) {
	    	Log.w("DisplayMessagectivity", "COMING BACK FROM KOMPAUN LIST");
	    	
	    	this.clearAllValues();
	    } else if (requestCode == 2) {
	    	Log.w("DisplayMessagectivity", "COMING BACK FROM 2");
	    	
	    } else {
	    	Log.w("DisplayMessagectivity", "onActivityResult elseT");
	    }
	}
	
	public void updateLastNumberDanDaftar(String pdaid) {
		
		// The indeterminate dialog is dismissed by the worker thread on the success path and on
		// each failure path below.
		final ProgressDialog ringProgressDialog = ProgressDialog.show(DisplayMessageActivity.this, "Sila tunggu ...", "Mendaftar maklumat device ...", true);
		ringProgressDialog.setCancelable(true);
		final String  imeiNo = pdaid;
	
		new Thread(new Runnable() {
		    @Override
		    public void run() {
		    	try {

		        	HttpParams params = new BasicHttpParams();
		        	HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		        	HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
		        	HttpProtocolParams.setUseExpectContinue(params, true);

		        	SchemeRegistry schReg = new SchemeRegistry();
		        	schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		        	schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		        	new ThreadSafeClientConnManager(params, schReg);

		    		String responseString = "";
		        	
		        	HttpClient myClient = new DefaultHttpClient();
		    		// The device id is appended to the request path, and the POST carries no body.
		    		HttpPost myConnection = new HttpPost("https://enquiry.mpsj.gov.my/v2/wsc/lastnumber_Android/"+imeiNo);
		    		Log.w("updateLastNumberDanDaftar", "SEBELUM POST");
		    		
		  	        // OPEN DATABASE
		    		SQLiteDatabase sampleDB = null;
		  	        sampleDB = DisplayMessageActivity.this.openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
		  	        Integer nextidP = 0;
		  	        Integer nextidH = 0;
		  	        
		    		// Each network failure shows its own message, closes the database, dismisses
		    		// the dialog, finishes the screen and returns before any table is changed.
		    		try {
		    			Log.w("updateLastNumberDanDaftar", "MASUK POST");
		    			HttpResponse response = myClient.execute(myConnection);
		    			Log.w("updateLastNumberDanDaftar", "SELEPAS POST");
		    			
		    			responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
		    		    
		    		} catch (ClientProtocolException e) {
		    			Log.w("updateLastNumberDanDaftar", "ClientProtocolException");
		    			// A Toast must be shown from the UI thread, so the worker posts it through
		    			// runOnUiThread.
		    			runOnUiThread(new Runnable() {
		    	            public void run() {
		    	               Toast.makeText(DisplayMessageActivity.this, "DAFTAR DEVICE GAGAL INTERNET RALAT", Toast.LENGTH_SHORT).show();
		    	            }
		    	        });
		    			e.printStackTrace();
		    			
		    			sampleDB.close();
		    			ringProgressDialog.dismiss();
		    			finish();
		    			return;
		    		} catch (IOException e) {
		    			Log.w("updateLastNumberDanDaftar", "IOException");
		    			runOnUiThread(new Runnable() {
		    	            public void run() {
		    	               Toast.makeText(DisplayMessageActivity.this, "DAFTAR DEVICE GAGAL INTERNET TIADA", Toast.LENGTH_SHORT).show();
		    	            }
		    	        });
		    			e.printStackTrace();
		    			
		    			sampleDB.close();
		    			ringProgressDialog.dismiss();
		    			finish();
		    			return;
		    		}
					try {
						
		    			// The body must be a JSON array; if it has several objects, the counters
		    			// end up with the last object's values, and an empty array leaves both at
		    			// 0.
		    			JSONArray jArray = new JSONArray(responseString);
		    			for(int i=0; i<jArray.length(); i++){  
		    				
		    				JSONObject json = jArray.getJSONObject(i);  
		    				
		    				nextidP = json.getInt("no_akhirP");
		    				nextidH = json.getInt("no_akhirH");
		    				
		    			}   
		    			
		    			// Running number: prefix + year + device id + 6-digit zero-padded counter
		    			SimpleDateFormat pda_df = new SimpleDateFormat("yyyy");
		    			Date pdf_date = new Date();
		    			String pda_year = pda_df.format(pdf_date);
		    			
		                // Running number is the prefix, the four-digit year, the device id and the
		                // counter padded to six digits; for example device id 07 and counter 42
		                // give P, the year, 07 and 000042.
		                String kompaunPre = "P"+pda_year+pdaid;
		                
		                String unpadded = nextidP.toString();
		                // The substring drops as many zeros as the counter has digits, so 42
		                // becomes 000042; a counter longer than six digits makes substring throw,
		                // and the outer catch handles that.
		                String padded = "000000".substring(unpadded.length()) + unpadded;
		                String kompaunRunningNumber = kompaunPre+padded;
		    			
		                String theSql = " INSERT INTO KOMNUMBER "+
		                					" (  runID , kompaunRunningNumber , isLaluLintas ) "+
		                					" VALUES ( "+nextidP+", ?, 'NO') ";
		                	
		                Log.d("THESQL", "--"+theSql);
		    			sampleDB.execSQL(theSql, new Object[] { kompaunRunningNumber });
		    			
		    			// Removes every other non-traffic row, so after registration KOMNUMBER
		    			// holds just this one row for the P sequence.
		    			theSql = " DELETE FROM KOMNUMBER  where runID <> "+nextidP+" and isLaluLintas = 'NO'  ";
		                Log.d("THESQL", "--"+theSql);
		    			sampleDB.execSQL(theSql);
		    			
		    			
		                // Same construction for the H sequence, stored with isLaluLintas set to
		                // YES so it is kept apart from the P row.
		                kompaunPre = "H"+pda_year+pdaid;
		                unpadded = nextidH.toString();
		                padded = "000000".substring(unpadded.length()) + unpadded;
		                kompaunRunningNumber = kompaunPre+padded;
		    			
		                theSql = " INSERT INTO KOMNUMBER "+
		                					" (  runID , kompaunRunningNumber , isLaluLintas ) "+
		                					" VALUES ( "+nextidH+", ?, 'YES') ";
		                	
		                Log.d("THESQL", "--"+theSql);
		    			sampleDB.execSQL(theSql, new Object[] { kompaunRunningNumber });

		    			// Keeps only the newest YES row, matching the cleanup done for the NO row
		    			// above.
		    			theSql = " DELETE FROM KOMNUMBER  where runID <> "+nextidH+" and isLaluLintas = 'YES'  ";
		                Log.d("THESQL", "--"+theSql);
		    			sampleDB.execSQL(theSql);
		    			
		    			// PB_DEVICE is emptied first so that it holds exactly one device row after
		    			// the insert.
		    			theSql = "delete from PB_DEVICE ";
		    			sampleDB.execSQL(theSql);
		    			
		    			theSql = "INSERT INTO PB_DEVICE (device_id, pda_id) VALUES ('xxxxx', ? ) ";
		    			// Uses the usr_id field, which holds the same trimmed value that was
		    			// passed in as pdaid.
		    			sampleDB.execSQL(theSql, new Object[] { String.valueOf(usr_id) });
		    			Log.w("DAFTAR PDADEVICE", "--"+usr_id);
		    			
		    			runOnUiThread(new Runnable() {
		    	            public void run() {
		    	               Toast.makeText(DisplayMessageActivity.this, "DAFTAR DEVICE BERJAYA", Toast.LENGTH_SHORT).show();
		    	            }
		    	        });
		                
		    			Log.w("updateLastNumberDanDaftar", "POST BERJAYA");
		    			sampleDB.close();
		    			ringProgressDialog.dismiss();
		    			
		    			// The screen closes after registration whether it succeeded or failed.
		    			finish();
		    			
		    		}catch(JSONException e){  
		    			// A malformed body or a missing no_akhirP or no_akhirH key ends up here,
		    			// after which the tables may be partly rewritten, depending on where
		    			// parsing stopped.
		    			Log.w("updateLastNumberDanDaftar", "JSONException");
		    			runOnUiThread(new Runnable() {
			      	            public void run() {
			      	               Toast.makeText(DisplayMessageActivity.this, "DAFTAR DEVICE GAGAL JSON", Toast.LENGTH_SHORT).show();
			      	            }
			      	        });
		    			e.printStackTrace();
		    			sampleDB.close();
		    			ringProgressDialog.dismiss();
		    			finish();
		    		} 
		    		
		        } catch (Exception e) {
		        	Log.w("updateLastNumberDanDaftar", "POST GAGAL");
		        	runOnUiThread(new Runnable() {
			            public void run() {
			               Toast.makeText(DisplayMessageActivity.this, "DAFTAR DEVICE GAGAL", Toast.LENGTH_SHORT).show();
			            }
			        });
		        	ringProgressDialog.dismiss();
		        	finish();
		        }
		    } 
	    }).start();
		
		
	}

	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	private void setupActionBar() {

		// getActionBar is available only from Honeycomb on, so older devices get no Up button.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.display_message, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_scan:
			openScan(); 
			return true;
		case R.id.action_kompaun:
			// This item only shows a Toast and opens no screen.
			Toast.makeText(DisplayMessageActivity.this, "TKompaun clicked", Toast.LENGTH_SHORT).show();	
			return true;
		case R.id.action_dicetak:
			openKomList(); 
			return true;
		case R.id.action_simpanan:
			openFavList(); 
			return true;
		case R.id.action_settings:
			openSettings(); 
			return true;
		case R.id.action_pencetak:
			openTestPrinter(); 
			return true;	
		case R.id.action_statmuatnaik:
			openStatMuatNaik(); 
			return true;
		case android.R.id.home:
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown. Use NavUtils to allow users
			// to navigate up one level in the application structure.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	
	/**
	 * Resets every draft field for the offender, recipient, location, witness, coordinates, cancel
	 * status and vehicle to empty text in the AppMain shared variables. The individual-or-company
	 * choice is the one field reset to INDIVIDU rather than empty. It is called after a successful
	 * login and on return from the compound list.
	 */
	public void clearAllValues() {
		((AppMain) this.getApplication()).setMyVar("pilihanIndividuAtauSyarikat","INDIVIDU");
		((AppMain) this.getApplication()).setMyVar("noKadPengenalanPesalah","");
		((AppMain) this.getApplication()).setMyVar("noDaftarSyarikat","");
		((AppMain) this.getApplication()).setMyVar("lokasiLesenPerniagaan","");
		((AppMain) this.getApplication()).setMyVar("namaPesalah","");
		((AppMain) this.getApplication()).setMyVar("alamat1Pesalah","");
		((AppMain) this.getApplication()).setMyVar("alamat2Pesalah","");
		((AppMain) this.getApplication()).setMyVar("alamat3Pesalah","");
		((AppMain) this.getApplication()).setMyVar("poskodPesalah","");
		((AppMain) this.getApplication()).setMyVar("negeriPesalah","");
		((AppMain) this.getApplication()).setMyVar("negeriPesalahID","");
		((AppMain) this.getApplication()).setMyVar("noKadPengenalanPenerima","");
		((AppMain) this.getApplication()).setMyVar("namaPenerima","");
		((AppMain) this.getApplication()).setMyVar("alamat1Penerima","");
		((AppMain) this.getApplication()).setMyVar("alamat2Penerima","");
		((AppMain) this.getApplication()).setMyVar("alamat3Penerima","");
		((AppMain) this.getApplication()).setMyVar("poskodPenerima","");
		((AppMain) this.getApplication()).setMyVar("negeriPenerima","");
		((AppMain) this.getApplication()).setMyVar("negeriPenerimaID","");
		((AppMain) this.getApplication()).setMyVar("lokasiICSaksi","");
		((AppMain) this.getApplication()).setMyVar("lokasiNamaSaksi","");
		((AppMain) this.getApplication()).setMyVar("lokasiTempatKejadian","");
		((AppMain) this.getApplication()).setMyVar("lokasiKawasan","");
		((AppMain) this.getApplication()).setMyVar("lokasiKawasanID","");
		((AppMain) this.getApplication()).setMyVar("lokasiJalan","");
		((AppMain) this.getApplication()).setMyVar("lokasiJalanID","");
		((AppMain) this.getApplication()).setMyVar("lokasiNoPetak","");
		((AppMain) this.getApplication()).setMyVar("lat","");
		((AppMain) this.getApplication()).setMyVar("long","");
		((AppMain) this.getApplication()).setMyVar("status_batal","");
		((AppMain) this.getApplication()).setMyVar("kenderaanNoKenderaan", "");
		((AppMain) this.getApplication()).setMyVar("kenderaanNoCukaiJalan", "");
		((AppMain) this.getApplication()).setMyVar("kenderaanJenisKenderaan","");
		((AppMain) this.getApplication()).setMyVar("kenderaanJenisKenderaanID","");
		((AppMain) this.getApplication()).setMyVar("kenderaanJenisModel","");
		((AppMain) this.getApplication()).setMyVar("kenderaanJenisModelID","");
		((AppMain) this.getApplication()).setMyVar("kenderaanJenisWarna","");
		((AppMain) this.getApplication()).setMyVar("kenderaanJenisWarnaID","");
		((AppMain) this.getApplication()).setMyVar("kenderaanNoChasis", "");
		
	}
	
	public void openStatMuatNaik() {
	  Intent intent = new Intent(this, StatMuatNaikActivity.class);
	  String message = "XXXX";
	  intent.putExtra(EXTRA_MESSAGE, message);
	  // The callFromMenu extra here holds the placeholder text, not YES or NO as the scan screen
	  // gets.
	  intent.putExtra("callFromMenu", message);
	  intent.putExtra("usr_id", usr_id);
	  intent.putExtra("pda_id", pda_id);
	  startActivity(intent);
	}
	
	public void openSettings() {
		  Intent intent = new Intent(this, SettingsActivity.class);
		  String message = "XXXX";
		  intent.putExtra(EXTRA_MESSAGE, message);
		  startActivity(intent);
	}
	
	public void openTestPrinter() {
	  Intent intent = new Intent(this, PrinterActivity.class);
	  String message = "XXXX";
	  intent.putExtra(EXTRA_MESSAGE, message);
	  startActivity(intent);
	}
	
	public void openScan() {
	  Intent intent = new Intent(this, ScanActivity.class);
	  String message = "XXXX";
	  intent.putExtra(EXTRA_MESSAGE, message);
	  message = "YES";
	  // YES marks that the scan screen was opened from the menu; viewKutipan sends NO for the same
	  // extra.
	  intent.putExtra("callFromMenu", message);
	  startActivity(intent);
	}
	
	public void openKomList() {
		  Intent intent = new Intent(this, KomListActivity.class);
		  String message = "XXXX";
		  intent.putExtra(EXTRA_MESSAGE, message);
		  // Started for a result with request code 1, which onActivityResult uses to clear the
		  // draft fields.
		  startActivityForResult(intent,1);
	}
	
	public void openFavList() {
		  Intent intent = new Intent(this, FavListActivity.class);
		  String message = "XXXX";
		  intent.putExtra(EXTRA_MESSAGE, message);
		  intent.putExtra("usr_id", usr_id);
		  startActivity(intent);
	}
	
	/** The name of a compound type (a button's tag here, a favourite's jenis_kmp in FavListActivity). */
	static String butiranKompaun(String jenis_kmp) {
		// The array index is the numeric type code, so codes 0 to 9 are valid; for example "8"
		// gives Kes Enakmen.
		String[] theButiranArray = {"X", "Lalu Lintas", "By Law Kenderaan",
				"By Law Offender", "Sitaan", "5", "6", "7", "Kes Enakmen", "Kompaun Kesihatan"};
		
		int jenis_k = 0;
		try {
            jenis_k = Integer.parseInt(jenis_kmp);
        } catch(NumberFormatException nfe) {
            // Non-numeric tag keeps index 0.
        }
		// A tag that parses outside 0 to 9 throws ArrayIndexOutOfBoundsException here, while a
		// non-numeric tag returns X.
		return theButiranArray[jenis_k];
	}
	
	public void viewAkta(View view) {
		// The clicked view's tag must be a String type code; the cast fails for any other tag
		// type.
		String jenis_kmp = (String) view.getTag();
		String butiran_kmp = butiranKompaun(jenis_kmp);
		((AppMain) this.getApplication()).setMyVar("JenisKompaunID", jenis_kmp);
		((AppMain) this.getApplication()).setMyVar("JenisKompaun", butiran_kmp);
		
		Log.w("myVar", "JenisKompaunID:"+jenis_kmp+" JenisKompaun:"+butiran_kmp);
		
		// The compound type is both stored in the shared variables and sent as extras, so the act
		// list screen can read it either way.
		Intent intent = new Intent(this, AktaListActivity.class);
		String message = usr_id;
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra("usr_id", usr_id);
		intent.putExtra("jenis_kmp", jenis_kmp);
		intent.putExtra("butiran_kmp", butiran_kmp);
		startActivity(intent);
		
	}
	
	public void viewKutipan(View view) {
		
		String thehash = "CLICK BAYARA";
		Log.w("PITTTTttttttTTTTT", thehash);
		
		// Opens the same scan screen as the menu, but with callFromMenu set to NO so it can tell
		// the two entry points apart.
		Intent intent = new Intent(this, ScanActivity.class);
		String message = "XXXX";
		intent.putExtra(EXTRA_MESSAGE, message);
		message = "NO";
		intent.putExtra("callFromMenu", message);
		startActivity(intent);
		
	}

}
