/*
 * Checks the first screen and what depends on it: the tables and images made at start, device
 * registration with its running numbers, the officer list download, log in, and the download and
 * progress buttons. Each test begins from TestApp.start and registers or downloads officers only
 * where it needs them, because an unregistered device shows Daftar and hides the password field.
 * Results are read from the database through TestApp.count, from toasts and dialogs, and from the
 * activities the screen starts.
 */
package com.example.trafikmpsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 5: the start, registering the device, the officers, logging in, the download link. */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenTest {

	@Test
	public void startMakesTablesCopiesImagesAndAsksForRegistration() throws Exception {
		MainActivity main = TestApp.start();
		// Starting the app seeds seven departments and no compounds.
		assertEquals(7, TestApp.count("select count(*) from JABATAN"));
		assertEquals(0, TestApp.count("select count(*) from KOMPAUNTABLE"));
		// Codes 10 and 11 are absent from the delivery-code table after start, while the DISELIT
		// WIPER entry appears exactly once.
		assertEquals(0, TestApp.count("select count(*) from gc_kod_hantar where kod_hantar in ('10', '11')"));
		assertTrue(TestApp.count("select count(*) from gc_kod_hantar where butiran = 'DISELIT WIPER'") == 1);
		// Eight print images are copied into a trafik folder under the public pictures directory,
		// each non-empty.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "trafik");
		for (String name : new String[] { "printheader.bmp", "table3.bmp", "tableTT.bmp", "tableTCT.bmp",
				"tableTC.bmp", "tableTKT.bmp", "tableTK.bmp", "table102.bmp" }) {
			assertTrue(name, new File(dir, name).length() > 0);
		}
		// Until a device is registered, the main button reads Daftar and the password field is
		// hidden.
		assertEquals("Sila Daftar Device Dahulu", TestApp.text(main, R.id.tvDeviceId));
		assertEquals("Daftar", TestApp.text(main, R.id.buttonCubaCetak));
		assertEquals(View.GONE, main.findViewById(R.id.editPassword).getVisibility());

		// The scan menu item only shows a toast; the exit item finishes the screen.
		shadowOf(main).clickMenuItem(R.id.action_scan);
		assertEquals("Scan clicked", ShadowToast.getTextOfLatestToast());
		shadowOf(main).clickMenuItem(R.id.action_exit);
		assertTrue(main.isFinishing());
	}

	@Test
	public void registeringStoresTheDeviceAndItsRunningNumbers() throws Exception {
		MainActivity main = TestApp.register(TestApp.start());
		assertEquals("DAFTAR DEVICE BERJAYA", ShadowToast.getTextOfLatestToast());
		assertEquals(TestApp.DEVICE, TestApp.text(main, R.id.tvDeviceId));
		assertEquals("Log Masuk", TestApp.text(main, R.id.buttonCubaCetak));
		assertEquals(View.VISIBLE, main.findViewById(R.id.editPassword).getVisibility());
		assertEquals(1, TestApp.count("select count(*) from PB_DEVICE where pda_id = ?", TestApp.DEVICE));
		// The current year, four digits, forms part of each running number.
		String year = new java.text.SimpleDateFormat("yyyy").format(new java.util.Date());
		// Registration adds one running number per kind: P, the year and the device for the
		// isLaluLintas NO kind, and H with the same year and device for YES.
		assertEquals(1, TestApp.count("select count(*) from KOMNUMBER where isLaluLintas = 'NO' and kompaunRunningNumber like ?",
				"P" + year + TestApp.DEVICE + "%"));
		assertEquals(1, TestApp.count("select count(*) from KOMNUMBER where isLaluLintas = 'YES' and kompaunRunningNumber like ?",
				"H" + year + TestApp.DEVICE + "%"));
	}

	@Test
	public void anEmptyDeviceNumberIsRefused() {
		MainActivity main = TestApp.start();
		// A device number of only spaces counts as empty.
		TestApp.type(main, R.id.editUserId, "  ");
		main.findViewById(R.id.buttonCubaCetak).performClick();
		// The registration screen opens, refuses the number with a toast, finishes itself, and
		// leaves PB_DEVICE empty.
		DisplayMessageActivity daftar = TestApp.next(main, DisplayMessageActivity.class);
		assertEquals("SILA MASUKKAN NOMBOR DEVICE", ShadowToast.getTextOfLatestToast());
		assertTrue(daftar.isFinishing());
		assertEquals(0, TestApp.count("select count(*) from PB_DEVICE"));
	}

	@Test
	public void officersAreDownloadedAndLogInChecksThePassword() throws Exception {
		MainActivity main = TestApp.register(TestApp.start());
		TestApp.updateOfficers(main);
		assertTrue(TestApp.count("select count(*) from gc_penguatkuasa where kod_pekerja = ?", TestApp.OFFICER) == 1);
		// a list with a bad row keeps the officers there were
		final long officers = TestApp.count("select count(*) from gc_penguatkuasa");
		TestApp.withBadRow("penguatkuasa.json", () -> {
			main.updatePenguatkuasa(null);
			final android.app.Dialog ring = ShadowDialog.getLatestDialog();
			// The progress dialog closing marks the end of the update.
			TestApp.waitFor(() -> !ring.isShowing());
			return null;
		});
		assertEquals(officers, TestApp.count("select count(*) from gc_penguatkuasa"));

		// A wrong password opens the menu screen, which finishes at once after its toast.
		DisplayMessageActivity wrong = TestApp.logIn(main, TestApp.OFFICER, "salah");
		assertEquals("SALAH KATALALUAN ATAU ID PENGGUNA", ShadowToast.getTextOfLatestToast());
		assertTrue(wrong.isFinishing());

		DisplayMessageActivity menu = TestApp.logIn(main, TestApp.OFFICER, TestApp.PASSWORD);
		assertFalse(menu.isFinishing());
		// A good log in stores the officer's ID and name in AppMain for the other screens.
		assertEquals(TestApp.OFFICER, TestApp.app().getMyVar("penguatKuasaID"));
		assertEquals(TestApp.OFFICER_NAME, TestApp.app().getMyVar("namaPenguatKuasa"));
	}

	@Test
	public void downloadLinkOpensTheBrowserAndTheProgressBarRunsToItsEnd() throws Exception {
		MainActivity main = TestApp.start();
		TestApp.press(main, "Muat Turun Aplikasi");
		Intent browser = shadowOf(main).getNextStartedActivity();
		// The download button opens the APK address in a browser through a view intent.
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://enquiry.council.example/v2/iosinstallation/Trafik.apk", browser.getDataString());

		// Threads that exist before the press are set aside so the one the progress button starts
		// can be found.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		TestApp.press(main, "Uji Kemajuan");
		final ProgressDialog bar = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(bar.isShowing());
		// The bar runs to a maximum of 20.
		assertEquals(20, bar.getMax());
		TestApp.waitFor(() -> bar.getProgress() >= 2);
		List<Thread> workers = new ArrayList<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// A new thread counts as the worker when its stack trace mentions MainActivity.
			if (!before.contains(t) && Arrays.toString(t.getStackTrace()).contains(MainActivity.class.getName())) {
				workers.add(t);
			}
		}
		// Exactly one such worker is expected.
		assertEquals(1, workers.size());
		// 10 steps of 2 s take the bar to its max of 20
		workers.get(0).join(25000);
		assertFalse("the progress bar's thread still runs", workers.get(0).isAlive());
		TestApp.waitFor(() -> !bar.isShowing());
		// The bar is closed and its progress stands at the maximum of 20.
		assertEquals(20, bar.getProgress());
	}
}
