/*
 * Issues compounds through the four-tab form as a user would and checks the printout, the stored
 * rows and the numbers given. Each test logs in, downloads the reference data and reaches the form
 * through the menu and then an act and a section list, or the favourites list. The act, section,
 * area, street and vehicle names picked must therefore be in that data. The form helper takes a
 * compound type by its menu button's tag: "1" for traffic, "2" for By Law Kenderaan. semak and
 * saved read back what the printer and KOMPAUNTABLE got.
 */
package com.example.trafikmpsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7, 8 and 9: issuing a compound through the four-tab form, favourites, offence photos. */
@RunWith(RobolectricTestRunner.class)
public class KompaunTest {

	/** Year and device: the running number is H or P, these, and a six-digit counter. */
	private static final String NO = new SimpleDateFormat("yyyy").format(new Date()) + TestApp.DEVICE;

	/** The running number after `no`. */
	static String next(String no) {
		// Keeps the first eight characters as they are and adds one to the number after them,
		// padded to six digits: a counter of 000041 becomes 000042.
		return no.substring(0, 8) + String.format("%06d", Integer.parseInt(no.substring(8)) + 1);
	}

	/** Main menu: compound type (its button's tag) -> act -> section; gives the form. */
	static KompaunActivityTab form(DisplayMessageActivity menu, String jenis, String akta, String seksyen) {
		// The button is looked up by tag among all the window's views. Act and section rows are
		// picked by their code followed by " - ".
		menu.getWindow().getDecorView().findViewWithTag(jenis).performClick();
		AktaListActivity aktaList = TestApp.next(menu, AktaListActivity.class);
		TestApp.tap(aktaList, akta + " - ");
		SeksyenListActivity seksyenList = TestApp.next(aktaList, SeksyenListActivity.class);
		TestApp.tap(seksyenList, seksyen + " - ");
		return TestApp.next(seksyenList, KompaunActivityTab.class);
	}


	/** The Kompaun, Lokasi and Kenderaan tabs, all but the vehicle number. */
	static void fill(KompaunActivityTab form) {
		// The vehicle number is left out so the caller can first check Semak's message for it.
		TestApp.type(form, R.id.editTextButiranKesalahan, "DI HADAPAN BANK");
		TestApp.pick(form, R.id.spinnerCaraPenyerahan, "DISELIT WIPER");
		TestApp.pick(form, R.id.spinnerKawasan, "PUSAT BANDAR");
		TestApp.pick(form, R.id.spinnerJalan, "JALAN BESAR");
		TestApp.pick(form, R.id.spinnerJabatan, "JABATAN PENGUATKUASAAN");
		TestApp.pick(form, R.id.spinnerJenisKenderaan, "KERETA");
		TestApp.pick(form, R.id.spinnerJenisModel, "PROTON SAGA");
		TestApp.pick(form, R.id.spinnerJenisWarna, "PUTIH");
	}

	/** Semak, Ya to both confirmations; gives what the printer printed. */
	static String semak(KompaunActivityTab form, ByteArrayOutputStream printer) throws Exception {
		// Semak, then Ya twice. The printer output read afterwards is what this compound printed.
		shadowOf(form).clickMenuItem(R.id.action_semak);
		TestApp.confirm();
		TestApp.confirm();
		return TestApp.printout(printer);
	}

	static long saved(String no, String where) {
		// The running number is bound as an argument, while the extra condition is appended to the
		// SQL as text.
		return TestApp.count("select count(*) from KOMPAUNTABLE where kompaunRunningNumber = ? and " + where, no);
	}

	@Test
	public void issuesATrafficAndAnotherCompound() throws Exception {
		DisplayMessageActivity menu = TestApp.loggedIn(TestApp.OFFICER, TestApp.PASSWORD);
		TestApp.downloadReferenceData(menu);
		ByteArrayOutputStream printer = TestApp.connectPrinter(menu);

		// traffic, act 4 section 0001: no Pesalah tab
		KompaunActivityTab form = form(menu, "1", "4", "0001");
		// A traffic form has no Pesalah tab, so the IC field is not found.
		assertNull(form.findViewById(R.id.editNoKp));
		String h = TestApp.text(form, R.id.textViewV1);
		// A traffic compound's number is H, then the year and device, then six digits.
		assertTrue(h, h.matches("H" + NO + "\\d{6}"));
		fill(form);
		shadowOf(form).clickMenuItem(R.id.action_semak);
		// Without a vehicle number, Semak stops at the toast and stores nothing.
		assertEquals("Masukkan No Kenderaan", ShadowToast.getTextOfLatestToast());
		assertEquals(0, TestApp.count("select count(*) from KOMPAUNTABLE"));

		TestApp.type(form, R.id.editNoKenderaan, "WXY1234");
		String printout = semak(form, printer);
		assertTrue(printout, printout.contains(h));
		assertTrue(printout, printout.contains("NO KENDERAAN     :  WXY1234"));
		assertTrue(printout, printout.contains("JALAN BESAR, PUSAT BANDAR"));
		assertTrue(printout, printout.contains("RM30.00"));
		assertTrue(printout, printout.contains("KADAR BERMULA PADA TARIKH 01/10/2011")); // after table3.bmp
		// The stored row carries the IDs behind the picked names, such as K01 for PUSAT BANDAR and
		// J011 for JALAN BESAR, and an empty offender name.
		assertEquals(1, saved(h, "isLaluLintas = 'YES' and kompaunKadar = '30.00'"
				+ " and lokasiKawasanID = 'K01' and lokasiJalanID = 'J011' and kod_jabatan = '04'"
				+ " and kenderaanJenisKenderaanID = '01' and kenderaanJenisModel = 'PROTON SAGA' and namaPesalah = ''"));
		// The number is also recorded in KOMNUMBER.
		assertEquals(1, TestApp.count("select count(*) from KOMNUMBER where kompaunRunningNumber = ?", h));

		// Menu Utama: back to the menu, the form's values cleared
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The negative button, Menu Utama, opens the menu and clears the form's values.
		ShadowLooper.idleMainLooper();
		assertEquals(DisplayMessageActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", TestApp.app().getMyVar("lokasiKawasan"));

		// another type (By Law Kenderaan), act B12 section 0201: with the Pesalah tab and a GPS fix
		form = form(menu, "2", "B12", "0201");
		String p = TestApp.text(form, R.id.textViewV1);
		// Other types take P instead of H.
		assertTrue(p, p.matches("P" + NO + "\\d{6}"));
		form.findViewById(R.id.radioSyarikat).performClick();
		TestApp.type(form, R.id.editNoDaftar, "123456-X");
		TestApp.type(form, R.id.editNama, "SYARIKAT MAJU SDN BHD");
		TestApp.type(form, R.id.editAlamat1, "NO 1 JALAN SATU");
		TestApp.pick(form, R.id.spinnerNegeri, "SELANGOR");
		TestApp.type(form, R.id.editNoKpP, "800101105555");
		TestApp.type(form, R.id.editNamaP, "ALI BIN ABU");
		TestApp.type(form, R.id.editAlamat1P, "NO 2 JALAN DUA");
		fill(form);
		TestApp.type(form, R.id.editNoKenderaan, "BCD5678");
		// The fix is delivered and the looper idled before the location button is pressed, so the
		// form has a position to take.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(3.05);
		fix.setLongitude(101.58);
		shadowOf((LocationManager) form.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(fix);
		ShadowLooper.idleMainLooper();
		form.findViewById(R.id.bt_ambil_lokasi).performClick();

		printout = semak(form, printer);
		assertTrue(printout, printout.contains(p));
		assertTrue(printout, printout.contains("KEPADA/NAMA PESALAH               :  SYARIKAT MAJU SDN BHD"));
		assertTrue(printout, printout.contains(", SELANGOR"));
		// The fix shows on the printout as latitude, then longitude.
		assertTrue(printout, printout.contains("KOORDINAT LOKASI      : 3.05, 101.58"));
		assertTrue(printout, printout.contains("RM100.00"));
		// The company choice, state ID 10 for SELANGOR, the recipient's name and the latitude are
		// all stored.
		assertEquals(1, saved(p, "isLaluLintas = 'NO' and pilihanIndividuAtauSyarikat = 'SYARIKAT'"
				+ " and negeriPesalahID = '10' and namaPenerima = 'ALI BIN ABU' and lat = '3.05'"));

		// Guna Kembali, and the next compound of that type takes the next number
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button, Guna Kembali, finishes the form, and a new form of the same type
		// gets the next number.
		ShadowLooper.idleMainLooper();
		assertTrue(form.isFinishing());
		assertEquals(next(p), TestApp.text(form(menu, "2", "B12", "0201"), R.id.textViewV1));
	}

	/**
	 * Long-pressing a section makes it a favourite, and the favourites list then opens a form for
	 * it.
	 */
	@Test
	public void aFavouriteSectionStartsACompound() throws Exception {
		DisplayMessageActivity menu = TestApp.loggedIn(TestApp.OFFICER, TestApp.PASSWORD);
		TestApp.downloadReferenceData(menu);
		menu.getWindow().getDecorView().findViewWithTag("2").performClick();
		AktaListActivity aktaList = TestApp.next(menu, AktaListActivity.class);
		// Act row 0 is clicked by position, not by code.
		shadowOf((ListView) aktaList.findViewById(R.id.list)).performItemClick(0);
		SeksyenListActivity seksyenList = TestApp.next(aktaList, SeksyenListActivity.class);
		ListView list = (ListView) seksyenList.findViewById(R.id.list);
		int position = TestApp.row(list, "0202 - ");
		TextView row = (TextView) list.getChildAt(position).findViewById(android.R.id.text1);
		assertTrue(list.getChildAt(position).performLongClick());
		// The favourite row turns #FF6600, and exactly one section row has aktif 'F'.
		assertEquals(Color.parseColor("#FF6600"), row.getCurrentTextColor());
		assertEquals(1, TestApp.count("select count(*) from gc_kod_seksyen where aktif = 'F'"));

		shadowOf(menu).clickMenuItem(R.id.action_simpanan);
		FavListActivity favList = TestApp.next(menu, FavListActivity.class);
		list = (ListView) favList.findViewById(R.id.list);
		// The menu's favourites list holds that one section.
		assertEquals(1, list.getCount());
		shadowOf(list).performItemClick(0);
		KompaunActivityTab form = TestApp.next(favList, KompaunActivityTab.class);
		// The form opened from the favourite carries that section's type, act, description and
		// RM100.00 rate, with a P number.
		assertEquals("By Law Kenderaan", TestApp.text(form, R.id.textViewV4));
		assertEquals("B12", TestApp.text(form, R.id.textViewV5));
		assertEquals("0202-MEMBAIKI KENDERAAN DI JALAN AWAM", TestApp.text(form, R.id.textViewV6));
		assertEquals("RM100.00", TestApp.text(form, R.id.textViewV8));
		assertTrue(TestApp.text(form, R.id.textViewV1).startsWith("P" + NO));
	}

	/**
	 * Two photos are taken for one compound, and the viewer shows the latest.
	 */
	@Test
	public void aPhotoTakenInTheFormIsShown() throws Exception {
		DisplayMessageActivity menu = TestApp.loggedIn(TestApp.OFFICER, TestApp.PASSWORD);
		TestApp.downloadReferenceData(menu);
		KompaunActivityTab form = form(menu, "1", "4", "0001");

		Robolectric.buildContentProvider(TestApp.MediaStand.class).create("media");
		String no = TestApp.text(form, R.id.textViewV1);
		for (int n = 1; n <= 2; n++) {
			form.findViewById(R.id.bt_ambil_gambar).performClick();
			Intent camera = shadowOf(form).getNextStartedActivity();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			// Each photo goes to trafik/ under Pictures, named by the compound number and the
			// photo's count from 1, so the second is the number followed by _2.jpg. The two images
			// are 32 and 64 pixels wide.
			assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"trafik/" + no + "_" + n + ".jpg"), photo);
			// the camera app writes the photo
			ImageIO.write(new BufferedImage(32 * n, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		}

		// the last one is shown
		form.findViewById(R.id.bt_lihat_gambar).performClick();
		// The viewer opens the second photo: its width of 64, against 32 for the first, shows
		// which file was loaded.
		ViewGambarActivity gambar = TestApp.next(form, ViewGambarActivity.class);
		assertEquals(no + "_2.jpg", gambar.getTitle().toString());
		ImageView preview = (ImageView) gambar.findViewById(R.id.imgPreview);
		assertEquals(64, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
	}
}
