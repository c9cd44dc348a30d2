/*
 * Lists the sections of one act from the local SQLite table gc_kod_seksyen and starts a new
 * compound form for the section the user taps. onCreate takes the act and user keys from the
 * launching intent and loads rows whose aktif is 'Y' or 'F'. Each row goes into a list of
 * name/value pairs for display and into eight parallel string arrays, all in cursor order, so a
 * list position indexes the same row everywhere. A long press marks a row 'F' in the database and
 * turns its title orange. A short press copies that row's values into AppMain's shared variables
 * and intent extras, then opens KompaunActivityTab.
 */
package com.example.trafikmpsj;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class SeksyenListActivity extends Activity {

	/**
	 * Extra key under which a message string is put when starting another activity;
	 * ViewGambarActivity and ViewHtmlActivity declare the same value.
	 */
	public final static String EXTRA_MESSAGE = "com.example.trafikmpsj.MESSAGE";
	
	/**
	 * Context copied from the launching intent in onCreate and passed on unchanged as extras when
	 * a section is tapped.
	 */
	public String usr_id, jenis_kmp, butiran_kmp, kod_akta, butir_akta, akta_id;
	
	/**
	 * Parallel arrays: index i in every one of them holds a column of the i-th list row. They are
	 * only ever appended together inside the cursor loop, which keeps them aligned with the
	 * adapter positions the click handlers receive.
	 */
	public ArrayList<String> akta_seksyen_id_arr = new ArrayList<String>();
	public ArrayList<String> kod_seksyen_arr = new ArrayList<String>();
	public ArrayList<String> butir_seksyen_arr = new ArrayList<String>();
	public ArrayList<String> seksyen_detail_arr = new ArrayList<String>();
	public ArrayList<String> kod_hasil_arr = new ArrayList<String>();
	/**
	 * Rates are kept as already formatted text, not numbers, and are handed on in that form to
	 * AppMain and the next screen.
	 */
	public ArrayList<String> kadar_sebelum_arr = new ArrayList<String>();
	public ArrayList<String> kadar_tawaran_arr = new ArrayList<String>();
	/**
	 * Holds 'Y' or 'F' per row, because the query admits only those two values. getView reads it
	 * to pick each title colour.
	 */
	public ArrayList<String> aktif_arr = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.akta_list_view);
		// Show the Up button in the action bar.
		setupActionBar();
		
        
        // getStringExtra returns null for an absent extra. String.valueOf(Object) then binds the
        // text "null" into the query below.
        usr_id = getIntent().getStringExtra("usr_id");
        jenis_kmp = getIntent().getStringExtra("jenis_kmp");
        butiran_kmp = getIntent().getStringExtra("butiran_kmp");
        kod_akta = getIntent().getStringExtra("kod_akta");
        butir_akta = getIntent().getStringExtra("butir_akta");
        akta_id = getIntent().getStringExtra("akta_id");
        
        this.setTitle(kod_akta);
        
        Log.w("myApp", "MULA-SEKSYEN");
        
        // App-private database file, shared with the update in the long-click handler, which opens
        // it again on its own.
        SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
        
        // The ORDER BY (kod_seksyen ascending, then butir_seksyen descending) fixes which row sits
        // at each list position. Rows with other aktif values never reach the list.
        String countQuery = "select * from gc_kod_seksyen  where akta_id =  ?  and kod_akta =  ?  and (aktif = 'Y' or aktif = 'F')  order by kod_seksyen ASC, butir_seksyen DESC";
        Cursor cursor      = sampleDB.rawQuery(countQuery, new String[] { String.valueOf(akta_id), String.valueOf(kod_akta) });
        
        // The count is used only for the log line.
        int rc = cursor.getCount();
        String theStr = String.valueOf(rc);
        Log.w("myApp", "END-SEKSYEN" + theStr);
        
        ListView listView = (ListView) findViewById(R.id.list);
        
        // Declared final so the anonymous adapter can read it in getView.
        final List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
                
        // Read every section row into the list and the parallel arrays
        if (cursor != null && cursor.moveToFirst()) {
            // do/while runs only after moveToFirst succeeded, so an empty result leaves the list
            // and all arrays empty.
            do {
            	
                // The integer key is kept as text so it can go into extras and be appended into
                // the update statement.
                String akta_seksyen_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("akta_seksyen_id")));
                String kod_seksyen = cursor.getString(cursor.getColumnIndex("kod_seksyen"));
                String butir_seksyen = cursor.getString(cursor.getColumnIndex("butir_seksyen"));
                String seksyen_detail = cursor.getString(cursor.getColumnIndex("seksyen_detail"));
                
                //Array In ListView
                list.add(new BasicNameValuePair(kod_seksyen + " - " + butir_seksyen, seksyen_detail));
                // Appended in the same order as list.add above, keeping index i of each array tied
                // to list item i.
                akta_seksyen_id_arr.add(akta_seksyen_id);
                kod_seksyen_arr.add(kod_seksyen);
                butir_seksyen_arr.add(butir_seksyen);
                seksyen_detail_arr.add(seksyen_detail);
                
                String kod_hasil = cursor.getString(cursor.getColumnIndex("kod_hasil"));
                Double fl_kadar_sebelum = cursor.getDouble(cursor.getColumnIndex("kadar_sebelum"));
                Double fl_kadar_tawaran = cursor.getDouble(cursor.getColumnIndex("kadar_tawaran"));
                
                // The pattern groups thousands and always prints two decimals. For example 1500.5
                // becomes "1,500.50" and 300 becomes "300.00", while 0.5 becomes ".50" because the
                // integer part uses # rather than 0.
                DecimalFormat dcf = new DecimalFormat("#,###.00");
                
            	String str_kadar_sebelum = dcf.format(fl_kadar_sebelum);
            	String str_kadar_tawaran = dcf.format(fl_kadar_tawaran);
            	
                String aktif = cursor.getString(cursor.getColumnIndex("aktif"));
                
                kod_hasil_arr.add(kod_hasil);
                kadar_sebelum_arr.add(str_kadar_sebelum);
                kadar_tawaran_arr.add(str_kadar_tawaran);
                aktif_arr.add(aktif);
                
                
            } while (cursor.moveToNext());
        }
        
        // Close the Cursor
        cursor.close();
        // Every value has been copied into memory by now, so nothing later needs the cursor or
        // this connection.
        sampleDB.close();
               
        // Create ArrayAdapter using the list of name/value pairs
        ArrayAdapter adapter = new ArrayAdapter<BasicNameValuePair>(this, android.R.layout.simple_list_item_2, android.R.id.text1, list){
            // Replaces the default binding, which would put only the pair's toString into text1.
            // Here the name fills the first line and the value the second.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView text1 = (TextView) view.findViewById(android.R.id.text1);
                TextView text2 = (TextView) view.findViewById(android.R.id.text2);
                
                String aktif = aktif_arr.get(position);
                
                BasicNameValuePair data = list.get(position);
                text1.setText(data.getName());
                text2.setText(data.getValue());
                
                // Colour is chosen again on every bind. The black branch matters because a
                // recycled convertView keeps whatever colour an earlier row gave it.
                if (aktif.equals("F") ) {
                	text1.setTextColor(Color.parseColor("#FF6600"));
                } else {
                	text1.setTextColor(Color.parseColor("#000000"));
                }
                
                return view;
            }
        };

        // Set List Adapter
        listView.setAdapter(adapter);
        
        //LISTENER UNTUK LONG CLICK
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            	// Position doubles as the index into the parallel arrays.
            	final int itemPosition = position;
            	
        		TextView text1 = (TextView) view.findViewById(android.R.id.text1);
        		
        		String akta_seksyen_id = akta_seksyen_id_arr.get(itemPosition);
        		String kod_seksyen = kod_seksyen_arr.get(itemPosition);
        		        		
        		//UPDATE DATA
                SQLiteDatabase sampleDB =  openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
                // Sets aktif to 'F' for this one section. The row stays visible afterwards, since
                // the list query still selects 'F' rows.
                String theSql = "UPDATE gc_kod_seksyen set aktif = 'F'  where  kod_akta = ?  and  akta_id = ?  and  akta_seksyen_id = " + akta_seksyen_id + " ";
                sampleDB.execSQL(theSql, new Object[] { String.valueOf(kod_akta), String.valueOf(akta_id) });
        		                
                // Update UI; getView repaints from aktif_arr when the row is bound again
                aktif_arr.set(itemPosition, "F");
                text1.setTextColor(Color.parseColor("#FF6600"));
                
                // Confirms the position and section key that were just updated.
                Toast.makeText(getApplicationContext(), "Position :"+itemPosition+"  ListItem : " +akta_seksyen_id+"-"+kod_seksyen , Toast.LENGTH_LONG).show();
        		
        		sampleDB.close();
        		
        		// Returning true consumes the long press, so the normal click handler below is not
        		// also fired for it.
        		return true;
            }
            
        });
        
        //LISTENER UNTUK NORMAL CLICK
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				// Reads the tapped row from the parallel arrays by position and passes it on in
				// two ways: AppMain variables and intent extras.
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					final int itemPosition = position;
            		
            		String akta_seksyen_id = akta_seksyen_id_arr.get(itemPosition);
            		String kod_seksyen = kod_seksyen_arr.get(itemPosition);
            		String butir_seksyen = butir_seksyen_arr.get(itemPosition);
            		String seksyen_detail = seksyen_detail_arr.get(itemPosition);
            		
            		String kod_hasil = kod_hasil_arr.get(itemPosition);
            		String str_kadar_sebelum = kadar_sebelum_arr.get(itemPosition);
            		String str_kadar_tawaran = kadar_tawaran_arr.get(itemPosition);
            		
            		Log.w("myApp", "MULA-BUKABORANG----------------------------------");
                    
                    // Built with the application context; the target form reads the extras set
                    // below.
                    Intent intent = new Intent(getApplicationContext(), KompaunActivityTab.class);
            		
                    //Memberi nilai variable
    				((AppMain) SeksyenListActivity.this.getApplication()).setMyVar("kesalahanID", akta_seksyen_id); 
    				((AppMain) SeksyenListActivity.this.getApplication()).setMyVar("kesalahan", kod_seksyen + "-" + butir_seksyen); 
    				((AppMain) SeksyenListActivity.this.getApplication()).setMyVar("kodHasil", kod_hasil);
    				((AppMain) SeksyenListActivity.this.getApplication()).setMyVar("kompaunKadar", str_kadar_sebelum);
    				((AppMain) SeksyenListActivity.this.getApplication()).setMyVar("kompaunKadarTawaran", str_kadar_tawaran);
    				
    				// Logs the exact values just stored in AppMain.
    				Log.w("myVar", "kesalahanID:" + akta_seksyen_id +  " kesalahan:" + kod_seksyen + "-" + butir_seksyen +  " kodHasil:" + kod_hasil +  " kompaunKadar:" + str_kadar_sebelum +  " kompaunKadarTawaran:" + str_kadar_tawaran);
                    
                    intent.putExtra(EXTRA_MESSAGE, "xxx");
                    // kompaun_id is always "NEW" from this screen.
                    intent.putExtra("kompaun_id", "NEW");  
                    intent.putExtra("usr_id",usr_id);
                    intent.putExtra("jenis_kmp",jenis_kmp);
                    intent.putExtra("butiran_kmp",butiran_kmp);
                    intent.putExtra("kod_akta",kod_akta);
                    intent.putExtra("butir_akta",butir_akta);
                    intent.putExtra("akta_id",akta_id);
                    intent.putExtra("akta_seksyen_id",akta_seksyen_id);
                    intent.putExtra("kod_seksyen",kod_seksyen);
                    intent.putExtra("butir_seksyen",butir_seksyen);
                    intent.putExtra("seksyen_detail",seksyen_detail);
                    // loadFromWeb is always "NO" from this screen.
                    intent.putExtra("loadFromWeb","NO");
                    
                    Log.w("myApp", "XXXXX-" + usr_id + "-" + jenis_kmp + "-" + butiran_kmp + "-" + kod_akta + "-" + kod_seksyen + "-" + butir_seksyen + "-" + seksyen_detail);

                    startActivity(intent);
                    Log.w("myApp", "END-BUKABORANG----------------------------------");
												
				}
	    });
	}

	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	private void setupActionBar() {
		// getActionBar exists only from API 11 (Honeycomb), so older devices skip the Up button.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so no menu items are added.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// android.R.id.home is the Up button enabled in setupActionBar.
		if (id == android.R.id.home) {
			// Up button closes this screen
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Starts another instance of this screen. It carries only the text typed in editUserId, under
	 * EXTRA_MESSAGE.
	 */
	public void viewSeksyen(View view) {
        Intent intent = new Intent(this, SeksyenListActivity.class);
        EditText editText = (EditText) findViewById(R.id.editUserId);
        String message = editText.getText().toString();
        intent.putExtra(EXTRA_MESSAGE, message);
        startActivity(intent);
    }
	


}
