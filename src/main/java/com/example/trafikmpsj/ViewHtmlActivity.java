/*
 * Shows an online enquiry page for the account number in the NoAkaun extra. For business licence
 * numbers it also fetches licence details to prefill the offender and notice-recipient fields.
 * onCreate first resets those shared AppMain variables to empty defaults and INDIVIDU, then picks
 * a page by the number's prefix: "05" for tax, "P" or "H" for licence compounds, anything else for
 * licences. The licence branch also stores the number as the licence location and calls
 * muatturunLesen. That method fetches JSON on a background thread and writes each element's fields
 * into the same AppMain variables, overwriting the defaults once the reply arrives, unless another
 * account has been opened since.
 */
package com.example.trafikmpsj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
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

public class ViewHtmlActivity extends Activity {

	public final static String EXTRA_MESSAGE = "com.example.trafikmpsj.MESSAGE";
	
	public EditText thisEditText;
	public TextView thisTextView;
	
	/**
	 * Both prefixes are derived from NoAkaun in onCreate and steer which page is loaded.
	 */
	public String NoAkaun, prefixCukai, prefixKompaun;
	
	ProgressDialog barProgressDialog;
	Handler updateBarHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewhtml);
		// Show the Up button in the action bar.
		setupActionBar();
		
		NoAkaun = getIntent().getStringExtra("NoAkaun");
		
		// Precondition: NoAkaun must be present and not empty (Scan asks for one); a number of
		// one character is its own prefix.
		prefixCukai = NoAkaun.substring(0, Math.min(2, NoAkaun.length()));
		prefixKompaun = NoAkaun.substring(0, 1);
		
		WebView myWebView = (WebView) findViewById(R.id.webview);
		
		//Memberi nilai kpd variable, akan digunakan utk simpan maklumat pesalah
		((AppMain) this.getApplication()).setMyVar("lokasiLesenPerniagaan", "");
		((AppMain) this.getApplication()).setMyVar("pilihanIndividuAtauSyarikat", "INDIVIDU");
		((AppMain) this.getApplication()).setMyVar("noKadPengenalanPesalah", "");
		((AppMain) this.getApplication()).setMyVar("noDaftarSyarikat", "");
		((AppMain) this.getApplication()).setMyVar("lokasiLesenPerniagaan", "");
		((AppMain) this.getApplication()).setMyVar("namaPesalah", "");
		((AppMain) this.getApplication()).setMyVar("alamat1Pesalah", "");
		((AppMain) this.getApplication()).setMyVar("alamat2Pesalah", "");
		((AppMain) this.getApplication()).setMyVar("alamat3Pesalah", "");
		((AppMain) this.getApplication()).setMyVar("poskodPesalah", "");
		((AppMain) this.getApplication()).setMyVar("negeriPesalah", "");
		((AppMain) this.getApplication()).setMyVar("negeriPesalahID", "");
		
		//Memberi nilai kpd variable, akan digunakan utk simpan maklumat penerima notis
		((AppMain) this.getApplication()).setMyVar("noKadPengenalanPenerima", "");
		((AppMain) this.getApplication()).setMyVar("namaPenerima", "");
		((AppMain) this.getApplication()).setMyVar("alamat1Penerima", "");
		((AppMain) this.getApplication()).setMyVar("alamat2Penerima", "");
		((AppMain) this.getApplication()).setMyVar("alamat3Penerima", "");
		((AppMain) this.getApplication()).setMyVar("poskodPenerima", "");
		((AppMain) this.getApplication()).setMyVar("negeriPenerima", "");
		((AppMain) this.getApplication()).setMyVar("negeriPenerimaID", "");
		
		// Examples: "0512345" gives "05" and loads the tax page. "P123" gives "P" and loads the
		// compound page. "L88" matches neither, so it loads the licence page and starts the
		// licence download.
		if (prefixCukai.equals("05")) {
			//Load CUKAI
			myWebView.loadUrl("https://enquiry.council.example/v2/wsc/mc/" + NoAkaun);
			
		}else if ( prefixKompaun.equals("P") || prefixKompaun.equals("H") ) {
			//Load LESEN_KOMPAUN
			myWebView.loadUrl("https://enquiry.council.example/v2/wsc/mk/" + NoAkaun);
			
		}else {
			//Load LESEN_NIAGA
			myWebView.loadUrl("https://enquiry.council.example/v2/wsc/ml/" + NoAkaun);
			
			//Mengisi maklumat 'Lokasi Lesen Perniagaan' berdasarkan 'No. Lesen'=NoAkaun
			((AppMain) this.getApplication()).setMyVar("lokasiLesenPerniagaan", NoAkaun);
			
			//Muat turun maklumat lesen
			muatturunLesen(NoAkaun);			

		}
		
	}
	
	/**
	 * Returns at once. The results land in AppMain later, with no callback, so a screen reading
	 * those variables too early sees the defaults set in onCreate.
	 */
	public void muatturunLesen( final String NoAkaun ) {
	    
        // Android forbids network calls on the main thread, so the request runs on a plain new
        // thread.
        new Thread(new Runnable() {
  		  public void run() {
  			
 	  		  try {
 	  				
 		  			// Stays empty if the request fails. Parsing "" then throws a JSONException
 		  			// that is caught below, leaving the onCreate defaults in place.
 		  			String responseStr = "";
 		  			
 		  			// sets up parameters
 		  			HttpParams params = new BasicHttpParams();
 		  			// HTTP/1.1, an ISO-8859-1 default content charset and Expect: 100-continue.
 		  			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
 		  			HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
 		  			HttpProtocolParams.setUseExpectContinue(params, true);

 		  			// registers schemes for both http and https
 		  			SchemeRegistry schReg = new SchemeRegistry();
 		  			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
 		  			schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
 		  			new ThreadSafeClientConnManager(params, schReg);

 	  				// Uses the client's own default connection setup.
 	  				HttpClient myClient = new DefaultHttpClient();
 	  					
 	  				// POST with no body; the account number is carried in the path.
 	  				HttpPost myConnection = new HttpPost("https://enquiry.council.example/v2/wsc/ml_json/" + NoAkaun);
 	  				
 	  				Log.w("GET_LESEN", "SEBELUM POST" );
 	  				
 	  				try {
 	  					
 	  				    Log.w("GET_LESEN", "MASUK POST" );
 	  					HttpResponse myResponse = myClient.execute(myConnection);
 	  					
 	  					Log.w("GET_LESEN", "SELEPAS POST" );					
 	  					
 	  					// The reply body is decoded as UTF-8 regardless of what the server
 	  					// declares.
 	  					responseStr = EntityUtils.toString(myResponse.getEntity(), "UTF-8");
 	  				} catch (ClientProtocolException e) {
 	  					Log.w("GET_LESEN", "ClientProtocolException" );
 	  					e.printStackTrace();
 	  				} catch (IOException e) {
 	  					Log.w("GET_LESEN", "IOException" );
 	  					e.printStackTrace();
 	  				}
 	  			
 		  			try {

 		  				// The reply must be a top-level JSON array. An object or any other shape
 		  				// throws JSONException.
 		  				JSONArray jArray = new JSONArray(responseStr);

 		  				// Every element writes the same variables, so with several elements the
 		  				// last one wins. An empty array leaves the defaults untouched.
 		  				for (int i = 0; i < jArray.length(); i++) {

 		  					// getString throws if a key is missing, which ends the loop and can
 		  					// leave some variables set and others not.
 		  					JSONObject json = jArray.getJSONObject(i);
 		  					
 		  					// This licence is no longer the one in use (an account opened since reset
 		  					// these variables): leave them as they are.
 		  					if (!NoAkaun.equals(((AppMain) ViewHtmlActivity.this.getApplication()).getMyVar("lokasiLesenPerniagaan"))) break;

 		  					// Used only for the log line.
 		  					String strNamaPengguna = json.getString("jenis_pelanggan") + "-" + json.getString("nama_syarikat");
 		  					
 		  					Log.w("GET_LESEN", "loop-" + strNamaPengguna);
 		  					
 		  					//Memberi nilai kpd variable, akan digunakan utk simpan maklumat pesalah
 		  					((AppMain) ViewHtmlActivity.this.getApplication()).setMyVar("noKadPengenalanPesalah", json.getString("no_kp_pemohon"));
 		  					((AppMain) ViewHtmlActivity.this.getApplication()).setMyVar("noDaftarSyarikat", json.getString("no_dft_sykt"));
 		  					((AppMain) ViewHtmlActivity.this.getApplication()).setMyVar("namaPesalah", json.getString("nama_syarikat"));
 		  					((AppMain) ViewHtmlActivity.this.getApplication()).setMyVar("alamat1Pesalah", json.getString("alamat_lesen1"));
 		  					((AppMain) ViewHtmlActivity.this.getApplication()).setMyVar("alamat2Pesalah", json.getString("alamat_lesen2"));
 		  					((AppMain) ViewHtmlActivity.this.getApplication()).setMyVar("alamat3Pesalah", json.getString("alamat_lesen3"));
 		  					((AppMain) ViewHtmlActivity.this.getApplication()).setMyVar("poskodPesalah", json.getString("poskod_lesen"));
 		  					((AppMain) ViewHtmlActivity.this.getApplication()).setMyVar("negeriPesalahID", json.getString("negeri_lesen"));
 		  					
 		  					//Memberi nilai kpd variable, akan digunakan utk simpan maklumat penerima notis
 		  					((AppMain) ViewHtmlActivity.this.getApplication()).setMyVar("noKadPengenalanPenerima", json.getString("no_kp_pemohon"));
 		  					((AppMain) ViewHtmlActivity.this.getApplication()).setMyVar("namaPenerima", json.getString("nama_pemohon"));
 		  					((AppMain) ViewHtmlActivity.this.getApplication()).setMyVar("alamat1Penerima", json.getString("alamat_lesen1"));
 		  					((AppMain) ViewHtmlActivity.this.getApplication()).setMyVar("alamat2Penerima", json.getString("alamat_lesen2"));
 		  					((AppMain) ViewHtmlActivity.this.getApplication()).setMyVar("alamat3Penerima", json.getString("alamat_lesen3"));
 		  					((AppMain) ViewHtmlActivity.this.getApplication()).setMyVar("poskodPenerima", json.getString("poskod_lesen"));
 		  					((AppMain) ViewHtmlActivity.this.getApplication()).setMyVar("negeriPenerimaID", json.getString("negeri_lesen"));
 		  					
 		  					//Logic utk mengisi maklumat 'Individu' atau 'Syarikat' yang sewajarnya
 		  					String jp = json.getString("jenis_pelanggan");
 		  					
 		  					// Only "S" or "s" counts as a company. Any other value, including an
 		  					// empty one, is treated as an individual.
 		  					if ( jp.equals("S") || jp.equals("s") ) {
 		  						//Syarikat = s
 		  						((AppMain) ViewHtmlActivity.this.getApplication()).setMyVar("pilihanIndividuAtauSyarikat", "SYARIKAT");
 		  					}else {
 		  						//Individu
 		  						((AppMain) ViewHtmlActivity.this.getApplication()).setMyVar("pilihanIndividuAtauSyarikat", "INDIVIDU");
 		  					}
 		  					
 		  				}
 		  				
 		  				Log.w("GET_LESEN", "POST BERJAYA" );
 		  				
 		  			} catch (JSONException e) {
 		  				Log.w("GET_LESEN", "JSONException" );
 		  				e.printStackTrace();
 		  			}

 	  		  } catch (Exception e) {
 	  			  // Any other exception on the thread is swallowed here after logging, so a failed
 	  			  // download never reaches the user.
 	  			  Log.w("GET_LESEN", "POST GAGAL" );		   
 	  		  }
 		  		 		  			
  		  }
  		}).start();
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
		// Handle presses on the action bar items
	    switch (item.getItemId()) {
	        // Each action item only shows a toast naming itself.
	        case R.id.action_dicetak:
	    		Toast.makeText(this, "Dicetak clicked", Toast.LENGTH_SHORT).show();
	            return true;
	        case R.id.action_pencetak:
	    		Toast.makeText(this, "Pencetak clicked", Toast.LENGTH_SHORT).show();
	            return true;
	        
	        case R.id.action_simpanan:
	    		Toast.makeText(this, "Simpanan clicked", Toast.LENGTH_SHORT).show();
	            return true;
	        case R.id.action_scan:
	    		Toast.makeText(this, "Scan clicked", Toast.LENGTH_SHORT).show();
	            return true;
	            
	        // The Up button closes this screen.
	        case android.R.id.home:
	        	finish();
				return true;
	            
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
}
