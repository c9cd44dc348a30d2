/*
 * Shows the compound rows stored in the local SQLite table KOMPAUNTABLE whose status_batal is '0'
 * or empty, and uploads them to a web service. onCreate reads the rows once into parallel lists
 * whose index matches the list position, and the click, long-click and upload code all look rows
 * up by that position. Confirming the upload menu action runs muatnaikKompaun on a worker thread.
 * That thread posts each row as JSON and, when the server accepts it, uploads the row's pictures
 * through muatnaikGambar and raises status_batal, so the row leaves the list on the next load.
 */
package com.example.trafikmpsj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KomListActivity extends Activity {
	/**
	 * Extra key put on the intent that opens KompaunActivityTab; in this class it carries the
	 * fixed value "xxx".
	 */
	public final static String EXTRA_MESSAGE = "com.example.trafikmpsj.MESSAGE"; 
	public String kod_akta;
	public String akta_id;
	public String jenis_kmp;
	public String butiran_kmp;
	public String butir_akta;
	/**
	 * Set in onCreate from the AppMain application object's "penguatKuasaID" value, not from the
	 * intent; the long-press handler compares it with "99999".
	 */
	public String usr_id;
	
	/**
	 * Parallel lists filled together in onCreate, one entry per queried row in query order, so
	 * index i in every list and position i in the ListView describe the same row. Nothing here
	 * clears or reorders them after onCreate.
	 */
	public ArrayList<String> status_batal_arr = new ArrayList<String>();
	public ArrayList<String> kompaun_id_arr = new ArrayList<String>();
	public ArrayList<String> tarikh_arr = new ArrayList<String>();
	public ArrayList<String> butir_seksyen_arr = new ArrayList<String>();
	public ArrayList<String> seksyen_detail_arr = new ArrayList<String>();
	
	public ArrayList<String> nama_pesalah_arr = new ArrayList<String>();
	public ArrayList<String> kadar_sebelum_arr = new ArrayList<String>();
	public ArrayList<String> kadar_tawaran_arr = new ArrayList<String>();
	
    @Override
    public void recreate() {
        // Before Honeycomb there is no super.recreate(), so the activity relaunches itself with
        // its own intent and finishes the current instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.recreate();
        } else {
            startActivity(getIntent());
            finish();
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kom_list_view); 
		
		setupActionBar();
		setTitle("Kompaun Dicetak");
		Log.w("myApp", "MULA-KOMP");
			
		usr_id = ((AppMain) this.getApplication()).getMyVar("penguatKuasaID");

		final SQLiteDatabase sampleDB = this.openOrCreateDatabase("SKM.sqlite",
				MODE_PRIVATE, null);  
		
		// Only rows whose status_batal is '0' or empty are listed, ascending by running number. A
		// successful upload writes '1', so that row is left out the next time this query runs.
		String countQuery = "select * from KOMPAUNTABLE where (status_batal='0' or status_batal ='') order by kompaunRunningNumber ASC";
		Cursor cursor = sampleDB.rawQuery(countQuery, null);
		// The row count is only logged.
		int rc = cursor.getCount();
		String theStr = String.valueOf(rc);
		
		Log.w("myApp", "END-KOM"+theStr);

		ListView listView = (ListView) findViewById(R.id.list);

		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		
		if (cursor != null ) {
			if  (cursor.moveToFirst()) {
				do {  
					// Every column is looked up by name with getColumnIndex, so the column order
					// of the table does not matter here.
					String kompaun_id = cursor.getString(cursor.getColumnIndex("kompaunRunningNumber"));
					String tarikh = cursor.getString(cursor.getColumnIndex("kompaunTarikh"));
					String status_batal = cursor.getString(cursor.getColumnIndex("status_batal"));		
					String butir_seksyen = cursor.getString(cursor.getColumnIndex("kompaunButiranKesalahan"));
					String seksyen_detail = cursor.getString(cursor.getColumnIndex("kesalahan"));
					String nama_pesalah   = cursor.getString(cursor.getColumnIndex("namaPesalah"));
					String str_kadar_sebelum = cursor.getString(cursor.getColumnIndex("kompaunKadar"));
					String str_kadar_tawaran=cursor.getString(cursor.getColumnIndex("kompaunKadarTawaran"));
					String kompaunLama = cursor.getString(cursor.getColumnIndex("kompaunLama"));
					
					// The title line is "<number> - <date>(<status>)", so number 123 with status 0
					// shows as "123 - <date>(0)". The second line joins kompaunLama, kesalahan and
					// kompaunButiranKesalahan with " | ".
					String str1=kompaun_id+" - "+tarikh+"("+status_batal+")";
					String str2=kompaunLama+" | "+seksyen_detail+" | "+butir_seksyen;
					
					// The display pair and every parallel list get one entry in the same
					// iteration, which keeps their indexes aligned.
					list.add(new BasicNameValuePair(str1,str2));
					status_batal_arr.add(status_batal);
					kompaun_id_arr.add(kompaun_id);
					tarikh_arr.add(tarikh);
					butir_seksyen_arr.add(butir_seksyen);
					seksyen_detail_arr.add(seksyen_detail);
					nama_pesalah_arr.add(nama_pesalah);
					
						kadar_sebelum_arr.add(str_kadar_sebelum);
						kadar_tawaran_arr.add(str_kadar_tawaran);
					
				} while (cursor.moveToNext());
			}
		}
		// Both are closed here because the rows are already copied into the lists; the handlers
		// below and muatnaikKompaun open the database again when they need it.
		cursor.close();
		sampleDB.close(); 
		

		ArrayAdapter<BasicNameValuePair> adapter = twoLineAdapter(this, list);

		listView.setAdapter(adapter);
		
		// KompaunActivityTab receives just the compound number of the tapped row, with loadFromWeb
		// set to "NO".
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
		

			 @Override
			 public void onItemClick(AdapterView<?> parent, View view,
			    int position, long id) {
				 int itemPosition = position;
				 
				 String kompaun_id=kompaun_id_arr.get(itemPosition);
				 String s=tarikh_arr.get(itemPosition);	
				 String s1=butir_seksyen_arr.get(itemPosition);
				 String s2=seksyen_detail_arr.get(itemPosition);
				 String s3=nama_pesalah_arr.get(itemPosition);
				 String s4=kadar_sebelum_arr.get(itemPosition);
				 String s5=kadar_tawaran_arr.get(itemPosition);
				 
				 Log.w("myApp", "MULA-BUKABORANG_KOM----------------------------------");
				 
				 Intent intent= new Intent(getApplicationContext(),KompaunActivityTab.class);
				 intent.putExtra(KomListActivity.EXTRA_MESSAGE, "xxx");
				 intent.putExtra("kompaun_id", kompaun_id);
	    	     intent.putExtra("loadFromWeb", "NO");
	    	     
				 startActivity(intent);
			
				 Log.w("myApp", "END-BUKABORANG_KOM----------------------------------");
			 }

		});
		
		// Returning true consumes the long press, so the ordinary click handler does not also open
		// the form.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() { 

		  @Override
		  public boolean onItemLongClick(AdapterView<?> parent, View view,
		    int position, long id) {
		    int itemPosition = position;

			 String kompaun_id=kompaun_id_arr.get(itemPosition);
			 
			 // For user id "99999" the row is marked with status_batal '1' straight in the
			 // database. The on-screen list and the parallel lists keep the row until the activity
			 // is created again, when the query no longer selects it. Any other user only sees a
			 // toast with the position and number.
			 if (usr_id.equals("99999")) {
				 // sqlEscapeString quotes the number as an SQL string literal, doubling any single
				 // quote inside it.
				 String theSql = "UPDATE KOMPAUNTABLE SET status_batal = '1'" + " "
						 + " WHERE kompaunRunningNumber = "
						 + DatabaseUtils.sqlEscapeString(kompaun_id) + " ;";
				 
				 Log.w("CETAKK", "loop-"+theSql);
				 SQLiteDatabase sampleDB = KomListActivity.this.openOrCreateDatabase("SKM.sqlite",
			    		MODE_PRIVATE, null);
				 sampleDB.execSQL(theSql);
				 sampleDB.close();
				  Toast.makeText(getApplicationContext(),
					      "DEBUG USER 99999 (REMOVE) Position :"+itemPosition+"  ListItem : " +kompaun_id , Toast.LENGTH_LONG)
					      .show();
			 } else {
			
				  Toast.makeText(getApplicationContext(),
					      "Position :"+itemPosition+"  ListItem : " +kompaun_id , Toast.LENGTH_LONG)
					      .show();
			 }
    	 
		    return true;
		  }

		});

	}

	/** A row of two lines, the pair's name over its value; AktaListActivity and FavListActivity list the same way. */
	static ArrayAdapter<BasicNameValuePair> twoLineAdapter(Activity activity, final List<BasicNameValuePair> list) {
		// ArrayAdapter alone would put each pair's toString() into text1. getView lets it inflate
		// or reuse the row, then overwrites text1 with the name and text2 with the value, both
		// read from the same list the adapter was given.
		return new ArrayAdapter<BasicNameValuePair>(activity,
			    android.R.layout.simple_list_item_2, android.R.id.text1, list) {
			
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);

				TextView text1 = (TextView) view.findViewById(android.R.id.text1);
				TextView text2 = (TextView) view.findViewById(android.R.id.text2);

				BasicNameValuePair entry = list.get(position);
				text1.setText(entry.getName());
				text2.setText(entry.getValue());

				return view;
			}
		}; 
	}
	
	  	/**
	  	 * getActionBar() exists only from Honeycomb on, so the Up arrow is enabled just there; its
	  	 * press is handled in onOptionsItemSelected.
	  	 */
	  	private void setupActionBar() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				getActionBar().setDisplayHomeAsUpEnabled(true);
			}
		}
	  
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.muatnaik_bar, menu);
			return true;
		}
		

		// On clicking menu item(Action Bar)
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle presses on the action bar items
			switch (item.getItemId()) {
			// The Up arrow simply closes this screen.
			case android.R.id.home:
				
				finish();
				return true;
			// Nothing is sent until the user confirms; No closes the dialog without any action.
			case R.id.action_muatnaik:
				// Menu item to send data to server
				new AlertDialog.Builder(this)
			    .setTitle("Muatnaik Kompaun")
			    .setMessage("Adakah anda ingin memuatnaik kompaun?")
			    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        	KomListActivity.this.muatnaikKompaun();
			        }
			     })
			    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {

			        }
			     })
			    .setIcon(android.R.drawable.ic_dialog_alert)
			     .show();
			            return true;
			default:
				return super.onOptionsItemSelected(item);
			}
		}
	
		/**
		 * Walks the rows by list position, turning each title orange and logging the compound
		 * number held at the same index of kompaun_id_arr.
		 */
		public void muatnaikKompaunX() {
			ListView listView = (ListView) findViewById(R.id.list);
			int count = listView.getCount();
			Log.w("XXX", "count."+count);
			for (int i=0;i<listView.getCount();i++) {
				View laChild = listView.getChildAt(i);
				TextView tv = (TextView) laChild.findViewById(android.R.id.text1);
			
				tv.setTextColor(Color.parseColor("#FF6600"));	
					
				String theId = kompaun_id_arr.get(i);
				Log.w("XXX", "itter."+i+"-"+theId);
			}
			
		}
		
		/**
		 * Shows a cancellable spinner on the UI thread, then does all network and database work on
		 * a new thread. That thread ends with a result dialog and a looper that runs until the
		 * dialog is dismissed.
		 */
		public void muatnaikKompaun() {
			   ProgressDialog ringProgressDialog = 
			   ProgressDialog.show(this, "Sila tunggu ...","Muatnaik kompaun ...", true);
			   ringProgressDialog.setCancelable(true);
			   
			   Thread t = new Thread(new Runnable() {   
	            @Override   
	            public void run()   
	            {         
	            	// Gives this worker thread a message queue, needed to build dialogs on it and
	            	// for Looper.loop() at the end.
	            	Looper.prepare(); //For Preparing Message Pool for the child Thread
	            	// Stays the success text unless a JSON error or any other exception below
	            	// replaces it. One failed row is enough to report failure, even if later rows
	            	// succeed.
	            	String mesej = "Muatnaik selesai.";
	            	
	        		try {
	              		   HttpParams params = new BasicHttpParams();
	              		   HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	              		   HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
	              		   HttpProtocolParams.setUseExpectContinue(params, true);
	              		   SchemeRegistry schReg = new SchemeRegistry();
	              		   schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	              		   schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

	                	   String str = "";
	                       // One client is used for every row's POST in the loop below.
	                       HttpClient myClient = new DefaultHttpClient();
	          
	               		ListView listView = (ListView) findViewById(R.id.list);
	            		SQLiteDatabase sampleDB = KomListActivity.this.openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
	            		int count = listView.getCount();
	            		Log.w("XXX", "count."+count);
	            		
	            		// Runs once per row loaded in onCreate, since the list count equals the
	            		// size of the parallel lists; each row is posted in its own request.
	            		for (int ii=0;ii<listView.getCount();ii++) {
	            					
	            				String theId1 = kompaun_id_arr.get(ii);
	            				String status_batal = status_batal_arr.get(ii);
	            				
	            				// An empty or non-numeric status fails to parse and stays 0, so
	            				// both '' and '0' lead to a new status of 1.
	            				int int_status_batal = 0;
	            				try {
	            					int_status_batal = Integer.parseInt(status_batal);
	            				} catch (NumberFormatException npx) {
	            					
	            				}
	            				int int_status_batal1 = int_status_batal+1;
	            					JSONObject json2 = new JSONObject();
	            					// The full row is read again so every column is sent, not only
	            					// the ones kept in the lists. If no row matches, json2 stays
	            					// empty and "[{}]" is posted.
	            					String theSql = "select * from KOMPAUNTABLE" + " "
	            							+ " where kompaunRunningNumber = "
	            							+ DatabaseUtils.sqlEscapeString(theId1) + " ";
	            					Cursor theCursor = sampleDB.rawQuery(theSql, null);
	            			           if(theCursor!=null){
	            			        	   String[] columnNames = theCursor.getColumnNames();
	            			            	if (theCursor.moveToFirst()) {
	            			            	// Each column becomes a key with its text value. The
	            			            	// two rate columns lose their commas and go through
	            			            	// Float, so "1,250.50" is sent as "1250.5". A null or
	            			            	// non-numeric rate throws, and the outer catch then
	            			            	// ends the whole upload with the failure message.
	            			            	for (int colcount=0;colcount < columnNames.length;colcount++) {
	            			            		if (columnNames[colcount].equals("kompaunKadar") ||
	            			            			columnNames[colcount].equals("kompaunKadarTawaran")) {
	            			            			String f_str = theCursor.getString(theCursor.getColumnIndex(columnNames[colcount]));
	            			            			f_str =  f_str.replace(",","");
	            		            				Float f = Float.parseFloat(f_str);	
	            		            				f_str = f.toString();
	            		            				Log.w("FLOATTTTTTTT", f_str);
	            			            			json2.put(columnNames[colcount], f_str);
	            			            		} else {
	            			            			json2.put(columnNames[colcount], theCursor.getString(theCursor.getColumnIndex(columnNames[colcount])));
	            			            		}
	            			            	}
	            			            	}
	            							
	            			           }
	            			           theCursor.close();
	            					// The form field "json" carries a one-element JSON array
	            					// holding this row.
	            					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	            					nameValuePairs.add(new BasicNameValuePair("json", "["+json2.toString()+"]"));
	            	                                    
	            	                String urlServer="https://enquiry.example/v2/wsc/muatnaik_kompaun";	
	            	                
	            	                  HttpPost myConnection = new HttpPost(urlServer);
	            	                  myConnection.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	            	                  // A failed POST leaves this row's reply empty, not the previous row's.
	            	                  str = "";
	            	                  try {
	            	                      
	            	                      // The reply body is decoded as UTF-8. If the request
	            	                      // throws, str stays empty and the parsing below fails.
	            	                      HttpResponse responseJson = myClient.execute(myConnection);
	            	                      str = EntityUtils.toString(responseJson.getEntity(), "UTF-8");
	            	                      Log.w("muatnaikAndroidTest", "returnjson-"+str);
	            	                      
	            	                  } catch (ClientProtocolException e) {
	            	                          Log.w("muatnaikAndroidTest", "ClientProtocolException");
	            	                          e.printStackTrace();
	            	                  } catch (IOException e) {
	            	                          Log.w("muatnaikAndroidTest", "IOException");
	            	                          e.printStackTrace();
	            	                  }
	            	                  
	            	                  try {
	            	                      // The reply must be a JSON array of objects with a
	            	                      // "retval" key. Each object whose retval is "1" triggers
	            	                      // the picture upload and status update for this row; any
	            	                      // other value leaves the row as it was. A missing key
	            	                      // throws JSONException and sets the failure message.
	            	                      JSONArray jArray = new JSONArray(str);
	            	                      for(int i=0 ; i < jArray.length();i++){
	            	                          JSONObject json_data = jArray.getJSONObject(i);
	            	                          	String retval = json_data.getString("retval");
	            	                          	Log.w("muatnaikAndroidTest", "loop-retval-"+retval);
	            	                          	if (retval.equals("1")) {
	            	                          		// hantar gambar juga
	            	                          		muatnaikGambar(theId1);
	            	                          		// The status is written after muatnaikGambar
	            	                          		// returns, as the parsed value plus one, so '0'
	            	                          		// becomes '1'.
	            	                          		String theSql1 = "UPDATE KOMPAUNTABLE SET status_batal = '"+String.valueOf(int_status_batal1)+"'" + " "
	            	    	            					+ " WHERE kompaunRunningNumber = "
	            	    	            					+ DatabaseUtils.sqlEscapeString(theId1) + " ;";   
	            	                          		Log.w("muatnaikAndroidTest", "loop-"+theSql1);
	            	                          		sampleDB.execSQL(theSql1);
	            	                          	} else {
	            	                          		Log.w("muatnaikAndroidTest", "loop-RETVAL0");
	            	                          	}
	            	                          }
	            	                       
	            	                 	Log.w("muatnaikAndroidTest", "MUATNAIK BERJAYA");
	            	          
	            	                  } catch (JSONException e) {
	            	                	  // An empty reply (its POST failed) or one that is not JSON: the row stays
	            	                	  // listed, the upload goes on with the next row and then says it failed.
	            	                	  mesej = "Muatnaik gagal.";
	            	                	  
	            	                      Log.w("muatnaikAndroidTest", "JSONException");
	            	                      e.printStackTrace();
	                  }

	            	}
	            	sampleDB.close(); 
	        	} catch (Exception e) {
	            	e.printStackTrace();
	     			Log.w("muatnaikAndroidTest", "POST GAGAL");
	     			mesej = "Muatnaik gagal.";
	         	}
	        		
	        		// The dialog is shown from this worker thread, which works only because
	        		// Looper.prepare() was called above. Closing it quits this thread's looper.
	        		ringProgressDialog.dismiss();
	        		// If the activity is going away, no dialog is built and the thread returns
	        		// without starting its looper.
	        		if (KomListActivity.this.isFinishing()) return;
	        		new AlertDialog.Builder(KomListActivity.this)
				    .setTitle("Muatnaik Kompaun")
				    .setMessage(mesej)
				    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) {
				     
	
				        }
				     })

				    .setIcon(android.R.drawable.ic_dialog_alert)
				     .show().setOnDismissListener(new DialogInterface.OnDismissListener() {
				         public void onDismiss(DialogInterface dialog) {
				             Looper.myLooper().quit();
				         }
				     });
	        		
				  
	            	// Blocks here until the result dialog's dismiss listener quits the looper,
	            	// after which the thread ends.
	            	Looper.loop(); //Loop in the message queue
	              }
	              });
	
	       t.start(); 
		  }	
		
	    /**
	     * Folder under the public Pictures directory that muatnaikGambar searches and
	     * muatnaik1Gambar reads from.
	     */
	    private static final String IMAGE_DIRECTORY_NAME = "trafik";


		/**
		 * Uploads every file in Pictures/trafik whose name starts with the compound number and
		 * "_" (the camera's <number>_<n>.jpg), numbering them 1, 2, 3 and so on; "12" does not
		 * match "123_1.jpg". listFiles() guarantees no order, so the numbering follows whatever
		 * order it returns. Returns the result of the last upload, or null when the folder is
		 * absent or empty.
		 */
		private String muatnaikGambar (String no_kompaun) {
			// A final copy lets the anonymous filter below read the number.
			final String no_kompaun1 = no_kompaun;
			
			String retVal = null;
			
			File mediaStorageDir = new File(	Environment.getExternalStoragePublicDirectory(
					                           Environment.DIRECTORY_PICTURES),
					                           		IMAGE_DIRECTORY_NAME);
			
			FilenameFilter filter = new FilenameFilter() {
		        public boolean accept(File dir, String name) {
		            return name.startsWith(no_kompaun1 + "_");
		        }
		    };
			
			
			File[] gambar_file = mediaStorageDir.listFiles(filter);
			// No picture directory means there is nothing to upload
			if (gambar_file == null) {
				return retVal;
			}
			
			for (int ig = 0; ig < gambar_file.length; ig++) {
				String gambar_id = gambar_file[ig].getName();
				// Picture numbers start at 1 and become the last segment of the upload URL; retVal
				// keeps only the last upload's result.
				int count_gambar = ig+1;
				retVal = muatnaik1Gambar (gambar_id, no_kompaun, count_gambar);
			}
			
			return retVal;
        }
		
			/**
			 * Shrinks the image in place. A first pass reads only its dimensions. Then the scale
			 * doubles while both halved sides stay at least 95. For example, 3264x2448 gives a
			 * scale of 16, so the image is decoded at about 204x153. The result overwrites the
			 * original as a JPEG at quality 100. Returns null if the file is not a picture or any
			 * step throws.
			 */
			public File saveBitmapToFile(File file){
	            try {
	                // To make a bitmap from a file
	                //  in order to take out its orientation
	                BitmapFactory.Options o = new BitmapFactory.Options();        
	                // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels
	                // are loaded. A file that is not a picture leaves them at -1, so the loop
	                // below keeps the scale at 1.
	                o.inJustDecodeBounds = true;
	                o.inSampleSize = 6;            
	                FileInputStream inputStream = new FileInputStream(file);
	                BitmapFactory.decodeStream(inputStream, null, o);
	                inputStream.close();
	                // The new size we want to scale to
	                final int REQUIRED_SIZE=95;            
	                // Find the correct scale value. It should be the power of 2.
	                int scale = 1;
	                // As a second example, 400x300 halves to 200x150, both at least 95, so the
	                // scale becomes 2. Halving again gives 100x75, and 75 is below 95, so the
	                // picture is decoded at 200x150.
	                while (o.outWidth / scale / 2 >= REQUIRED_SIZE && 
	                   o.outHeight / scale / 2 >= REQUIRED_SIZE) {
	                    scale *= 2;
	                }
	                // To make a bitmap from a file
	                //  in order to resize the image
	                BitmapFactory.Options o2 = new BitmapFactory.Options();
	                // inSampleSize makes the decoder keep one pixel from each scale-by-scale
	                // block.
	                o2.inSampleSize = scale;
	                inputStream = new FileInputStream(file);            
	                Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);
	                inputStream.close();
	                // A file that isn't a picture is left as it is
	                if (selectedBitmap == null) return null;
	                // here i override the original image file
	                file.createNewFile();
	                // FileOutputStream truncates the existing file, so the shrunk JPEG replaces it
	                // under the same name; createNewFile above does nothing when the file already
	                // exists.
	                FileOutputStream outputStream = new FileOutputStream(file);
	                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
	                outputStream.close();
	                return file;
	            } catch (Exception e) {
	                return null;
	            }
	        }
			
			/**
			 * Sends one picture to the picture endpoint whose path ends in the compound number and
			 * the count, so the second picture of compound 123 goes to ".../123/2". The picture is
			 * shrunk in place first. The value returned is str, set to "1" here and not changed by
			 * the upload.
			 */
			private String muatnaik1Gambar(String gambar_id, String no_kompaun, int count) {
				String count_str = Integer.toString(count);
				
				String str = "1";
				HttpClient myClient = new DefaultHttpClient();
			    HttpPost myConnection = new HttpPost ("https://enquiry.example/v2/wsc/muatnaik_gambar_kompaun/"+no_kompaun+"/"+count_str);
			    
				String charset = "UTF-8";  
				
				String urlServer="https://enquiry.example/v2/wsc/muatnaik_gambar_kompaun/"+no_kompaun+"/"+count_str;
				 
				File mediaStorageDir = new File(	Environment.getExternalStoragePublicDirectory(
		                           Environment.DIRECTORY_PICTURES),
		                           		IMAGE_DIRECTORY_NAME);
				 String dir = mediaStorageDir.getPath();
				
				File fgambar2 = new File (dir,gambar_id);
				
				// The returned file is not used. A file that is not a picture stays as it was and
				// is still uploaded below.
				saveBitmapToFile(fgambar2);
			
				File fgambar = new File (dir,gambar_id);
			    
				// Only an existing file is sent, as the multipart part "userfile" together with
				// two fixed headers and two fixed form fields.
				if (fgambar.exists()) {
		             // Upload a file  
		             try {  
		                 MultipartUtility multipart = new MultipartUtility(urlServer, charset);  
		       
		                 multipart.addHeaderField("User-Agent", "CodeJava");  
		                 multipart.addHeaderField("Test-Header", "Header-Value");  
		       
		                 multipart.addFormField("description", "Cool Pictures");  
		                 multipart.addFormField("keywords", "Java,upload,Spring");  
		                  
		                 multipart.addFilePart("userfile", fgambar);  
		        
		                   // finish() gives the reply as a list of lines, which are only logged.
		                   // An IOException is logged too, and the method still returns str.
		                   List<String> response = multipart.finish();  
		                  
		                   Log.w("muatnaikGambar", "SERVER REPLIED");  
		                 
		                   for (String line : response) {  
		                	   Log.w("muatnaikGambar", line);  
		                   }  
		       
		             } catch (IOException ex) {  
		                 Log.w("muatnaikGambar", ex);
		             }
				}
	            
	           String responseString = str;
	           return responseString;
			}
			
		
	
}
