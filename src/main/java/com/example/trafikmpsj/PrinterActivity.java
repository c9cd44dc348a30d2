/*
 * The printer screen. Lists the Bluetooth devices paired with this phone; a tap connects the app's
 * one printer (AppMain.woosim) to that device, and the Cetak Ujian button prints a short test page
 * through it.
 */
package com.example.trafikmpsj;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.woosim.android.bt.WoosimPrinter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class PrinterActivity extends Activity {

	/**
	 * Filled in the same loop and order as the list shown, so a tapped row's position is the index
	 * of its device here.
	 */
	public ArrayList<BluetoothDevice> device_arr = new ArrayList<BluetoothDevice>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_printer);
		// Show the Up button in the action bar.
		setupActionBar();

		// Stays empty when nothing is paired, so the list view then shows no rows.
		List<String> list = new ArrayList<String>();

		// No adapter: the phone has no Bluetooth. No set: Bluetooth gave no list.
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> pairedDevices = null;
		// Without an adapter pairedDevices stays null, and the check below treats that the same as
		// an empty set.
		if (mBluetoothAdapter != null) {
			pairedDevices = mBluetoothAdapter.getBondedDevices();
		}
		if (pairedDevices == null || pairedDevices.isEmpty()) {
			Toast.makeText(this, "TIADA PENCETAK BERPASANGAN", Toast.LENGTH_SHORT).show();
		} else {
			for (BluetoothDevice device : pairedDevices) {
				// Each row shows the device name and its address on two lines.
				list.add(device.getName() + "\n" + device.getAddress());
				device_arr.add(device);
			}
		}

		ListView listView = (ListView) findViewById(R.id.list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
		listView.setAdapter(adapter);

		//LISTENER UNTUK NORMAL CLICK
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Connects the shared printer held by AppMain, so the test page and any other printing
			// go to the device picked here.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				BluetoothDevice device = device_arr.get(position);
				WoosimPrinter woosim = ((AppMain) getApplication()).woosim;

				// The label reflects the outcome: the device name on success, and the prompt again
				// when connecting throws.
				TextView thisTextView = (TextView) findViewById(R.id.tvPencetak);
				try {
					woosim.connect(device);
					thisTextView.setText("Pencetak: " + device.getName());
					Toast.makeText(PrinterActivity.this, "PENCETAK DISAMBUNG", Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					Log.w("pencetak", "GAGAL SAMBUNG " + device.getAddress());
					thisTextView.setText("Pilih pencetak");
					Toast.makeText(PrinterActivity.this, "GAGAL SAMBUNG PENCETAK", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// Cetak halaman ujian
	public void cetakUjian(View view) {
		// Prints through whatever device the shared printer was last connected to; this method
		// does not connect.
		WoosimPrinter woosim = ((AppMain) getApplication()).woosim;

		byte[] lf = new byte[] { 0x0A };
		byte[] init = new byte[] { 0x1B, 0x40 };// Initialize
		// Sent before any text is spooled, so the page starts from the printer's initial state.
		woosim.controlCommand(init, init.length);

		// Day-month-year with a 24-hour clock, stamped on the page as the print time.
		SimpleDateFormat sm2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		String regData = sm2.format(new Date());

		// Each line is queued with saveSpool and ends in a carriage return and line feed; nothing
		// is sent until printSpool at the end.
		woosim.saveSpool("---------------------------------------- \r\n", 0, false);
		woosim.saveSpool("             UJIAN PENCETAK \r\n", 0, false);
		woosim.saveSpool("---------------------------------------- \r\n", 0, false);
		woosim.saveSpool("    Dicetak pada " + regData + "\r\n", 0, false);
		// Three line feeds follow the text.
		woosim.controlCommand(lf, lf.length);
		woosim.controlCommand(lf, lf.length);
		woosim.controlCommand(lf, lf.length);

		woosim.printSpool(true);
	}

	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	private void setupActionBar() {
		// getActionBar is only called from Honeycomb up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is inflated; returning true still lets the options menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The Up button closes this screen rather than navigating to a parent.
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
