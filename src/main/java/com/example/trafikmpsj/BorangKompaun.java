/*
 * Compound form screen with four tabs labelled Pesalah, Kompaun, Lokasi and Kenderaan, hosted in a
 * FragmentTabHost. Every tab uses FragmentTab with no arguments, so the tabs differ only in tag
 * and label; the first spec also sets an Intent for Tab1Activity. The options menu comes from
 * display_message, and its items only show a toast, except Up, which finishes the screen.
 */
package com.example.trafikmpsj;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

public class BorangKompaun extends FragmentActivity {

	private FragmentTabHost mTabHost;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.borang_kompaun);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab; the tab fragments are placed in the
		// android.R.id.tabcontent container.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

		mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator("Pesalah", null)
		        .setContent(new Intent(this, Tab1Activity.class)),
		        FragmentTab.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator("Kompaun", null),
		        FragmentTab.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("tab3").setIndicator("Lokasi", null),
		        FragmentTab.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("tab4").setIndicator("Kenderaan", null),
		        FragmentTab.class, null);		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.display_message, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}	
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {

		    case R.id.action_kompaun:
		            Toast.makeText(this, "Kompaun clicked", Toast.LENGTH_SHORT).show();
		            return true;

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
	
}
