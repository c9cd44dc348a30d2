/*
 * Drives the collection flow end to end: the menu's Kutipan button, the number typed into
 * ScanActivity, the lookup on BayaranActivity, and the card-payment app's answer delivered back as
 * an intent with MPOS_RETURN's action. The kutipan helper brings a screen up to a finished lookup,
 * bayar presses Bayar and returns the answer, and paid builds the answer for a paid card. The
 * first test reads only the seeded compounds and does not pay any; the other two upload compounds
 * numbered with device 777 and pay those, so the seeded ones keep their status. Each paid compound
 * ends closed, as a repeated lookup shows with CL.
 */
package com.example.trafikmpsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 14: Kutipan, look a compound up, pay it through the card-payment app, print the receipt. */
@RunWith(RobolectricTestRunner.class)
public class BayaranTest {

	/**
	 * The action carried by the payment app's answer; a matching answer is delivered to
	 * BayaranActivity either as a new intent or as the intent that starts it.
	 */
	private static final String MPOS_RETURN = "com.example.trafikmpsj.mposreturn";

	/** Main menu -> Kutipan -> the compound number -> Cari: the payment screen, once its lookup is shown. */
	private static ActivityController<BayaranActivity> kutipan(DisplayMessageActivity menu, String no) throws Exception {
		TestApp.press(menu, "Kutipan");
		ScanActivity scan = TestApp.next(menu, ScanActivity.class);
		TestApp.type(scan, R.id.editNoAkaun, no);
		TestApp.press(scan, "Cari");
		// Robolectric records the started intent without launching it, so the test builds
		// BayaranActivity from that intent itself.
		Intent intent = shadowOf(scan).getNextStartedActivity();
		assertEquals(BayaranActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<BayaranActivity> controller = Robolectric.buildActivity(BayaranActivity.class, intent).setup();
		final BayaranActivity bayaran = controller.get();
		// The lookup finishes in the background and ends by adding the status in brackets, as in
		// "H2024900000001 (OP)", so a trailing bracket means the screen is filled.
		TestApp.waitFor(() -> TestApp.text(bayaran, R.id.tvNoAkaun).endsWith(")"));
		return controller;
	}


	/** Presses Bayar and answers Ya: the payment app's answer (the stand-in's: unpaid). */
	private static Intent bayar(BayaranActivity bayaran) {
		// button1 is Bayar; it asks for confirmation before calling the payment app.
		bayaran.findViewById(R.id.button1).performClick();
		TestApp.confirm();
		// Whatever answered the payment call started an activity with the return action; that
		// intent is what the caller delivers back to the screen.
		Intent answer = shadowOf(bayaran).getNextStartedActivity();
		assertEquals(MPOS_RETURN, answer.getAction());
		return answer;
	}

	@Test
	public void lookupShowsTheCompoundAndOnlyAnUnpaidOneCanBePaid() throws Exception {
		DisplayMessageActivity menu = TestApp.loggedIn(TestApp.OFFICER, TestApp.PASSWORD);

		// One seeded number per case: OP is open, CL closed, and a number the service lacks shows
		// TIDAK DIJUMPAI.
		ActivityController<BayaranActivity> controller = kutipan(menu, "H2024900000001");
		BayaranActivity bayaran = controller.get();
		assertEquals("H2024900000001 (OP)", TestApp.text(bayaran, R.id.tvNoAkaun));
		assertEquals("WXY1234", TestApp.text(bayaran, R.id.tvNamaPemilik));
		assertEquals("MELETAK KENDERAAN TANPA MEMPAMERKAN KUPON...", TestApp.text(bayaran, R.id.tvAlamatHarta));
		assertEquals("15.00", TestApp.text(bayaran, R.id.tvJumlahCukai));
		// The amount to pay is prefilled with the full total shown above it.
		assertEquals("15.00", TestApp.text(bayaran, R.id.etAmaunBayar));
		assertTrue(bayaran.findViewById(R.id.button1).isEnabled());
		// button2 prints the receipt and stays hidden until a payment succeeds.
		assertEquals(View.GONE, bayaran.findViewById(R.id.button2).getVisibility());
		// The unpaid answer is handed to the same screen, which reports it cancelled and leaves
		// Bayar showing for another try.
		controller.newIntent(bayar(bayaran));
		assertEquals("BAYARAN BATAL", TestApp.text(bayaran, R.id.tvMessage));
		assertEquals(View.VISIBLE, bayaran.findViewById(R.id.button1).getVisibility());

		bayaran = kutipan(menu, "H2024900000002").get();
		assertEquals("H2024900000002 (CL)", TestApp.text(bayaran, R.id.tvNoAkaun));
		assertEquals("KOMPAUN TELAH TUTUP/BAYAR", TestApp.text(bayaran, R.id.tvMessage));
		assertFalse(bayaran.findViewById(R.id.button1).isEnabled());

		bayaran = kutipan(menu, "H2024900999999").get();
		assertEquals("H2024900999999 (TIDAK DIJUMPAI)", TestApp.text(bayaran, R.id.tvNoAkaun));
		assertEquals("KOMPAUN TIDAK DIJUMPAI", TestApp.text(bayaran, R.id.tvMessage));
		assertFalse(bayaran.findViewById(R.id.button1).isEnabled());

		// a number typed with a space in it: no address can be made of it, nor a compound found
		bayaran = kutipan(menu, "H2024 900000001").get();
		assertEquals("KOMPAUN TIDAK DIJUMPAI", TestApp.text(bayaran, R.id.tvMessage));
		assertFalse(bayaran.findViewById(R.id.button1).isEnabled());
	}

	@Test
	public void aPaidResultRecordsThePaymentAndPrintsTheReceipt() throws Exception {
		// a compound of its own (device 777), so the seeded ones stay unpaid for the other tests
		String no = "P2024777000001";
		// The compound is uploaded with a rate of 100.0 and an offer rate of 50.0.
		upload("[{\"kompaunRunningNumber\": \"" + no + "\", \"kompaunTarikh\": \"01/02/2024\", \"penguatKuasaID\": \"10002\","
				+ " \"kenderaanNoKenderaan\": \"PAY1234\", \"kompaunButiranKesalahan\": \"MELETAK KENDERAAN DI ATAS KAKI LIMA\","
				+ " \"kompaunKadar\": \"100.0\", \"kompaunKadarTawaran\": \"50.0\"}]");
		DisplayMessageActivity menu = TestApp.loggedIn(TestApp.OFFICER, TestApp.PASSWORD);
		ByteArrayOutputStream printer = TestApp.connectPrinter(menu);

		ActivityController<BayaranActivity> controller = kutipan(menu, no);
		final BayaranActivity bayaran = controller.get();
		assertEquals(no + " (OP)", TestApp.text(bayaran, R.id.tvNoAkaun));
		// The prefilled amount is 50.00, the offer rate of the uploaded compound rather than its
		// full rate of 100.0.
		assertEquals("50.00", TestApp.text(bayaran, R.id.etAmaunBayar));
		bayar(bayaran);
		controller.newIntent(paid());
		assertEquals("BAYARAN BERJAYA", TestApp.text(bayaran, R.id.tvMessage));
		assertEquals(View.GONE, bayaran.findViewById(R.id.button1).getVisibility());
		assertEquals(View.VISIBLE, bayaran.findViewById(R.id.button2).getVisibility());
		// The payment is sent to the service, which answers with this message before the receipt
		// number is set.
		TestApp.answered(null, "Kemaskini bayaran selesai.");
		// The receipt number has the form "101 (n)" with n one or more digits.
		assertTrue(bayaran.NoResit, bayaran.NoResit.matches("101 \\(\\d+\\)"));

		TestApp.press(bayaran, "Cetak Resit");
		String printout = TestApp.printout(printer);
		assertTrue(printout, printout.contains("No. Resit    : " + bayaran.NoResit));
		assertTrue(printout, printout.contains("No. Kompaun  : " + no));
		// The receipt prints the amount paid with an RM prefix and two decimals.
		assertTrue(printout, printout.contains("Amaun Bayar  : RM50.00"));

		// The compound now reads CL and can no longer be paid.
		BayaranActivity again = kutipan(menu, no).get();
		assertEquals(no + " (CL)", TestApp.text(again, R.id.tvNoAkaun));
		assertFalse(again.findViewById(R.id.button1).isEnabled());
	}

	@Test
	public void aPaidResultOnAFreshScreenIsRecordedAndAFailedUpdateSaysSo() throws Exception {
		String no = "P2024777000002";
		upload("[{\"kompaunRunningNumber\": \"" + no + "\", \"kompaunTarikh\": \"01/02/2024\", \"penguatKuasaID\": \"10002\","
				+ " \"kenderaanNoKenderaan\": \"PAY5678\", \"kompaunKadar\": \"100.0\", \"kompaunKadarTawaran\": \"50.0\"}]");
		DisplayMessageActivity menu = TestApp.loggedIn(TestApp.OFFICER, TestApp.PASSWORD);

		// the card is paid, but the phone is off the network when the payment is sent to the service
		final ActivityController<BayaranActivity> controller = kutipan(menu, no);
		bayar(controller.get());
		// With the network off, the update to the service fails, so the screen shows the failure
		// message and no receipt number is set.
		TestApp.offline(() -> {
			controller.newIntent(paid());
			TestApp.answered(null, "Kemaskini bayaran gagal.");
			return null;
		});
		assertEquals(null, controller.get().NoResit);

		// paid again; the payment app's answer starts the screen afresh, and it records the compound paid
		bayar(kutipan(menu, no).get());
		// Here the paid answer is the intent that creates the screen, so onCreate, not newIntent,
		// handles the result.
		BayaranActivity fresh = Robolectric.buildActivity(BayaranActivity.class, paid()).setup().get();
		assertEquals("BAYARAN BERJAYA", TestApp.text(fresh, R.id.tvMessage));
		TestApp.answered(null, "Kemaskini bayaran selesai.");
		assertTrue(fresh.NoResit, fresh.NoResit.matches("101 \\(\\d+\\)"));
		// The retry after the failed update is what closes the compound.
		assertEquals(no + " (CL)", TestApp.text(kutipan(menu, no).get(), R.id.tvNoAkaun));
	}

	/** The card-payment app's answer when the card was paid (the stand-in never gives it). */
	private static Intent paid() {
		// StatusCode 100 is the code this answer carries for a paid card; the other extras are the
		// card details BayaranActivity receives with it.
		return new Intent(MPOS_RETURN).setPackage("com.example.trafikmpsj").putExtra("StatusCode", "100")
				.putExtra("ApprovalCode", "A54321").putExtra("ReferenceNo", "PIT77777777").putExtra("TransactionID", "T98765")
				.putExtra("CardType", "VISA").putExtra("CardNo", "************4321").putExtra("CardHolderName", "MOHD FAIZAL");
	}

	/** Puts a compound on the stand-in service, as if another device had uploaded it (test code only). */
	private static void upload(String json) throws Exception {
		// Posts a form field named json to the same upload address the app's own upload would use.
		HttpURLConnection c = (HttpURLConnection) new URL("https://portal.council.example/v2/wsc/muatnaik_kompaun").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(("json=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
		String answer = new String(c.getInputStream().readAllBytes(), "UTF-8");
		// Spaces are removed before the check so the service may format its JSON with or without
		// them; retval 1 marks a stored upload.
		assertTrue(answer, answer.replace(" ", "").contains("\"retval\":\"1\""));
	}
}
