/*
 * Named only in BorangKompaun's first tab as its content intent, which FragmentTabHost replaces
 * with the tab's fragment: a plain screen.
 */
package com.example.trafikmpsj;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Tab1Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		textView.setText("Pesalah");
		setContentView(textView);
	}
}
