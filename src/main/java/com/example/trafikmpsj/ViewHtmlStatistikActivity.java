/*
 * Shows the web service's page listing the compounds uploaded on one day, for the device and
 * officer in the usr_id and pda_id extras and the yyyyMMdd date in tkhDB. A vehicle number in
 * no_kenderaan narrows the list to that vehicle; an empty one lists them all. The path follows
 * bkstatAll's pattern (StatMuatNaikActivity.kemaskiniMaklumat).
 */
package com.example.trafikmpsj;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;

public class ViewHtmlStatistikActivity extends Activity {

	public final static String EXTRA_MESSAGE = "com.example.trafikmpsj.MESSAGE";
	
	public String usr_id, pda_id, tkhDB, no_kenderaan;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewhtml);
		// Show the Up button in the action bar.
		setupActionBar();
		
		usr_id = getIntent().getStringExtra("usr_id");
		pda_id = getIntent().getStringExtra("pda_id");
		tkhDB = getIntent().getStringExtra("tkhDB");
		no_kenderaan = getIntent().getStringExtra("no_kenderaan");
		
		WebView myWebView = (WebView) findViewById(R.id.webview);
		
		String theUrl = "https://portal.council.example/v2/wsc/senarai_muatnaik/" + pda_id + "/" + usr_id + "/" + tkhDB;
		if (!no_kenderaan.equals("")) {
			theUrl = theUrl + "/" + no_kenderaan;
		}
		
		Log.w("ViewHtmlStatistik", theUrl);
		myWebView.loadUrl(theUrl);
	}
	
	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	private void setupActionBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
