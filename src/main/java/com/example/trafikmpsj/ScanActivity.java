/*
 * Takes a compound or account number, typed into a field where a scanner would put it, and opens
 * the screen for it. Called from the menu (callFromMenu "YES"): a compound number (prefix P or H,
 * as ViewHtmlActivity tells them) opens the compound form loaded from the web service, any other
 * number the enquiry page. Called from the payment button (callFromMenu "NO"): BayaranActivity.
 */
package com.example.trafikmpsj;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class ScanActivity extends Activity {

	public final static String EXTRA_MESSAGE = "com.example.trafikmpsj.MESSAGE";
	
	public String callFromMenu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);
		// Show the Up button in the action bar.
		setupActionBar();
		
		callFromMenu = getIntent().getStringExtra("callFromMenu");
	}
	
	public void cariAkaun(View view) {
		EditText editText = (EditText) findViewById(R.id.editNoAkaun);
		String NoAkaun = editText.getText().toString().trim();
		
		Log.w("ScanActivity", "callFromMenu:" + callFromMenu + " NoAkaun:" + NoAkaun);
		
		if (NoAkaun.equals("")) {
			Toast.makeText(ScanActivity.this, "SILA MASUKKAN NO KOMPAUN ATAU NO AKAUN", Toast.LENGTH_SHORT).show();
			return;
		}
		
		Intent intent;
		if (callFromMenu.equals("NO")) {
			intent = new Intent(this, BayaranActivity.class);
			intent.putExtra("NoAkaun", NoAkaun);
		} else {
			String prefixKompaun = NoAkaun.substring(0, 1);
			if (prefixKompaun.equals("P") || prefixKompaun.equals("H")) {
				intent = new Intent(this, KompaunActivityTab.class);
				intent.putExtra(EXTRA_MESSAGE, "xxx");
				intent.putExtra("kompaun_id", NoAkaun);
				intent.putExtra("loadFromWeb", "YES1");
			} else {
				intent = new Intent(this, ViewHtmlActivity.class);
				intent.putExtra("NoAkaun", NoAkaun);
			}
		}
		startActivity(intent);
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
