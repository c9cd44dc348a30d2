package com.example.trafikmpsj;

import android.app.Application;
import android.util.Log;

import com.woosim.android.bt.WoosimPrinter;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: holds the values the screens hand to each other (the compound being issued, the
 * officer logged in) and the one printer of the app. getMyVar gives null for a key never set.
 */
public class AppMain extends Application {

	private HashMap<String, String> myVars = new HashMap<String, String>();

	public WoosimPrinter woosim;

	@Override
	public void onCreate() {
		super.onCreate();
		woosim = new WoosimPrinter();
	}

	public String getMyVar(String theKey) {
		return myVars.get(theKey);
	}

	public void setMyVar(String theKey, String theValue) {
		myVars.put(theKey, theValue);
	}

	public void dumpMyVar() {
		for (Map.Entry<String, String> entry : myVars.entrySet()) {
			Log.w("myVar", entry.getKey() + " = " + entry.getValue());
		}
	}
}
