/*
 * One tab of BorangKompaun. FragmentTabHost adds it under its tab's tag, and the tab shows that
 * tag.
 */
package com.example.trafikmpsj;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class FragmentTab extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView textView = new TextView(getActivity());
		textView.setText(getTag());
		return textView;
	}
}
