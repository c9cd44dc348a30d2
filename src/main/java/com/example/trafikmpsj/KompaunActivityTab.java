/*
 * Drives a tabbed screen for writing up a new compound notice or reopening an existing one, then
 * printing it and, for new ones, saving it to the local SQLite database. onCreate picks one of
 * three sources for the record: intent extras for "NEW", a KOMPAUNTABLE row, or a JSON download on
 * a worker thread. Each source copies its values into both the fields and AppMain's variables set
 * through setMyVar. loadthetab then builds the pager and action-bar tabs from isLaluLintas and the
 * isKompaun flags. The check menu item runs clickSemak, which copies the tab inputs back into
 * AppMain, validates them, and leads to printing through komPrint or komPrintH and, for a new
 * compound, to simpanKompaun.
 */
package com.example.trafikmpsj;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.trafikmpsj.adapter.TabsPagerAdapter;
import com.woosim.android.bt.WoosimPrinter;

import java.io.File;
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

/**
 * Acts as its own ActionBar.TabListener, so tab clicks move the ViewPager. The page-change
 * listener set in loadthetab moves the tabs back, which keeps both selections in step.
 */
public class KompaunActivityTab extends FragmentActivity implements
		ActionBar.TabListener {

	/**
	 * Running number of the compound being shown, or the literal "NEW" when a fresh compound is
	 * being entered. onCreate branches on it, so it must be present in the intent.
	 */
	public String kompaun_id;
	/**
	 * Enforcement officer ID. It comes from the intent for a new compound, from the penguatKuasaID
	 * column of a stored row, or from AppMain's penguatKuasaID on the web path.
	 */
	public String usr_id;
	/**
	 * Compound type code. The value "1" marks a traffic compound and sets isLaluLintas to YES on
	 * every load path.
	 */
	public String jenis_kmp;
	public String butiran_kmp;
	/**
	 * kod_akta, akta_id and akta_seksyen_id together identify the offence section. They key the
	 * gc_kod_akta and gc_kod_seksyen lookups and every isKompaun flag test.
	 */
	public String kod_akta;
	/**
	 * Act description. It is filled from gc_kod_akta on the stored and web paths and from the
	 * intent for a new compound.
	 */
	public String butir_akta;
	public String akta_id;
	public String akta_seksyen_id;
	/**
	 * Section description from gc_kod_seksyen. komPrintH overwrites it when it reloads the section
	 * after printing.
	 */
	public String butir_seksyen;
	/**
	 * Free-text offence details, taken from the intent, the kompaunButiranKesalahan column or the
	 * JSON butir_kesalahan field. loadthetab copies it into pit_args.
	 */
	public String seksyen_detail;
	/**
	 * Holds "YES" or "NO" and mirrors AppMain's isLaluLintas. It chooses the tab set, whether
	 * clickSemak reads offender fields, and which print layout runs. loadthetab and clickSemak
	 * call equals on it, so it must be set before either runs.
	 */
	public String isLaluLintas;
	/**
	 * Section code found by the lookup at the end of komPrintH; no other method assigns it.
	 */
	public String kod_seksyen_global;
	
	/**
	 * Offence-category flags. 102 and 23 are set on every load path and add the offender tab and
	 * the offender print sections. isKompaun01, C01, T01, MC01 and MT01 are set when a stored
	 * compound is loaded and are recomputed in komPrintH to pick the rate table. isKompaunM01 is
	 * set only to false, and only for a new compound.
	 */
	public Boolean isKompaun102;
	public Boolean isKompaun23;
	public Boolean isKompaunM01;
	public Boolean isKompaun01;
	public Boolean isKompaunC01;
	public Boolean isKompaunT01;
	public Boolean isKompaunMC01;
	public Boolean isKompaunMT01;
	
	/**
	 * Filled from AppMain's kompaunLama in komPrintH. The values TUKART, TUKARC and TUKARCT select
	 * a dedicated rate table, and a null value becomes BIASA.
	 */
	public String kompaunLama;

	/**
	 * Subfolder of the public Pictures directory where both print routines look for the header
	 * bitmap and the rate-table bitmaps.
	 */
	private static final String IMAGE_DIRECTORY_NAME = "trafik";
	private ViewPager viewPager;
	private TabsPagerAdapter mAdapter;
	private ActionBar actionBar;
	// Tab titles
	private String[] tabs1 = { "Pesalah", "Kompaun", "Lokasi", "Kenderaan" };
	/**
	 * Three-tab set without Pesalah, used for traffic compounds outside categories 102 and 23.
	 * tabs1 is the same set with the offender tab placed first.
	 */
	private String[] tabs2 = { "Kompaun", "Lokasi", "Kenderaan" };
	/**
	 * Points at tabs1 or tabs2 once loadthetab has chosen. Its order fixes the tab positions that
	 * onTabSelected passes to the pager as page indexes.
	 */
	private String[] tabs;
	
	/**
	 * Filled in loadthetab with the compound's type and act details, keyed by the same names as
	 * the fields.
	 */
	public Bundle pit_args = new Bundle();
	/**
	 * True only for a compound created through the NEW path. In clickSemak it decides between the
	 * confirm-then-save flow and a plain reprint.
	 */
	public Boolean isBaru;
	public Boolean proceed1 = false;
	public Boolean proceed2 = false;
	public Boolean proceed3 = false;
	/**
	 * Intent extra that must equal "YES1" to send an existing compound through the web download
	 * instead of the local database. getStringExtra replaces the empty default, so the extra must
	 * be present whenever kompaun_id is not NEW.
	 */
	public String loadFromWeb = "";

	/**
	 * Fills the compound state from one of three sources. On the NEW and local-database paths it
	 * builds the tabs straight away. On the web path the tabs are built later on the UI thread,
	 * after the download finishes, so the pager stays empty until then.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kompaun_activitytab);

		
		// Both extras are read before branching. kompaun_id must be present because equals is
		// called on it directly.
		kompaun_id = getIntent().getStringExtra("kompaun_id");
		loadFromWeb = getIntent().getStringExtra("loadFromWeb");
		
		// Set titlebar
		if (kompaun_id.equals("NEW")) {
			// All eight category flags start false so the unboxing tests in loadthetab and
			// clickSemak never meet an unset Boolean. Only 102 and 23 are then worked out from the
			// codes.
			isBaru = true;
			isKompaun102 = false;
			isKompaun23 = false;
			isKompaun01 = false;
			isKompaunC01 = false;
			isKompaunT01 = false;
			isKompaunM01 = false;
			isKompaunMC01 = false;
			isKompaunMT01 = false;
			
			
			setTitle("Kompaun Baru");
			
			// The intent supplies the officer, type and act details. akta_seksyen_id instead comes
			// from AppMain's kesalahanID, so that variable must already hold the chosen section
			// before this activity starts.
			usr_id = getIntent().getStringExtra("usr_id");
			jenis_kmp = getIntent().getStringExtra("jenis_kmp");
			butiran_kmp = getIntent().getStringExtra("butiran_kmp");
			
			kod_akta = getIntent().getStringExtra("kod_akta");
			butir_akta = getIntent().getStringExtra("butir_akta");
			akta_id = getIntent().getStringExtra("akta_id");
			butir_seksyen = getIntent().getStringExtra("butir_seksyen");
			seksyen_detail = getIntent().getStringExtra("seksyen_detail");
			
			akta_seksyen_id = ((AppMain) getApplication())
					.getMyVar("kesalahanID");

			Log.w("KESALAHANINFO", "kod_akta=" + kod_akta);
			Log.w("KESALAHANINFO", "akta_id=" + akta_id);
			Log.w("KESALAHANINFO", "akta_seksyen_id="
					+ akta_seksyen_id);

			// Type "1" is traffic: the flag is stored both in AppMain and in the field.
			// lokasiLesenPerniagaan is blanked so a licence number left by an earlier compound is
			// not carried into this one.
			if (jenis_kmp.equals("1")) {
				((AppMain) getApplication()).setMyVar("isLaluLintas",
						"YES");
				isLaluLintas = "YES";
				((AppMain) getApplication()).setMyVar(
						"lokasiLesenPerniagaan", "");
			} else {
				((AppMain) getApplication()).setMyVar("isLaluLintas",
						"NO");
				isLaluLintas = "NO";
			}

			// Category 102 needs all three codes to match. For example, kod_akta "01", akta_id
			// "101" and akta_seksyen_id "102" set it, while "01", "101" and "104" leave it false.
			if (kod_akta.equals("01") && akta_id.equals("101")
					&& akta_seksyen_id.equals("102")) {
				isKompaun102 = true;
			} else {
				isKompaun102 = false;
			}

			// Category 23 is the same three-way match with "44", "16" and "23".
			if (kod_akta.equals("44") && akta_id.equals("16")
					&& akta_seksyen_id.equals("23")) {
				isKompaun23 = true;
			} else {
				isKompaun23 = false;
			}
			
			((AppMain) getApplication()).setMyVar("lokasiNoPetak", "");
			((AppMain) getApplication()).setMyVar("lat", "");
			((AppMain) getApplication()).setMyVar("long", "");
			((AppMain) getApplication()).setMyVar("status_batal", "");

			((AppMain) getApplication())
					.setMyVar("kenderaanNoKenderaan", "");
			((AppMain) getApplication()).setMyVar("kenderaanNoCukaiJalan",
					"");
			((AppMain) getApplication()).setMyVar(
					"kenderaanJenisKenderaan", "");
			((AppMain) getApplication())
					.setMyVar("kenderaanJenisKenderaanID", "");
			((AppMain) getApplication()).setMyVar("kenderaanJenisModel",
					"");
			((AppMain) getApplication()).setMyVar(
					"kenderaanJenisModelID", "");
			((AppMain) getApplication()).setMyVar("kenderaanJenisWarna",
					"");
			((AppMain) getApplication()).setMyVar(
					"kenderaanJenisWarnaID", "");
			((AppMain) getApplication())
					.setMyVar("kenderaanNoChasis", "");
			
			((AppMain) getApplication()).setMyVar("kompaunLama",
					"");
			// kompaunLama is left as an empty string, not null, so komPrintH keeps it instead of
			// falling back to BIASA. The rate table is then chosen from the category flags. The
			// keys blanked above cover location, coordinates, cancel status and vehicle; offender
			// and recipient keys are not reset on this path.
			Log.w("CETAKKKKKKKKKK","SET 5 kompaunLama ke EMPTY");
			
			
			// Tabs are built only after every field and AppMain key above is set, because
			// loadthetab copies the fields into pit_args and reads isLaluLintas and the flags.
			loadthetab();

		// existing kompaun: load from the web or from the local database
		} else {
			
		
			// YES1 fetches the compound from the web service; any other value reads it from
			// SQKM.sqlite. isBaru is false on both branches, so clickSemak treats the compound as
			// a reprint.
			if (loadFromWeb.equals("YES1")) {
				isBaru = false;
				
				setTitle("Kompaun " + kompaun_id);
				// Returns at once. The download runs on a worker thread that later calls
				// loadDataWeb and loadthetab on the UI thread.
				muatturunAkaun(kompaun_id);
			} else {
				isBaru = false;
	
				setTitle("Kompaun " + kompaun_id);
	
				// The row is looked up by running number through a bound parameter. The database
				// stays open through the two code-table lookups below and is closed after them.
				SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE,
						null);
	
				String theSql = "select * from KOMPAUNTABLE "
						+ " where kompaunRunningNumber = ? ";
				Cursor theCursor = sampleDB.rawQuery(theSql, new String[] { kompaun_id });
	
				String kod_hasil = "";
				String str_kadar_sebelum = "";
				String str_kadar_tawaran = "";
				if (theCursor != null) {
					if (theCursor.moveToFirst()) {
						// Every matching row is read in turn, so if the running number appears
						// more than once, the last row's values are the ones kept in both the
						// fields and AppMain.
						do {
							
							usr_id = theCursor.getString(theCursor
									.getColumnIndex("penguatKuasaID"));
							jenis_kmp = theCursor.getString(theCursor
									.getColumnIndex("JenisKompaunID"));
							butiran_kmp = theCursor.getString(theCursor
									.getColumnIndex("JenisKompaun"));
							kod_akta = theCursor.getString(theCursor
									.getColumnIndex("akta"));
							akta_id = theCursor.getString(theCursor
									.getColumnIndex("aktaID"));
							akta_seksyen_id = theCursor.getString(theCursor
									.getColumnIndex("kesalahanID"));
							kod_hasil =theCursor.getString(theCursor
									.getColumnIndex("kodHasil"));
							str_kadar_sebelum =theCursor.getString(theCursor
									.getColumnIndex("kompaunKadar"));
							str_kadar_tawaran =theCursor.getString(theCursor
									.getColumnIndex("kompaunKadarTawaran"));
							seksyen_detail =theCursor.getString(theCursor
									.getColumnIndex("kompaunButiranKesalahan"));
	
							// Same traffic rule as the NEW path, applied to the stored type code.
							if (jenis_kmp.equals("1")) {
								((AppMain) getApplication()).setMyVar(
										"isLaluLintas", "YES");
								isLaluLintas = "YES";
								((AppMain) getApplication()).setMyVar(
										"lokasiLesenPerniagaan", "");
							} else {
								((AppMain) getApplication()).setMyVar(
										"isLaluLintas", "NO");
								isLaluLintas = "NO";
							}
	
							((AppMain) getApplication())
									.setMyVar(
											"pilihanIndividuAtauSyarikat",
											theCursor
													.getString(theCursor
															.getColumnIndex("pilihanIndividuAtauSyarikat")));
							((AppMain) getApplication())
									.setMyVar(
											"noKadPengenalanPesalah",
											theCursor
													.getString(theCursor
															.getColumnIndex("noKadPengenalanPesalah")));
							((AppMain) getApplication())
									.setMyVar(
											"noDaftarSyarikat",
											theCursor
													.getString(theCursor
															.getColumnIndex("noDaftarSyarikat")));
							((AppMain) getApplication())
									.setMyVar(
											"lokasiLesenPerniagaan",
											theCursor
													.getString(theCursor
															.getColumnIndex("lokasiLesenPerniagaan")));
							((AppMain) getApplication())
									.setMyVar(
											"namaPesalah",
											theCursor
													.getString(theCursor
															.getColumnIndex("namaPesalah")));
							((AppMain) getApplication()).setMyVar(
									"alamat1Pesalah",
									theCursor.getString(theCursor
											.getColumnIndex("alamat1Pesalah")));
							((AppMain) getApplication()).setMyVar(
									"alamat2Pesalah",
									theCursor.getString(theCursor
											.getColumnIndex("alamat2Pesalah")));
							((AppMain) getApplication()).setMyVar(
									"alamat3Pesalah",
									theCursor.getString(theCursor
											.getColumnIndex("alamat3Pesalah")));
							((AppMain) getApplication())
									.setMyVar(
											"poskodPesalah",
											theCursor
													.getString(theCursor
															.getColumnIndex("poskodPesalah")));
							((AppMain) getApplication())
									.setMyVar(
											"negeriPesalah",
											theCursor
													.getString(theCursor
															.getColumnIndex("negeriPesalah")));
							((AppMain) getApplication())
									.setMyVar(
											"negeriPesalahID",
											theCursor
													.getString(theCursor
															.getColumnIndex("negeriPesalahID")));
							((AppMain) getApplication())
									.setMyVar(
											"noKadPengenalanPenerima",
											theCursor
													.getString(theCursor
															.getColumnIndex("noKadPengenalanPenerima")));
							((AppMain) getApplication())
									.setMyVar(
											"namaPenerima",
											theCursor
													.getString(theCursor
															.getColumnIndex("namaPenerima")));
							((AppMain) getApplication()).setMyVar(
									"alamat1Penerima",
									theCursor.getString(theCursor
											.getColumnIndex("alamat1Penerima")));
							((AppMain) getApplication()).setMyVar(
									"alamat2Penerima",
									theCursor.getString(theCursor
											.getColumnIndex("alamat2Penerima")));
							((AppMain) getApplication()).setMyVar(
									"alamat3Penerima",
									theCursor.getString(theCursor
											.getColumnIndex("alamat3Penerima")));
							((AppMain) getApplication())
									.setMyVar(
											"poskodPenerima",
											theCursor
													.getString(theCursor
															.getColumnIndex("poskodPenerima")));
							((AppMain) getApplication())
									.setMyVar(
											"negeriPenerima",
											theCursor
													.getString(theCursor
															.getColumnIndex("negeriPenerima")));
							((AppMain) getApplication())
									.setMyVar(
											"negeriPenerimaID",
											theCursor
													.getString(theCursor
															.getColumnIndex("negeriPenerimaID")));
							((AppMain) getApplication())
									.setMyVar(
											"lokasiICSaksi",
											theCursor
													.getString(theCursor
															.getColumnIndex("lokasiICSaksi")));
							((AppMain) getApplication())
									.setMyVar(
											"lokasiNamaSaksi",
											theCursor
													.getString(theCursor
															.getColumnIndex("lokasiNamaSaksi")));
							((AppMain) getApplication())
									.setMyVar(
											"lokasiTempatKejadian",
											theCursor
													.getString(theCursor
															.getColumnIndex("lokasiTempatKejadian")));
							((AppMain) getApplication()).setMyVar(
									"lokasiKawasan",
									theCursor.getString(theCursor
											.getColumnIndex("lokasiKawasan")));
							((AppMain) getApplication()).setMyVar(
									"lokasiJalan",
									theCursor.getString(theCursor
											.getColumnIndex("lokasiJalan")));
							((AppMain) getApplication())
									.setMyVar(
											"lokasiNoPetak",
											theCursor
													.getString(theCursor
															.getColumnIndex("lokasiNoPetak")));
							((AppMain) getApplication()).setMyVar("lat",
									theCursor.getString(theCursor
											.getColumnIndex("lat")));
							((AppMain) getApplication()).setMyVar("long",
									theCursor.getString(theCursor
											.getColumnIndex("long")));
							((AppMain) getApplication())
									.setMyVar(
											"status_batal",
											theCursor
													.getString(theCursor
															.getColumnIndex("status_batal")));
							((AppMain) getApplication()).setMyVar(
									"kod_jabatan",
									theCursor.getString(theCursor
											.getColumnIndex("kod_jabatan")));
							((AppMain) getApplication()).setMyVar(
									"jabatan",
									theCursor.getString(theCursor
											.getColumnIndex("jabatan")));
	
							((AppMain) getApplication())
									.setMyVar(
											"kenderaanNoKenderaan",
											theCursor
													.getString(theCursor
															.getColumnIndex("kenderaanNoKenderaan")));
							((AppMain) getApplication())
									.setMyVar(
											"kenderaanNoCukaiJalan",
											theCursor
													.getString(theCursor
															.getColumnIndex("kenderaanNoCukaiJalan")));
							((AppMain) getApplication())
									.setMyVar(
											"kenderaanJenisKenderaan",
											theCursor
													.getString(theCursor
															.getColumnIndex("kenderaanJenisKenderaan")));
							((AppMain) getApplication())
									.setMyVar(
											"kenderaanJenisModel",
											theCursor
													.getString(theCursor
															.getColumnIndex("kenderaanJenisModel")));
							((AppMain) getApplication())
									.setMyVar(
											"kenderaanJenisWarna",
											theCursor
													.getString(theCursor
															.getColumnIndex("kenderaanJenisWarna")));
							((AppMain) getApplication())
									.setMyVar(
											"kenderaanNoChasis",
											theCursor
													.getString(theCursor
															.getColumnIndex("kenderaanNoChasis")));
							
							
							((AppMain) getApplication())
							.setMyVar(
									"kompaunLama",
									theCursor
											.getString(theCursor
													.getColumnIndex("kompaunLama")));
							// The stored kompaunLama column is passed through unchanged, so a
							// saved TUKART, TUKARC or TUKARCT marker selects the same rate table
							// on reprint.
							Log.w("CETAKKKKKKKKKK","SET 6 kompaunLama dari sqlite " + theCursor
											.getString(theCursor
													.getColumnIndex("kompaunLama")));
	
						} while (theCursor.moveToNext());
					}
				}
	
				// Closed before the next query reuses the same connection for the code tables.
				theCursor.close();
	
				// GET BUTIR KOD AKTA AND SEKSYEN
				String theSql1 = "select * from gc_kod_akta "
						+ " where akta_id =  ? "
						+ "  and kod_akta =  ? ";
				// Act description lookup keyed by akta_id and kod_akta. If several rows match, the
				// last one wins. If none match, butir_akta keeps its earlier value, which is null
				// on this path.
				Cursor theCursor1 = sampleDB.rawQuery(theSql1, new String[] { akta_id, kod_akta });
	
				if (theCursor1 != null) {
					if (theCursor1.moveToFirst()) {
						do {
							butir_akta = theCursor1.getString(theCursor1
									.getColumnIndex("butir_akta"));
	
						} while (theCursor1.moveToNext());
					}
				}
	
				theCursor1.close();
	
				// Kept local here, unlike kod_seksyen_global. It feeds both the kesalahan label
				// and the C01, 01 and T01 tests below.
				String kod_seksyen = "";
	
				theSql1 = "select * from gc_kod_seksyen "
						+ " where akta_seksyen_id =  ? "
						+ "  and kod_akta =  ? "
						+ "  and akta_id =  ? ";
				// The section row must match all three codes, and it supplies both the section
				// code and its description.
				theCursor1 = sampleDB.rawQuery(theSql1, new String[] { akta_seksyen_id, kod_akta, akta_id });
	
				if (theCursor1 != null) {
					if (theCursor1.moveToFirst()) {
						do {
							kod_seksyen = theCursor1.getString(theCursor1
									.getColumnIndex("kod_seksyen"));
							butir_seksyen = theCursor1.getString(theCursor1
									.getColumnIndex("butir_seksyen"));
	
						} while (theCursor1.moveToNext());
					}
				}
	
				theCursor1.close();
	
				// After closing, the act and section found above are published to AppMain together
				// with the row's rates and revenue code. kesalahan joins section code and
				// description with a dash, so "0042" and "PARKING" give "0042-PARKING"; both print
				// layouts show this value as the offence.
				sampleDB.close();
	
				((AppMain) getApplication()).setMyVar("JenisKompaunID",
						jenis_kmp);
				((AppMain) getApplication()).setMyVar("JenisKompaun",
						butiran_kmp);
				((AppMain) getApplication()).setMyVar("aktaID", akta_id);
				((AppMain) getApplication()).setMyVar("akta", kod_akta);
				((AppMain) getApplication()).setMyVar("butirAkta", butir_akta);
				((AppMain) getApplication()).setMyVar("kesalahanID",
						akta_seksyen_id);
				((AppMain) getApplication()).setMyVar("kesalahan", kod_seksyen
						+ "-" + butir_seksyen);
	
				((AppMain) getApplication()).setMyVar("kodHasil", kod_hasil);
				((AppMain) getApplication()).setMyVar("kompaunKadar", str_kadar_sebelum);
				((AppMain) getApplication()).setMyVar("kompaunKadarTawaran", str_kadar_tawaran);
	
				Log.w("KESALAHANINFO", "kod_akta=" + kod_akta);
				Log.w("KESALAHANINFO", "kod_seksyen=" + kod_seksyen);
				Log.w("KESALAHANINFO", "akta_id=" + akta_id);
				Log.w("KESALAHANINFO", "akta_seksyen_id=" + akta_seksyen_id);
	
				// Categories 102 and 23 use the same three-code rule as the NEW path.
				if (kod_akta.equals("01") && akta_id.equals("101")
						&& akta_seksyen_id.equals("102")) {
					isKompaun102 = true;
				} else {
					isKompaun102 = false;
				}
	
				if (kod_akta.equals("44") && akta_id.equals("16")
						&& akta_seksyen_id.equals("23")) {
					isKompaun23 = true;
				} else {
					isKompaun23 = false;
				}
				
				
				
				// C01 needs the act code, the looked-up section code and the section ID. It can
				// therefore only be decided after the gc_kod_seksyen query above.
				if (kod_akta.equals("36(a)") && kod_seksyen.equals("0042") && akta_seksyen_id.equals("45")) {
					isKompaunC01 = true;
				} else {
					isKompaunC01 = false;
				}
	
				
				
				// Category 01 is kod_akta "4" combined with section code "0001".
				if (kod_akta.equals("4") && kod_seksyen.equals("0001")) {
					isKompaun01 = true;
				} else if (kod_akta.equals("4") && kod_seksyen.equals("0001")) {
					isKompaun01 = true;
				} else {
					isKompaun01 = false;
				}
				
				// T01 covers three act and section-code pairs, and any other combination clears
				// it. For example, kod_akta "38(1)" with section "0027" sets it, while "38(1)"
				// with "0026" does not.
				if (kod_akta.equals("4") && kod_seksyen.equals("0026")) {
					isKompaunT01 = true;
				} else if (kod_akta.equals("38(1)") && kod_seksyen.equals("0027")) {
					isKompaunT01 = true;
				} else if (kod_akta.equals("51") && kod_seksyen.equals("0030")) {
					isKompaunT01 = true;
				} else {
					isKompaunT01 = false;
				}
	
				
				
				
				// MC01 and MT01 depend only on the act code and the section ID, not on the
				// looked-up section code.
				if (kod_akta.equals("36(a)") && akta_seksyen_id.equals("105")) {
					isKompaunMC01 = true;
				} else {
					isKompaunMC01 = false;
				}
				
				if (kod_akta.equals("01") && akta_seksyen_id.equals("104")) {
					isKompaunMT01 = true;
				} else {
					isKompaunMT01 = false;
				}
				
	
				Log.w("CETAKKKKKKKKKK", "TEST 101 kod_akta-" + kod_akta+"-");
				Log.w("CETAKKKKKKKKKK", "TEST 101 kod_seksyen-" + kod_seksyen+"-");
				
				// Tabs are built last, once isLaluLintas and the flags it reads are final.
				loadthetab();
				
	
			}
		}
	}
	
	// looks up act and section details after the kompaun is loaded from the web
	public void loadDataWeb() {

		// Runs on the UI thread after a successful download and reads the codes the worker thread
		// left in kod_akta, akta_id and akta_seksyen_id. That thread already stored the rates,
		// revenue code and dates, so only the type, act and offence keys are published here.
		SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE,null);

		Log.w("loadDataWeb", "akta_id = " + akta_seksyen_id + "kod_akta = " + kod_akta + "akta_id = " + akta_id);

		String theSql1 = "select * from gc_kod_akta "
				+ " where akta_id =  ? "
				+ "  and kod_akta =  ? ";
		// If several act rows match, the last one read sets butir_akta.
		Cursor theCursor1 = sampleDB.rawQuery(theSql1, new String[] { akta_id, kod_akta });

		if (theCursor1 != null) {
			if (theCursor1.moveToFirst()) {
				do {
					butir_akta = theCursor1.getString(theCursor1.getColumnIndex("butir_akta"));

				} while (theCursor1.moveToNext());
			}
		}

		theCursor1.close();

		// Stays empty until a section row is found, and feeds only the kesalahan label. This path
		// does not recompute the category flags other than 102 and 23.
		String kod_seksyen = "";
		String   theSql = "select * from gc_kod_seksyen "
				+ " where akta_seksyen_id =  ? "
				+ "  and kod_akta =  ? "
				+ "  and akta_id =  ? ";
		theCursor1 = sampleDB.rawQuery(theSql, new String[] { akta_seksyen_id, kod_akta, akta_id });

		if (theCursor1 != null) {
			if (theCursor1.moveToFirst()) {
				do {
					kod_seksyen = theCursor1.getString(theCursor1.getColumnIndex("kod_seksyen"));
					butir_seksyen = theCursor1.getString(theCursor1.getColumnIndex("butir_seksyen"));

				} while (theCursor1.moveToNext());
			}
		}

		theCursor1.close();

		// Closed before publishing. kesalahan is the section code and description joined by a
		// dash, as on the local path.
		sampleDB.close();

		((AppMain) getApplication()).setMyVar("JenisKompaunID",jenis_kmp);
		((AppMain) getApplication()).setMyVar("JenisKompaun",butiran_kmp);
		((AppMain) getApplication()).setMyVar("aktaID", akta_id);
		((AppMain) getApplication()).setMyVar("akta", kod_akta);
		((AppMain) getApplication()).setMyVar("butirAkta", butir_akta);
		((AppMain) getApplication()).setMyVar("kesalahanID",
				akta_seksyen_id);
		((AppMain) getApplication()).setMyVar("kesalahan", kod_seksyen
				+ "-" + butir_seksyen);

	}

	/**
	 * Builds the pager and action-bar tabs from isLaluLintas and categories 102 and 23, after
	 * copying the current fields into pit_args. It calls equals on isLaluLintas and unboxes both
	 * flags, so those must be set first. It adds tabs each time it runs; each load path in this
	 * class calls it once.
	 */
	public void loadthetab() {

		Log.w("loadthetab", "akta_id = " + akta_seksyen_id + "kod_akta = " + kod_akta + "akta_id = " + akta_id);
		
		// pit_args is filled before the adapter is created, keyed by the same names as the fields.
		pit_args.putString("usr_id", usr_id);
		pit_args.putString("jenis_kmp", jenis_kmp);
		pit_args.putString("butiran_kmp", butiran_kmp);
		
		pit_args.putString("kod_akta", kod_akta);
		pit_args.putString("butir_akta", butir_akta);
		pit_args.putString("akta_id", akta_id);
		pit_args.putString("butir_seksyen", butir_seksyen);
		pit_args.putString("seksyen_detail", seksyen_detail);
		

		// Initilization
		viewPager = (ViewPager) findViewById(R.id.pager);
		actionBar = getActionBar();
		// The adapter receives isLaluLintas before it is attached to the pager. setPesalahOn is
		// called only in the 102/23 case.
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());

		//pass this to adapter
		mAdapter.setLaluLintas(isLaluLintas);
		
		// There are three outcomes. Non-traffic gets all four tabs; traffic in category 102 or 23
		// gets four tabs with the offender page switched on; other traffic gets three tabs. Each
		// offscreen limit covers every other page, which keeps the EditTexts that clickSemak reads
		// from all tabs inside viewPager.
		if (isLaluLintas.equals("NO")) {
			tabs = tabs1;
			viewPager.setAdapter(mAdapter);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			viewPager.setOffscreenPageLimit(4);
		} else {
			if (isKompaun102 || isKompaun23) {
				tabs = tabs1;
				mAdapter.setPesalahOn("YES");
				viewPager.setAdapter(mAdapter);
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				viewPager.setOffscreenPageLimit(4);
			} else {
				tabs = tabs2;
				viewPager.setAdapter(mAdapter);
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				viewPager.setOffscreenPageLimit(3);
			}
		}

		// Adding Tabs
		for (String tab_name : tabs) {
			// Tab order follows the chosen array: position 0 is Pesalah in the four-tab sets and
			// Kompaun in the three-tab set. The adapter's pages must use the same order for
			// onTabSelected to land on the right page.
			actionBar.addTab(actionBar.newTab().setText(tab_name)
					.setTabListener(this));
		}

		/**
		 * on swiping the viewpager make respective tab selected
		 * */
		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					// Swiping selects the matching tab. That selection calls onTabSelected, which
					// sets the pager to the page it already shows.
					@Override
					public void onPageSelected(int position) {
						// on changing the page
						// make respected tab selected
						actionBar.setSelectedNavigationItem(position);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
	}

	
	/**
	 * Downloads one compound from the enquiry web service and loads it into the fields and
	 * AppMain, then hands control back to the UI thread. A cancellable progress dialog stays up
	 * during the download. The worker sets a shared failure flag on any error. The UI step then
	 * either finishes the activity with a toast or runs loadDataWeb followed by loadthetab.
	 */
	public void muatturunAkaun(String NoAkaun) {
		final ProgressDialog ringProgressDialog = ProgressDialog.show(
				KompaunActivityTab.this, "Sila tunggu ...",
				"Maklumat akaun dicari ...", true);
		ringProgressDialog.setCancelable(true);

		// Copied into a final local so the anonymous Runnable can capture it.
		final String NoKompaun = NoAkaun;

		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				// One-element array so the flag can be written in this run method and read inside
				// the later runOnUiThread Runnable, which can only capture final locals.
				final boolean[] gagal = { false };

				try {

					HttpParams params = new BasicHttpParams();
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(params,
							"ISO-8859-1");
					HttpProtocolParams.setUseExpectContinue(params, true);

					SchemeRegistry schReg = new SchemeRegistry();
					schReg.register(new Scheme("http", PlainSocketFactory
							.getSocketFactory(), 80));
					schReg.register(new Scheme("https", SSLSocketFactory
							.getSocketFactory(), 443));
					new ThreadSafeClientConnManager(
							params, schReg);

					// Stays empty if the request fails. An empty string is not a valid JSON array,
					// so a network error ends in the JSONException branch and marks the download
					// as failed.
					String str_id = "";

					HttpClient myClient = new DefaultHttpClient();
					// The running number is placed in the path, followed by /JSON, and sent as a
					// POST with no body.
					HttpPost myConnection = new HttpPost(
							"https://enquiry.council.example/v2/wsc/mk/" + NoKompaun
									+ "/JSON");

					Log.w("makKompaun", "SEBELUM POST");

					try {
						Log.w("makKompaun", "MASUK POST");

						HttpResponse response = myClient
								.execute(myConnection);

						Log.w("makKompaun", "SELEPAS POST");

						// The response body is decoded as UTF-8.
						str_id = EntityUtils.toString(response.getEntity(),
								"UTF-8");
					} catch (ClientProtocolException clientEx) {
						Log.w("makKompaun", "ClientProtocolException");
						clientEx.printStackTrace();
					} catch (IOException ioEx) {
						Log.w("makKompaun", "IOException");
						ioEx.printStackTrace();
					}

					try {
						// The reply must be a JSON array of compound objects.
						JSONArray jArray = new JSONArray(str_id);
						if (jArray.length() == 0) throw new JSONException("[]"); // no such compound: GAGAL below
						// Each element overwrites the same fields and keys, so with several
						// elements the last one wins. getString throws JSONException for any
						// missing key. That aborts the loop part-way and marks the download
						// failed, leaving any keys already written in place.
						for (int i = 0; i < jArray.length(); ++i) {
							JSONObject json = jArray.getJSONObject(i);

							// The officer is the one held in AppMain on this device, not a value
							// from the reply.
							usr_id = ((AppMain) getApplication()).getMyVar("penguatKuasaID");
							jenis_kmp = json.getString("jenis_kmp");
							butiran_kmp = json.getString("jenis_kmp_str");
							kod_akta = json.getString("kod_akta");
							akta_id = json.getString("akta_id");
							akta_seksyen_id = json.getString("akta_seksyen_id");
							String kod_hasil =json.getString("kod_hasil");
							String str_kadar_sebelum =json.getString("kadar_sebelum");
							String str_kadar_tawaran =json.getString("kadar");
							seksyen_detail =json.getString("butir_kesalahan");

							// Same traffic rule as onCreate: type "1" gives YES.
							if (jenis_kmp.equals("1")) {
								((AppMain) getApplication()).setMyVar("isLaluLintas","YES");
								isLaluLintas = "YES";
								((AppMain) getApplication()).setMyVar("lokasiLesenPerniagaan","");
							} else {
								((AppMain) getApplication()).setMyVar("isLaluLintas", "NO");
								isLaluLintas = "NO";
							}

							Log.w("KESALAHANINFO", "kod_akta=" + kod_akta);
							Log.w("KESALAHANINFO", "akta_id=" + akta_id);
							Log.w("KESALAHANINFO", "akta_seksyen_id=" + akta_seksyen_id);

							// Only 102 and 23 are decided from the downloaded codes. The other
							// category flags are left as they were.
							if (kod_akta.equals("01") && akta_id.equals("101") && akta_seksyen_id.equals("102")) {
								isKompaun102 = true;
							} else {
								isKompaun102 = false;
							}

							if (kod_akta.equals("44") && akta_id.equals("16") && akta_seksyen_id.equals("23")) {
								isKompaun23 = true;
							} else {
								isKompaun23 = false;
							}

							((AppMain) getApplication()).setMyVar("pilihanIndividuAtauSyarikat", json.getString("jenis_pesalah"));
							((AppMain) getApplication()).setMyVar("noKadPengenalanPesalah", json.getString("id_pelanggan"));
							((AppMain) getApplication()).setMyVar("noDaftarSyarikat", json.getString("no_daftar_perniagaan"));
							((AppMain) getApplication()).setMyVar("lokasiLesenPerniagaan","");
							((AppMain) getApplication()).setMyVar("namaPesalah", json.getString("nama_pesalah"));
							((AppMain) getApplication()).setMyVar("alamat1Pesalah", json.getString("alamat1"));
							((AppMain) getApplication()).setMyVar("alamat2Pesalah", json.getString("alamat2"));
							((AppMain) getApplication()).setMyVar("alamat3Pesalah", json.getString("alamat3"));
							((AppMain) getApplication()).setMyVar("poskodPesalah", json.getString("poskod_pesalah"));
							((AppMain) getApplication()).setMyVar("negeriPesalah", json.getString("negeri_pesalah_str"));
							((AppMain) getApplication()).setMyVar("negeriPesalahID", json.getString("negeri_pesalah"));

							((AppMain) getApplication()).setMyVar("noKadPengenalanPenerima", json.getString("no_kp_penerima"));
							((AppMain) getApplication()).setMyVar("namaPenerima", json.getString("nama_penerima"));
							((AppMain) getApplication()).setMyVar("alamat1Penerima", json.getString("alamat4"));
							((AppMain) getApplication()).setMyVar("alamat2Penerima", json.getString("alamat5"));
							((AppMain) getApplication()).setMyVar("alamat3Penerima", json.getString("alamat6"));
							((AppMain) getApplication()).setMyVar("poskodPenerima", "");
							((AppMain) getApplication()).setMyVar("negeriPenerima", "");
							((AppMain) getApplication()).setMyVar("negeriPenerimaID", "");

							((AppMain) getApplication()).setMyVar("lokasiICSaksi",json.getString("no_kp_penguatkuasa"));
							((AppMain) getApplication()).setMyVar("lokasiNamaSaksi",json.getString("saksi_str"));
							((AppMain) getApplication()).setMyVar("lokasiTempatKejadian",json.getString("alamat_tempat_salah"));

							
							// Area text arrives as a code and a description joined by a dash. Only
							// the part after the first dash is kept and trimmed, so "K12 - NORTH"
							// becomes "NORTH" and "A-B-C" becomes "B". Text with no dash has no
							// element 1, and the resulting exception is caught by the outer
							// handler as a failed download.
							String theStr = json.getString("kodkaw_str");
							// Split kod dan deskripsi
							theStr = theStr.split("-")[1].trim();
							((AppMain) getApplication()).setMyVar("lokasiKawasan", theStr);
							((AppMain) getApplication()).setMyVar("lokasiKawasanID", json.getString("kodkaw"));
							
							// Road text is split the same way, while its ID is stored separately
							// from kodjalan.
							String theStr1 = json.getString("kodjalan_str");
							//split kod dan deskripsi
							theStr1 = theStr1.split("-")[1].trim();
							((AppMain) getApplication()).setMyVar("lokasiJalan", theStr1);
							((AppMain) getApplication()).setMyVar("lokasiJalanID", json.getString("kodjalan"));
							
							((AppMain) getApplication()).setMyVar("lokasiNoPetak", json.getString("no_petak"));
							((AppMain) getApplication()).setMyVar("lat", "");
							((AppMain) getApplication()).setMyVar("long", "");
							((AppMain) getApplication()).setMyVar("status_batal", "0");
							((AppMain) getApplication()).setMyVar("kod_jabatan","");
							((AppMain) getApplication()).setMyVar("jabatan","");

							((AppMain) getApplication()).setMyVar("kenderaanNoKenderaan", json.getString("no_kenderaan"));
							((AppMain) getApplication()).setMyVar("kenderaanNoCukaiJalan", json.getString("no_cukai_jalan"));
							((AppMain) getApplication()).setMyVar("kenderaanJenisKenderaan", json.getString("jenis_kenderaan_str"));
							((AppMain) getApplication()).setMyVar("kenderaanJenisModel", json.getString("jenis_model_str"));
							((AppMain) getApplication()).setMyVar("kenderaanJenisWarna", json.getString("kodwarna_str"));
							((AppMain) getApplication()).setMyVar("kenderaanNoChasis", json.getString("jenis_chasis"));

							((AppMain) getApplication()).setMyVar("kodHasil",kod_hasil);
							((AppMain) getApplication()).setMyVar("kompaunKadar", str_kadar_sebelum);
							((AppMain) getApplication()).setMyVar("kompaunKadarTawaran", str_kadar_tawaran);
							((AppMain) getApplication()).setMyVar("kompaunTarikh", json.getString("tkh_kompaun2"));
							((AppMain) getApplication()).setMyVar("kompaunMasa", json.getString("masa"));
							((AppMain) getApplication()).setMyVar("kompaunTamatTawaran",json.getString("tkh_akhir_byr2"));
							((AppMain) getApplication()).setMyVar("JenisKompaunID",json.getString("jenis_kmp"));
							((AppMain) getApplication()).setMyVar("JenisKompaun",json.getString("jenis_kmp_str"));

							((AppMain) getApplication()).setMyVar(
									"kompaunButiranKesalahan",json.getString("butir_kesalahan"));
							((AppMain) getApplication()).setMyVar(
									"kompaunCaraPenyerahan","DISELIT WIPER");
							
							((AppMain) getApplication()).setMyVar(
									"kompaunLama",json.getString("no_siri_kompaun"));
							// kompaunCaraPenyerahan above is a fixed value, so clickSemak's
							// delivery-method check passes on reprint. kompaunLama takes
							// no_siri_kompaun, which komPrintH later compares with the TUKAR
							// markers.
							Log.w("CETAKKKKKKKKKK","SET 7 kompaunLama ke no_siri_kompaun");
							
						}

						// Reached only after every element has been read without an exception.
						Log.w("makKompaun", "POST BERJAYA");

					} catch (JSONException e) {
						// Parse errors and missing fields, including the exception thrown above
						// for an empty array, mark the download failed.
						gagal[0] = true;
						Log.w("makKompaun", "JSONException");
						e.printStackTrace();
					}
				} catch (Exception e) {
					// Any other exception also counts as a failure, such as the
					// ArrayIndexOutOfBoundsException from a dash-less area or road string.
					gagal[0] = true;
					Log.w("makKompaun", "POST GAGAL");
				}

				// Dismissed before the UI step, so the dialog is gone whether the outcome is a
				// toast or new tabs.
				ringProgressDialog.dismiss();

				// loadDataWeb and loadthetab touch the views and the action bar, so they run on
				// the UI thread here.
				runOnUiThread(new Runnable() {
					public void run() {
						// On failure the activity closes after the toast. The return stops
						// loadDataWeb and loadthetab from running on fields that may be only
						// partly filled.
						if (gagal[0]) {
							Toast.makeText(KompaunActivityTab.this, "MUATTURUN KOMPAUN GAGAL", Toast.LENGTH_SHORT).show();
							finish();
							return;
						}

						Log.w("makKompaun", "EVERYTHING OK");
						
						// repaint the tab
						loadDataWeb();
						// loadDataWeb must run first because it fills butir_akta and
						// butir_seksyen, which loadthetab copies into pit_args.
						loadthetab();
						
					}
				});

				Looper.myLooper().quit();
				Looper.loop();

			}
		}).start();
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	/**
	 * The tab position is used directly as the page index, which relies on the tabs and the
	 * adapter's pages sharing one order.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// on tab selected
		// show respected fragment view
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.semak_bar, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Only the check item and the home button do real work: the check item runs clickSemak and
	 * home closes the screen. The other listed items only show a toast, and unhandled IDs go to
	 * the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_simpanan:
			Toast.makeText(this, "Simpanan clicked", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_pencetak:
			Toast.makeText(this, "Pencetak clicked", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_semak:
			clickSemak();
			return true;
		case R.id.action_kompaun:
			Toast.makeText(this, "XKompaun clicked", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_dicetak:
			Toast.makeText(this, "Dicetak clicked", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_scan:
			Toast.makeText(this, "Scan clicked", Toast.LENGTH_SHORT).show();
			return true;
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Collects the inputs from all tabs into AppMain and validates them in a fixed order. It then
	 * starts either the two-step confirmation save for a new compound or an immediate reprint for
	 * an existing one. The first failed check shows a toast and returns, so at most one message
	 * appears per tap. Every EditText is looked up under viewPager, so the pages holding them must
	 * already exist.
	 */
	public void clickSemak() {

		
		// Offender and recipient fields exist only when the Pesalah tab is shown. This is the same
		// condition loadthetab uses for the four-tab layouts.
		if (isLaluLintas.equals("NO") || isKompaun102 || isKompaun23) {
			EditText etext = (EditText) viewPager.findViewById(R.id.editNoKp);
			((AppMain) getApplication()).setMyVar("noKadPengenalanPesalah",
					etext.getText().toString());
			etext = (EditText) viewPager.findViewById(R.id.editNoDaftar);
			((AppMain) getApplication()).setMyVar("noDaftarSyarikat",
					etext.getText().toString());
			etext = (EditText) viewPager.findViewById(R.id.editNoLesen);
			((AppMain) getApplication()).setMyVar("lokasiLesenPerniagaan",
					etext.getText().toString());
			etext = (EditText) viewPager.findViewById(R.id.editNama);
			((AppMain) getApplication()).setMyVar("namaPesalah",
					etext.getText().toString());
			etext = (EditText) viewPager.findViewById(R.id.editAlamat1);
			((AppMain) getApplication()).setMyVar("alamat1Pesalah",
					etext.getText().toString());
			etext = (EditText) viewPager.findViewById(R.id.editAlamat2);
			((AppMain) getApplication()).setMyVar("alamat2Pesalah",
					etext.getText().toString());
			etext = (EditText) viewPager.findViewById(R.id.editAlamat3);
			((AppMain) getApplication()).setMyVar("alamat3Pesalah",
					etext.getText().toString());
			etext = (EditText) viewPager.findViewById(R.id.editPoskod);
			((AppMain) getApplication()).setMyVar("poskodPesalah",
					etext.getText().toString());

			// Recipient inputs use the offender IDs with a trailing P.
			etext = (EditText) viewPager.findViewById(R.id.editNoKpP);
			((AppMain) getApplication()).setMyVar("noKadPengenalanPenerima",
					etext.getText().toString());
			etext = (EditText) viewPager.findViewById(R.id.editNamaP);
			((AppMain) getApplication()).setMyVar("namaPenerima",
					etext.getText().toString());
			etext = (EditText) viewPager.findViewById(R.id.editAlamat1P);
			((AppMain) getApplication()).setMyVar("alamat1Penerima",
					etext.getText().toString());
			etext = (EditText) viewPager.findViewById(R.id.editAlamat2P);
			((AppMain) getApplication()).setMyVar("alamat2Penerima",
					etext.getText().toString());
			etext = (EditText) viewPager.findViewById(R.id.editAlamat3P);
			((AppMain) getApplication()).setMyVar("alamat3Penerima",
					etext.getText().toString());
			etext = (EditText) viewPager.findViewById(R.id.editPoskodP);
			((AppMain) getApplication()).setMyVar("poskodPenerima",
					etext.getText().toString());
		}
		else {
			((AppMain) getApplication()).setMyVar("noKadPengenalanPesalah",
					"");
			((AppMain) getApplication()).setMyVar("noDaftarSyarikat",
					"");
			((AppMain) getApplication()).setMyVar("lokasiLesenPerniagaan",
					"");
			((AppMain) getApplication()).setMyVar("namaPesalah",
					"");
			((AppMain) getApplication()).setMyVar("alamat1Pesalah",
					"");
			((AppMain) getApplication()).setMyVar("alamat2Pesalah",
					"");
			((AppMain) getApplication()).setMyVar("alamat3Pesalah",
					"");
			((AppMain) getApplication()).setMyVar("poskodPesalah",
					"");

			((AppMain) getApplication()).setMyVar("noKadPengenalanPenerima",
					"");
			((AppMain) getApplication()).setMyVar("namaPenerima",
					"");
			((AppMain) getApplication()).setMyVar("alamat1Penerima",
					"");
			((AppMain) getApplication()).setMyVar("alamat2Penerima",
					"");
			((AppMain) getApplication()).setMyVar("alamat3Penerima",
					"");
			((AppMain) getApplication()).setMyVar("poskodPenerima",
					"");
		}
		
		// Without the offender tab, the else branch above blanks every offender and recipient key,
		// so values left from a previous compound are not validated, printed or saved. The offence
		// details, location and vehicle fields below are read in every layout.
		EditText etext = (EditText) viewPager
				.findViewById(R.id.editTextButiranKesalahan);
		((AppMain) getApplication()).setMyVar("kompaunButiranKesalahan",
				etext.getText().toString());

		// Area and road typed here replace the descriptions set on load. The IDs under
		// lokasiKawasanID and lokasiJalanID keep their earlier values.
		etext = (EditText) viewPager.findViewById(R.id.editTempatKejadian);
		((AppMain) getApplication()).setMyVar("lokasiTempatKejadian",
				etext.getText().toString());
		etext = (EditText) viewPager.findViewById(R.id.editKawasan);
		((AppMain) getApplication()).setMyVar("lokasiKawasan",
				etext.getText().toString());
		etext = (EditText) viewPager.findViewById(R.id.editJalan);
		((AppMain) getApplication()).setMyVar("lokasiJalan",
				etext.getText().toString());
		etext = (EditText) viewPager.findViewById(R.id.editNoPetak);
		((AppMain) getApplication()).setMyVar("lokasiNoPetak",
				etext.getText().toString());
		etext = (EditText) viewPager.findViewById(R.id.editNamaSaksi);
		((AppMain) getApplication()).setMyVar("lokasiNamaSaksi",
				etext.getText().toString());
		etext = (EditText) viewPager.findViewById(R.id.editICSaksi);
		((AppMain) getApplication()).setMyVar("lokasiICSaksi",
				etext.getText().toString());

		// Only the plate, chassis and road-tax numbers come from text boxes. Vehicle type, model
		// and colour are not read here; they must already be in AppMain and are checked below.
		etext = (EditText) viewPager.findViewById(R.id.editNoKenderaan);
		((AppMain) getApplication()).setMyVar("kenderaanNoKenderaan",
				etext.getText().toString());
		etext = (EditText) viewPager.findViewById(R.id.editNoChasis);
		((AppMain) getApplication()).setMyVar("kenderaanNoChasis",
				etext.getText().toString());
		etext = (EditText) viewPager.findViewById(R.id.editNoCukaiJalan);
		((AppMain) getApplication()).setMyVar("kenderaanNoCukaiJalan",
				etext.getText().toString());

		
		((AppMain) getApplication()).dumpMyVar();

	
		// Offender checks run only in the layouts that show the offender tab. An ID card number or
		// a company registration number is enough: the check fails only when both are empty.
		if (isLaluLintas.equals("NO") || isKompaun102 || isKompaun23) {
			String teststr = ((AppMain) getApplication()).getMyVar("noKadPengenalanPesalah");
			String teststr2 = ((AppMain) getApplication()).getMyVar("noDaftarSyarikat");
			
			if (teststr.equals("") && teststr2.equals("")) {
				Toast.makeText(this, "Masukkan No KP atau No Daftar", Toast.LENGTH_SHORT).show();
				return;
			}
	
			teststr = ((AppMain) getApplication()).getMyVar("namaPesalah");
			if (teststr.equals("")) {
				Toast.makeText(this, "Masukkan Nama Pesalah", Toast.LENGTH_SHORT).show();
				return;
			}
	
			teststr = ((AppMain) getApplication()).getMyVar("alamat1Pesalah");
			if (teststr.equals("")) {
				Toast.makeText(this, "Masukkan Alamat Pesalah",
						Toast.LENGTH_SHORT).show();
				return;
			}
	
			// Recipient ID, name and first address line are required in these layouts. The second
			// and third address lines and the postcode are not checked.
			teststr = ((AppMain) getApplication()).getMyVar("noKadPengenalanPenerima");
			if (teststr.equals("")) {
				Toast.makeText(this, "Masukkan No KP Penerima",
						Toast.LENGTH_SHORT).show();
				return;
			}
	
			teststr = ((AppMain) getApplication()).getMyVar("namaPenerima");
			if (teststr.equals("")) {
				Toast.makeText(this, "Masukkan Nama Penerima",
						Toast.LENGTH_SHORT).show();
				return;
			}
	
			teststr = ((AppMain) getApplication()).getMyVar("alamat1Penerima");
			if (teststr.equals("")) {
				Toast.makeText(this, "Masukkan Alamat Penerima",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// The remaining checks apply to every layout. Values chosen from a list count as missing
		// when they are empty or still read "Pilih". This key is not set from any text box here,
		// so it must already be in AppMain.
		String teststr = ((AppMain) getApplication()).getMyVar("kompaunCaraPenyerahan");
		if (teststr.equals("Pilih") || teststr.equals("")) {
			Toast.makeText(this, "Pilih Cara Penyerahan", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// Area and road are required as free text. Parking bay, witness and offence details are
		// not checked.
		teststr = ((AppMain) getApplication()).getMyVar("lokasiKawasan");
		if (teststr.equals("")) {
			Toast.makeText(this, "Masukkan Kawasan Kesalahan",
					Toast.LENGTH_SHORT).show();
			return;
		}

		teststr = ((AppMain) getApplication()).getMyVar("lokasiJalan");
		if (teststr.equals("")) {
			Toast.makeText(this, "Masukkan Jalan Kesalahan", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		teststr = ((AppMain) getApplication()).getMyVar("kenderaanNoKenderaan");
		if (teststr.equals("")) {
			Toast.makeText(this, "Masukkan No Kenderaan", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		teststr = ((AppMain) getApplication()).getMyVar("kenderaanJenisKenderaan");
		if (teststr.equals("Pilih") || teststr.equals("")) {
			Toast.makeText(this, "Pilih Jenis Kenderaan", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		teststr = ((AppMain) getApplication()).getMyVar("kenderaanJenisModel");
		if (teststr.equals("Pilih") || teststr.equals("")) {
			Toast.makeText(this, "Pilih Jenis Model", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		teststr = ((AppMain) getApplication()).getMyVar("kenderaanJenisWarna");
		if (teststr.equals("Pilih") || teststr.equals("")) {
			Toast.makeText(this, "Pilih Warna", Toast.LENGTH_SHORT).show();
			return;
		}

		// A new compound goes through confirm1 and confirm2 before cetaksimpan prints and saves
		// it. An existing one is printed straight away in the layout matching isLaluLintas, and a
		// toast reports that it was printed.
		if (isBaru) {
			confirm1();
		} else {
			if (isLaluLintas.equals("YES")) {
				komPrintH();
			} else {
				komPrint();
			}	
			
			if (isBaru) {
				simpanKompaun();
				Toast.makeText(this, "KOMPAUN BERJAYA DISIMPAN", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, "KOMPAUN DICETAK", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Prints first, in the layout matching isLaluLintas, then inserts the compound through
	 * simpanKompaun and shows the saved dialog. Because saving follows printing, an exception
	 * thrown while printing would leave nothing saved.
	 */
	public void cetaksimpan() {
		if (isLaluLintas.equals("YES")) {
			komPrintH();
		} else {
			komPrint();
		}

		simpanKompaun();
		finish1();
	}

	
	/**
	 * Closes this screen and returns to whatever started it; the saved dialog's first button calls
	 * it.
	 */
	public void gunakembali () {
		finish();
	}	
	
	/**
	 * Resets the offender, recipient and location keys in AppMain, with the offender choice set to
	 * INDIVIDU, and returns to DisplayMessageActivity. Vehicle, offence and compound keys are not
	 * reset here.
	 */
	public void menuutama () {
		((AppMain) getApplication()).setMyVar("pilihanIndividuAtauSyarikat","INDIVIDU");
		((AppMain) getApplication()).setMyVar("noKadPengenalanPesalah","");
		((AppMain) getApplication()).setMyVar("noDaftarSyarikat","");
		((AppMain) getApplication()).setMyVar("lokasiLesenPerniagaan","");
		((AppMain) getApplication()).setMyVar("namaPesalah","");
		((AppMain) getApplication()).setMyVar("alamat1Pesalah","");
		((AppMain) getApplication()).setMyVar("alamat2Pesalah","");
		((AppMain) getApplication()).setMyVar("alamat3Pesalah","");
		((AppMain) getApplication()).setMyVar("poskodPesalah","");
		((AppMain) getApplication()).setMyVar("negeriPesalah","");
		((AppMain) getApplication()).setMyVar("negeriPesalahID","");
		
		((AppMain) getApplication()).setMyVar("noKadPengenalanPenerima","");
		((AppMain) getApplication()).setMyVar("namaPenerima","");
		((AppMain) getApplication()).setMyVar("alamat1Penerima","");
		((AppMain) getApplication()).setMyVar("alamat2Penerima","");
		((AppMain) getApplication()).setMyVar("alamat3Penerima","");
		((AppMain) getApplication()).setMyVar("poskodPenerima","");
		((AppMain) getApplication()).setMyVar("negeriPenerima","");
		((AppMain) getApplication()).setMyVar("negeriPenerimaID","");
		
		((AppMain) getApplication()).setMyVar("lokasiICSaksi","");
		((AppMain) getApplication()).setMyVar("lokasiNamaSaksi","");
		((AppMain) getApplication()).setMyVar("lokasiTempatKejadian","");
		((AppMain) getApplication()).setMyVar("lokasiKawasan","");
		((AppMain) getApplication()).setMyVar("lokasiKawasanID","");
		((AppMain) getApplication()).setMyVar("lokasiJalan","");
		((AppMain) getApplication()).setMyVar("lokasiJalanID","");
		((AppMain) getApplication()).setMyVar("lokasiNoPetak","");
		((AppMain) getApplication()).setMyVar("lat","");
		((AppMain) getApplication()).setMyVar("long","");
		((AppMain) getApplication()).setMyVar("status_batal","");
		
		// CLEAR_TOP with SINGLE_TOP brings an existing DisplayMessageActivity to the front and
		// closes the activities above it, instead of stacking a new copy. finish then removes this
		// screen too.
		Intent intent = new Intent(this, DisplayMessageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Shown after a successful save. Both buttons leave this screen: Guna Kembali only finishes
	 * it, while Menu Utama runs menuutama, which also clears the shared keys.
	 */
	public void finish1 () {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				//set message, title, and icon
				.setTitle("Simpan Berjaya")
				.setMessage("Kompaun Berjaya Disimpan.")
	
				//set option buttons
				.setPositiveButton("Guna Kembali", new DialogInterface.OnClickListener() {		
					public void onClick(DialogInterface dialog, int whichButton) {
						gunakembali();
					}
				})
	
				.setNegativeButton("Menu Utama", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						menuutama();
					}
				})
	
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();
	
	}

	/**
	 * First of two identical confirmations. Yes opens confirm2; No just closes the dialog, so the
	 * compound stays open for editing.
	 */
	public void confirm1 () {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				//set message, title, and icon
				.setTitle("Simpan 1")
				.setMessage("Adakah anda pasti maklumat kompaun telah lengkap?")
	
				//set option buttons
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {		
					public void onClick(DialogInterface dialog, int whichButton) {
						confirm2();
					}
				})
	
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
	
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();
	
	}

	/**
	 * Second confirmation. Only Yes here reaches cetaksimpan, so a compound is printed and saved
	 * only after two Yes taps in a row.
	 */
	public void confirm2 () {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				//set message, title, and icon
				.setTitle("Simpan 2")
				.setMessage("Adakah anda pasti maklumat kompaun telah lengkap?")
	
				//set option buttons
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {		
					public void onClick(DialogInterface dialog, int whichButton) {
						cetaksimpan();
					}
				})
	
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
	
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();
	
	}

	/**
	 * Writes the compound held in AppMain to KOMPAUNTABLE and records its running number in
	 * KOMNUMBER, all on one connection opened and closed here. Every value comes from AppMain, not
	 * from the fields, so clickSemak must have run first to copy the tab inputs across.
	 */
	public void simpanKompaun() {

		SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE,
				null);
		// The VALUES list follows the column list one for one, so a new column needs its value at
		// the same position. runID is inserted bare and must be numeric text. Every other value
		// goes through sqlEscapeString, which wraps it in single quotes and doubles any quote
		// inside; for example A'B becomes 'A''B'.
		String theSql = " INSERT INTO KOMPAUNTABLE ( "
				+ " runID , isLaluLintas , kompaunRunningNumber , kompaunLama , kompaunTarikh , kompaunMasa , "
				+ " kompaunTamatTawaran , penguatKuasaID , namaPenguatKuasa , kodHasil , JenisKompaunID , JenisKompaun , "
				+ " aktaID , akta , kesalahanID , kesalahan , kompaunButiranKesalahan , pilihanIndividuAtauSyarikat , "
				+ " noKadPengenalanPesalah , noDaftarSyarikat , namaPesalah , alamat1Pesalah , alamat2Pesalah , "
				+ " alamat3Pesalah , poskodPesalah , negeriPesalah , negeriPesalahID , noKadPengenalanPenerima , "
				+ " namaPenerima , alamat1Penerima , alamat2Penerima , alamat3Penerima , poskodPenerima , negeriPenerima , negeriPenerimaID ,  "
				+ " kompaunKadar , kompaunKadarTawaran , kompaunCaraPenyerahanID , kompaunCaraPenyerahan , kenderaanNoCukaiJalan , kenderaanJenisKenderaanID , "
				+ " kenderaanJenisKenderaan , kenderaanJenisModelID , kenderaanJenisModel , kenderaanJenisWarnaID , "
				+ " kenderaanJenisWarna , kenderaanNoChasis , kenderaanNoKenderaan , lokasiICSaksi , lokasiNamaSaksi , "
				+ " lokasiTempatKejadian , lokasiKawasanID , lokasiKawasan , lokasiJalanID , lokasiJalan , lokasiNoPetak ,  "
				+ " lokasiLesenPerniagaan , lat , long , status_batal , kod_jabatan , jabatan "
				+ " ) "
				+ " VALUES ( "
				+ ((AppMain) getApplication()).getMyVar("runID")
				+ ","
				+ DatabaseUtils.sqlEscapeString(((AppMain) getApplication())
						.getMyVar("isLaluLintas"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("kompaunRunningNumber"))
				+ ","
				+ DatabaseUtils
				.sqlEscapeString(((AppMain) getApplication()).getMyVar("kompaunLama"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("kompaunTarikh"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("kompaunMasa"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("kompaunTamatTawaran"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("penguatKuasaID"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("namaPenguatKuasa"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("kodHasil"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("JenisKompaunID"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("JenisKompaun"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("aktaID"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("akta"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("kesalahanID"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("kesalahan"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("kompaunButiranKesalahan"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("pilihanIndividuAtauSyarikat"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("noKadPengenalanPesalah"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("noDaftarSyarikat"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("namaPesalah"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("alamat1Pesalah"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("alamat2Pesalah"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("alamat3Pesalah"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("poskodPesalah"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("negeriPesalah"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("negeriPesalahID"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("noKadPengenalanPenerima"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("namaPenerima"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("alamat1Penerima"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("alamat2Penerima"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("alamat3Penerima"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("poskodPenerima"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("negeriPenerima"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("negeriPenerimaID"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("kompaunKadar"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("kompaunKadarTawaran"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("kompaunCaraPenyerahanID"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("kompaunCaraPenyerahan"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("kenderaanNoCukaiJalan"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("kenderaanJenisKenderaanID"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("kenderaanJenisKenderaan"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("kenderaanJenisModelID"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("kenderaanJenisModel"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("kenderaanJenisWarnaID"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("kenderaanJenisWarna"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("kenderaanNoChasis"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("kenderaanNoKenderaan"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("lokasiICSaksi"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("lokasiNamaSaksi"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("lokasiTempatKejadian"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("lokasiKawasanID"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("lokasiKawasan"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("lokasiJalanID"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("lokasiJalan"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("lokasiNoPetak"))
				+ ","
				+ DatabaseUtils
						.sqlEscapeString(((AppMain) getApplication()).getMyVar("lokasiLesenPerniagaan"))
				+ ","
				+ DatabaseUtils.sqlEscapeString(((AppMain) getApplication())
						.getMyVar("lat"))
				+ ","
				+ DatabaseUtils.sqlEscapeString(((AppMain) getApplication())
						.getMyVar("long"))
				+ ","
				+ DatabaseUtils.sqlEscapeString(((AppMain) getApplication())
						.getMyVar("status_batal"))
				+ ","
				+ DatabaseUtils.sqlEscapeString(((AppMain) getApplication())
						.getMyVar("kod_jabatan"))
				+ ","
				+ DatabaseUtils.sqlEscapeString(((AppMain) getApplication())
						.getMyVar("jabatan"))
				+ ")";

		Log.d("THESQL", "--" + theSql);

		// execSQL throws on an SQL error, which would skip the KOMNUMBER steps below.
		sampleDB.execSQL(theSql);
		
		// KOMNUMBER gets a row with this run's ID, running number and traffic flag. The two text
		// values are wrapped in single quotes inside the string itself.
		theSql = " INSERT INTO KOMNUMBER ( "
				+ " runID , kompaunRunningNumber , isLaluLintas "
				+ " ) "
				+ " VALUES ( "
				+ ((AppMain) getApplication()).getMyVar("runID")
				+ ",'"
				+ ((AppMain) getApplication()).getMyVar("kompaunRunningNumber")
				+ "'," 
				+ "'"
				+ ((AppMain) getApplication()).getMyVar("isLaluLintas")
				+ "')";

		Log.d("THESQL", "--" + theSql);
		sampleDB.execSQL(theSql);
		
		// Then every KOMNUMBER row of the same traffic type from another run is deleted, leaving
		// only this run's rows for that type. For example, with rows for runID 5 and 6 of type
		// YES, saving a YES compound in run 7 leaves only the run-7 row, and NO rows are
		// untouched.
		theSql = " DELETE "
				+ " FROM KOMNUMBER " 
				+ " where runID <> "
				+ ((AppMain) getApplication()).getMyVar("runID")
				+ " and isLaluLintas = '" 
				+ ((AppMain) getApplication()).getMyVar("isLaluLintas")
				+ "' ";
		Log.d("THESQL", "--" + theSql);
		sampleDB.execSQL(theSql);
		sampleDB.close();
		

	}

	/**
	 * Prints the non-traffic notice in order: header bitmap, title, bar codes for the revenue code
	 * and running number, then offender, vehicle, offence, location, amount, officer and recipient
	 * details. A final code built from the enquiry path and running number closes it. Every value
	 * is read from AppMain at print time. Text goes through saveSpool and raw bytes through
	 * controlCommand on the printer object held by AppMain.
	 */
	public void komPrint() {

		// get print engine
		WoosimPrinter woosim = ((AppMain) getApplication()).woosim;

		// ESC @ : Printer Initialization
		byte[] esc_cmd_1 = new byte[] { 0x1B, 0x40 };
		woosim.controlCommand(esc_cmd_1, esc_cmd_1.length);

		// print logo pre-bitmapped
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);
		// The Pictures/trafik folder is created if missing. The outcome is only logged, and
		// printing continues either way.
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.w("trafik", "Oops! Failed create "
						+ IMAGE_DIRECTORY_NAME + " directory");
			} else {
				Log.w("trafik", "OK create " + IMAGE_DIRECTORY_NAME
						+ " directory");
			}
		} else {
			Log.w("trafik", "OK exist " + IMAGE_DIRECTORY_NAME + " directory");
		}

		// printheader.bmp is expected in that folder. If printBitmap throws IOException, the stack
		// trace is printed and the notice continues without a header.
		String theLogo = mediaStorageDir.getPath() + File.separator
				+ "printheader.bmp";

		try {
			woosim.printBitmap(theLogo);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This printSpool call comes straight after the bitmap and before any saveSpool text, so
		// the header is handled ahead of the body.
		woosim.printSpool(true);

		// start print batch
		woosim.saveSpool("\r\n", 0, false);
		woosim.saveSpool(
				"-------------------------------------------------------------------------------------------- ",
				0, false);
		woosim.saveSpool(
				"                  NOTIS SERTA TAWARAN MENGKOMPAUN SUATU KESALAHAN \r\n",
				0, false);
		woosim.saveSpool(
				"                          PIHAK BERKUASA TEMPATAN CONTOH  \n", 0,
				false);
		woosim.saveSpool(
				"-------------------------------------------------------------------------------------------- \r\n",
				0, false);
		woosim.saveSpool("KOD HASIL                           NO KOMPAUN \r\n",
				0, false);

		// lf, FF and HT are single control characters sent through controlCommand. HTset is sent
		// before each HT so a second label follows the first on the same line, as with the date
		// and time pair below.
		byte[] lf = { '\n' };
		byte[] FF = { '\f' };
		byte[] HT = { '\t' };
		byte[] HTset = { 0x1B, 'D', '0', 0x00 };

		// 1D H n - Select Print Position of Human Readable Characters
		byte[] GS_H = { 29, 'H', 1 };

		// kod hasil printed as a bar code
		String kodhasil = ((AppMain) getApplication()).getMyVar("kodHasil");
		// The command is a four-byte prefix ending in the data length, followed by the text bytes.
		// getBytes uses the platform default charset, so ASCII text takes one byte per character;
		// a five-character revenue code gives a prefix ending in 5 and a nine-byte command. The
		// length is cast to a byte, so the count holds only while the text stays under 256 bytes.
		byte[] khByteArray = kodhasil.getBytes();
		byte[] GS_k45_pre = { 0x1D, 'k', 69, (byte) khByteArray.length };
		byte[] GS_k45 = new byte[GS_k45_pre.length + khByteArray.length];

		System.arraycopy(GS_k45_pre, 0, GS_k45, 0, GS_k45_pre.length);
		System.arraycopy(khByteArray, 0, GS_k45, GS_k45_pre.length,
				khByteArray.length);

		woosim.controlCommand(GS_k45, GS_k45.length);

		woosim.controlCommand(GS_H, GS_H.length);

		// start print
		woosim.saveSpool("              ", 0, false);

		String noKom = ((AppMain) getApplication())
				.getMyVar("kompaunRunningNumber");
		// The running number is encoded the same way; a ten-character number gives a 14-byte
		// kmCode.
		byte[] kmByteArray = noKom.getBytes();
		byte[] kmCode_pre = { 0x1D, 'k', 69, (byte) kmByteArray.length };
		byte[] kmCode = new byte[kmCode_pre.length + kmByteArray.length];

		System.arraycopy(kmCode_pre, 0, kmCode, 0, kmCode_pre.length);
		System.arraycopy(kmByteArray, 0, kmCode, kmCode_pre.length,
				kmByteArray.length);

		woosim.controlCommand(kmCode, kmCode.length);

		woosim.controlCommand(GS_H, GS_H.length);

		woosim.controlCommand(FF, FF.length);

		woosim.saveSpool(
				"TARIKH           :  "
						+ ((AppMain) getApplication())
								.getMyVar("kompaunTarikh"), 0, false);
		woosim.controlCommand(HTset, HTset.length);
		woosim.controlCommand(HT, HT.length);
		woosim.saveSpool(
				"MASA            :  "
						+ ((AppMain) getApplication()).getMyVar("kompaunMasa"),
				0, false);
		woosim.saveSpool("\r\n\r\n", 0, false);

		
		// kepada / nama pesalah
		woosim.saveSpool(
				"KEPADA/NAMA PESALAH               :  "
						+ ((AppMain) getApplication()).getMyVar("namaPesalah"),
				0, false);
		woosim.saveSpool("\r\n", 0, false);
		woosim.saveSpool(
				"NO KAD PENGENALAN                 :  "
						+ ((AppMain) getApplication()).getMyVar("noKadPengenalanPesalah"),
				0, false);
		woosim.saveSpool("\r\n\r\n", 0, false);

		woosim.saveSpool("ALAMAT TETAP SURAT MENYURAT       :  \r\n", 0, false);
		woosim.saveSpool(((AppMain) getApplication()).getMyVar("alamat1Pesalah"), 0,
				false);
		woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("alamat2Pesalah"), 0,
				false);
		woosim.saveSpool(
				", " + ((AppMain) getApplication()).getMyVar("poskodPesalah")
						+ " " + ((AppMain) getApplication()).getMyVar("alamat3Pesalah"), 0,
				false);
		woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("negeriPesalah"), 0, false);
		woosim.saveSpool("\r\n\r\n", 0, false);

		// Company registration and licence number share one line, separated by a slash; either may
		// be empty.
		woosim.saveSpool("NO DAFTAR PERNIAGAAN/LESEN PBTC   :  "
				+ ((AppMain) getApplication()).getMyVar("noDaftarSyarikat") + "/"
				+ ((AppMain) getApplication()).getMyVar("lokasiLesenPerniagaan"), 0,
				false);
		woosim.saveSpool("\r\n", 0, false);
		woosim.saveSpool(
				"NO KENDERAAN    :  "
						+ ((AppMain) getApplication())
								.getMyVar("kenderaanNoKenderaan"), 0, false);
		woosim.controlCommand(HTset, HTset.length);
		woosim.controlCommand(HT, HT.length);
		woosim.saveSpool(
				"NO CUKAI JALAN  :  "
						+ ((AppMain) getApplication())
								.getMyVar("kenderaanNoCukaiJalan"), 0, false);
		woosim.saveSpool("\r\n", 0, false);
		woosim.saveSpool(
				"JENIS BADAN     :  "
						+ ((AppMain) getApplication())
								.getMyVar("kenderaanJenisKenderaan"), 0, false);
		woosim.controlCommand(HTset, HTset.length);
		woosim.controlCommand(HT, HT.length);
		woosim.saveSpool(
				"PEMBUAT/MODEL   :  "
						+ ((AppMain) getApplication())
								.getMyVar("kenderaanJenisModel"), 0, false);
					
		
		woosim.saveSpool("\r\n\r\n", 0, false);
		woosim.saveSpool(
				"-------------------------------------------------------------------------------------------- ",
				0, false);

		woosim.saveSpool(
				" DENGAN INI ADALAH DIBERITAHU TUAN/PUAN TELAH MELAKUKAN KESALAHAN DI BAWAH :-\r\n",
				0, false);
		woosim.saveSpool(
				"-------------------------------------------------------------------------------------------- \r\n",
				0, false);

		woosim.saveSpool("SEKSYEN/UUK           : "
				+ ((AppMain) getApplication()).getMyVar("kesalahan"), 0, false);
		woosim.saveSpool("\r\n\r\n", 0, false);
		woosim.saveSpool(
				"BUTIR-BUTIR KESALAHAN : "
						+ ((AppMain) getApplication())
								.getMyVar("kompaunButiranKesalahan"), 0, false);
		woosim.saveSpool("\r\n\r\n", 0, false);
		woosim.saveSpool("TEMPAT                : \r\n", 0, false);
		
		woosim.saveSpool(
				((AppMain) getApplication()).getMyVar("lokasiTempatKejadian"),
				0, false);
		woosim.saveSpool(", "
				+ ((AppMain) getApplication()).getMyVar("lokasiKawasan"), 0,
				false);
		woosim.saveSpool(", "
				+ ((AppMain) getApplication()).getMyVar("lokasiJalan"), 0,
				false);
		woosim.saveSpool("\r\n\r\n", 0, false);
		// Coordinates print as lat then long. Both keys start empty on the NEW and web paths, so
		// in those cases only the comma appears.
		woosim.saveSpool("KOORDINAT LOKASI      : "
				+ ((AppMain) getApplication()).getMyVar("lat") + ", "
				+ ((AppMain) getApplication()).getMyVar("long"), 0, false);
		woosim.saveSpool("\r\n", 0, false);
		woosim.saveSpool("TARIKH KESALAHAN      : "
				+ ((AppMain) getApplication()).getMyVar("kompaunTarikh"), 0, false);
		woosim.saveSpool("\r\n", 0, false);
		woosim.saveSpool("JUMLAH KOMPAUN        : ", 0, false);

		// The amount is kompaunKadar, not the offered rate in kompaunKadarTawaran. It is the only
		// line here sent with arguments 2 and true instead of 0 and false.
		woosim.saveSpool("RM"
				+ ((AppMain) getApplication()).getMyVar("kompaunKadar"), 2, true);
		woosim.saveSpool("\r\n", 0, false);
		woosim.saveSpool(
				"--------------------------------------------------------------------------------------------\r\n",
				0, false);
		woosim.saveSpool(
				"KESALAHAN INI BOLEH DI SELESAIKAN DI LUAR MAHKAMAH DENGAN MEMBAYAR KOMPAUN\r\nSEBELUM TARIKH ", 0,
				false);
		// The offer deadline is kompaunTamatTawaran, which the download sets on the web path.
		woosim.saveSpool(
				((AppMain) getApplication()).getMyVar("kompaunTamatTawaran")
						+ ". BAYARAN HENDAKLAH DIBUAT DI PIHAK BERKUASA TEMPATAN CONTOH \r\n", 0,
				false);

		woosim.saveSpool(
				"-------------------------------------------------------------------------------------------- \r\n",
				0, false);
		woosim.saveSpool(
				"NAMA PENGUATKUASA              :  "
						+ ((AppMain) getApplication())
								.getMyVar("namaPenguatKuasa"), 0, false);
		woosim.saveSpool("\r\n", 0, false);
		woosim.saveSpool(
				"NO PEKERJA                     :  "
						+ ((AppMain) getApplication())
								.getMyVar("penguatKuasaID"), 0, false);
		woosim.saveSpool("\r\n", 0, false);
		woosim.saveSpool(
				"SAKSI                          :  "
						+ ((AppMain) getApplication())
								.getMyVar("lokasiNamaSaksi"), 0, false);
		woosim.saveSpool("\r\n", 0, false);
		woosim.saveSpool(
				"NO PEKERJA SAKSI               :  "
						+ ((AppMain) getApplication())
								.getMyVar("lokasiICSaksi"), 0, false);
		woosim.saveSpool("\r\n", 0, false);

		woosim.saveSpool(
				"CARA PENYERAHAN                :  "
						+ ((AppMain) getApplication())
								.getMyVar("kompaunCaraPenyerahan"), 0, false);
		woosim.saveSpool("\r\n\r\n", 0, false);
		woosim.saveSpool(
				"TARIKH PENYERAHAN              :  "
						+ ((AppMain) getApplication()).getMyVar("kompaunTarikh"), 0,
				false);
		woosim.saveSpool("\r\n", 0, false);
		woosim.saveSpool(
				"KEPADA/NAMA PENERIMA           :  "
						+ ((AppMain) getApplication()).getMyVar("namaPenerima"), 0,
				false);
		woosim.saveSpool("\r\n", 0, false);
		woosim.saveSpool(
				"NO KAD PENGENALAN              :  "
						+ ((AppMain) getApplication()).getMyVar("noKadPengenalanPenerima"), 0,
				false);
		woosim.saveSpool("\r\n", 0, false);
		woosim.saveSpool("ALAMAT TETAP SURAT MENYURAT    :  \r\n", 0,
				false);
		woosim.saveSpool(
				((AppMain) getApplication()).getMyVar("alamat1Penerima"), 0, false);
		woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("alamat2Penerima"), 0,
				false);
		woosim.saveSpool(
				", " + ((AppMain) getApplication()).getMyVar("poskodPenerima")
						+ " " + ((AppMain) getApplication()).getMyVar("alamat3Penerima"), 0,
				false);
		woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("negeriPenerima"), 0, false);
		woosim.saveSpool("\r\n\r\n", 0, false);

		woosim.saveSpool("\r\n\r\n\r\n", 0, false);
		woosim.saveSpool(
				"TANDATANGAN PENERIMA             :  _________________________________________\r\n",
				0, false);


		woosim.saveSpool("                                \r\n", 0, false);
		woosim.saveSpool("                                   ", 0, false);

		// The closing code holds the enquiry path followed by the running number, the same path
		// muatturunAkaun posts to but without its /JSON suffix.
		String qrcode = "https://enquiry.council.example/v2/wsc/mk/"
				+ ((AppMain) getApplication()).getMyVar("kompaunRunningNumber");

		byte[] theByteArray = qrcode.getBytes();

		// ESC_Z2 is the seven-byte prefix, whose sixth byte is the text length, followed by the
		// text itself; a 60-byte text makes a 67-byte command. GS_Z2 is sent before it. As with
		// the bar codes, the single length byte holds only counts below 256.
		byte[] ESC_Z2_pre = new byte[] { 0x1B, 0x5A, 0, 0x51, 5,
				(byte) theByteArray.length, 0 };

		byte[] ESC_Z2 = new byte[ESC_Z2_pre.length + theByteArray.length];
		System.arraycopy(ESC_Z2_pre, 0, ESC_Z2, 0, ESC_Z2_pre.length);
		System.arraycopy(theByteArray, 0, ESC_Z2, ESC_Z2_pre.length,
				theByteArray.length);

		byte[] GS_Z2 = new byte[] { 0x1D, 0x5A, 2 };

		woosim.controlCommand(GS_Z2, 3);

		woosim.controlCommand(ESC_Z2, ESC_Z2.length);

		woosim.controlCommand(FF, FF.length);

		woosim.controlCommand(lf, 1);

		woosim.controlCommand(lf, 1);
		woosim.saveSpool("\r\n\r\n", 0, false);

		// This closing printSpool call follows the last text and control bytes of the notice.
		woosim.printSpool(true);

	}

	/**
	 * Prints the traffic notice, then a rate table chosen from the compound's category. For
	 * categories 23 and 102 the body prints offender and licence details at the top and recipient
	 * details at the bottom. Other traffic compounds print date, time, vehicle, colour, bay number
	 * and place instead. After the main printSpool, the method reloads the section code,
	 * recomputes the category flags and prints one rate-table bitmap.
	 */
	public void komPrintH() {

		// get print engine
		WoosimPrinter woosim = ((AppMain) getApplication()).woosim;

		// ESC @ : Printer Initialization
		byte[] esc_cmd_1 = new byte[] { 0x1B, 0x40 };
		woosim.controlCommand(esc_cmd_1, esc_cmd_1.length);

		// print logo pre-bitmapped
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);
		// Same folder and header handling as komPrint. mediaStorageDir is reused at the end to
		// locate the rate-table bitmap.
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.w("trafik", "Oops! Failed create "
						+ IMAGE_DIRECTORY_NAME + " directory");
			} else {
				Log.w("trafik", "OK create " + IMAGE_DIRECTORY_NAME
						+ " directory");
			}
		} else {
			Log.w("trafik", "OK exist " + IMAGE_DIRECTORY_NAME + " directory");
		}

		String theLogo = mediaStorageDir.getPath() + File.separator
				+ "printheader.bmp";

		try {
			woosim.printBitmap(theLogo);
		} catch (IOException e) {
			e.printStackTrace();
		}
		woosim.printSpool(true);

		// start print batch
		woosim.saveSpool("\r\n", 0, false);
		woosim.saveSpool(
				"-------------------------------------------------------------------------------------------- ",
				0, false);
		woosim.saveSpool(
				"                  NOTIS SERTA TAWARAN MENGKOMPAUN SUATU KESALAHAN \r\n",
				0, false);
		woosim.saveSpool(
				"                       DI BAWAH PERINTAH PENGANGKUTAN JALAN  \r\n",
				0, false);
		woosim.saveSpool(
				"                         (PERUNTUKAN TEMPAT LETAK KERETA)  \r\n",
				0, false);
		woosim.saveSpool(
				"                        PIHAK BERKUASA TEMPATAN CONTOH 2007  \n", 0,
				false);
		woosim.saveSpool(
				"-------------------------------------------------------------------------------------------- \r\n",
				0, false);
		woosim.saveSpool("KOD HASIL                           NO KOMPAUN \r\n",
				0, false);

		byte[] lf = { '\n' };
		byte[] FF = { '\f' };
		byte[] HT = { '\t' };
		byte[] HTset = { 0x1B, 'D', '0', 0x00 };

		// 1D H n - Select Print Position of Human Readable Characters
		byte[] GS_H = { 29, 'H', 1 };

		// kod hasil printed as a bar code
		String kodhasil = ((AppMain) getApplication()).getMyVar("kodHasil");
		// The revenue code and running number are encoded as bar codes exactly as in komPrint,
		// with the same one-byte length rule.
		byte[] khByteArray = kodhasil.getBytes();
		byte[] GS_k45_pre = { 0x1D, 'k', 69, (byte) khByteArray.length };
		byte[] GS_k45 = new byte[GS_k45_pre.length + khByteArray.length];

		System.arraycopy(GS_k45_pre, 0, GS_k45, 0, GS_k45_pre.length);
		System.arraycopy(khByteArray, 0, GS_k45, GS_k45_pre.length,
				khByteArray.length);

		woosim.controlCommand(GS_k45, GS_k45.length);

		woosim.controlCommand(GS_H, GS_H.length);

		// start print
		woosim.saveSpool("              ", 0, false);

		String noKom = ((AppMain) getApplication())
				.getMyVar("kompaunRunningNumber");
		byte[] kmByteArray = noKom.getBytes();
		byte[] kmCode_pre = { 0x1D, 'k', 69, (byte) kmByteArray.length };
		byte[] kmCode = new byte[kmCode_pre.length + kmByteArray.length];

		System.arraycopy(kmCode_pre, 0, kmCode, 0, kmCode_pre.length);
		System.arraycopy(kmByteArray, 0, kmCode, kmCode_pre.length,
				kmByteArray.length);

		woosim.controlCommand(kmCode, kmCode.length);

		woosim.controlCommand(GS_H, GS_H.length);

		woosim.controlCommand(FF, FF.length);

		woosim.saveSpool("\r\n", 0, false);
		
		// Categories 23 and 102 have an offender tab, so only they print the offender block. This
		// method never changes those two flags, so the recipient block further down follows the
		// same test.
		if (isKompaun23 || isKompaun102) {
			woosim.saveSpool(
					"KEPADA/NAMA PESALAH               :  "
							+ ((AppMain) getApplication()).getMyVar("namaPesalah"),
					0, false);
			woosim.saveSpool("\r\n", 0, false);
			woosim.saveSpool(
					"NO KAD PENGENALAN                 :  "
							+ ((AppMain) getApplication()).getMyVar("noKadPengenalanPesalah"),
					0, false);
			woosim.saveSpool("\r\n\r\n", 0, false);

			woosim.saveSpool("ALAMAT TETAP SURAT MENYURAT       :  \r\n", 0, false);
			woosim.saveSpool(((AppMain) getApplication()).getMyVar("alamat1Pesalah"), 0,
					false);
			woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("alamat2Pesalah"), 0,
					false);
			woosim.saveSpool(
					", " + ((AppMain) getApplication()).getMyVar("poskodPesalah")
							+ " " + ((AppMain) getApplication()).getMyVar("alamat3Pesalah"), 0,
					false);
			woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("negeriPesalah"), 0, false);
			woosim.saveSpool("\r\n\r\n", 0, false);

			// print out the field if not N/A
			String NoLesen = ((AppMain) getApplication()).getMyVar("lokasiLesenPerniagaan");
			// Licence numbers starting with N are blanked, as are null or empty ones. So "N/A"
			// prints as nothing while "L1234" is kept; any other value starting with N is blanked
			// too.
			if ((NoLesen != null) && (!NoLesen.isEmpty()) ) {
				if (NoLesen.substring(0,1).equals("N")) {
					NoLesen = "";
				} 
			} else {
				NoLesen = "";
			}
			

			woosim.saveSpool("NO DAFTAR PERNIAGAAN/LESEN PBTC   :  "
					+ ((AppMain) getApplication()).getMyVar("noDaftarSyarikat") + "/"
					+ NoLesen
					, 0, false);
			
			
			woosim.saveSpool("\r\n", 0, false);
			woosim.saveSpool(
					"NO KENDERAAN    :  "
							+ ((AppMain) getApplication())
									.getMyVar("kenderaanNoKenderaan"), 0, false);
			woosim.controlCommand(HTset, HTset.length);
			woosim.controlCommand(HT, HT.length);
			woosim.saveSpool(
					"NO CUKAI JALAN  :  "
							+ ((AppMain) getApplication())
									.getMyVar("kenderaanNoCukaiJalan"), 0, false);
			woosim.saveSpool("\r\n", 0, false);
			woosim.saveSpool(
					"JENIS BADAN     :  "
							+ ((AppMain) getApplication())
									.getMyVar("kenderaanJenisKenderaan"), 0, false);
			woosim.controlCommand(HTset, HTset.length);
			woosim.controlCommand(HT, HT.length);
			woosim.saveSpool(
					"PEMBUAT/MODEL   :  "
							+ ((AppMain) getApplication())
									.getMyVar("kenderaanJenisModel"), 0, false);
						
			woosim.saveSpool("\r\n\r\n", 0, false);
			
		} else {
			// Other traffic compounds print two fields per line, each pair split by HTset and HT.
			// The place is printed as road, then area.
			woosim.saveSpool(
					"TARIKH           :  "
							+ ((AppMain) getApplication())
									.getMyVar("kompaunTarikh"), 0, false);
			woosim.controlCommand(HTset, HTset.length);
			woosim.controlCommand(HT, HT.length);
			woosim.saveSpool(
					"WAKTU            :  "
							+ ((AppMain) getApplication()).getMyVar("kompaunMasa"),
					0, false);
			woosim.saveSpool("\r\n", 0, false);
			woosim.saveSpool(
					"NO KENDERAAN     :  "
							+ ((AppMain) getApplication())
									.getMyVar("kenderaanNoKenderaan"), 0, false);
			woosim.controlCommand(HTset, HTset.length);
			woosim.controlCommand(HT, HT.length);
			woosim.saveSpool(
					"WARNA            :  "
							+ ((AppMain) getApplication())
									.getMyVar("kenderaanJenisWarna"), 0, false);
			woosim.saveSpool("\r\n", 0, false);
			woosim.saveSpool(
					"NO CUKAI         :  "
							+ ((AppMain) getApplication())
									.getMyVar("kenderaanNoCukaiJalan"), 0, false);
			woosim.controlCommand(HTset, HTset.length);
			woosim.controlCommand(HT, HT.length);
			woosim.saveSpool(
					"NO PETAK         :  "
							+ ((AppMain) getApplication())
									.getMyVar("lokasiNoPetak"), 0, false);
			woosim.saveSpool("\r\n", 0, false);
			woosim.saveSpool(
					"JENIS KENDERAAN  :  "
							+ ((AppMain) getApplication())
									.getMyVar("kenderaanJenisKenderaan"), 0, false);
			woosim.controlCommand(HTset, HTset.length);
			woosim.controlCommand(HT, HT.length);
			woosim.saveSpool(
					"JENIS MODEL      :  "
							+ ((AppMain) getApplication())
									.getMyVar("kenderaanJenisModel"), 0, false);
			woosim.saveSpool("\r\n", 0, false);
			woosim.saveSpool(
					"TEMPAT KESALAHAN :  "
						, 0, false);
			woosim.saveSpool("\r\n", 0, false);
			woosim.saveSpool(
					((AppMain) getApplication())
							.getMyVar("lokasiJalan") + ", " + ((AppMain) getApplication())
							.getMyVar("lokasiKawasan")
					, 0, false);
			woosim.saveSpool("\r\n\r\n", 0, false);
		}
		
		
		woosim.saveSpool(
				"------------------------------------------------------------------------------------------- ",
				0, false);

		woosim.saveSpool(
				" DENGAN INI ADALAH DIBERITAHU TUAN/PUAN TELAH MELAKUKAN KESALAHAN DI BAWAH :-\r\n",
				0, false);
		woosim.saveSpool(
				"------------------------------------------------------------------------------------------- \r\n",
				0, false);

		// The offence line shows kesalahan, which the load paths set to the section code and
		// description joined by a dash.
		woosim.saveSpool("KOD KESALAHAN     : "
				+ ((AppMain) getApplication()).getMyVar("kesalahan"), 0, false);
		woosim.saveSpool("\r\n\r\n", 0, false);
		
		woosim.saveSpool("BUTIRAN KESALAHAN : \r\n"
				+ ((AppMain) getApplication())
				.getMyVar("kompaunButiranKesalahan"), 0, false);
		
		woosim.saveSpool("\r\n\r\n", 0, false);
		woosim.controlCommand(HTset, HTset.length);
		woosim.controlCommand(HT, HT.length);		
		// The payment heading and the amount are each preceded by HTset and HT. The amount uses
		// the same 2 and true arguments as in komPrint.
		woosim.saveSpool("BAYARAN (DIKENAKAN)\r\n", 0,
				false);
		woosim.controlCommand(HTset, HTset.length);
		woosim.controlCommand(HT, HT.length);		
		
		woosim.saveSpool("RM"
				+ ((AppMain) getApplication()).getMyVar("kompaunKadar"), 2, true);
		woosim.saveSpool("\r\n", 0, false);

		
		
		// The code here comes before the amount bar code, preceded by two spaces. Its bytes are
		// built the same way as in komPrint.
		String qrcode = "https://enquiry.council.example/v2/wsc/mk/"
				+ ((AppMain) getApplication()).getMyVar("kompaunRunningNumber");

		byte[] theByteArray = qrcode.getBytes();

		byte[] ESC_Z2_pre = new byte[] { 0x1B, 0x5A, 0, 0x51, 5,
				(byte) theByteArray.length, 0 };
		woosim.saveSpool("  ", 0, false);

		byte[] ESC_Z2 = new byte[ESC_Z2_pre.length + theByteArray.length];
		System.arraycopy(ESC_Z2_pre, 0, ESC_Z2, 0, ESC_Z2_pre.length);
		System.arraycopy(theByteArray, 0, ESC_Z2, ESC_Z2_pre.length,
				theByteArray.length);

		byte[] GS_Z2 = new byte[] { 0x1D, 0x5A, 2 };

		woosim.controlCommand(GS_Z2, 3);

		woosim.controlCommand(ESC_Z2, ESC_Z2.length);
		
		// kompaun amount printed as a bar code
		woosim.controlCommand(HTset, HTset.length);
		woosim.controlCommand(HT, HT.length);
		
		// With kompaunKadar "50.00", the prefix ends in 5 and kkCode is 9 bytes long. The same
		// one-byte length rule applies.
		String kompaunKadar = ((AppMain) getApplication())
				.getMyVar("kompaunKadar");
		
		byte[] kkByteArray = kompaunKadar.getBytes();
		byte[] kkCode_pre = { 0x1D, 'k', 69, (byte) kkByteArray.length };
		byte[] kkCode = new byte[kkCode_pre.length + kkByteArray.length];

		System.arraycopy(kkCode_pre, 0, kkCode, 0, kkCode_pre.length);
		System.arraycopy(kkByteArray, 0, kkCode, kkCode_pre.length,
				kkByteArray.length);

		woosim.controlCommand(kkCode, kkCode.length);		
		woosim.controlCommand(GS_H, GS_H.length);
		woosim.controlCommand(FF, FF.length);	
		woosim.saveSpool("\r\n", 0, false);
		
		woosim.saveSpool(
				"------------------------------------------------------------------------------------------- ",
				0, false);
		// Fixed legal notice text in Malay, sent as one saveSpool call with embedded line breaks.
		woosim.saveSpool(
				"Kompaun ini dikeluarkan di bawah seksyen 120 Akta Pengangkutan Jalan 1987. Tuan/Puan\r\n"
				+ "dikehendaki menjelaskan bayaran kompaun ini di Pihak Berkuasa Tempatan Contoh, Jalan Contoh 1,\r\n"
				+ "00000 Bandar Contoh atau pun dengan cara pos atau kiriman wang atau\r\n"
				+ "wang pos atau bank draf kepada Pihak Berkuasa Tempatan Contoh, Jalan Contoh 1,\r\n"
				+ "00000 Bandar Contoh. Tawaran untuk mengkompaun kesalahan ini akan berkuatkuasa hanya selama\r\n"
				+ "14 hari dari tarikh notis ini. Jika sekiranya dalam tempoh tersebut kompaun ini tidak\r\n"
				+ "diselesaikan, tindakan Mahkamah akan diteruskan.\r\n", 0, false);
			    

		woosim.saveSpool(
				"------------------------------------------------------------------------------------------- \r\n",
				0, false);
		woosim.saveSpool("\r\n", 0, false);
		woosim.saveSpool(
				"DIKELUARKAN OLEH               :  "
						+ ((AppMain) getApplication())
								.getMyVar("namaPenguatKuasa"), 0, false);
		woosim.saveSpool("\r\n", 0, false);
		woosim.saveSpool(
				"NO PEKERJA                     :  "
						+ ((AppMain) getApplication())
								.getMyVar("penguatKuasaID"), 0, false);
		woosim.saveSpool("\r\n", 0, false);
		woosim.saveSpool(
				"CARA PENYERAHAN                :  "
						+ ((AppMain) getApplication())
								.getMyVar("kompaunCaraPenyerahan"), 0, false);
		woosim.saveSpool("\r\n\r\n", 0, false);

		// Recipient details appear only for categories 23 and 102, matching the offender block
		// above.
		if (isKompaun23 || isKompaun102) {
			woosim.saveSpool(
					"TARIKH PENYERAHAN              :  "
							+ ((AppMain) getApplication()).getMyVar("kompaunTarikh"), 0,
					false);
			woosim.saveSpool("\r\n", 0, false);
			woosim.saveSpool(
					"KEPADA/NAMA PENERIMA           :  "
							+ ((AppMain) getApplication()).getMyVar("namaPenerima"), 0,
					false);
			woosim.saveSpool("\r\n", 0, false);
			woosim.saveSpool(
					"NO KAD PENGENALAN              :  "
							+ ((AppMain) getApplication()).getMyVar("noKadPengenalanPenerima"), 0,
					false);
			woosim.saveSpool("\r\n", 0, false);
			woosim.saveSpool("ALAMAT TETAP SURAT MENYURAT    :  \r\n", 0,
					false);
			woosim.saveSpool(
					((AppMain) getApplication()).getMyVar("alamat1Penerima"), 0, false);
			woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("alamat2Penerima"), 0,
					false);
			woosim.saveSpool(
					", " + ((AppMain) getApplication()).getMyVar("poskodPenerima")
							+ " " + ((AppMain) getApplication()).getMyVar("alamat3Penerima"), 0,
					false);
			woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("negeriPenerima"), 0, false);
			woosim.saveSpool("\r\n\r\n", 0, false);
		}
		
		// This printSpool call ends the notice body; the rate table below comes after it.
		woosim.printSpool(true);
		
		// kompaunLama is empty for a new compound, the stored column on reprint, or
		// no_siri_kompaun after a download. Only a null value is replaced by BIASA. An empty
		// string stays empty and leads to the flag-based choice below.
		kompaunLama = ((AppMain) getApplication()).getMyVar("kompaunLama");
		if (kompaunLama == null) {
			kompaunLama = "BIASA";
		}
		Log.w("CETAKKKKKKKKKKKKKK",kompaunLama);
		
		SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
		String theSql = "";
		Cursor theCursor = null;
		
		// The section is reloaded from AppMain's kesalahanID, akta and aktaID, overwriting the
		// matching fields. The NEW and web paths do not compute the C01, 01, T01, MC01 and MT01
		// flags, and the table choice needs them.
		akta_seksyen_id = ((AppMain) getApplication()).getMyVar("kesalahanID");
		kod_akta = ((AppMain) getApplication()).getMyVar("akta");
		akta_id = ((AppMain) getApplication()).getMyVar("aktaID");
		
		theSql = "select * from gc_kod_seksyen "
				+ " where akta_seksyen_id =  ? "
				+ "  and kod_akta =  ? "
				+ "  and akta_id =  ? ";
		// With no section row, kod_seksyen_global stays empty, so every flag that needs a section
		// code comes out false.
		theCursor = sampleDB.rawQuery(theSql, new String[] { akta_seksyen_id, kod_akta, akta_id });
		kod_seksyen_global = "";
	
		if (theCursor != null) {
			if (theCursor.moveToFirst()) {
				do {
					kod_seksyen_global = theCursor.getString(theCursor.getColumnIndex("kod_seksyen"));
					butir_seksyen = theCursor.getString(theCursor.getColumnIndex("butir_seksyen"));
	
				} while (theCursor.moveToNext());
			}
		}
	
		theCursor.close();
		sampleDB.close();
	
		// The flags use the same rules as the stored-compound path in onCreate, with
		// kod_seksyen_global as the section code.
		if (kod_akta.equals("36(a)") && kod_seksyen_global.equals("0042") && akta_seksyen_id.equals("45")) {
			isKompaunC01 = true;
		} else {
			isKompaunC01 = false;
		}

		
		
		if (kod_akta.equals("4") && kod_seksyen_global.equals("0001")) {
			isKompaun01 = true;
		} else {
			isKompaun01 = false;
		}
		
		if (kod_akta.equals("4") && kod_seksyen_global.equals("0026")) {
			isKompaunT01 = true;
		} else if (kod_akta.equals("38(1)") && kod_seksyen_global.equals("0027")) {
			isKompaunT01 = true;
		} else if (kod_akta.equals("51") && kod_seksyen_global.equals("0030")) {
			isKompaunT01 = true;
		} else {
			isKompaunT01 = false;
		}

		
		if (kod_akta.equals("36(a)") && akta_seksyen_id.equals("105")) {
			isKompaunMC01 = true;
		} else {
			isKompaunMC01 = false;
		}
		
		if (kod_akta.equals("01") && akta_seksyen_id.equals("104")) {
			isKompaunMT01 = true;
		} else {
			isKompaunMT01 = false;
		}
		

		Log.w("CETAKKKKKKKKKK", "TEST 102 kod_akta-" + kod_akta+"-");
		Log.w("CETAKKKKKKKKKK", "TEST 102 akta_seksyen_id-" + akta_seksyen_id+"-");
		Log.w("CETAKKKKKKKKKK", "TEST 102 kod_seksyen_global-" + kod_seksyen_global+"-");
		
		// print the rate table at the end
		if (kompaunLama.equals("TUKART") || kompaunLama.equals("TUKARCT") || kompaunLama.equals("TUKARC")) {
			// A TUKAR marker overrides the flags: TUKART gives tableTT, TUKARC gives tableTC, and
			// TUKARCT gives tableTCT plus an extra note line. Any other value falls through to the
			// flag chain.
			String theLabel1;
			if (kompaunLama.equals("TUKART")) {
				Log.w("CETAKKKKKKKKKK", "1.1");
				theLabel1 = mediaStorageDir.getPath() + File.separator + "tableTT.bmp";
			} else if (kompaunLama.equals("TUKARC")) {
				Log.w("CETAKKKKKKKKKK", "1.2");
				theLabel1 = mediaStorageDir.getPath() + File.separator + "tableTC.bmp";				
			} else {
				Log.w("CETAKKKKKKKKKK", "1.3");
				theLabel1 = mediaStorageDir.getPath() + File.separator + "tableTCT.bmp";
			}
			
			// A missing bitmap only prints a stack trace; printSpool still runs.
			try {
				woosim.printBitmap(theLabel1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			woosim.printSpool(true);
			
			if (kompaunLama.equals("TUKARCT")) {
				woosim.saveSpool("\r\n    **KENDERAAN TELAH DICLAMPING TERLEBIH DAHULU", 0, false);
			}			
		} else {
			// The first true flag in this order picks the table: T01, C01, MT01, MC01, then 102.
			// If none is true, table3 is printed with a note line. For example, kod_akta "4" with
			// section code "0026" and an empty kompaunLama prints tableTT.
			if (isKompaunT01) {
				String theLabel2 = mediaStorageDir.getPath() + File.separator + "tableTT.bmp";
				Log.w("CETAKKKKK","2");
				try {
					woosim.printBitmap(theLabel2);
				} catch (IOException e) {
					e.printStackTrace();
				}
				woosim.printSpool(true);

			} else if (isKompaunC01) {
				String theLabel4 = mediaStorageDir.getPath() + File.separator + "tableTC.bmp";
				Log.w("CETAKKKKKKKKKK", "4");
				try {
					woosim.printBitmap(theLabel4);
				} catch (IOException e) {
					e.printStackTrace();
				}
				woosim.printSpool(true);

			} else if (isKompaunMT01) {
				String theLabel5 = mediaStorageDir.getPath() + File.separator + "tableTKT.bmp";
				Log.w("CETAKKKKK","5");
				try {
					woosim.printBitmap(theLabel5);
				} catch (IOException e) {
					e.printStackTrace();
				}
				woosim.printSpool(true);

			} else if (isKompaunMC01) {
				String theLabel6 = mediaStorageDir.getPath() + File.separator + "tableTK.bmp";
				Log.w("CETAKKKKKKKKKK", "6");
				try {
					woosim.printBitmap(theLabel6);
				} catch (IOException e) {
					e.printStackTrace();
				}
				woosim.printSpool(true);

			} else if (isKompaun102) {
				String theLabel8 = mediaStorageDir.getPath() + File.separator + "table102.bmp";
				Log.w("CETAKKKKKKKKKK", "8 ");
				try {
					woosim.printBitmap(theLabel8);
				} catch (IOException e) {
					e.printStackTrace();
				}
				woosim.printSpool(true);

			} else {
				// default rate table
				String theLabel3 = mediaStorageDir.getPath() + File.separator + "table3.bmp";
				Log.w("CETAKKKKK","3");
				try {
					woosim.printBitmap(theLabel3);
				} catch (IOException e) {
					e.printStackTrace();
				}
				woosim.printSpool(true);
				// This note, like the TUKARCT note, is added after its table's printSpool call.
				// Only the closing saveSpool and printSpool pairs below follow it.
				woosim.saveSpool("\r\n    ***KADAR BERMULA PADA TARIKH 01/10/2011", 0, false);
			}
		}
		
		// Two blank-line batches, each followed by printSpool, end the printout after the table.
		woosim.saveSpool("\r\n\r\n", 0, false);
		woosim.printSpool(true);
		
		woosim.saveSpool("\r\n\r\n", 0, false);
		woosim.printSpool(true);
	}

}
