/*
 * Stand-in for the Bluetooth receipt printer's SDK (a device), written from the app's calls only.
 * It keeps a spool: controlCommand adds printer command bytes, saveSpool adds text (its size and
 * bold options are not kept), printBitmap adds a bitmap file as it is. printSpool sends the spool
 * over the Bluetooth serial (SPP, RFCOMM) socket that connect opened; with no printer connected it
 * logs and sends nothing. Under Robolectric the shadow BluetoothSocket keeps what was written
 * (ShadowBluetoothSocket.getOutputStreamSink(), a pipe of 1024 bytes: a longer printout needs a
 * reader), so a test can read the printout.
 */
package com.woosim.android.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

public class WoosimPrinter {

	/** The Serial Port Profile, the printer's one Bluetooth service. */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/** The printer's character set: one byte a character. */
	private static final Charset CHARSET = Charset.forName("ISO-8859-1");

	private BluetoothSocket socket;
	private ByteArrayOutputStream spool = new ByteArrayOutputStream();

	/** Opens the serial socket to the printer; it replaces any socket opened before. */
	public void connect(BluetoothDevice device) throws IOException {
		if (socket != null) {
			socket.close();
			socket = null;
		}
		BluetoothSocket newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
		newSocket.connect();
		socket = newSocket;
	}

	/** Adds the first length bytes of cmd (printer commands) to the spool. */
	public void controlCommand(byte[] cmd, int length) {
		spool.write(cmd, 0, length);
	}

	/** Adds text to the spool; size and bold (the printer's text options) are not kept. */
	public void saveSpool(String text, int size, boolean bold) {
		byte[] b = text.getBytes(CHARSET);
		spool.write(b, 0, b.length);
	}

	/** Adds a .bmp file to the spool as it is; a missing file, or one that is not a BMP, throws. */
	public void printBitmap(String path) throws IOException {
		FileInputStream in = new FileInputStream(path);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				data.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		byte[] b = data.toByteArray();
		if (b.length < 2 || b[0] != 'B' || b[1] != 'M') {
			throw new IOException("Bukan fail BMP: " + path);
		}
		spool.write(b, 0, b.length);
	}

	/** Sends the spool to the printer; deleteSpool empties it afterwards. */
	public void printSpool(boolean deleteSpool) {
		if (socket == null) {
			Log.w("WoosimPrinter", "Pencetak belum disambung");
		} else {
			try {
				OutputStream out = socket.getOutputStream();
				out.write(spool.toByteArray());
				out.flush();
			} catch (IOException e) {
				Log.w("WoosimPrinter", "Gagal cetak: " + e.getMessage());
			}
		}
		if (deleteSpool) {
			spool.reset();
		}
	}
}
