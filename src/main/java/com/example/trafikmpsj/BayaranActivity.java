/*
 * Shows one compound fetched from a web service, takes its payment through an external
 * card-payment app, records the payment on the server and prints a receipt. onCreate fetches the
 * compound with muatturunAkaun, whose background thread fills the fields and hands off to
 * updateakaun on the UI thread. update_bayaran asks for confirmation, then btnPaymentPressed saves
 * the compound number and amount in the application object and launches the payment app. Its
 * answer comes back either through onNewIntent or as a fresh launch whose action onCreate
 * recognises. getResultFromMPOS then stores the card details and, on success, UpdateKutipan posts
 * the payment and sets NoResit, which cetak_resit prints.
 */
package com.example.trafikmpsj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.woosim.android.bt.WoosimPrinter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import my.com.elnefen.SSMobileThirdPartyIntegration.Shared.ThirdPartyIntegration;
import my.com.elnefen.SSMobileThirdPartyIntegration.Shared.VO.ThirdPartyDescriptionVO;
import my.com.elnefen.SSMobileThirdPartyIntegration.Shared.VO.ThirdPartyIntegrationRequestVO;
import my.com.elnefen.SSMobileThirdPartyIntegration.Shared.VO.ThirdPartyIntegrationResponseVO;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the integration delegate only to log whether the payment app launched; the payment
 * result itself arrives as an intent.
 */
public class BayaranActivity extends Activity  implements ThirdPartyIntegration.ThirdPartyIntegrationDelegate {

	public static final String EXTRA_MESSAGE = 	"com.example.trafikmpsj.MESSAGE";
    private static final String IMAGE_DIRECTORY_NAME = "trafik";
	
	public TextView thisTextView;
	public EditText thisEditText;

	/**
	 * Compound number: taken from the launching intent's NoAkaun extra, or restored from the
	 * application object when the activity is recreated by the payment app's answer.
	 */
	public String NoAkaun;
	/**
	 * Receipt label built by UpdateKutipan from the server reply; it stays null until a payment is
	 * recorded, and cetak_resit prints it as it is.
	 */
	public String NoResit;
	/**
	 * Holds the no_kenderaan field of the fetched compound, shown in tvNamaPemilik and later sent
	 * to the payment app as a description item.
	 */
	public String NamaPemilik;
	/**
	 * Offence text from butir_kesalahan, cut to at most 150 characters with "..." appended.
	 */
	public String AlamatHarta;
	public Double JumlahCukai;
	/**
	 * Amount to pay: seeded from the kadar field, then reparsed from the amount box when payment
	 * starts; it is sent to the server and printed on the receipt.
	 */
	public Double AmaunBayar;
	/**
	 * Card-payment details copied from the payment app's response in getResultFromMPOS;
	 * UpdateKutipan forwards the transaction id, approval code, card type and card number to the
	 * server.
	 */
	public String TransactionId;
	public String ApprovalCode;
	public String CardType;
	public String CardNo;
	public String CardHolderName;
	/**
	 * Value of jenis_kompaun, or TIDAK DIJUMPAI when the fetch or parse fails; updateakaun
	 * disables payment for CL and for TIDAK DIJUMPAI.
	 */
	public String StatusKompaun;
	
	
	ProgressDialog barProgressDialog;
	Handler updateBarHandler;
	
	
	/**
	 * Two entry paths: a normal launch fetches and shows the compound, while a launch whose action
	 * is the return action set in btnPaymentPressed skips that setup and goes straight to reading
	 * the payment result.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bayaran);

		Intent intent = getIntent();
		String s = intent.getAction();

        if( TextUtils.isEmpty(s) ){
        	Log.w("PITTTTTT", "NULL" );
        }
        else{
        	Log.w("PITTTTTT", s );
			if(s.equals("com.example.trafikmpsj.mposreturn")){
				// created afresh by the payment app's answer: the compound and amount sent to it
				NoAkaun = ((AppMain)getApplication()).getMyVar("bayaranNoAkaun");
				String amaun = ((AppMain)getApplication()).getMyVar("bayaranAmaun");
				// btnPaymentPressed saved the amount as text; if it is absent, AmaunBayar stays
				// null.
				if (amaun != null) AmaunBayar = Double.valueOf(amaun);
                getResultFromMPOS();
                // Returning here skips the fetch, so on this path the detail fields and views are
                // not filled.
                return;
            }     
        }

		NoAkaun = getIntent().getStringExtra("NoAkaun");

		
		thisTextView = (TextView) findViewById(R.id.tvNoAkaun);
		thisTextView.setText( NoAkaun );

		muatturunAkaun(NoAkaun);
		
		// Only the first button is shown until a payment succeeds; getResultFromMPOS swaps the two
		// buttons on status 100.
		Button b1 = (Button) findViewById(R.id.button1);
		b1.setVisibility(View.VISIBLE);
		Button b2 = (Button) findViewById(R.id.button2);
		b2.setVisibility(View.GONE);		
		
	}
	
	
	/**
	 * Set up the {@link android.app.ActionBar}, if the API is available.
	 */
	private void setupActionBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Show the Up button in the action bar.
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	
	
	/**
	 * Inflates no menu of its own and defers entirely to the base class.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}	
	

	
	/**
	 * Menu items only show a toast, except Up, which finishes the activity.
	 */
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {

	        case R.id.action_scan:
	            Toast.makeText(this, "Scan clicked", Toast.LENGTH_SHORT).show();
	            return true;

	        case R.id.action_pencetak:
	            Toast.makeText(this, "Pencetak clicked", Toast.LENGTH_SHORT).show();
	            return true;
	            
	        case R.id.action_simpanan:
	            Toast.makeText(this, "Simpanan clicked", Toast.LENGTH_SHORT).show();
	            return true;

	        case R.id.action_dicetak:
	            Toast.makeText(this, "Dicetak clicked", Toast.LENGTH_SHORT).show();
	            return true;

	        case android.R.id.home:
	        	finish();
	            return true;
	            
	        default:		    	
	            return super.onOptionsItemSelected(item);
		
	    }
	}
	
	// Cetak resit
	
	public void cetak_resit(View view){
		 // Spools the receipt text on the printer held by the application object, then prints it
		 // in one go; the receipt number comes from the last successful UpdateKutipan and the
		 // amount from the last payment start.
		 WoosimPrinter woosim = ((AppMain)getApplication()).woosim;		
         
         byte[] ff = new byte[] { 0x0C };
         byte[] lf = new byte[] { 0x0A };
         
         byte[] init = new byte[]{ 0x1B, 0x40 };// Initialize
         woosim.controlCommand(init, init.length);
	    
	   woosim.saveSpool("-------------------------------------------------------------------------------------------- ", 0, false);
	   woosim.saveSpool("                                       RESIT BAYARAN \r\n", 0, false);
	   woosim.saveSpool("                               PIHAK BERKUASA TEMPATAN CONTOH  \n", 0, false);
	   woosim.saveSpool("-------------------------------------------------------------------------------------------- \r\n", 0, false);
	  
		 // One date string serves as both the receipt date and the printed-on date, formatted as
		 // day-month-year.
		 SimpleDateFormat sm2 = new SimpleDateFormat("dd-MM-yyyy");
	     Date dt = new Date();
	     String regData = sm2.format(dt);
	     
	   woosim.saveSpool("    Tarikh Resit : " + regData + "\r\n", 0, false);
	   woosim.saveSpool("    No. Resit    : " + NoResit + "\r\n", 0, false);
	   woosim.saveSpool("    No. Kompaun  : " + NoAkaun + "\r\n", 0, false);

	   // Two decimals, e.g. an amount of 30.0 prints as RM30.00.
	   woosim.saveSpool("    Amaun Bayar  : RM" + String.format("%.2f", AmaunBayar)  + "\r\n", 0, false);
	   woosim.saveSpool("-------------------------------------------------------------------------------------------- ", 0, false);
	   woosim.saveSpool("                                        TERIMA KASIH \r\n", 0, false);
	   woosim.saveSpool("-------------------------------------------------------------------------------------------- \r\n", 0, false);
	
	   woosim.controlCommand(lf, lf.length);	
	   woosim.saveSpool("    Dicetak pada " + regData + "\r\n", 0, false);
	   woosim.controlCommand(lf, lf.length);
	   woosim.controlCommand(lf, lf.length);
	   woosim.controlCommand(lf, lf.length);
	   woosim.controlCommand(lf, lf.length);
	   woosim.controlCommand(ff,1);	

	   // Sends everything spooled since the reset to the printer.
	   woosim.printSpool(true);		   
	}

	
	// update bayaran
	public void update_bayaran(View view){

        // Asks for confirmation first; only the positive button starts the payment through
        // btnPaymentPressed, and the negative one just closes the dialog.
        new AlertDialog.Builder(this)
        .setTitle("Bayaran Kompaun")
        .setMessage("Adakah anda ingin membuat bayaran kompaun ini?")

        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which){
            	Log.w("update_bayaran", "MASUK UPDATE BAYARAN");   	
            	btnPaymentPressed(view);
            	
            	}
        })

        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {

            	// do nothing

            }
        })

        .setIcon(android.R.drawable.ic_dialog_alert)
        .show();

		
	}
	

	/**
	 * Runs on the UI thread after muatturunAkaun has set every field it reads, so on that path
	 * StatusKompaun is never null here. It fills the detail views and locks the amount box, so the
	 * amount paid is the fetched one.
	 */
	public void updateakaun(){
		
		thisTextView = (TextView) findViewById(R.id.tvNoAkaun);
		// Status in brackets, e.g. NoAkaun ABC123 with status CL shows "ABC123 (CL)".
		String NoAkaun_Status = NoAkaun + " (" + StatusKompaun + ")";
		thisTextView.setText(NoAkaun_Status);
	
		
		thisTextView = (TextView) findViewById(R.id.tvNamaPemilik);
		thisTextView.setText(NamaPemilik);

		thisTextView = (TextView) findViewById(R.id.tvAlamatHarta);
		thisTextView.setText(AlamatHarta);

		thisTextView = (TextView) findViewById(R.id.tvJumlahCukai);
		thisTextView.setText(String.format("%.2f", JumlahCukai) );
	     
		thisEditText = (EditText) findViewById(R.id.etAmaunBayar);
		thisEditText.setText(String.format("%.2f", AmaunBayar) );
		
		thisEditText.setEnabled(false);
		
	    
		// A closed compound or one that was not found keeps the pay button disabled and shows a
		// red notice; any other status leaves the button enabled.
		if(StatusKompaun.equals("CL")) {
	    	Button b1 = (Button) findViewById(R.id.button1);		    	
			b1.setEnabled(false);
			
			TextView theMessage = (TextView) findViewById(R.id.tvMessage);
			theMessage.setText("KOMPAUN TELAH TUTUP/BAYAR");		
			theMessage.setTextColor(Color.RED);	
		}
		  
		if(StatusKompaun.equals("TIDAK DIJUMPAI")) {
	    	Button b1 = (Button) findViewById(R.id.button1);		    	
			b1.setEnabled(false);
			
			TextView theMessage = (TextView) findViewById(R.id.tvMessage);
			theMessage.setText("KOMPAUN TIDAK DIJUMPAI");		
			theMessage.setTextColor(Color.RED);	
		}	
		
	}
   
	/**
	 * Fetches one compound by number on a background thread while a spinner is shown. Every
	 * failure (network error, unparsable reply, empty array or missing field) falls back to blank
	 * values with status TIDAK DIJUMPAI, so updateakaun always receives a complete set.
	 */
	public void muatturunAkaun(final String NoAkaun){

	     final ProgressDialog ringProgressDialog = ProgressDialog.show(BayaranActivity.this, "Sila tunggu ...", "Maklumat akaun dicari ...", true);
	     // The user can dismiss the spinner, but the thread keeps running and still updates the
	     // views when it finishes.
	     ringProgressDialog.setCancelable(true);
	     new Thread(new Runnable() {
	     
	      @Override
	      public void run() {
	       Looper.prepare();
	       
	       try {
	           // Set up HTTP post
	           HttpParams params = new BasicHttpParams();
	           HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	           HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
	           HttpProtocolParams.setUseExpectContinue(params, true);
	                    
	           // Setup connection manager
	           SchemeRegistry schReg = new SchemeRegistry();
	           schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	           schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
	           ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(params, schReg);
	     
	           DefaultHttpClient client = new DefaultHttpClient();
	           // The compound number goes straight into the request path; the reply is read as
	           // UTF-8 text.
	           HttpPost myConnection =  new HttpPost("https://portal.council.example/v2/wsc/mk/" + NoAkaun + "/JSON");
	           // One-element array so the reply can be assigned inside the try; if the request
	           // fails, it keeps its initial value, which is not a JSON array, so the parse below
	           // fails and the compound is reported as not found.
	           String[] str = {""};
	  
	           Log.w("makKompaun", "SEBELUM POST");
	           try{
	               Log.w("makKompaun", "MASUK POST");
	               
	               HttpResponse response = client.execute(myConnection);
	               Log.w("makKompaun", "SELEPAS POST");
	               String string = EntityUtils.toString(response.getEntity(), "UTF-8");
	               str[0] = string;
	         
	          } catch (ClientProtocolException e) { 
	               Log.w("makKompaun", "ClientProtocolException");
	          e.printStackTrace();
	          }
	         
	         catch (IOException e) {
	          Log.w("makKompaun", "IOException");
	             e.printStackTrace();
	         }
	        
	         try{
	             JSONArray jArray = new JSONArray(str[0]);
	             if (jArray.length() == 0) throw new JSONException("[]"); // no such compound: TIDAK DIJUMPAI below
	             
	             // If the reply holds several records, each one overwrites the fields and the last
	             // one wins.
	             for(int i=0; i < jArray.length(); i++) {
	                 JSONObject json = jArray.getJSONObject(i);
	                 String theStr = json.getString("no_kenderaan");
	                 Log.w("makKompaun", "loop-" + theStr);	                 
	                 NamaPemilik = theStr;
	                 
	                 // Caps the offence text: a 200-character description becomes its first 150
	                 // characters plus "...", while a 40-character one is kept whole and still
	                 // gets "..." appended.
	                 int maxStr = 150;
	                 String theStr1 = json.getString("butir_kesalahan");
	                 if (maxStr > theStr1.length()) {
	                	 maxStr=theStr1.length();
	                 }
	                 theStr1 = theStr1.substring(0, maxStr) + "..." ;
	                 Log.w("makKompaun", "loop-" + theStr1);	                 
	                 AlamatHarta = theStr1;
	                 	                 
	                 
	                 JumlahCukai = json.getDouble("ks_kadar_sebelum");

	                 // JumlahCukai ends up holding kadar, the same value that seeds AmaunBayar.
	                 JumlahCukai = json.getDouble("kadar");
	                 
	                 AmaunBayar = json.getDouble("kadar");
	                 
	                 StatusKompaun = json.getString("jenis_kompaun");
	             }
	             Log.w("makKompaun", "POST BERJAYA");
	         
	         } catch (JSONException e) {

	        	 // Same fallback values as the outer catch below, so both failure paths look the
	        	 // same to updateakaun.
	        	 NamaPemilik = "";
	        	 AlamatHarta = "";
	        	 JumlahCukai = 0.00;
	        	 AmaunBayar = 0.00;
	        	 StatusKompaun = "TIDAK DIJUMPAI";
	        	 
	             Log.w("makKompaun", "JSONException");
	             e.printStackTrace();
	         }
	        
	       }catch (Exception e) {
	        	 NamaPemilik = "";
	        	 AlamatHarta = "";
	        	 JumlahCukai = 0.00;
	        	 AmaunBayar = 0.00;
	        	 StatusKompaun = "TIDAK DIJUMPAI";
	          Log.w("makKompaun", "POST GAGAL");
	       }
	       
	       ringProgressDialog.dismiss();

	       // Views may only be touched on the UI thread, hence the hand-off.
	       runOnUiThread(new Runnable(){
	    	    public void run() {
	    	    	updateakaun();
	    	    }
    	
    	}); 

	      Looper.myLooper().quit();
	      Looper.loop();       
	      }

	     }).start();
	   }
	    
	
	
	/**
	 * Records a successful card payment on the server and obtains the receipt number, on its own
	 * thread. The thread runs a Looper so the result dialog can be shown from it; dismissing that
	 * dialog quits the Looper and ends the thread.
	 */
	public void UpdateKutipan(){
	     final ProgressDialog ringProgressDialog = ProgressDialog.show(BayaranActivity.this, "Sila tunggu ...", "Bayaran dikemaskini ...", true);
	     ringProgressDialog.setCancelable(true);
	     
	     Thread t = new Thread(new Runnable() {
	      public void run() {
	       Looper.prepare();
	       String mesej = "Kemaskini bayaran selesai.";
	       
	       try {
	           // Set up HTTP post
	           HttpParams params = new BasicHttpParams();
	           HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	           HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
	           HttpProtocolParams.setUseExpectContinue(params, true);
	                    
	           // Setup connection manager
	           SchemeRegistry schReg = new SchemeRegistry();
	           schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	           schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
	     
	           HttpClient client = new DefaultHttpClient();

	           // Enforcement officer id saved in the application object, sent as penguatkuasa.
	           String penguatkuasa = ((AppMain)getApplication()).getMyVar("penguatKuasaID");
	           String pda_id = "";
	              
	      		 // Reads the device table from the local database. The loop leaves pda_id at the
	      		 // last row, which is the highest pda_id, or at its initial value if the table is
	      		 // empty.
	      		 SQLiteDatabase sampleDB = BayaranActivity.this.openOrCreateDatabase("SKM.sqlite", SQLiteDatabase.OPEN_READWRITE, null);
	      		 String theSql = "select device_id, pda_id from PB_DEVICE  order by pda_id asc";

	      		 Cursor theCursor = sampleDB.rawQuery(theSql, null);
	          	if (theCursor != null) {
	          		if (theCursor.moveToFirst()) {
	          		
	          		do {          			
	          		String device_id = theCursor.getString(theCursor.getColumnIndex("device_id"));
	          		pda_id = theCursor.getString(theCursor.getColumnIndex("pda_id"));
	          		} while (theCursor.moveToNext());
	          		}
	          	}
	          	theCursor.close();     
	          	sampleDB.close();
	          	Log.w("PDADEVICE", "--" + pda_id );
	          	
	           // One payment record with the compound, amount, officer, device and card details,
	           // sent as a one-element JSON array in the form field json.
	           JSONObject json2 = new JSONObject();

	       	   json2.put("no_kompaun", NoAkaun);
	       	   json2.put("amaun_bayar", AmaunBayar);
	       	   json2.put("penguatkuasa", penguatkuasa);
	       	   json2.put("device_id", pda_id);

	       	   json2.put("card_no", CardNo);
	       	   json2.put("trans_id", TransactionId);
	       	   json2.put("approval_code", ApprovalCode);
	       	   json2.put("card_type", CardType);
	       	   
	       	   List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	       	   
	       	   nameValuePairs.add(new BasicNameValuePair("json", "[" + json2.toString() + "]"));
	           HttpPost myConnection =  new HttpPost("https://portal.council.example/v2/wsc/proses_bayaran");

	       	  myConnection.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	           
	           String[] str = {""};
	           String returnjson = "";
	  
	           try{
	               HttpResponse response = client.execute(myConnection);
	               String string = EntityUtils.toString(response.getEntity(), "UTF-8");
	               str[0] = string;
	               returnjson = string;
	               Log.w("UpdateKutipan", "returnjson-" + returnjson);
	         
	          } catch (ClientProtocolException e) { 
	               Log.w("UpdateKutipan", "ClientProtocolException");
	          e.printStackTrace();
	          }
	         
	         catch (IOException e) {
	          Log.w("UpdateKutipan", "IOException");
	             e.printStackTrace();
	         }
	        
	         try{
	        	 
	             JSONArray jArray = new JSONArray(str[0]);
	             if (jArray.length() == 0) throw new JSONException("[]"); // payment not recorded: no receipt
	             
	             // The receipt label is the machine number followed by the receipt number in
	             // brackets, e.g. no_mesin M01 with no_resit 42 gives "M01 (42)"; with several
	             // records the last one wins.
	             for(int i=0; i < jArray.length(); i++) {
	                 JSONObject json = jArray.getJSONObject(i);
	                 String theStrNoResit =  json.getString("no_mesin") + " (" + json.getInt("no_resit") + ")";
	                 Log.w("UpdateKutipan", "loop-" + theStrNoResit);	                 
	                 NoResit = theStrNoResit;
	             }
	             Log.w("UpdateKutipan", "POST BERJAYA");

	         } catch (JSONException e) {
	        	 // Any parse failure, including a failed request whose reply text is not JSON,
	        	 // switches the message to failure and leaves NoResit unchanged.
	        	 mesej = "Kemaskini bayaran gagal.";
	             Log.w("UpdateKutipan", "JSONException");
	             e.printStackTrace();
	         }
	        
	       }catch (Exception e) {
          	   e.printStackTrace();
	           mesej = "Kemaskini bayaran gagal.";
	           Log.w("UpdateKutipan", "POST GAGAL");
	       }
	       
	       ringProgressDialog.dismiss();
	       // No dialog is shown if the activity is already finishing; the thread then ends here
	       // without entering the Looper.
	       if (BayaranActivity.this.isFinishing()) return;
	       
		   new AlertDialog.Builder(BayaranActivity.this)
	       .setTitle("Kemaskini Bayaran")
	       .setMessage(mesej)

	       .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
	       {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
	    	    

	       .setIcon(android.R.drawable.ic_dialog_alert)
	       .show().setOnDismissListener(new DialogInterface.OnDismissListener() {
	           public void onDismiss(DialogInterface dialog) {
	               // Quitting the Looper lets Looper.loop below return, which ends the thread.
	               Looper.myLooper().quit();
	           }
	       });


	      // Blocks here, processing the dialog's messages until onDismiss quits the Looper.
	      Looper.loop();       
	      }
	     });
	     
	     t.start();
		 

	   }
	

	
	
	 @Override
	 protected void onNewIntent(Intent intent) 
	 {
		 // Replaces the stored intent before the result is read, so the payment app's answer is
		 // processed while this activity still exists.
		 setIntent(intent);
		 getResultFromMPOS();		 
		 
	 }	
	
	/**
	 * Does nothing if the library returns no response. Otherwise it keeps the card details for
	 * UpdateKutipan, shows the raw result and maps the status code: 0 is shown as cancelled, 100
	 * as success and anything else as failure.
	 */
	public void getResultFromMPOS()
    {
		ThirdPartyIntegrationResponseVO responseObject = ThirdPartyIntegration.processResponseMPOSIntegration(this);
	        
		if (responseObject != null)
		{
		  String s  = "StatusCode="   + responseObject.getStatusCode()   + ", ";
		  String s1 = "ApprovalCode=" + responseObject.getApprovalCode() + ", ";
		  String s2 = "ReferrenceNo=" + responseObject.getReferenceNo()  + ", ";
		  String s3 = "AkaunNo=" + NoAkaun  + ", ";
		  String s4 = "CardType=" + responseObject.getCardType()  + ", ";
		  String s5 = "CardNo=" + responseObject.getCardNo()  + ", ";
		  String s6 = "CardHolderName=" + responseObject.getCardHolderName();
		  
		  ApprovalCode = responseObject.getApprovalCode();		  
		  TransactionId = responseObject.getTransactionID();
		  CardType = responseObject.getCardType();
		  CardNo = responseObject.getCardNo();
		  CardHolderName = responseObject.getCardHolderName();

	      
	      AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this);
	      alertbuilder.setTitle("Result From MPOS")
	      .setMessage( s + s1 + s2 + s3 + s4 + s5 + s6  )
	      .setCancelable(false)
	      .setPositiveButton("OK",new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog,int id) {        	 
	             dialog.dismiss();
	          }
	          });

	     AlertDialog dialog = alertbuilder.create();
	     dialog.show();
	     
	     TextView theMessage = (TextView) findViewById(R.id.tvMessage);
	     
    	 Button b1 = (Button) findViewById(R.id.button1);
    	 Button b2 = (Button) findViewById(R.id.button2);

	     String status_ret = responseObject.getStatusCode();
	     
	      // Only status 100 records the payment on the server, and the button swap removes the
	      // first button so payment is not started from it again.
	      if(status_ret.equals("0")) {
	      		theMessage.setText("BAYARAN BATAL");		
	      		theMessage.setTextColor(Color.RED);
	      	}
	      	else if(status_ret.equals("100")) {
	      		theMessage.setText("BAYARAN BERJAYA");		
	      		theMessage.setTextColor(Color.rgb(0, 128, 0));
	      		b1.setVisibility( View.GONE );
	      		b2.setVisibility( View.VISIBLE );	
	      		
	      		UpdateKutipan();
	      		
	      	}
	      	else {
	      		theMessage.setText("BAYARAN GAGAL");			
	      		theMessage.setTextColor(Color.RED);
	      	}	     
		}
   }		
	

	/**
	 * Builds the request for the external payment app and launches it. The compound number and
	 * amount are saved in the application object first, because the answer may arrive in a newly
	 * created activity that reads them back in onCreate.
	 */
	public void btnPaymentPressed(View view) {        
        ThirdPartyIntegrationRequestVO requestObject = new ThirdPartyIntegrationRequestVO();
        thisEditText = (EditText) findViewById(R.id.etAmaunBayar);
		// Parses the amount box that updateakaun filled with two decimals; Double.valueOf throws
		// NumberFormatException on text that is not a number.
		AmaunBayar = Double.valueOf( String.valueOf(thisEditText.getText()) );
		((AppMain)getApplication()).setMyVar("bayaranNoAkaun", NoAkaun);
		((AppMain)getApplication()).setMyVar("bayaranAmaun", String.valueOf(AmaunBayar));
        
		requestObject.setReturnUrl("com.example.trafikmpsj");
		requestObject.setDeveloperId(null);
		requestObject.setMposUrl("com.maybank.mpos");
		requestObject.setCurrency("MYR");
		// The amount goes to the payment app as the box's text, e.g. "30.00", not as the parsed
		// double.
		requestObject.setAmount(String.valueOf(thisEditText.getText()));
		requestObject.setCustomerEmail("-");
		requestObject.setCustomerMobileNo("-");
		requestObject.setReferenceNo("PIT77777777");
		requestObject.setMposAutoLogout(false);
		
        ThirdPartyDescriptionVO thirdPartyDescriptionVO = new ThirdPartyDescriptionVO();
        thirdPartyDescriptionVO.setTitle("Nombor Kompaun");
        thirdPartyDescriptionVO.setDescription(NoAkaun);
        requestObject.addItemDescription(thirdPartyDescriptionVO);

        // tvNamaPemilik holds the no_kenderaan value, sent as the second description item.
        thisTextView = (TextView) findViewById(R.id.tvNamaPemilik);
        ThirdPartyDescriptionVO thirdPartyDescriptionVO1 = new ThirdPartyDescriptionVO();
        thirdPartyDescriptionVO1.setTitle("No Kenderaan");
        thirdPartyDescriptionVO1.setDescription(String.valueOf(thisTextView.getText()));
        requestObject.addItemDescription(thirdPartyDescriptionVO1);        
        
        // Must match the action that onCreate checks, so that a relaunch by the payment app's
        // answer is recognised.
        requestObject.setReturnIntentName("com.example.trafikmpsj.mposreturn");
		ThirdPartyIntegration.setDelegate(this);

       
       	try
           {
           		// Exceptions from the launch are only printed, and the screen stays as it was.
           		ThirdPartyIntegration.requestMPOSIntegration (this, requestObject) ;
           }
           catch (Exception e)
           {
           	e.printStackTrace();
           }
    }

	//////////////////////////////////////////////////////////////////////////////////////////////
	////
	////  Implements methods of ThirdPartyIntegration.ThirdPartyIntegrationDelegate.
	////
	//////////////////////////////////////////////////////////////////////////////////////////////
	 
	@Override
	public void thirdPartyIntegrationReceiverAppWillLaunch()
	{
	  // Delegate callbacks only log; the payment outcome is handled in getResultFromMPOS.
	  Log.w("3rdPartyApp", "Success Launch MPOS App" );
	}
	 
	@Override
	public void thirdPartyIntegrationReceiverAppDidLaunchFailed(Exception exception)
	{

	  // A failed launch is only logged, so the user sees no message.
	  Log.w("3rdPartyApp", "Failed Launch MPOS App" );
	}	 
	
}
