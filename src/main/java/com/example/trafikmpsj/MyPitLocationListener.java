/*
 * Keeps the latest location fix in two public static fields, readable without a reference to any
 * listener object and 0.0 until the first update; each update overwrites and logs both. Provider
 * changes are only logged, and status changes are ignored.
 */
package com.example.trafikmpsj;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

public class MyPitLocationListener implements LocationListener
{
public static double latitude;
public static double longitude;

	@Override
	public void onLocationChanged(Location loc)
	{
	    latitude = loc.getLatitude();
	    longitude = loc.getLongitude();
	    Log.w("LOCATION","latitude="+Double.toString(latitude));
	    Log.w("LOCATION","longitude="+Double.toString(longitude));
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	    Log.w("LOCATION","Currently GPS is Disabled");
	}

	@Override
	public void onProviderEnabled(String provider)
	{
		Log.w("LOCATION","GPS got Enabled");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{ }
}
