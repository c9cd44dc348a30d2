/*
 * Drives the app in Robolectric the way a user would, from login through the compound form, and
 * checks three things: the printed list, the upload to the web service, and the switch of a
 * compound to tow or clamp. Each static helper at the top stands for one user step, and the tests
 * chain them. newTrafficForm walks the menu, act and section lists; issue fills in and saves the
 * form; printedList opens the list. column and service read back what the database and the web
 * service hold. Every test begins with TestApp.start and ready before it issues or scans anything.
 */
package com.example.trafikmpsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 10, 11 and 12: the printed list (reopen, reprint, cancel), the upload to the service, and
 * the switch of a stored or web-loaded compound to tow or clamp.
 */
@RunWith(RobolectricTestRunner.class)
public class KomListTest {

	// ---- steps of a user ------------------------------------------------------------------------

	static void longPress(Activity screen, int position) {
		// Builds the row from the adapter with no recycled view, so no layout pass is needed. It
		// then calls the list's long-click listener directly, as a long press on that row would.
		ListView list = (ListView) screen.findViewById(R.id.list);
		View v = list.getAdapter().getView(position, null, list);
		// The row's position is passed again as its id.
		list.getOnItemLongClickListener().onItemLongClick(list, v, position, position);
	}

	/**
	 * Collects each row's android.R.id.text1 text in adapter order, so callers can check both the
	 * count and the order. An empty list gives an empty result.
	 */
	static List<String> rows(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			out.add(((TextView) v.findViewById(android.R.id.text1)).getText().toString());
		}
		return out;
	}

	/** Main menu: Lalu Lintas -> act 4 -> section 0001: the form of a new traffic compound. */
	static KompaunActivityTab newTrafficForm(DisplayMessageActivity menu) {
		// The traffic button is found by its tag "1" under the content view. Clicking it starts
		// the act list, which TestApp.next takes up as the next screen.
		menu.findViewById(android.R.id.content).findViewWithTag("1").performClick();
		AktaListActivity akta = TestApp.next(menu, AktaListActivity.class);
		TestApp.tap(akta, "4 - ");
		SeksyenListActivity seksyen = TestApp.next(akta, SeksyenListActivity.class);
		TestApp.tap(seksyen, "0001 - ");
		return TestApp.next(seksyen, KompaunActivityTab.class);
	}

	/** Fills the form's place and vehicle, Semak, yes to both questions, then "Guna Kembali"; gives the compound's number. */
	static String issue(KompaunActivityTab form, String vehicle, boolean photo) throws Exception {
		// The running number is read before saving, since every later lookup in the table and on
		// the service is keyed by it.
		String no = TestApp.text(form, R.id.textViewV1);
		TestApp.pick(form, R.id.spinnerCaraPenyerahan, "DISELIT WIPER");
		TestApp.type(form, R.id.editTempatKejadian, "HADAPAN KEDAI 12");
		TestApp.pick(form, R.id.spinnerKawasan, "PUSAT BANDAR");
		TestApp.pick(form, R.id.spinnerJalan, "JALAN BESAR");
		TestApp.type(form, R.id.editNoKenderaan, vehicle);
		TestApp.pick(form, R.id.spinnerJenisKenderaan, "KERETA");
		TestApp.pick(form, R.id.spinnerJenisModel, "PROTON SAGA");
		TestApp.pick(form, R.id.spinnerJenisWarna, "PUTIH");
		if (photo) {
			// the camera app writes the photo where the form asked
			org.robolectric.Robolectric.buildContentProvider(TestApp.MediaStand.class).create("media");
			form.findViewById(R.id.bt_ambil_gambar).performClick();
			// The camera button must start ACTION_IMAGE_CAPTURE with an EXTRA_OUTPUT location; the
			// test then writes the image at that path itself.
			Intent camera = shadowOf(form).getNextStartedActivity();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			// A blank 640 by 480 RGB image is written as JPEG to the path the form chose.
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(640, 480, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
			// The file name must begin with the compound number and an underscore, which ties the
			// photo to its compound.
			assertTrue(file.getName(), file.getName().startsWith(no + "_"));
		}
		// Semak, then two confirmations. The saved message must read "Kompaun Berjaya Disimpan."
		// before the third confirmation, Guna Kembali, finishes the form.
		shadowOf(form).clickMenuItem(R.id.action_semak);
		TestApp.confirm();
		TestApp.confirm();
		assertEquals("Kompaun Berjaya Disimpan.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		TestApp.confirm(); // Guna Kembali
		assertTrue(form.isFinishing());
		return no;
	}

	/**
	 * Each call clicks the menu's printed-list item and starts a new KomListActivity, so its rows
	 * show the table as it stands at that moment.
	 */
	static KomListActivity printedList(DisplayMessageActivity menu) {
		shadowOf(menu).clickMenuItem(R.id.action_dicetak);
		return TestApp.next(menu, KomListActivity.class);
	}

	/**
	 * Reads one column of the row with this running number and fails the test when no row has it.
	 * With more than one such row, the first one found is read. The column name goes into the SQL
	 * as text, so only fixed names from the tests belong there.
	 */
	static String column(String no, String column) {
		SQLiteDatabase db = TestApp.db();
		try {
			Cursor c = db.rawQuery("select " + column + " from KOMPAUNTABLE where kompaunRunningNumber = ?", new String[] { no });
			assertTrue("no row " + no, c.moveToFirst());
			String v = c.getString(0);
			c.close();
			return v;
		} finally {
			// The database is closed even when the assertion above fails.
			db.close();
		}
	}

	/** Asks the stand-in service, as the app's scan does, for a compound it holds. */
	static String service(String path) throws Exception {
		// Sends a POST with no body to the enquiry host under wsc/ and returns the whole reply as
		// UTF-8 text. An error status makes getInputStream throw, which fails the test.
		HttpURLConnection c = (HttpURLConnection) new URL("https://enquiry.council.example/v2/wsc/" + path).openConnection();
		c.setRequestMethod("POST");
		InputStream in = c.getInputStream();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		in.transferTo(b);
		in.close();
		return b.toString("UTF-8");
	}

	// ---- job 10 --------------------------------------------------------------------------------

	@Test
	public void printedListReopensReprintsAndOnlyTheSupervisorCancels() throws Exception {
		// The officer logs in on the default device, and the printer is connected before either
		// compound is issued.
		MainActivity main = TestApp.start();
		DisplayMessageActivity menu = TestApp.ready(main, TestApp.OFFICER, TestApp.PASSWORD);
		ByteArrayOutputStream printer = TestApp.connectPrinter(menu);
		String first = issue(newTrafficForm(menu), "WXY 1234", false);
		String second = issue(newTrafficForm(menu), "BCD 55", false);
		// The printer output of both issues is taken here, before the reprint, so the later read
		// is checked for the reprinted compound.
		TestApp.printout(printer);

		KomListActivity list = printedList(menu);
		List<String> shown = rows(list);
		// Both compounds are listed in the order issued, each row starting with its number
		// followed by " - ".
		assertEquals(2, shown.size());
		assertTrue(shown.get(0), shown.get(0).startsWith(first + " - "));
		assertTrue(shown.get(1), shown.get(1).startsWith(second + " - "));

		// a tap reopens the stored compound, Semak reprints it and stores nothing new
		TestApp.tap(list, second);
		KompaunActivityTab form = TestApp.next(list, KompaunActivityTab.class);
		// Tapping a row reopens that compound's form, with the number in its title and its stored
		// values filled in.
		assertEquals("Kompaun " + second, form.getTitle().toString());
		assertEquals(second, TestApp.text(form, R.id.textViewV1));
		assertEquals("BCD 55", TestApp.text(form, R.id.editNoKenderaan));
		shadowOf(form).clickMenuItem(R.id.action_semak);
		// On a stored compound, Semak reprints at once with the toast "KOMPAUN DICETAK" and no
		// confirmation, and the row count stays at 2.
		assertEquals("KOMPAUN DICETAK", ShadowToast.getTextOfLatestToast());
		String printed = TestApp.printout(printer);
		assertTrue(printed, printed.contains(second));
		assertTrue(printed, printed.contains("BCD 55"));
		assertEquals(2, TestApp.count("select count(*) from KOMPAUNTABLE"));

		// an ordinary officer's long press only tells the position
		longPress(list, 0);
		// An ordinary officer's long press only shows the position and row text; status_batal
		// stays the empty string, not "1".
		assertEquals("Position :0  ListItem : " + first, ShadowToast.getTextOfLatestToast());
		assertEquals("", column(first, "status_batal"));

		// the supervisor's long press cancels it: it leaves the printed list
		list.finish();
		// The officer's list is closed first, and the supervisor logs in from the same main
		// screen.
		DisplayMessageActivity supervisor = TestApp.logIn(main, TestApp.SUPERVISOR, TestApp.SUPERVISOR_PASSWORD);
		list = printedList(supervisor);
		longPress(list, 0);
		// The supervisor's toast ends with the same position text, so something comes before it.
		// The row's status_batal becomes "1", and a new list shows only the second compound, since
		// a row marked "1" leaves the printed list.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("Position :0  ListItem : " + first));
		assertEquals("1", column(first, "status_batal"));
		List<String> left = rows(printedList(supervisor));
		assertEquals(1, left.size());
		assertTrue(left.get(0), left.get(0).startsWith(second + " - "));
	}

	// ---- job 11 --------------------------------------------------------------------------------

	/** The upload test's own device: what it leaves on the service moves no other test's running numbers. */
	static final String UPLOAD_DEVICE = "102";

	/**
	 * Four compounds go up in one upload: one with a photo, one without, one whose number is the
	 * first's with its last digit cut, and one the service refuses.
	 */
	@Test
	public void uploadSendsEachCompoundAndItsPhotosAndEmptiesTheList() throws Exception {
		MainActivity main = TestApp.start();
		// The upload runs as UPLOAD_DEVICE, so the numbers it leaves on the service are that
		// device's.
		DisplayMessageActivity menu = TestApp.ready(main, UPLOAD_DEVICE, TestApp.OFFICER, TestApp.PASSWORD);
		String withPhoto = issue(newTrafficForm(menu), "JKL 777", true);
		String plain = issue(newTrafficForm(menu), "MNO 888", false);
		// a compound whose number is the start of the first's, as 12 is of 123
		String shorter = withPhoto.substring(0, withPhoto.length() - 1);
		SQLiteDatabase db = TestApp.db();
		// Copies the whole row, then renames the copy. The copy is taken to be the row with the
		// highest rowid, so each update must follow its insert with nothing inserted between.
		db.execSQL("insert into KOMPAUNTABLE select * from KOMPAUNTABLE where kompaunRunningNumber = ?", new Object[] { withPhoto });
		db.execSQL("update KOMPAUNTABLE set kompaunRunningNumber = ? where rowid = (select max(rowid) from KOMPAUNTABLE)", new Object[] { shorter });
		// a compound the service refuses: a running number not of its form (as an old device's)
		db.execSQL("insert into KOMPAUNTABLE select * from KOMPAUNTABLE where kompaunRunningNumber = ?", new Object[] { plain });
		// LAMA-1 is not of the H or P running-number form, and the service refuses it.
		db.execSQL("update KOMPAUNTABLE set kompaunRunningNumber = 'LAMA-1' where rowid = (select max(rowid) from KOMPAUNTABLE)");
		db.close();
		// The list now holds the two issued compounds and both copies.
		assertEquals(4, rows(printedList(menu)).size());

		KomListActivity list = printedList(menu);
		shadowOf(list).clickMenuItem(R.id.action_muatnaik);
		// The dialog that asks is kept before confirming, so its final message can be checked once
		// the upload ends.
		final android.app.Dialog asked = ShadowDialog.getLatestDialog();
		TestApp.confirm();
		TestApp.answered(asked, "Muatnaik selesai.");

		// the service holds both, with their values, and the photo of the first
		JSONObject held = new JSONArray(service("mk/" + withPhoto + "/JSON")).getJSONObject(0);
		assertEquals("JKL 777", held.getString("no_kenderaan"));
		assertEquals("HADAPAN KEDAI 12", held.getString("alamat_tempat_salah"));
		assertEquals("MNO 888", new JSONArray(service("mk/" + plain + "/JSON")).getJSONObject(0).getString("no_kenderaan"));
		// The page of the first compound lists its photo; the second compound and the shortened
		// one list none.
		String page = service("mk/" + withPhoto);
		assertTrue(page, page.contains("gambar 1"));
		assertFalse(service("mk/" + plain), service("mk/" + plain).contains("gambar 1"));
		assertFalse(service("mk/" + shorter), service("mk/" + shorter).contains("gambar"));
		// The service's last H number for the device must be at least the second compound's
		// counter, its last six digits: a number ending 000002 needs no_akhirH of 2 or more.
		JSONObject last = new JSONArray(service("lastnumber_Android/" + UPLOAD_DEVICE)).getJSONObject(0);
		assertTrue(last.toString(), last.getInt("no_akhirH") >= Integer.parseInt(plain.substring(plain.length() - 6)));
		// The service holds nothing for LAMA-1.
		assertEquals("[]", service("mk/LAMA-1/JSON"));

		// the accepted ones leave the printed list, the refused one stays
		assertEquals("1", column(withPhoto, "status_batal"));
		assertEquals("1", column(plain, "status_batal"));
		assertEquals("1", column(shorter, "status_batal"));
		assertEquals("", column("LAMA-1", "status_batal"));
		List<String> left = rows(printedList(menu));
		assertEquals(1, left.size());
		assertTrue(left.get(0), left.get(0).startsWith("LAMA-1 - "));

		// back in the menu, the form's values are cleared
		assertEquals("MNO 888", TestApp.app().getMyVar("kenderaanNoKenderaan"));
		// The last form's vehicle is still held in the application's values while the list is
		// open.
		list.finish();
		// The menu receives the list's result as RESULT_CANCELED. On that, it clears the form's
		// values and sets the offender choice back to INDIVIDU.
		shadowOf(menu).receiveResult(new Intent(menu, KomListActivity.class), Activity.RESULT_CANCELED, null);
		assertEquals("", TestApp.app().getMyVar("kenderaanNoKenderaan"));
		assertEquals("", TestApp.app().getMyVar("lokasiKawasan"));
		assertEquals("", TestApp.app().getMyVar("lokasiTempatKejadian"));
		assertEquals("INDIVIDU", TestApp.app().getMyVar("pilihanIndividuAtauSyarikat"));
	}

	/**
	 * One failed POST does not stop the upload: the next compound is still sent, and the end
	 * message reports the failure.
	 */
	@Test
	public void uploadGoesOnPastACompoundWhosePostFailedAndSaysItFailed() throws Exception {
		MainActivity main = TestApp.start();
		DisplayMessageActivity menu = TestApp.ready(main, UPLOAD_DEVICE, TestApp.OFFICER, TestApp.PASSWORD);
		String lost = issue(newTrafficForm(menu), "STU 1", false);
		String sent = issue(newTrafficForm(menu), "STU 2", false);

		shadowOf(printedList(menu)).clickMenuItem(R.id.action_muatnaik);
		final android.app.Dialog asked = ShadowDialog.getLatestDialog();
		// the first POST goes into a dead link; the network is back before the link drops it (half a second on)
		TestApp.offline(() -> {
			TestApp.confirm();
			TestApp.waitFor(() -> Thread.getAllStackTraces().values().stream().map(java.util.Arrays::toString)
					.anyMatch(stack -> stack.contains("NioSocketImpl") && stack.contains(KomListActivity.class.getName())));
			return null;
		});
		// One failure is enough for the upload to end with "Muatnaik gagal.".
		TestApp.answered(asked, "Muatnaik gagal.");

		// the first stays listed to be sent again, the second is sent
		assertEquals("[]", service("mk/" + lost + "/JSON"));
		assertEquals("", column(lost, "status_batal"));
		assertEquals("STU 2", new JSONArray(service("mk/" + sent + "/JSON")).getJSONObject(0).getString("no_kenderaan"));
		assertEquals("1", column(sent, "status_batal"));
	}

	// ---- job 12 --------------------------------------------------------------------------------

	@Test
	public void storedCompoundSwitchedToTowOrClampIsUpdated() throws Exception {
		// Two stored compounds, both of offence 11, are switched in place from the printed list:
		// one to tow, one to clamp.
		MainActivity main = TestApp.start();
		DisplayMessageActivity menu = TestApp.ready(main, TestApp.OFFICER, TestApp.PASSWORD);
		String tow = issue(newTrafficForm(menu), "PQR 1", false);
		String clamp = issue(newTrafficForm(menu), "PQR 2", false);
		assertEquals("11", column(tow, "kesalahanID"));

		KomListActivity list = printedList(menu);
		TestApp.tap(list, tow);
		KompaunActivityTab form = TestApp.next(list, KompaunActivityTab.class);
		View towButton = form.findViewById(R.id.bt_tukar_tunda);
		// The tow button shows on a compound reopened from the list.
		assertEquals(View.VISIBLE, towButton.getVisibility());
		towButton.performClick();
		TestApp.confirm();
		// The switch updates the stored row to offence 19 under act 13, with kompaunLama "TUKART"
		// and rate "1,000.00", while the form shows RM500.00. status_batal becomes "0".
		assertEquals("UPDATE : Berjaya tukar kepada tunda", ShadowToast.getTextOfLatestToast());
		assertEquals("19", column(tow, "kesalahanID"));
		assertEquals("13", column(tow, "aktaID"));
		assertEquals("TUKART", column(tow, "kompaunLama"));
		assertEquals("1,000.00", column(tow, "kompaunKadar"));
		assertEquals("RM500.00", TestApp.text(form, R.id.textViewV9));
		assertEquals("0", column(tow, "status_batal"));
		String seksyen = TestApp.text(form, R.id.textViewV6);
		// The form's section now reads as section 0026.
		assertTrue(seksyen, seksyen.startsWith("0026-"));

		// The same list screen is used again for the second compound.
		TestApp.tap(list, clamp);
		form = TestApp.next(list, KompaunActivityTab.class);
		View clampButton = form.findViewById(R.id.bt_tukar_clamping);
		assertEquals(View.VISIBLE, clampButton.getVisibility());
		clampButton.performClick();
		TestApp.confirm();
		// The clamp switch updates the row to offence 45, act "36(a)", kompaunLama "TUKARC" and
		// rate "200.00", with the form showing RM100.00. Afterwards the count stays at 2, so
		// neither switch added a row.
		assertEquals("UPDATE : Berjaya tukar kepada clamping", ShadowToast.getTextOfLatestToast());
		assertEquals("45", column(clamp, "kesalahanID"));
		assertEquals("36(a)", column(clamp, "akta"));
		assertEquals("TUKARC", column(clamp, "kompaunLama"));
		assertEquals("200.00", column(clamp, "kompaunKadar"));
		assertEquals("RM100.00", TestApp.text(form, R.id.textViewV9));

		// still two compounds: both switched in place
		assertEquals(2, TestApp.count("select count(*) from KOMPAUNTABLE"));
	}

	@Test
	public void webLoadedCompoundSwitchedToTowIsInserted() throws Exception {
		// A compound loaded from the web service, not stored on the device, is added to the table
		// when switched to tow.
		MainActivity main = TestApp.start();
		DisplayMessageActivity menu = TestApp.ready(main, TestApp.OFFICER, TestApp.PASSWORD);
		KompaunActivityTab form = ScanTest.scanCompound(menu, "H2024900000001");
		// Scanning alone stores nothing.
		assertEquals(0, TestApp.count("select count(*) from KOMPAUNTABLE"));

		View towButton = form.findViewById(R.id.bt_tukar_tunda);
		assertEquals(View.VISIBLE, towButton.getVisibility());
		towButton.performClick();
		TestApp.confirm();
		// The switch inserts the compound: one row keyed by the scanned number, with offence 19,
		// kompaunLama "TUKART", runID "9999" and vehicle WXY1234.
		assertEquals("INSERT : Berjaya tukar kepada tunda", ShadowToast.getTextOfLatestToast());
		assertEquals(1, TestApp.count("select count(*) from KOMPAUNTABLE"));
		assertEquals("19", column("H2024900000001", "kesalahanID"));
		assertEquals("TUKART", column("H2024900000001", "kompaunLama"));
		assertEquals("9999", column("H2024900000001", "runID"));
		assertEquals("WXY1234", column("H2024900000001", "kenderaanNoKenderaan"));
	}
}
