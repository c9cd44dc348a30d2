/*
 * Lists the favourite sections, the gc_kod_seksyen rows that SeksyenListActivity's long press
 * marked aktif 'F', each joined to its act in gc_kod_akta. A tap starts a new compound form for
 * that section just as SeksyenListActivity's tap does, with the compound type and the act taken
 * from the row's act rather than from the screens before it.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class FavListActivity extends Activity {

	public final static String EXTRA_MESSAGE = "com.example.trafikmpsj.MESSAGE";
	
	/**
	 * Only read from the intent and passed on to the compound form.
	 */
	public String usr_id;
	
	/**
	 * Parallel arrays: index i in every one of them holds a column of the i-th list row.
	 */
	public ArrayList<String> jenis_kmp_arr = new ArrayList<String>();
	public ArrayList<String> akta_id_arr = new ArrayList<String>();
	public ArrayList<String> kod_akta_arr = new ArrayList<String>();
	public ArrayList<String> butir_akta_arr = new ArrayList<String>();
	public ArrayList<String> akta_seksyen_id_arr = new ArrayList<String>();
	public ArrayList<String> kod_seksyen_arr = new ArrayList<String>();
	public ArrayList<String> butir_seksyen_arr = new ArrayList<String>();
	public ArrayList<String> seksyen_detail_arr = new ArrayList<String>();
	public ArrayList<String> kod_hasil_arr = new ArrayList<String>();
	/**
	 * Both rate arrays hold text already formatted with "#,###.00", not numbers.
	 */
	public ArrayList<String> kadar_sebelum_arr = new ArrayList<String>();
	public ArrayList<String> kadar_tawaran_arr = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.akta_list_view);
		// Show the Up button in the action bar.
		setupActionBar();
		
		usr_id = getIntent().getStringExtra("usr_id");
		
		this.setTitle("Simpanan");
		
		Log.w("myApp", "MULA-SIMPANAN");
		
		SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
		
		// An inner join on both akta_id and kod_akta: a favourite section whose act is missing
		// from gc_kod_akta does not appear. Sorting by compound type, act and section groups the
		// list by type.
		String countQuery = "select s.akta_seksyen_id, s.akta_id, s.kod_akta, s.kod_seksyen, s.butir_seksyen, s.seksyen_detail, s.kod_hasil, s.kadar_sebelum, s.kadar_tawaran, a.butir_akta, a.jenis_kmp "
				+ " from gc_kod_seksyen s, gc_kod_akta a  where s.akta_id = a.akta_id  and s.kod_akta = a.kod_akta  and s.aktif = 'F' "
				+ " order by a.jenis_kmp ASC, s.kod_akta ASC, s.kod_seksyen ASC";
		// The query has no bound parameters, so the argument array is null.
		Cursor cursor = sampleDB.rawQuery(countQuery, null);
		
		// The count is only logged.
		int rc = cursor.getCount();
		Log.w("myApp", "END-SIMPANAN" + String.valueOf(rc));
		
		ListView listView = (ListView) findViewById(R.id.list);
		
		final List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		
		// An empty result leaves the list and every array empty.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String akta_seksyen_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("akta_seksyen_id")));
				String akta_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("akta_id")));
				String kod_akta = cursor.getString(cursor.getColumnIndex("kod_akta"));
				String butir_akta = cursor.getString(cursor.getColumnIndex("butir_akta"));
				String jenis_kmp = cursor.getString(cursor.getColumnIndex("jenis_kmp"));
				String kod_seksyen = cursor.getString(cursor.getColumnIndex("kod_seksyen"));
				String butir_seksyen = cursor.getString(cursor.getColumnIndex("butir_seksyen"));
				String seksyen_detail = cursor.getString(cursor.getColumnIndex("seksyen_detail"));
				String kod_hasil = cursor.getString(cursor.getColumnIndex("kod_hasil"));
				Double fl_kadar_sebelum = cursor.getDouble(cursor.getColumnIndex("kadar_sebelum"));
				Double fl_kadar_tawaran = cursor.getDouble(cursor.getColumnIndex("kadar_tawaran"));
				
				// Same pattern as SeksyenListActivity
				DecimalFormat dcf = new DecimalFormat("#,###.00");
				
				//Array In ListView
				list.add(new BasicNameValuePair(kod_akta + " / " + kod_seksyen + " - " + butir_seksyen, seksyen_detail));
				// Each of the eleven arrays gets one add per row, in the same order as list, so
				// one position reads a whole row on tap.
				jenis_kmp_arr.add(jenis_kmp);
				akta_id_arr.add(akta_id);
				kod_akta_arr.add(kod_akta);
				butir_akta_arr.add(butir_akta);
				akta_seksyen_id_arr.add(akta_seksyen_id);
				kod_seksyen_arr.add(kod_seksyen);
				butir_seksyen_arr.add(butir_seksyen);
				seksyen_detail_arr.add(seksyen_detail);
				kod_hasil_arr.add(kod_hasil);
				// DecimalFormat "#,###.00" gives e.g. 1500 as "1,500.00" and 0.5 as ".50", since
				// '#' prints no leading zero; this text is what the compound form receives.
				kadar_sebelum_arr.add(dcf.format(fl_kadar_sebelum));
				kadar_tawaran_arr.add(dcf.format(fl_kadar_tawaran));
				
			} while (cursor.moveToNext());
		}
		
		// Closed before the listener is attached; a tap reads only the arrays.
		cursor.close();
		sampleDB.close();
		
		listView.setAdapter(KomListActivity.twoLineAdapter(this, list));
		
		//LISTENER UNTUK NORMAL CLICK
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Every value for the tapped row comes from the arrays at the same position.
				String jenis_kmp = jenis_kmp_arr.get(position);
				String akta_id = akta_id_arr.get(position);
				String kod_akta = kod_akta_arr.get(position);
				String butir_akta = butir_akta_arr.get(position);
				String akta_seksyen_id = akta_seksyen_id_arr.get(position);
				String kod_seksyen = kod_seksyen_arr.get(position);
				String butir_seksyen = butir_seksyen_arr.get(position);
				String seksyen_detail = seksyen_detail_arr.get(position);
				String kod_hasil = kod_hasil_arr.get(position);
				String str_kadar_sebelum = kadar_sebelum_arr.get(position);
				String str_kadar_tawaran = kadar_tawaran_arr.get(position);
				
				// This screen gets only usr_id from its intent, so the compound type's description
				// is looked up from the row's jenis_kmp.
				String butiran_kmp = DisplayMessageActivity.butiranKompaun(jenis_kmp);
				
				Log.w("myApp", "MULA-BUKABORANG-SIMPANAN----------------------------------");
				
				// The AppMain values below are set before startActivity, so they are in place when
				// the form opens.
				Intent intent = new Intent(getApplicationContext(), KompaunActivityTab.class);
				
				//Memberi nilai variable
				AppMain app = (AppMain) FavListActivity.this.getApplication();
				app.setMyVar("JenisKompaunID", jenis_kmp);
				app.setMyVar("JenisKompaun", butiran_kmp);
				app.setMyVar("aktaID", akta_id);
				app.setMyVar("akta", kod_akta);
				app.setMyVar("butirAkta", butir_akta);
				// kesalahan joins section code and description with "-", e.g. "41" and "Letak
				// kenderaan" give "41-Letak kenderaan".
				app.setMyVar("kesalahanID", akta_seksyen_id);
				app.setMyVar("kesalahan", kod_seksyen + "-" + butir_seksyen);
				app.setMyVar("kodHasil", kod_hasil);
				// The rates stored here are the formatted strings, such as "1,500.00", not numeric
				// values.
				app.setMyVar("kompaunKadar", str_kadar_sebelum);
				app.setMyVar("kompaunKadarTawaran", str_kadar_tawaran);
				
				Log.w("myVar", "JenisKompaunID:" + jenis_kmp + " aktaID:" + akta_id + " akta:" + kod_akta + " kesalahanID:" + akta_seksyen_id + " kodHasil:" + kod_hasil + " kompaunKadar:" + str_kadar_sebelum);
				
				intent.putExtra(EXTRA_MESSAGE, "xxx");
				intent.putExtra("kompaun_id", "NEW");
				intent.putExtra("usr_id", usr_id);
				intent.putExtra("jenis_kmp", jenis_kmp);
				intent.putExtra("butiran_kmp", butiran_kmp);
				intent.putExtra("kod_akta", kod_akta);
				intent.putExtra("butir_akta", butir_akta);
				intent.putExtra("akta_id", akta_id);
				intent.putExtra("akta_seksyen_id", akta_seksyen_id);
				intent.putExtra("kod_seksyen", kod_seksyen);
				intent.putExtra("butir_seksyen", butir_seksyen);
				intent.putExtra("seksyen_detail", seksyen_detail);
				intent.putExtra("loadFromWeb", "NO");
				
				startActivity(intent);
				// startActivity does not wait for the form, so this log runs immediately after the
				// launch request.
				Log.w("myApp", "END-BUKABORANG-SIMPANAN----------------------------------");
			}
		});
	}

	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	private void setupActionBar() {
		// getActionBar exists only from Honeycomb on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Nothing is inflated, so the options menu stays empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Up closes this list and returns to the screen that started it.
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
