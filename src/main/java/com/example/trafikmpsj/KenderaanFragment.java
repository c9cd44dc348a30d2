/*
 * Builds the vehicle tab from AppMain and writes spinner picks straight back to it. onCreateView
 * fills the three text fields from stored keys, then builds the three spinners through
 * paramSpinner, which needs rootView already set. Photo names depend on AppMain's
 * kompaunRunningNumber and on how many matching files are already in the picture folder. Because
 * of that, taking and viewing a photo both count the folder again each time rather than keeping a
 * counter.
 */
package com.example.trafikmpsj;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * The Kenderaan tab: the vehicle. Its type, make/model and colour come from gc_paramtable (groupid
 * 1, 2 and 3), each spinner starting with "Pilih" as KompaunActivityTab.clickSemak expects. The
 * offence photos are taken with the camera app into Pictures/trafik/<running number>_<n>.jpg, the
 * names KomListActivity.muatnaikGambar uploads, and the last one is shown in ViewGambarActivity.
 */
public class KenderaanFragment extends Fragment {

    private static final String IMAGE_DIRECTORY_NAME = "trafik";

    public View rootView;

    public KenderaanFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Kept in a field because paramSpinner finds its spinner through rootView, so it must be
        // set before the paramSpinner calls below.
        rootView = inflater.inflate(R.layout.fragment_kenderaan, container, false);

        AppMain app = (AppMain) getActivity().getApplication();

        ((EditText) rootView.findViewById(R.id.editNoKenderaan)).setText(app.getMyVar("kenderaanNoKenderaan"));
        ((EditText) rootView.findViewById(R.id.editNoChasis)).setText(app.getMyVar("kenderaanNoChasis"));
        ((EditText) rootView.findViewById(R.id.editNoCukaiJalan)).setText(app.getMyVar("kenderaanNoCukaiJalan"));

        paramSpinner(R.id.spinnerJenisKenderaan, 1, "kenderaanJenisKenderaan");
        paramSpinner(R.id.spinnerJenisModel, 2, "kenderaanJenisModel");
        paramSpinner(R.id.spinnerJenisWarna, 3, "kenderaanJenisWarna");

        Button btnAmbilGambar = (Button) rootView.findViewById(R.id.bt_ambil_gambar);
        btnAmbilGambar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ambilGambar();
            }
        });
        Button btnLihatGambar = (Button) rootView.findViewById(R.id.bt_lihat_gambar);
        btnLihatGambar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ViewGambarActivity.class);
                // Shows the newest photo, numbered by the current count: with 3 photos this is
                // "<running number>_3.jpg".
                intent.putExtra("GambarFileName", gambarFileName(bilGambar()));
                startActivity(intent);
            }
        });

        return rootView;
    }

    /**
     * A spinner of the gc_paramtable rows of one groupid ("Pilih"/"0" first), showing the
     * description AppMain holds under key; a pick writes the description under key and its
     * ordinal under key + "ID".
     */
    public void paramSpinner(int spinnerId, int groupid, final String key) {
        // labels and values are parallel: the spinner position indexes both, with "Pilih"/"0" at
        // 0.
        final List<String> labels = new ArrayList<String>();
        final List<String> values = new ArrayList<String>();
        labels.add("Pilih");
        values.add("0");

        SQLiteDatabase sampleDB = getActivity().openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);
        // groupid is bound as text.
        Cursor theCursor = sampleDB.rawQuery("select ordinal, description from gc_paramtable where groupid = ? order by description asc",
                new String[] { String.valueOf(groupid) });
        if (theCursor.moveToFirst()) {
            do {
                values.add(theCursor.getString(theCursor.getColumnIndex("ordinal")));
                labels.add(theCursor.getString(theCursor.getColumnIndex("description")));
            } while (theCursor.moveToNext());
        }
        theCursor.close();
        sampleDB.close();

        Spinner spinner = (Spinner) rootView.findViewById(spinnerId);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, labels);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        // indexOf gives -1 when the stored description is null or not in the list, and Math.max
        // turns that into 0, so the spinner shows "Pilih".
        spinner.setSelection(Math.max(0, labels.indexOf(((AppMain) getActivity().getApplication()).getMyVar(key))));

        // The listener also fires for the selection shown when the spinner is first laid out, so
        // the shown label and its ordinal, "Pilih" and "0" on a fresh form, are written back to
        // AppMain.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                ((AppMain) getActivity().getApplication()).setMyVar(key, labels.get(position));
                ((AppMain) getActivity().getApplication()).setMyVar(key + "ID", values.get(position));
                Log.w("myVar", key + ":" + labels.get(position) + " " + key + "ID:" + values.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    /**
     * The number of photos of this compound in Pictures/trafik.
     */
    public int bilGambar() {
        // Read once into a final local so the filter below can use it.
        final String noKompaun = ((AppMain) getActivity().getApplication()).getMyVar("kompaunRunningNumber");
        File[] gambar = gambarDir().listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // A prefix match: running number "A12" also counts files named "A123_1.jpg".
                return name.startsWith(noKompaun);
            }
        });
        // listFiles returns null when the folder does not exist yet, which counts as 0 photos.
        return gambar == null ? 0 : gambar.length;
    }

    public File gambarDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);
    }

    public String gambarFileName(int n) {
        // For running number "R001" and n = 2 this gives "R001_2.jpg".
        return ((AppMain) getActivity().getApplication()).getMyVar("kompaunRunningNumber") + "_" + n + ".jpg";
    }

    /**
     * Asks the camera app for photo n+1 of this compound.
     */
    public void ambilGambar() {
        // The folder must exist before the camera app is asked to write into it.
        gambarDir().mkdirs();
        // The next photo is the count plus one: with 2 photos on file the new one is "_3.jpg".
        File gambar = new File(gambarDir(), gambarFileName(bilGambar() + 1));
        Log.w("GAMBAR", gambar.getPath());

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app saves the full-size picture at this file. startActivity is not for a
        // result, so the fragment is never told when the photo is taken; the next count of the
        // folder picks it up.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(gambar));
        startActivity(intent);
    }
}
