/*
 * Walks the statistics screen from the main menu. It counts unsent compounds from the local table,
 * fetches a day's counts after a date is picked, opens two upload lists in a web view and
 * refreshes two reference tables. The device is registered as 900 and officer 10001 logs in, and
 * those numbers, with the chosen date, form the list URLs the test expects. Counts and lists come
 * from worker threads, so each result is waited for on the main looper.
 */
package com.example.trafikmpsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.webkit.WebView;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 15: the statistics screen: unsent count, a day's upload counts and lists, roads and vehicles refresh. */
@RunWith(RobolectricTestRunner.class)
public class StatistikTest {

	@Test
	public void countsUnsentShowsTheDaysUploadsAndListsAndRefreshesRoadsAndVehicles() throws Exception {
		// device 900, whose compounds of 15/01/2024 the stand-in holds
		MainActivity main = TestApp.register(TestApp.start(), "900");
		TestApp.updateOfficers(main);
		DisplayMessageActivity menu = TestApp.logIn(main, TestApp.OFFICER, TestApp.PASSWORD);
		SQLiteDatabase db = TestApp.db();
		String insert = "insert into KOMPAUNTABLE (runID, kompaunRunningNumber, status_batal) values (?, ?, ?)";
		db.execSQL(insert, new Object[] { 1, "H2024900000011", "0" });
		db.execSQL(insert, new Object[] { 2, "H2024900000012", "0" });
		// Three rows, one with status_batal "1"; the screen is expected to count the other two as
		// unsent.
		db.execSQL(insert, new Object[] { 3, "H2024900000013", "1" });
		db.close();

		shadowOf(menu).clickMenuItem(R.id.action_statmuatnaik);
		StatMuatNaikActivity stat = TestApp.next(menu, StatMuatNaikActivity.class);
		assertEquals("2 KOMPAUN BELUM MUATNAIK", TestApp.text(stat, R.id.TextView03));

		stat.findViewById(R.id.etxt_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, so 2024, 0 and 15 give the field 15-01-2024 once the looper
		// runs the listener.
		picker.updateDate(2024, 0, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("15-01-2024", TestApp.text(stat, R.id.etxt_date));

		TestApp.press(stat, "Kemaskini");
		// The counts arrive from a worker thread, so the test waits until the first view is
		// filled.
		TestApp.waitFor(() -> TestApp.text(stat, R.id.tvPengguna).length() > 0);
		assertEquals("2 Kompaun", TestApp.text(stat, R.id.tvPengguna));
		assertEquals("3 Kompaun", TestApp.text(stat, R.id.tvPeranti));

		TestApp.press(stat, "Senarai Muatnaik");
		// The expected URL ends with device 900, officer 10001 and the date as yyyymmdd, 20240115.
		String page = page(stat, "https://portal.council.example/v2/wsc/senarai_muatnaik/900/10001/20240115");
		assertTrue(page, page.contains("H2024900000001") && page.contains("P2024900000001") && page.contains("H2024900000002"));
		TestApp.type(stat, R.id.etxt_no_kenderaan, "WXY1234");
		TestApp.press(stat, "Senarai Kenderaan");
		// Typing WXY1234 appends it to the URL, and the page must then hold compound
		// H2024900000001 but not H2024900000002.
		page = page(stat, "https://portal.council.example/v2/wsc/senarai_muatnaik/900/10001/20240115/WXY1234");
		assertTrue(page, page.contains("H2024900000001") && !page.contains("H2024900000002"));

		// No reference data was downloaded, so both tables must start empty.
		for (String[] refresh : new String[][] { { "Kemaskini Jalan", "gc_lokasi" }, { "Kemaskini Kenderaan", "gc_paramtable" } }) {
			assertEquals(refresh[1], 0, TestApp.count("select count(*) from " + refresh[1]));
			TestApp.download(stat, refresh[0]);
			assertTrue(refresh[1], TestApp.count("select count(*) from " + refresh[1]) > 0);
		}
		// the refreshes' workers end once their dialogs are answered
		TestApp.waitFor(() -> !TestApp.workerAlive(StatMuatNaikActivity.class));
	}


	/** Opens the list screen the statistics screen started, checks the page it loads, and gives that page. */
	private static String page(StatMuatNaikActivity stat, String url) throws Exception {
		ViewHtmlStatistikActivity list = TestApp.next(stat, ViewHtmlStatistikActivity.class);
		// The web view is checked only for the URL it was asked to load. The page itself is then
		// read straight from that URL as UTF-8, so its text can be searched.
		assertEquals(url, shadowOf((WebView) list.findViewById(R.id.webview)).getLastLoadedUrl());
		return new String(new URL(url).openStream().readAllBytes(), "UTF-8");
	}
}
