/*
 * Builds the location tab from AppMain and writes each pick back as it happens. The area spinner
 * drives the road spinner: every area selection, including the one made when the spinner is first
 * laid out, calls loadJalan. loadJalan rebuilds the road list for that area and reselects the road
 * named in editJalan. Chosen names go into editKawasan and editJalan, and their codes go to
 * AppMain as lokasiKawasanID and lokasiJalanID. GPS updates start in onCreateView and stop in
 * onDestroyView; the button copies MyPitLocationListener's latitude and longitude into AppMain.
 */
package com.example.trafikmpsj;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The Lokasi tab: the place of the offence. The area is picked from gc_kawasan and the road from
 * the gc_lokasi rows of that area (their names go into editKawasan and editJalan, which
 * KompaunActivityTab.clickSemak reads), the department from JABATAN, and the GPS position from
 * MyPitLocationListener when "Ambil Lokasi" is pressed.
 */
public class LokasiFragment extends Fragment {

    public View rootView;
    /**
     * Kept in fields so the spinner listeners and loadJalan can read and change them after
     * onCreateView returns.
     */
    public EditText KawasanEdit, JalanEdit;
    public Spinner spinnerJalan;
    public TextView KoordinatText;
    /**
     * One instance, so onDestroyView removes the same listener that was registered.
     */
    public MyPitLocationListener locationListener = new MyPitLocationListener();

    public LokasiFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_lokasi, container, false);

        final AppMain app = (AppMain) getActivity().getApplication();

        ((EditText) rootView.findViewById(R.id.editTempatKejadian)).setText(app.getMyVar("lokasiTempatKejadian"));
        ((EditText) rootView.findViewById(R.id.editNoPetak)).setText(app.getMyVar("lokasiNoPetak"));
        ((EditText) rootView.findViewById(R.id.editNamaSaksi)).setText(app.getMyVar("lokasiNamaSaksi"));
        ((EditText) rootView.findViewById(R.id.editICSaksi)).setText(app.getMyVar("lokasiICSaksi"));
        KawasanEdit = (EditText) rootView.findViewById(R.id.editKawasan);
        KawasanEdit.setText(app.getMyVar("lokasiKawasan"));
        JalanEdit = (EditText) rootView.findViewById(R.id.editJalan);
        JalanEdit.setText(app.getMyVar("lokasiJalan"));
        spinnerJalan = (Spinner) rootView.findViewById(R.id.spinnerJalan);

        // One open serves both the area and the department queries and is closed after the second.
        SQLiteDatabase sampleDB = getActivity().openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);

        // areas: index 0 is "Pilih", which leaves the typed or loaded name as it is
        final List<String> kawasanLabels = new ArrayList<String>();
        final List<String> kawasanValues = new ArrayList<String>();
        kawasanLabels.add("Pilih");
        kawasanValues.add("");
        Cursor theCursor = sampleDB.rawQuery("select kodkaw, short_desc from gc_kawasan order by short_desc asc", null);
        if (theCursor.moveToFirst()) {
            do {
                kawasanValues.add(theCursor.getString(theCursor.getColumnIndex("kodkaw")));
                kawasanLabels.add(theCursor.getString(theCursor.getColumnIndex("short_desc")));
            } while (theCursor.moveToNext());
        }
        theCursor.close();

        // departments, the one AppMain holds shown (the first when none)
        final List<String> jabatanLabels = new ArrayList<String>();
        final List<String> jabatanValues = new ArrayList<String>();
        // No "Pilih" entry here, so some department is always selected.
        theCursor = sampleDB.rawQuery("select kod_jabatan, jabatan from JABATAN order by kod_jabatan asc", null);
        if (theCursor.moveToFirst()) {
            do {
                jabatanValues.add(theCursor.getString(theCursor.getColumnIndex("kod_jabatan")));
                jabatanLabels.add(theCursor.getString(theCursor.getColumnIndex("jabatan")));
            } while (theCursor.moveToNext());
        }
        theCursor.close();
        sampleDB.close();

        Spinner spinnerKawasan = (Spinner) rootView.findViewById(R.id.spinnerKawasan);
        spinnerKawasan.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, kawasanLabels));
        // Restored by name (lokasiKawasan), not by code; an unknown or null name selects "Pilih".
        spinnerKawasan.setSelection(Math.max(0, kawasanLabels.indexOf(app.getMyVar("lokasiKawasan"))));
        spinnerKawasan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // "Pilih" leaves editKawasan, editJalan and the stored codes untouched, but
                // loadJalan still runs with "", so the road list holds only "Pilih" plus any rows
                // whose kodkaw is empty.
                if (position > 0) {
                    // another area: its road is still to be picked
                    if (!KawasanEdit.getText().toString().equals(kawasanLabels.get(position))) {
                        JalanEdit.setText("");
                        app.setMyVar("lokasiJalanID", "");
                    }
                    KawasanEdit.setText(kawasanLabels.get(position));
                    app.setMyVar("lokasiKawasanID", kawasanValues.get(position));
                    Log.w("myVar", "lokasiKawasanID:" + kawasanValues.get(position) + " lokasiKawasan:" + kawasanLabels.get(position));
                }
                // Runs after editJalan may have been cleared, so the road list reselects "Pilih"
                // for a new area and the stored road for the same one.
                loadJalan(kawasanValues.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        Spinner spinnerJabatan = (Spinner) rootView.findViewById(R.id.spinnerJabatan);
        spinnerJabatan.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, jabatanLabels));
        // Restored by code; a missing kod_jabatan selects index 0, and the first-layout selection
        // then writes that first department's code and name into AppMain.
        spinnerJabatan.setSelection(Math.max(0, jabatanValues.indexOf(app.getMyVar("kod_jabatan"))));
        spinnerJabatan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                app.setMyVar("kod_jabatan", jabatanValues.get(position));
                app.setMyVar("jabatan", jabatanLabels.get(position));
                Log.w("myVar", "kod_jabatan:" + jabatanValues.get(position) + " jabatan:" + jabatanLabels.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        KoordinatText = (TextView) rootView.findViewById(R.id.textViewKoordinat);
        // Before any position is stored, getMyVar returns null for both keys, so this shows "null,
        // null".
        KoordinatText.setText(app.getMyVar("lat") + ", " + app.getMyVar("long"));

        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Zero minimum time and distance ask for every GPS fix; the listener keeps the latest one
        // for the button to read.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);

        Button btnAmbilLokasi = (Button) rootView.findViewById(R.id.bt_ambil_lokasi);
        btnAmbilLokasi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The coordinates are stored as Double.toString text, the same form shown in
                // KoordinatText.
                app.setMyVar("lat", Double.toString(MyPitLocationListener.latitude));
                app.setMyVar("long", Double.toString(MyPitLocationListener.longitude));
                KoordinatText.setText(app.getMyVar("lat") + ", " + app.getMyVar("long"));
            }
        });

        return rootView;
    }

    /**
     * Fills the road spinner with the roads of area kodkaw, showing the road named in editJalan.
     */
    public void loadJalan(String kodkaw) {
        // Parallel lists: position 0 is "Pilih" with an empty code.
        final List<String> jalanLabels = new ArrayList<String>();
        final List<String> jalanValues = new ArrayList<String>();
        jalanLabels.add("Pilih");
        jalanValues.add("");

        // The database is opened again on each area selection, since the one from onCreateView is
        // already closed.
        SQLiteDatabase sampleDB = getActivity().openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);
        Cursor theCursor = sampleDB.rawQuery("select kodjalan, prgn from gc_lokasi where kodkaw = ? order by prgn asc",
                new String[] { kodkaw });
        if (theCursor.moveToFirst()) {
            do {
                jalanValues.add(theCursor.getString(theCursor.getColumnIndex("kodjalan")));
                jalanLabels.add(theCursor.getString(theCursor.getColumnIndex("prgn")));
            } while (theCursor.moveToNext());
        }
        theCursor.close();
        sampleDB.close();

        spinnerJalan.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, jalanLabels));
        // Matched by the name in editJalan; an empty or unknown name selects "Pilih".
        spinnerJalan.setSelection(Math.max(0, jalanLabels.indexOf(JalanEdit.getText().toString())));
        spinnerJalan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // "Pilih" is ignored, so the road name and lokasiJalanID stay as they were.
                if (position > 0) {
                    JalanEdit.setText(jalanLabels.get(position));
                    ((AppMain) getActivity().getApplication()).setMyVar("lokasiJalanID", jalanValues.get(position));
                    // The road's name is only in editJalan; KompaunActivityTab.clickSemak reads it
                    // from there rather than from AppMain.
                    Log.w("myVar", "lokasiJalanID:" + jalanValues.get(position) + " lokasiJalan:" + jalanLabels.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Stops the GPS updates started in onCreateView, removing the same listener instance.
        super.onDestroyView();
        ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }
}
