package com.example.trafikmpsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the tests: the app's start, device registration and log-in, as a user goes. */
final class TestApp {

	/** Device number used by the tests (three digits: the running number's layout needs that). */
	static final String DEVICE = "101";

	/** An ordinary officer of the stand-in server's seed data, and the one who may cancel compounds. */
	static final String OFFICER = "10001";
	static final String PASSWORD = "abc123";
	static final String OFFICER_NAME = "AHMAD BIN ALI";
	static final String SUPERVISOR = "99999";
	static final String SUPERVISOR_PASSWORD = "penyelia";

	private TestApp() {
	}

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Builds and starts the activity that `from` started last, which must be of class `type`. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the condition holds (background threads post their results to it). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	static SQLiteDatabase db() {
		return RuntimeEnvironment.getApplication().openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);
	}

	static long count(String sql, String... args) {
		SQLiteDatabase db = db();
		try {
			return android.database.DatabaseUtils.longForQuery(db, sql, args);
		} finally {
			db.close();
		}
	}

	static AppMain app() {
		return (AppMain) RuntimeEnvironment.getApplication();
	}

	/** The text that view id of the screen shows. */
	static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		field.requestFocus();
		shadowOf(activity).setCurrentFocus(field);
		field.setText(text);
	}

	/** Presses the button that shows this text, as a user would. */
	static void press(Activity activity, String text) {
		java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
		found.removeIf(v -> !((android.widget.TextView) v).getText().toString().equals(text));
		assertEquals("buttons labelled " + text, 1, found.size());
		found.get(0).performClick();
	}

	/** Answers the dialog shown last with its positive button (Ya / OK). */
	static void confirm() {
		android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** First screen, unregistered: type the device number and press Daftar; waits for the registration. */
	static MainActivity register(MainActivity main) throws Exception {
		return register(main, DEVICE);
	}

	/** The same with another device number (the stand-in's seed compounds are of device 900). */
	static MainActivity register(MainActivity main, String device) throws Exception {
		type(main, R.id.editUserId, device);
		main.findViewById(R.id.buttonCubaCetak).performClick();
		final DisplayMessageActivity daftar = next(main, DisplayMessageActivity.class);
		waitFor(() -> daftar.isFinishing());
		main.OnResumeManual();
		return main;
	}

	/** Downloads the officers (the first screen's button) and waits until they are stored. */
	static void updateOfficers(MainActivity main) throws Exception {
		main.updatePenguatkuasa(null);
		waitFor(() -> tableHasRows("gc_penguatkuasa"));
	}

	/**
	 * Runs the steps with the phone's network dead: the council's host names lead to 127.0.0.2,
	 * where a socket takes each connection and drops it unanswered after a while, as a dead link does.
	 */
	static void offline(Callable<Void> steps) throws Exception {
		File hosts = new File(System.getProperty("jdk.net.hosts.file"));
		byte[] saved = Files.readAllBytes(hosts.toPath());
		try (final java.net.ServerSocket dead = new java.net.ServerSocket(443, 50, java.net.InetAddress.getByName("127.0.0.2"))) {
			Thread dropper = new Thread(() -> {
				try {
					while (true) {
						java.net.Socket connection = dead.accept();
						Thread.sleep(500);
						connection.close();
					}
				} catch (Exception e) {
					// closed at the end of the steps
				}
			});
			dropper.setDaemon(true);
			dropper.start();
			Files.write(hosts.toPath(), new String(saved).replace("127.0.0.1", "127.0.0.2").getBytes());
			steps.call();
		} finally {
			Files.write(hosts.toPath(), saved);
		}
	}

	/** Runs the steps while the stand-in's list in this seed file has an empty row (no keys) after its first. */
	static void withBadRow(String file, Callable<Void> steps) throws Exception {
		java.nio.file.Path seed = java.nio.file.Paths.get("stubs/server/data", file);
		byte[] saved = Files.readAllBytes(seed);
		try {
			String list = new String(saved, "UTF-8");
			Files.write(seed, list.replaceFirst("},", "},{},").getBytes("UTF-8"));
			steps.call();
		} finally {
			Files.write(seed, saved);
		}
	}

	/** Whether a worker thread started by this screen is still running. */
	static boolean workerAlive(Class<?> screen) {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith(screen.getName() + "$")) {
					return true;
				}
			}
		}
		return false;
	}

	static boolean tableHasRows(String table) {
		try {
			return count("select count(*) from " + table) > 0;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** Logs in from the registered first screen; gives the main menu. */
	static DisplayMessageActivity logIn(MainActivity main, String user, String password) {
		type(main, R.id.editUserId, user);
		type(main, R.id.editPassword, password);
		main.findViewById(R.id.buttonCubaCetak).performClick();
		return next(main, DisplayMessageActivity.class);
	}

	/** The app's start, the device registered, the officers downloaded and an officer logged in. */
	static DisplayMessageActivity loggedIn(String user, String password) throws Exception {
		MainActivity main = register(start());
		updateOfficers(main);
		return logIn(main, user, password);
	}

	/** Main menu -> Settings: the five downloads (acts, sections, areas, roads, vehicles), each answered Ya and waited for. */
	static void downloadReferenceData(DisplayMessageActivity menu) throws Exception {
		shadowOf(menu).clickMenuItem(R.id.action_settings);
		SettingsActivity settings = next(menu, SettingsActivity.class);
		for (String button : new String[] {"Kemaskini Akta", "Kemaskini Seksyen", "Kemaskini Kawasan", "Kemaskini Jalan", "Kemaskini Kenderaan"}) {
			download(settings, button);
		}
		settings.finish();
	}

	/** Presses a download button, answers Ya, and waits for the "Muatturun selesai." dialog. */
	static void download(Activity screen, String button) throws Exception {
		download(screen, button, "Muatturun selesai.");
	}

	/** The same, waiting for the dialog with this message. */
	static void download(Activity screen, String button, String message) throws Exception {
		press(screen, button);
		// the question; the download may be done before confirm() returns
		final android.app.Dialog asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		confirm();
		answered(asked, message);
	}

	/**
	 * Waits for a worker thread's dialog that is not `before` to show this message, then answers it
	 * (its one button only closes it) and waits until it is gone.
	 */
	static void answered(final android.app.Dialog before, String message) throws Exception {
		waitFor(() -> dialogSays(before, message));
		final android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		shown.dismiss();
		waitFor(() -> !shown.isShowing());
	}

	/** Whether the dialog shown last is not `before` and shows this message (dialogs of worker threads). */
	static boolean dialogSays(android.app.Dialog before, String message) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// isShowing: the worker thread has added the dialog's window and goes on to its looper
		return d != before && d instanceof android.app.AlertDialog && d.isShowing()
				&& message.equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage()));
	}

	/** Pairs a printer and connects the app to it through the menu's printer screen; gives what it prints from then on. */
	static java.io.ByteArrayOutputStream connectPrinter(Activity menu) throws Exception {
		android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
		android.bluetooth.BluetoothDevice printer = adapter.getRemoteDevice("00:15:0E:44:55:66");
		shadowOf(adapter).setBondedDevices(java.util.Collections.singleton(printer));
		shadowOf(menu).clickMenuItem(R.id.action_pencetak);
		PrinterActivity screen = next(menu, PrinterActivity.class);
		shadowOf((android.widget.ListView) screen.findViewById(R.id.list)).performItemClick(0);
		screen.finish();
		final java.io.InputStream in = shadowOf(printer.createRfcommSocketToServiceRecord(
				java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
		final java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		Thread reader = new Thread(() -> {
			try {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) >= 0; ) {
					synchronized (printed) {
						printed.write(buf, 0, n);
					}
				}
			} catch (java.io.IOException e) {
				// the test has ended
			}
		});
		reader.setDaemon(true);
		reader.start();
		return printed;
	}

	/** What the printer got since the last call (its text as the printer's one-byte character set). */
	static String printout(java.io.ByteArrayOutputStream printed) throws Exception {
		Thread.sleep(300);
		synchronized (printed) {
			String s = printed.toString("ISO-8859-1");
			printed.reset();
			return s;
		}
	}

	/**
	 * The phone's media store, which Android asks to scan the file a camera app is to write (the
	 * app's file: Uri era): it gives the file's Uri back, so the camera writes the file itself.
	 */
	public static class MediaStand extends android.content.ContentProvider {
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(android.content.Intent.EXTRA_STREAM, android.net.Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		public String getType(android.net.Uri uri) {
			return null;
		}

		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Taps the row of a list screen whose first line starts with the text. */
	static void tap(Activity screen, String text) {
		android.widget.ListView list = (android.widget.ListView) screen.findViewById(R.id.list);
		shadowOf(list).performItemClick(row(list, text));
	}

	static int row(android.widget.ListView list, String text) {
		java.util.List<String> seen = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View v = list.getAdapter().getView(i, null, list);
			String line = ((android.widget.TextView) v.findViewById(android.R.id.text1)).getText().toString();
			if (line.startsWith(text)) {
				return i;
			}
			seen.add(line);
		}
		throw new AssertionError("no row " + text + " in " + seen);
	}

	static void pick(Activity form, int spinner, String label) {
		android.widget.Spinner s = (android.widget.Spinner) form.findViewById(spinner);
		for (int i = 0; i < s.getCount(); i++) {
			if (s.getItemAtPosition(i).toString().equals(label)) {
				s.setSelection(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no " + label + " in spinner");
	}

	/** The app's start: device registered, officers and reference data downloaded, an officer logged in. */
	static DisplayMessageActivity ready(MainActivity main, String user, String password) throws Exception {
		return ready(main, DEVICE, user, password);
	}

	static DisplayMessageActivity ready(MainActivity main, String device, String user, String password) throws Exception {
		register(main, device);
		updateOfficers(main);
		DisplayMessageActivity menu = logIn(main, user, password);
		downloadReferenceData(menu);
		return menu;
	}
}
