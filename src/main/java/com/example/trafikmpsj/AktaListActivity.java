/*
 * Lists the acts of one compound type from the local SQLite table gc_kod_akta (its jenis_kmp
 * column) and opens the section list for the act the user taps. The rows go into a list of
 * name/value pairs for display and into three parallel string arrays, all in cursor order, so a
 * list position indexes the same row everywhere.
 */
package com.example.trafikmpsj;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AktaListActivity extends Activity {

	public final static String EXTRA_MESSAGE = "com.example.trafikmpsj.MESSAGE";
	
	/**
	 * Filled from the starting intent and passed on unchanged to SeksyenListActivity on a tap;
	 * butiran_kmp is also the screen title.
	 */
	public String usr_id, jenis_kmp, butiran_kmp;
	
	/**
	 * Parallel arrays kept beside the adapter's list: index i of each holds a column of the i-th
	 * row, so a click position reads all of them directly.
	 */
	public ArrayList<String> akta_id_arr = new ArrayList<String>();
	public ArrayList<String> kod_akta_arr = new ArrayList<String>();
	public ArrayList<String> butir_akta_arr = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.akta_list_view);
		// Show the Up button in the action bar.
		setupActionBar();
		
		usr_id = getIntent().getStringExtra("usr_id");
		jenis_kmp = getIntent().getStringExtra("jenis_kmp");
		butiran_kmp = getIntent().getStringExtra("butiran_kmp");
		
		this.setTitle(butiran_kmp);
		
		Log.w("myApp", "MULA-AKTA");
		
		// The database is closed again once the rows are copied out, so the click listener works
		// only from the arrays and never touches the cursor.
		SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
		
		String countQuery = "select * from gc_kod_akta  where jenis_kmp = ?  order by kod_akta ASC";
		// String.valueOf turns a missing jenis_kmp extra into the text "null", so the query binds
		// that text and normally finds no rows instead of binding null.
		Cursor cursor = sampleDB.rawQuery(countQuery, new String[] { String.valueOf(jenis_kmp) });
		
		// The count is only logged; the loop below does not depend on it.
		int rc = cursor.getCount();
		Log.w("myApp", "END-AKTA" + String.valueOf(rc));
		
		ListView listView = (ListView) findViewById(R.id.list);
		
		final List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		
		// moveToFirst is false for an empty result, so the list and the arrays stay empty and the
		// view shows no rows.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				// akta_id is read as an int and turned into text, for example 12 becomes "12", the
				// form it is stored in AppMain and sent as an extra.
				String akta_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("akta_id")));
				String kod_akta = cursor.getString(cursor.getColumnIndex("kod_akta"));
				String butir_akta = cursor.getString(cursor.getColumnIndex("butir_akta"));
				String akta_detail = cursor.getString(cursor.getColumnIndex("akta_detail"));
				
				//Array In ListView
				list.add(new BasicNameValuePair(kod_akta + " - " + butir_akta, akta_detail));
				// Each array gets one add per row, right after the list add, which keeps every
				// index aligned with the list position.
				akta_id_arr.add(akta_id);
				kod_akta_arr.add(kod_akta);
				butir_akta_arr.add(butir_akta);
				
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		sampleDB.close();
		
		// The adapter is built from list, whose order matches the arrays.
		listView.setAdapter(KomListActivity.twoLineAdapter(this, list));
		
		//LISTENER UNTUK NORMAL CLICK
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// position indexes list, and so the same row in all three arrays.
				String akta_id = akta_id_arr.get(position);
				String kod_akta = kod_akta_arr.get(position);
				String butir_akta = butir_akta_arr.get(position);
				
				//Memberi nilai variable
				((AppMain) AktaListActivity.this.getApplication()).setMyVar("aktaID", akta_id);
				((AppMain) AktaListActivity.this.getApplication()).setMyVar("akta", kod_akta);
				((AppMain) AktaListActivity.this.getApplication()).setMyVar("butirAkta", butir_akta);
				
				Log.w("myVar", "aktaID:" + akta_id + " akta:" + kod_akta + " butirAkta:" + butir_akta);
				
				// The act is stored in AppMain under aktaID, akta and butirAkta for later screens
				// and also sent as extras, together with the user and compound type handed down
				// from the screen before.
				Intent intent = new Intent(getApplicationContext(), SeksyenListActivity.class);
				intent.putExtra(EXTRA_MESSAGE, usr_id);
				intent.putExtra("usr_id", usr_id);
				intent.putExtra("jenis_kmp", jenis_kmp);
				intent.putExtra("butiran_kmp", butiran_kmp);
				intent.putExtra("kod_akta", kod_akta);
				intent.putExtra("butir_akta", butir_akta);
				intent.putExtra("akta_id", akta_id);
				startActivity(intent);
			}
		});
	}

	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	private void setupActionBar() {
		// getActionBar exists only from Honeycomb on; on earlier builds the Up button is simply
		// not shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu is empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Up finishes this screen, returning to whichever screen started it.
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
