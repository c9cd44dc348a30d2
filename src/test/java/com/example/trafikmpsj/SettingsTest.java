/*
 * Drives the settings screen and TestSchemeActivity through their download buttons and checks the
 * database tables each one fills. Each download presses a button, answers the question with Ya and
 * waits for the closing dialog's message. A failed download must leave the earlier rows in place,
 * whether the network is dead or one list row is empty.
 */
package com.example.trafikmpsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the five downloads of the Settings screen and of TestSchemeActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Each pair is a button label and the table it fills, in the order they are pressed. The label
	 * must match exactly one button on the screen.
	 */
	private static final String[][] DOWNLOADS = {
			{ "Kemaskini Akta", "gc_kod_akta" }, { "Kemaskini Seksyen", "gc_kod_seksyen" },
			{ "Kemaskini Kawasan", "gc_kawasan" }, { "Kemaskini Jalan", "gc_lokasi" },
			{ "Kemaskini Kenderaan", "gc_paramtable" } };

	@Test
	public void settingsRebuildsTheFiveTablesAndAFailedDownloadKeepsThem() throws Exception {
		// The officer is logged in without any reference data, so all five tables start empty.
		DisplayMessageActivity menu = TestApp.loggedIn(TestApp.OFFICER, TestApp.PASSWORD);
		shadowOf(menu).clickMenuItem(R.id.action_settings);
		final SettingsActivity settings = TestApp.next(menu, SettingsActivity.class);
		for (String[] d : DOWNLOADS) {
			// The table is empty before the press, so any rows counted after it come from this
			// download.
			assertEquals(d[1], 0, TestApp.count("select count(*) from " + d[1]));
			TestApp.download(settings, d[0]);
			assertTrue(d[1], TestApp.count("select count(*) from " + d[1]) > 0);
		}
		// Kept so the count can be compared after the download that must fail.
		final long acts = TestApp.count("select count(*) from gc_kod_akta");
		TestApp.offline(() -> {
			TestApp.download(settings, "Kemaskini Akta", "Muatturun gagal.");
			return null;
		});
		assertEquals(acts, TestApp.count("select count(*) from gc_kod_akta"));
	}

	@Test
	public void aListWithABadRowKeepsTheOldTableSaysSoAndTheWorkersEnd() throws Exception {
		DisplayMessageActivity menu = TestApp.loggedIn(TestApp.OFFICER, TestApp.PASSWORD);
		shadowOf(menu).clickMenuItem(R.id.action_settings);
		final SettingsActivity settings = TestApp.next(menu, SettingsActivity.class);
		// Built directly, with no intent extras.
		final TestSchemeActivity scheme = Robolectric.buildActivity(TestSchemeActivity.class).setup().get();
		for (final Activity screen : new Activity[] { settings, scheme }) {
			// Fills the table first, so there are old rows for the failed download to keep.
			TestApp.download(screen, "Kemaskini Akta");
			final long acts = TestApp.count("select count(*) from gc_kod_akta");
			// An empty object after the list's first entry must make the download report failure.
			TestApp.withBadRow("akta.json", () -> {
				TestApp.download(screen, "Kemaskini Akta", "Muatturun gagal.");
				return null;
			});
			assertEquals(acts, TestApp.count("select count(*) from gc_kod_akta"));
			// Each screen's worker threads, found by stack frames of its nested classes, must end
			// once the failure dialog is answered.
			TestApp.waitFor(() -> !TestApp.workerAlive(screen.getClass()));
		}
	}

	@Test
	public void testSchemeShowsItsCompoundAndRebuildsTheFiveTables() throws Exception {
		TestApp.start();
		// The no_kompaun extra is expected back in editText1.
		Intent intent = new Intent(TestApp.app(), TestSchemeActivity.class).putExtra("no_kompaun", "P2026101000007");
		TestSchemeActivity scheme = Robolectric.buildActivity(TestSchemeActivity.class, intent).setup().get();
		assertEquals("P2026101000007", TestApp.text(scheme, R.id.editText1));
		for (String[] d : DOWNLOADS) {
			TestApp.download(scheme, d[0]);
			assertTrue(d[1], TestApp.count("select count(*) from " + d[1]) > 0);
		}
	}
}
