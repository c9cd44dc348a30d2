package com.example.trafikmpsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 13: the scan screen opens a compound from the service, or the enquiry page of a licence or tax account. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	/** Main menu -> Scan: types the number and presses Cari. */
	static void scan(DisplayMessageActivity menu, String no) {
		shadowOf(menu).clickMenuItem(R.id.action_scan);
		ScanActivity scan = TestApp.next(menu, ScanActivity.class);
		TestApp.type(scan, R.id.editNoAkaun, no);
		TestApp.press(scan, "Cari");
		scanned = scan;
	}

	static ScanActivity scanned;

	/** Scans a compound number: the form, once loaded from the service. */
	static KompaunActivityTab scanCompound(DisplayMessageActivity menu, final String no) throws Exception {
		scan(menu, no);
		final KompaunActivityTab form = TestApp.next(scanned, KompaunActivityTab.class);
		TestApp.waitFor(() -> form.findViewById(R.id.textViewV1) != null
				&& form.findViewById(R.id.editNoKenderaan) != null
				&& no.equals(TestApp.text(form, R.id.textViewV1)));
		return form;
	}


	@Test
	public void compoundNumberOpensItFromTheServiceAndSemakReprintsIt() throws Exception {
		MainActivity main = TestApp.start();
		DisplayMessageActivity menu = TestApp.ready(main, TestApp.OFFICER, TestApp.PASSWORD);
		ByteArrayOutputStream printer = TestApp.connectPrinter(menu);

		KompaunActivityTab form = scanCompound(menu, "H2024900000001");
		assertEquals("Kompaun H2024900000001", form.getTitle().toString());
		assertEquals("Lalu Lintas", TestApp.text(form, R.id.textViewV4));
		assertEquals("4", TestApp.text(form, R.id.textViewV5));
		assertEquals("15/01/2024, 10:30", TestApp.text(form, R.id.textViewV2));
		assertEquals("WXY1234", TestApp.text(form, R.id.editNoKenderaan));
		assertEquals("JALAN BESAR", TestApp.text(form, R.id.editJalan));
		assertEquals("PUSAT BANDAR", TestApp.app().getMyVar("lokasiKawasan"));

		shadowOf(form).clickMenuItem(R.id.action_semak);
		assertEquals("KOMPAUN DICETAK", ShadowToast.getTextOfLatestToast());
		String printed = TestApp.printout(printer);
		assertTrue(printed, printed.contains("H2024900000001"));
		assertTrue(printed, printed.contains("WXY1234"));
		// a reprint stores nothing
		assertEquals(0, TestApp.count("select count(*) from KOMPAUNTABLE"));

		// a number the service does not hold: told so, and the form closes
		scan(menu, "H2024900999999");
		final KompaunActivityTab none = TestApp.next(scanned, KompaunActivityTab.class);
		TestApp.waitFor(() -> none.isFinishing());
		assertEquals("MUATTURUN KOMPAUN GAGAL", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyNumberAsksForOneAndStartsNothing() throws Exception {
		DisplayMessageActivity menu = TestApp.loggedIn(TestApp.OFFICER, TestApp.PASSWORD);

		scan(menu, "  ");
		assertEquals("SILA MASUKKAN NO KOMPAUN ATAU NO AKAUN", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(scanned).getNextStartedActivity());
		assertEquals(false, scanned.isFinishing());
	}

	@Test
	public void licenceNumberOpensTheEnquiryPageAndFillsOffenderAndRecipient() throws Exception {
		DisplayMessageActivity menu = TestApp.loggedIn(TestApp.OFFICER, TestApp.PASSWORD);

		scan(menu, "L0001");
		ViewHtmlActivity page = TestApp.next(scanned, ViewHtmlActivity.class);
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertEquals("https://enquiry.council.example/v2/wsc/ml/L0001", shadowOf(web).getLastLoadedUrl());
		assertEquals("L0001", TestApp.app().getMyVar("lokasiLesenPerniagaan"));
		TestApp.waitFor(() -> "KEDAI MAKAN SELERA ENTERPRISE".equals(TestApp.app().getMyVar("namaPesalah")));
		AppMain app = TestApp.app();
		assertEquals("SYARIKAT", app.getMyVar("pilihanIndividuAtauSyarikat"));
		assertEquals("SA0123456-X", app.getMyVar("noDaftarSyarikat"));
		assertEquals("790202105123", app.getMyVar("noKadPengenalanPesalah"));
		assertEquals("NO 12, JALAN PASAR", app.getMyVar("alamat1Pesalah"));
		assertEquals("47100", app.getMyVar("poskodPesalah"));
		assertEquals("10", app.getMyVar("negeriPesalahID"));
		assertEquals("LIM AH KOW", app.getMyVar("namaPenerima"));
		assertEquals("790202105123", app.getMyVar("noKadPengenalanPenerima"));
		assertEquals("NO 12, JALAN PASAR", app.getMyVar("alamat1Penerima"));
		assertEquals("10", app.getMyVar("negeriPenerimaID"));
	}

	@Test
	public void oneCharacterNumberLoadsTheLicencePage() throws Exception {
		DisplayMessageActivity menu = TestApp.loggedIn(TestApp.OFFICER, TestApp.PASSWORD);

		scan(menu, "7");
		ViewHtmlActivity page = TestApp.next(scanned, ViewHtmlActivity.class);
		assertEquals("https://enquiry.council.example/v2/wsc/ml/7", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void taxNumberLoadsTheTaxPageAndKutipanGoesToPayment() throws Exception {
		DisplayMessageActivity menu = TestApp.loggedIn(TestApp.OFFICER, TestApp.PASSWORD);

		scan(menu, "0510001");
		ViewHtmlActivity page = TestApp.next(scanned, ViewHtmlActivity.class);
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertEquals("https://enquiry.council.example/v2/wsc/mc/0510001", shadowOf(web).getLastLoadedUrl());
		assertEquals("", TestApp.app().getMyVar("namaPesalah"));

		// the Kutipan button: the same screen, its number goes to the payment screen
		menu.viewKutipan(null);
		ScanActivity kutipan = TestApp.next(menu, ScanActivity.class);
		TestApp.type(kutipan, R.id.editNoAkaun, "H2024900000001");
		TestApp.press(kutipan, "Cari");
		Intent bayaran = shadowOf(kutipan).getNextStartedActivity();
		assertEquals(BayaranActivity.class.getName(), bayaran.getComponent().getClassName());
		assertEquals("H2024900000001", bayaran.getStringExtra("NoAkaun"));
	}
}
