/*
 * Fills the offender and recipient fields from values AppMain holds under string keys, then keeps
 * three choices in step with AppMain as the user changes them: the offender-type radio group and
 * the two state spinners. onCreateView inflates the layout into rootView before anything else, and
 * negeriSpinner finds its spinner through that field, so it can only run after inflation. The text
 * fields are written once and have no listeners, so edits to them reach AppMain only when another
 * screen reads them back.
 */
package com.example.trafikmpsj;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;

/**
 * The Pesalah tab: the offender and the recipient of the notice. The fields show what AppMain holds
 * (a stored, web-loaded or licence-filled compound); KompaunActivityTab.clickSemak reads the
 * EditTexts back. The INDIVIDU / SYARIKAT choice and the two states are written to AppMain here.
 */
public class PesalahFragment extends Fragment {

    /**
     * Set in onCreateView; negeriSpinner looks its spinner up here, so it is null until the layout
     * is inflated.
     */
    public View rootView;

    public PesalahFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment machinery adds the returned view to
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_pesalah, container, false);

        final AppMain app = (AppMain) getActivity().getApplication();

        ((EditText) rootView.findViewById(R.id.editNoKp)).setText(app.getMyVar("noKadPengenalanPesalah"));
        ((EditText) rootView.findViewById(R.id.editNoDaftar)).setText(app.getMyVar("noDaftarSyarikat"));
        ((EditText) rootView.findViewById(R.id.editNoLesen)).setText(app.getMyVar("lokasiLesenPerniagaan"));
        ((EditText) rootView.findViewById(R.id.editNama)).setText(app.getMyVar("namaPesalah"));
        ((EditText) rootView.findViewById(R.id.editAlamat1)).setText(app.getMyVar("alamat1Pesalah"));
        ((EditText) rootView.findViewById(R.id.editAlamat2)).setText(app.getMyVar("alamat2Pesalah"));
        ((EditText) rootView.findViewById(R.id.editAlamat3)).setText(app.getMyVar("alamat3Pesalah"));
        ((EditText) rootView.findViewById(R.id.editPoskod)).setText(app.getMyVar("poskodPesalah"));

        ((EditText) rootView.findViewById(R.id.editNoKpP)).setText(app.getMyVar("noKadPengenalanPenerima"));
        ((EditText) rootView.findViewById(R.id.editNamaP)).setText(app.getMyVar("namaPenerima"));
        ((EditText) rootView.findViewById(R.id.editAlamat1P)).setText(app.getMyVar("alamat1Penerima"));
        ((EditText) rootView.findViewById(R.id.editAlamat2P)).setText(app.getMyVar("alamat2Penerima"));
        ((EditText) rootView.findViewById(R.id.editAlamat3P)).setText(app.getMyVar("alamat3Penerima"));
        ((EditText) rootView.findViewById(R.id.editPoskodP)).setText(app.getMyVar("poskodPenerima"));

        RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.radioJenisPesalah);
        // The literal comes first, so a null or missing value, like any value other than SYARIKAT,
        // falls to the Individu button.
        if ("SYARIKAT".equals(app.getMyVar("pilihanIndividuAtauSyarikat"))) {
            radioGroup.check(R.id.radioSyarikat);
        } else {
            radioGroup.check(R.id.radioIndividu);
        }
        // The listener is set after the initial check, so showing the stored choice writes nothing
        // back to AppMain; only a user change does.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioSyarikat) {
                    app.setMyVar("pilihanIndividuAtauSyarikat", "SYARIKAT");
                } else {
                    app.setMyVar("pilihanIndividuAtauSyarikat", "INDIVIDU");
                }
            }
        });

        // The offender and recipient each have their own spinner and their own pair of keys, so
        // the two states are stored separately.
        negeriSpinner(R.id.spinnerNegeri, "negeriPesalah", "negeriPesalahID");
        negeriSpinner(R.id.spinnerNegeriP, "negeriPenerima", "negeriPenerimaID");

        return rootView;
    }

    /**
     * A states spinner showing the state whose code AppMain holds under keyID; a pick writes the
     * state's name and code under key and keyID ("Pilih" writes two empty values).
     */
    public void negeriSpinner(int spinnerId, final String key, final String keyID) {
        // The names and the codes are read as two parallel arrays: a position in one must match
        // the same position in the other, and the code array must be at least as long, or
        // negeriID.get fails on a pick.
        final String[] negeri = getResources().getStringArray(R.array.negeri_array);
        final List<String> negeriID = Arrays.asList(getResources().getStringArray(R.array.negeri_id_array));

        Spinner spinner = (Spinner) rootView.findViewById(spinnerId);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, negeri);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        // The stored code is looked up in the code array; an unknown or missing code gives -1 and
        // an exact match on the first entry gives 0, so both leave the spinner on its first entry.
        int position = negeriID.indexOf(((AppMain) getActivity().getApplication()).getMyVar(keyID));
        if (position > 0) {
            spinner.setSelection(position);
        }

        // Set after setSelection, so the listener receives the selection the spinner reports from
        // then on.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Position 0 stores an empty name under key, while keyID still gets whatever the first
            // code entry holds.
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                ((AppMain) getActivity().getApplication()).setMyVar(key, position == 0 ? "" : negeri[position]);
                ((AppMain) getActivity().getApplication()).setMyVar(keyID, negeriID.get(position));
                // Logs the raw name at the position, so for position 0 it shows the first entry
                // even though an empty name was stored.
                Log.w("myVar", key + ":" + negeri[position] + " " + keyID + ":" + negeriID.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }
}
