/*
 * Shows the header of a kompaun record and lets the user switch some records to a Tunda or
 * Clamping offence. onCreateView loads the record from one of three sources: a new record numbered
 * from the local SKM.sqlite tables, one read from the AppMain shared values, or a stored
 * KOMPAUNTABLE row. It then resolves act and section text from lookup tables and fills the views
 * and a delivery-method spinner. It writes the running number, runID, traffic flag, dates and
 * spinner choice back into the AppMain values, and updateTukarKompaun and simpanTukarKompaun read
 * them by the same keys. Each switch button opens a confirmation dialog, then clickTukarTunda or
 * clickTukarClamping swaps in a fixed act and section, refreshes the rate views and updates or
 * inserts the row. onCreateView must run first because the click paths use rootView, kompaun_id
 * and the flags it sets.
 */
package com.example.trafikmpsj;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class KompaunFragment extends Fragment {

    /**
     * kompaun_id comes from the launching intent. The literal NEW starts a new record. Any other
     * value is a running number, used as the KOMPAUNTABLE key here and in clickTukarTunda,
     * clickTukarClamping and updateTukarKompaun. theDate and theTime hold dd/MM/yyyy and HH:mm
     * text. pda_year is the four-digit year used in the number prefix.
     */
    public String kompaun_id, theDate, theTime, pda_year;
    /**
     * theDate2 joins date and time with a comma for display. theDateTamat is the end date shown in
     * the third header view. isLaluLintas is set to YES or NO for a new record and filters
     * KOMNUMBER, so each value keeps its own number sequences.
     */
    String theDate2, theDateTamat, isLaluLintas;

    /**
     * rootView is kept so the click handlers can reach the header views after onCreateView has
     * returned.
     */
    public View rootView;
    public TextView thisTextView;
    /**
     * Record details. For a new record they come from intent extras; otherwise they come from the
     * shared values or the stored row, and the lookup queries fill in butir_akta, kod_seksyen and
     * butir_seksyen.
     */
    public String usr_id, device_id, pda_id, jenis_kmp, butiran_kmp, kod_akta, butir_akta, akta_id, akta_seksyen_id, kod_seksyen, butir_seksyen, seksyen_detail;
    /**
     * Switch buttons whose visibility and labels are chosen from isBaru, isKompaunC01 and
     * isKompaun01 in onCreateView.
     */
    public Button btnTukarClamping, btnTukarTunda;

    /**
     * The two CaraP edits mirror the spinner's current code and label and are rewritten by its
     * selection listener.
     */
    public EditText ButiranSeksyenEdit, CaraPTextEdit, CaraPstrTextEdit;

    /**
     * Delivery-method code and label. A new record starts at 0 and Pilih, which match the
     * spinner's first entry, so the preselection finds position 0.
     */
    String kompaunCaraPenyerahanID, kompaunCaraPenyerahan;
    /**
     * kompaunPre is pda_kompaunPrefix, the year and pda_id joined. kompaunRunningNumber appends a
     * six-digit zero-padded sequence to it.
     */
    public String pda_kompaunPrefix, kompaunPre, kompaunRunningNumber;
    /**
     * kompaunLama is empty for a new record. The clickTukar methods store TUKART, TUKARCT or
     * TUKARC under the shared key of the same name.
     */
    String kompaunLama;
    /**
     * Raw rates read as doubles from gc_kod_seksyen. The str_ fields hold their #,###.00 text on
     * the NEW path, or the stored text on the other paths.
     */
    public Double fl_kadar_sebelum, fl_kadar_tawaran;
    public String str_kadar_sebelum, str_kadar_tawaran;
    /**
     * isBaru is true only on the NEW path, where it keeps both switch buttons hidden.
     */
    public Boolean isBaru;
    /**
     * Offence-combination flags computed from kod_akta, kod_seksyen and akta_seksyen_id for
     * existing records; the NEW path sets them all false. In this class only isKompaunC01 and
     * isKompaun01 drive the buttons and the confirmation guards.
     */
    public Boolean isKompaun01;
    public Boolean isKompaunC01;
    public Boolean isKompaunT01;
    public Boolean isKompaunM01;
    public Boolean isKompaunMC01;
    public Boolean isKompaunMT01;
    /**
     * nextid is the next sequence for the current prefix. runID is the next or stored runID, and
     * runIDstr is its text form published under the runID shared key.
     */
    public Integer nextid;
    public Integer runID;
    public String runIDstr;
    /**
     * A loadFromWeb value of YES1 selects the branch that reads the record from the AppMain values
     * instead of KOMPAUNTABLE.
     */
    public String loadFromWeb = "";

    public KompaunFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the form in three stages. First it loads the record through the branch chosen by
     * kompaun_id and loadFromWeb. Next it publishes key values to AppMain and fills the header
     * views. Last it fills the delivery-method spinner from gc_kod_hantar. One database connection
     * serves every query in the method and is closed right after the gc_kod_hantar rows are read.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {


        // attachToRoot is false: the container only supplies layout parameters, and the fragment
        // framework attaches the returned view itself.
        rootView = inflater.inflate(
                R.layout.fragment_kompaun, container, false);

        // openOrCreateDatabase opens the app-private SKM.sqlite file and creates an empty one if
        // it is absent.
        SQLiteDatabase sampleDB = getActivity().openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);

        String theSql;
        Cursor theCursor;
        Cursor theCursor1;
        Cursor theCursor2;

        // kompaun_id must be present, since equals is called on it below. When it is not NEW,
        // loadFromWeb must also be present for the same reason.
        kompaun_id = getActivity().getIntent().getStringExtra("kompaun_id");
        loadFromWeb = getActivity().getIntent().getStringExtra("loadFromWeb");


        // The NEW branch builds a fresh running number and default values. The YES1 branch
        // rebuilds the record from shared values. The last branch reloads it from KOMPAUNTABLE.
        if (kompaun_id.equals("NEW")) {
            // A new record has no offence yet, so no switch flag can be set and both confirm
            // methods will ignore clicks.
            isBaru = true;
            isKompaun01 = false;
            isKompaunC01 = false;
            isKompaunT01 = false;
            isKompaunM01 = false;
            isKompaunMC01 = false;
            isKompaunMT01 = false;

            // Every detail of a new record comes from intent extras. The lookup below relies on
            // akta_id and kod_seksyen in particular.
            usr_id = getActivity().getIntent().getStringExtra("usr_id");
            jenis_kmp = getActivity().getIntent().getStringExtra("jenis_kmp");
            butiran_kmp = getActivity().getIntent().getStringExtra("butiran_kmp");
            kod_akta = getActivity().getIntent().getStringExtra("kod_akta");
            butir_akta = getActivity().getIntent().getStringExtra("butir_akta");
            akta_id = getActivity().getIntent().getStringExtra("akta_id");
            kod_seksyen = getActivity().getIntent().getStringExtra("kod_seksyen");
            butir_seksyen = getActivity().getIntent().getStringExtra("butir_seksyen");
            seksyen_detail = getActivity().getIntent().getStringExtra("seksyen_detail");

            // The loop overwrites device_id and pda_id on every row. With pda_id sorted ascending,
            // the last row, the highest pda_id, wins. With no rows both stay null, and the prefix
            // below then contains the text null.
            theSql = "select device_id, pda_id from PB_DEVICE  order by pda_id asc";
            theCursor = sampleDB.rawQuery(theSql, null);
            if (theCursor != null) {
                if (theCursor.moveToFirst()) {
                    do {
                        device_id = theCursor.getString(theCursor.getColumnIndex("device_id"));
                        pda_id = theCursor.getString(theCursor.getColumnIndex("pda_id"));
                    } while (theCursor.moveToNext());
                }
            }
            theCursor.close();
            Log.w("PDADEVICE", "--" + pda_id);

            // jenis_kmp 1 selects prefix H and traffic flag YES. Any other value gives P and NO.
            // The flag also keeps the two KOMNUMBER sequences apart in the queries below.
            if (jenis_kmp.equals("1")) {
                pda_kompaunPrefix = "H";
                isLaluLintas = "YES";
            } else {
                pda_kompaunPrefix = "P";
                isLaluLintas = "NO";
            }

            // Year of the current clock as four digits. A new year gives a new prefix, so the
            // sequence below starts again at 1.
            SimpleDateFormat pda_df = new SimpleDateFormat("yyyy");
            Date pdf_date = new Date();
            pda_year = pda_df.format(pdf_date);
            // With a three-character pda_id, kompaunPre is eight characters: one letter, four year
            // digits and three pda_id characters. That length is what makes the substr in the next
            // query start exactly at the sequence digits.
            kompaunPre = pda_kompaunPrefix + pda_year + pda_id;


            // next running number for this prefix: digits 9..14 of kompaunRunningNumber
            theSql = "select case when max(cast(substr(kompaunRunningNumber, 9,6) AS INTEGER) ) is null  then 1 else max(cast(substr(kompaunRunningNumber, 9,6) AS INTEGER) ) +1 end as nextid " +
                    " from KOMNUMBER " +
                    " where kompaunRunningNumber like " + DatabaseUtils.sqlEscapeString(kompaunPre + "%") + " and isLaluLintas = '" + isLaluLintas + "' ";
            // The CASE turns an empty match into 1; otherwise the result is the highest stored
            // sequence plus 1. An aggregate without GROUP BY always returns one row, so nextid is
            // always assigned. Example: stored numbers for this prefix ending 000041 and 000007
            // give nextid 42.
            theCursor = sampleDB.rawQuery(theSql, null);
            if (theCursor != null) {
                if (theCursor.moveToFirst()) {
                    do {
                        nextid = theCursor.getInt(theCursor.getColumnIndex("nextid"));

                    } while (theCursor.moveToNext());
                }
            }
            theCursor.close();

            // Left-pads to six digits. For nextid 42 the text is 42 with length 2,
            // "000000".substring(2) is 0000, and the result is 000042. A sequence above 999999 has
            // seven digits, and substring then throws StringIndexOutOfBoundsException.
            String thenextid = nextid.toString();
            String zeroPadding = "000000";
            thenextid = zeroPadding.substring(thenextid.length()) + thenextid;
            kompaunRunningNumber = kompaunPre + thenextid;


            // runID is a separate counter over every KOMNUMBER row with the same isLaluLintas,
            // regardless of prefix or year. It also starts at 1 when none exist.
            theSql = "select case when max(runID) is null then 1 else max(runID)+1 end as maxid " +
                    " from KOMNUMBER " +
                    " where isLaluLintas = '" + isLaluLintas + "' ";
            theCursor = sampleDB.rawQuery(theSql, null);
            if (theCursor != null) {
                if (theCursor.moveToFirst()) {
                    do {
                        runID = theCursor.getInt(theCursor.getColumnIndex("maxid"));
                        runIDstr = runID.toString();
                    } while (theCursor.moveToNext());
                }
            }
            theCursor.close();

            // A new record has not been switched, so kompaunLama starts empty and is published
            // that way below.
            kompaunLama = "";

            // df builds the combined date-time label, and dfD and dfH build the separate date and
            // time that are shown and shared. All three format the same instant, date1, so they
            // cannot disagree across a minute boundary.
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy, HH:mm");
            SimpleDateFormat dfD = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat dfH = new SimpleDateFormat("HH:mm");
            Date date1 = new Date();

            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);

            theDate = dfD.format(date1);
            theTime = dfH.format(date1);

            theDate2 = df.format(date1);

            // Calendar.add rolls the month and year as needed, so the end date is exactly 14 days
            // after today. For example, the 25th of a 30-day month becomes the 9th of the next
            // month.
            cal.add(Calendar.DAY_OF_MONTH, 14);
            Date date11 = cal.getTime();
            SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy");
            theDateTamat = df2.format(date11);


            // sqlEscapeString turns akta_id and kod_seksyen into quoted literals. String.valueOf
            // turns a missing extra into the text null, which matches no row.
            theSql = "select akta_id,kod_hasil, akta_seksyen_id, kod_seksyen, butir_seksyen, seksyen_detail, kadar_sebelum, kadar_tawaran " +
                    " from gc_kod_seksyen " +
                    " where akta_id =  " + DatabaseUtils.sqlEscapeString(String.valueOf(akta_id)) +
                    " and kod_seksyen =  " + DatabaseUtils.sqlEscapeString(String.valueOf(kod_seksyen)) +
                    " order by kod_seksyen ASC, butir_seksyen DESC";

            theCursor1 = sampleDB.rawQuery(theSql, null);
            if (theCursor1 != null) {
                if (theCursor1.moveToFirst()) {
                    do {

                        // Every row shares the filtered kod_seksyen, so the ordering is in effect
                        // butir_seksyen descending. The last row read, the one with the smallest
                        // butir_seksyen, supplies both rates.
                        fl_kadar_sebelum = theCursor1.getDouble(theCursor1.getColumnIndex("kadar_sebelum"));
                        fl_kadar_tawaran = theCursor1.getDouble(theCursor1.getColumnIndex("kadar_tawaran"));
                    } while (theCursor1.moveToNext());
                }
            }
            theCursor1.close();

            // The pattern #,###.00 groups thousands and always prints two decimals: 1500.0 gives
            // 1,500.00, 50.0 gives 50.00, and 0.5 gives .50 because the integer part is optional.
            // If no row matched, the rate fields are still null on a fresh fragment and format
            // throws IllegalArgumentException.
            DecimalFormat dcf = new DecimalFormat("#,###.00");
            str_kadar_sebelum = dcf.format(fl_kadar_sebelum);
            str_kadar_tawaran = dcf.format(fl_kadar_tawaran);

            // These defaults equal the spinner's placeholder entry, code 0 and label Pilih, so the
            // spinner opens on position 0.
            kompaunCaraPenyerahanID = "0";
            kompaunCaraPenyerahan = "Pilih";
        } else if (loadFromWeb.equals("YES1")) {
            isBaru = false;

            kompaunRunningNumber = kompaun_id;
            runID = 9999;
            runIDstr = "9999";
            // isLaluLintas is read from the shared values and republished unchanged after the
            // branches.
            isLaluLintas = ((AppMain) getActivity().getApplication()).getMyVar("isLaluLintas");

            // Date, time and end date arrive as stored text, so no formatting runs here. theDate2
            // is rebuilt in the same date-comma-time shape as on the NEW path.
            theDate =  ((AppMain) getActivity().getApplication()).getMyVar("kompaunTarikh");
            theTime =  ((AppMain) getActivity().getApplication()).getMyVar("kompaunMasa");
            theDate2 =  theDate + ", "+theTime;
            theDateTamat =  ((AppMain) getActivity().getApplication()).getMyVar("kompaunTamatTawaran");

            // Rates arrive as already formatted text, so the DecimalFormat step of the NEW path is
            // skipped.
            str_kadar_sebelum =  ((AppMain) getActivity().getApplication()).getMyVar("kompaunKadar");
            str_kadar_tawaran =  ((AppMain) getActivity().getApplication()).getMyVar("kompaunKadarTawaran");

            kompaunCaraPenyerahanID =  ((AppMain) getActivity().getApplication()).getMyVar("kompaunCaraPenyerahanID");
            kompaunCaraPenyerahan =  ((AppMain) getActivity().getApplication()).getMyVar("kompaunCaraPenyerahan");

            // Shared keys map onto fields: penguatKuasaID to usr_id, JenisKompaunID and
            // JenisKompaun to the type fields, akta and aktaID to the act fields, and kesalahanID
            // to akta_seksyen_id.
            usr_id =  ((AppMain) getActivity().getApplication()).getMyVar("penguatKuasaID");
            jenis_kmp =  ((AppMain) getActivity().getApplication()).getMyVar("JenisKompaunID");
            butiran_kmp = ((AppMain) getActivity().getApplication()).getMyVar("JenisKompaun");
            kod_akta = ((AppMain) getActivity().getApplication()).getMyVar("akta");
            akta_id = ((AppMain) getActivity().getApplication()).getMyVar("aktaID");
            akta_seksyen_id = ((AppMain) getActivity().getApplication()).getMyVar("kesalahanID");
            seksyen_detail = ((AppMain) getActivity().getApplication()).getMyVar("kompaunButiranKesalahan");
            kompaunLama = ((AppMain) getActivity().getApplication()).getMyVar("kompaunLama");


            // Resolves the act description for the act id and code. With several matches the last
            // row read wins; with none, butir_akta stays null.
            theSql = "select * from gc_kod_akta " +
                    " where akta_id =  " + DatabaseUtils.sqlEscapeString(String.valueOf(akta_id)) +
                    " and kod_akta =  " + DatabaseUtils.sqlEscapeString(kod_akta) + " ";
            theCursor = sampleDB.rawQuery(theSql, null);
            if (theCursor != null) {
                if (theCursor.moveToFirst()) {
                    do {
                        butir_akta = theCursor.getString(theCursor.getColumnIndex("butir_akta"));
                    } while (theCursor.moveToNext());
                }
            }
            theCursor.close();

            // Looks up the section code and description by section id, act code and act id. If
            // nothing matches, kod_seksyen stays null, and the flag checks below throw
            // NullPointerException whenever kod_akta is 36(a) or 4.
            theSql = "select * from gc_kod_seksyen " +
                    " where akta_seksyen_id =  " + DatabaseUtils.sqlEscapeString(String.valueOf(akta_seksyen_id)) +
                    " and kod_akta =  " + DatabaseUtils.sqlEscapeString(kod_akta) +
                    " and akta_id =  " + DatabaseUtils.sqlEscapeString(String.valueOf(akta_id)) + " ";
            theCursor1 = sampleDB.rawQuery(theSql, null);
            if (theCursor1 != null) {
                if (theCursor1.moveToFirst()) {
                    do {
                        kod_seksyen = theCursor1.getString(theCursor1.getColumnIndex("kod_seksyen"));
                        butir_seksyen = theCursor1.getString(theCursor1.getColumnIndex("butir_seksyen"));
                    } while (theCursor1.moveToNext());
                }
            }
            Log.w("KOMPAUNSEDIAADA", "END-akta_seksyen_id = " + akta_seksyen_id + "kod_akta = " + kod_akta + "akta_id = " + akta_id + "kod_seksyen = " + kod_seksyen);

            theCursor1.close();

            // These flags decide which switch buttons appear. For example, act 4 with section 0001
            // sets isKompaun01, so both buttons show. Act 36(a), section 0042 and section id 45
            // set isKompaunC01, so only the Tunda button shows.
            if (kod_akta.equals("36(a)") && kod_seksyen.equals("0042") && akta_seksyen_id.equals("45")) {  // 36(a)/0042/45
                isKompaunC01 = true;
            } else {
                isKompaunC01 = false;
            }
            if (kod_akta.equals("4") && kod_seksyen.equals("0001")) {  // 4/0001
                isKompaun01 = true;
            } else {
                isKompaun01 = false;
            }
            if (kod_akta.equals("4") && kod_seksyen.equals("0026")) {  // 4/0026
                isKompaunT01 = true;
            } else {
                isKompaunT01 = false;
            }

            if (kod_akta.equals("36(a)") && akta_seksyen_id.equals("105")) {  // 36(a)/105
                isKompaunMC01 = true;
            } else {
                isKompaunMC01 = false;
            }
            if (kod_akta.equals("01") && akta_seksyen_id.equals("104")) {  // 01/104
                isKompaunMT01 = true;
            } else {
                isKompaunMT01 = false;
            }

        } else {
            // Existing local record: every field comes from the KOMPAUNTABLE row whose
            // kompaunRunningNumber equals kompaun_id. Only isLaluLintas still comes from the
            // shared values.
            isBaru = false;
            isLaluLintas = ((AppMain) getActivity().getApplication()).getMyVar("isLaluLintas");


            // If several rows share the running number, the last one read wins. If none matches,
            // every record field stays null.
            theSql = "select * from KOMPAUNTABLE " +
                    " where kompaunRunningNumber = " + DatabaseUtils.sqlEscapeString(kompaun_id) + " ";
            theCursor = sampleDB.rawQuery(theSql, null);
            if (theCursor != null) {
                if (theCursor.moveToFirst()) {
                    do {
                        kompaunRunningNumber = theCursor.getString(theCursor.getColumnIndex("kompaunRunningNumber"));
                        // runID is read as an int and kept as text in runIDstr for publishing.
                        runID = theCursor.getInt(theCursor.getColumnIndex("runID"));
                        runIDstr = runID.toString();

                        theDate = theCursor.getString(theCursor.getColumnIndex("kompaunTarikh"));
                        theTime = theCursor.getString(theCursor.getColumnIndex("kompaunMasa"));
                        theDate2 = theDate + ", " + theTime;
                        theDateTamat = theCursor.getString(theCursor.getColumnIndex("kompaunTamatTawaran"));

                        str_kadar_sebelum = theCursor.getString(theCursor.getColumnIndex("kompaunKadar"));
                        str_kadar_tawaran = theCursor.getString(theCursor.getColumnIndex("kompaunKadarTawaran"));

                        kompaunCaraPenyerahanID = theCursor.getString(theCursor.getColumnIndex("kompaunCaraPenyerahanID"));
                        kompaunCaraPenyerahan = theCursor.getString(theCursor.getColumnIndex("kompaunCaraPenyerahan"));

                        usr_id = theCursor.getString(theCursor.getColumnIndex("penguatKuasaID"));
                        jenis_kmp = theCursor.getString(theCursor.getColumnIndex("JenisKompaunID"));
                        butiran_kmp = theCursor.getString(theCursor.getColumnIndex("JenisKompaun"));
                        kod_akta = theCursor.getString(theCursor.getColumnIndex("akta"));
                        akta_id = theCursor.getString(theCursor.getColumnIndex("aktaID"));
                        akta_seksyen_id = theCursor.getString(theCursor.getColumnIndex("kesalahanID"));
                        seksyen_detail = theCursor.getString(theCursor.getColumnIndex("kompaunButiranKesalahan"));
                        kompaunLama = theCursor.getString(theCursor.getColumnIndex("kompaunLama"));

                    } while (theCursor.moveToNext());
                }
            }
            theCursor.close();


            // These are the same act and section lookups as on the YES1 path, keyed by the ids
            // just read from the row.
            theSql = "select * from gc_kod_akta " +
                    " where akta_id =  " + DatabaseUtils.sqlEscapeString(String.valueOf(akta_id)) +
                    " and kod_akta =  " + DatabaseUtils.sqlEscapeString(kod_akta) + " ";
            theCursor1 = sampleDB.rawQuery(theSql, null);
            if (theCursor1 != null) {
                if (theCursor1.moveToFirst()) {
                    do {
                        butir_akta = theCursor1.getString(theCursor1.getColumnIndex("butir_akta"));
                    } while (theCursor1.moveToNext());
                }
            }
            theCursor1.close();

            theSql = "select * from gc_kod_seksyen " +
                    " where akta_seksyen_id =  " + DatabaseUtils.sqlEscapeString(String.valueOf(akta_seksyen_id)) +
                    " and kod_akta =  " + DatabaseUtils.sqlEscapeString(kod_akta) +
                    " and akta_id =  " + DatabaseUtils.sqlEscapeString(String.valueOf(akta_id)) + " ";
            theCursor2 = sampleDB.rawQuery(theSql, null);
            if (theCursor2 != null) {
                if (theCursor2.moveToFirst()) {
                    do {
                        kod_seksyen = theCursor2.getString(theCursor2.getColumnIndex("kod_seksyen"));
                        butir_seksyen = theCursor2.getString(theCursor2.getColumnIndex("butir_seksyen"));
                    } while (theCursor2.moveToNext());
                }
            }
            Log.w("KOMPAUNSEDIAADA", "END-akta_seksyen_id = " + akta_seksyen_id + "kod_akta = " + kod_akta + "akta_id = " + akta_id + "kod_seksyen = " + kod_seksyen);

            theCursor2.close();


            // The flag rules are the same as on the YES1 path, so a stored record and a
            // shared-value record with equal codes get the same buttons.
            if (kod_akta.equals("36(a)") && kod_seksyen.equals("0042") && akta_seksyen_id.equals("45")) {  // 36(a)/0042/45
                isKompaunC01 = true;
            } else {
                isKompaunC01 = false;
            }
            if (kod_akta.equals("4") && kod_seksyen.equals("0001")) {  // 4/0001
                isKompaun01 = true;
            } else {
                isKompaun01 = false;
            }
            if (kod_akta.equals("4") && kod_seksyen.equals("0026")) {  // 4/0026
                isKompaunT01 = true;
            } else {
                isKompaunT01 = false;
            }

            if (kod_akta.equals("36(a)") && akta_seksyen_id.equals("105")) {  // 36(a)/105
                isKompaunMC01 = true;
            } else {
                isKompaunMC01 = false;
            }
            if (kod_akta.equals("01") && akta_seksyen_id.equals("104")) {  // 01/104
                isKompaunMT01 = true;
            } else {
                isKompaunMT01 = false;
            }

        }


        // The header shows the running number. The lines below publish the running number, runID
        // text, traffic flag, kompaunLama, date and time to the AppMain values. simpanTukarKompaun
        // reads them back by these same keys when it inserts a switched record.
        thisTextView = (TextView) rootView.findViewById(R.id.textViewV1);
        thisTextView.setText(kompaunRunningNumber);

        ((AppMain) getActivity().getApplication()).setMyVar("kompaunRunningNumber", kompaunRunningNumber);
        ((AppMain) getActivity().getApplication()).setMyVar("runID", runIDstr);
        ((AppMain) getActivity().getApplication()).setMyVar("isLaluLintas", isLaluLintas);
        ((AppMain) getActivity().getApplication()).setMyVar("kompaunLama", kompaunLama);
        Log.w("CETAKKKKKKKKKK", "SET 4 kompaunLama ke " + kompaunLama);
        ((AppMain) getActivity().getApplication()).setMyVar("kompaunTarikh", theDate);
        ((AppMain) getActivity().getApplication()).setMyVar("kompaunMasa", theTime);

        btnTukarClamping = (Button) rootView.findViewById(R.id.bt_tukar_clamping);
        btnTukarTunda = (Button) rootView.findViewById(R.id.bt_tukar_tunda);
        // A new record never offers switching. For an existing one, C01 offers only Tunda, 01
        // offers both, and anything else offers none. INVISIBLE keeps the buttons' layout space,
        // unlike GONE.
        if (isBaru == true) {
            btnTukarClamping.setVisibility(View.INVISIBLE);
            btnTukarTunda.setVisibility(View.INVISIBLE);
        } else {

            if (isKompaunC01 == true) {  // IF C01, show TUKAR TUNDA
                btnTukarClamping.setVisibility(View.INVISIBLE);
                btnTukarTunda.setText("Tukar Ke Tunda");
                btnTukarTunda.setVisibility(View.VISIBLE);
            } else if (isKompaun01 == true) {  // IF 01 SHOW BOTH
                btnTukarClamping.setText("Tukar Ke Clamping");
                btnTukarClamping.setVisibility(View.VISIBLE);
                btnTukarTunda.setText("Tukar Ke Tunda");
                btnTukarTunda.setVisibility(View.VISIBLE);
            } else {
                btnTukarClamping.setVisibility(View.INVISIBLE);
                btnTukarTunda.setVisibility(View.INVISIBLE);
            }
        }

        // Listeners are attached whatever the visibility. The confirm methods repeat the flag
        // checks before showing a dialog.
        btnTukarClamping.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                confirmTukarClamping1(v);
            }
        });
        btnTukarTunda.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                confirmTukarTunda1(v);
            }
        });

        // The second header view shows the date and time joined by a comma.
        thisTextView = (TextView) rootView.findViewById(R.id.textViewV2);
        thisTextView.setText(theDate2);

        // The end date is also published under kompaunTamatTawaran. On the NEW path, the freshly
        // computed date is therefore what simpanTukarKompaun would insert.
        thisTextView = (TextView) rootView.findViewById(R.id.textViewV3);
        thisTextView.setText(theDateTamat);
        ((AppMain) getActivity().getApplication()).setMyVar("kompaunTamatTawaran", theDateTamat);


        // The type description and act code are shown as plain text. clickTukarTunda and
        // clickTukarClamping later overwrite the act view.
        thisTextView = (TextView) rootView.findViewById(R.id.textViewV4);
        thisTextView.setText(butiran_kmp);
        thisTextView = (TextView) rootView.findViewById(R.id.textViewV5);
        thisTextView.setText(kod_akta);


        // The section is shown as its code, a dash and its description. A null part shows as the
        // text null.
        thisTextView = (TextView) rootView.findViewById(R.id.textViewV6);
        thisTextView.setText(kod_seksyen + "-" + butir_seksyen);


        // The offence detail is seeded from seksyen_detail, which is the intent extra or the
        // stored kompaunButiranKesalahan.
        ButiranSeksyenEdit = (EditText) rootView.findViewById(R.id.editTextButiranKesalahan);
        ButiranSeksyenEdit.setText(seksyen_detail);

        // Rates get an RM prefix. They carry the #,###.00 form on the NEW path and whatever text
        // was stored on the other paths.
        thisTextView = (TextView) rootView.findViewById(R.id.textViewV8);
        thisTextView.setText("RM" + str_kadar_sebelum);

        thisTextView = (TextView) rootView.findViewById(R.id.textViewV9);
        thisTextView.setText("RM" + str_kadar_tawaran);

        // lables and thevalues are parallel lists: index i holds the label and kod_hantar code for
        // spinner position i. Position 0 is the Pilih placeholder with code 0.
        final Spinner spinner = (Spinner) rootView.findViewById(R.id.spinnerCaraPenyerahan);
        final List<String> lables = new ArrayList<String>();
        final List<String> thevalues = new ArrayList<String>();

        Log.w("myApp", "MULA-KODHANTAR");

        // Delivery methods are listed by description. Only butiran and kod_hantar reach the
        // spinner; the other two columns are only logged.
        theSql = "select kod_hantar, butiran, butiran_pda, kod_masuk from gc_kod_hantar  order by butiran asc";
        theCursor = sampleDB.rawQuery(theSql, null);

        // rc counts the rows for the end-of-list log message only.
        int rc = theCursor.getCount();
        String theStr = String.valueOf(rc);
        // The placeholder is added before the rows, so every database row sits one position after
        // its cursor index.
        lables.add("Pilih");  //Default text
        thevalues.add("0");
        if (theCursor != null) {
            if (theCursor.moveToFirst()) {
                do {
                    lables.add(theCursor.getString(theCursor.getColumnIndex("butiran")));
                    thevalues.add(theCursor.getString(theCursor.getColumnIndex("kod_hantar")));
                    Log.w("KODHANTAR", "--" + theCursor.getString(theCursor.getColumnIndex("kod_hantar")) + "-" + theCursor.getString(theCursor.getColumnIndex("butiran_pda")) + "-" + theCursor.getString(theCursor.getColumnIndex("butiran")) + "-" + theCursor.getString(theCursor.getColumnIndex("kod_masuk")));
                } while (theCursor.moveToNext());
            }
        }
        // The connection closes here. Everything after this point works from the in-memory lists
        // and the shared values.
        theCursor.close();
        sampleDB.close();
        Log.w("myApp", "END-KODHANTAR" + theStr);

        // Both edits are seeded with the loaded code and label. The selection listener overwrites
        // them once the spinner settles on an item.
        CaraPTextEdit = (EditText) rootView.findViewById(R.id.editCaraPenyerahanID);
        CaraPTextEdit.setText(kompaunCaraPenyerahanID);

        CaraPstrTextEdit = (EditText) rootView.findViewById(R.id.editCaraPenyerahan);
        CaraPstrTextEdit.setText(kompaunCaraPenyerahan);

        // The spinner's adapter is built on lables, so getPosition and get(position) refer to the
        // same positions as thevalues.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, lables);


        // Drop down layout style - list view with radio button
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(getActivity(),
                R.array.carapenyerahan_array, android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        spinner.setAdapter(dataAdapter);

        // Keeps the edits and the AppMain delivery keys in step with the spinner. Those keys are
        // what updateTukarKompaun and simpanTukarKompaun write to the table.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                              @Override
                                              public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {


                                                  // thevalues uses the same index as lables because
                                                  // both lists were filled in the same loop.
                                                  String kompaunCaraPenyerahanID_str = thevalues.get(position);

                                                  // Parsing and printing again normalises the code, so
                                                  // 007 becomes 7. A code that is not a decimal
                                                  // integer makes parseInt throw
                                                  // NumberFormatException. The placeholder code 0
                                                  // passes through as 0.
                                                  Integer kompaunCaraPenyerahanID = Integer.parseInt(kompaunCaraPenyerahanID_str);

                                                  kompaunCaraPenyerahanID_str = kompaunCaraPenyerahanID.toString();

                                                  // The normalised code and the label go to the edits
                                                  // and to the shared keys kompaunCaraPenyerahanID and
                                                  // kompaunCaraPenyerahan.
                                                  CaraPTextEdit.setText(kompaunCaraPenyerahanID_str);
                                                  CaraPstrTextEdit.setText(lables.get(position));

                                                  ((AppMain) getActivity().getApplication()).setMyVar("kompaunCaraPenyerahanID", kompaunCaraPenyerahanID_str);
                                                  ((AppMain) getActivity().getApplication()).setMyVar("kompaunCaraPenyerahan", lables.get(position));

                                                  Log.w("myVar", "kompaunCaraPenyerahanID:" + kompaunCaraPenyerahanID_str + " kompaunCaraPenyerahan:" + lables.get(position));
                                              }

                                              // With no selection, the code edit and both shared
                                              // values become empty strings. The label edit keeps
                                              // its previous text.
                                              @Override
                                              public void onNothingSelected(AdapterView<?> parentView) {
                                                  CaraPTextEdit.setText("");

                                                  ((AppMain) getActivity().getApplication()).setMyVar("kompaunCaraPenyerahanID", "");
                                                  ((AppMain) getActivity().getApplication()).setMyVar("kompaunCaraPenyerahan", "");
                                                  Log.w("myVar", "kompaunCaraPenyerahanID: kompaunCaraPenyerahan:");
                                              }

                                          }
        );

        // Preselects by label. getPosition compares the stored kompaunCaraPenyerahan with each
        // label, so a stored label that differs in any character is not found and yields -1.
        spinner.setSelection(dataAdapter.getPosition(kompaunCaraPenyerahan));


        // Keeps the soft keyboard hidden when the form opens, even though it contains editable
        // fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // The view returned here is the same one kept in rootView for the click handlers.
        return rootView;

    }

    /**
     * Asks for confirmation before switching to Tunda. Only C01 and 01 records get the dialog; for
     * any other record the click does nothing. Yes calls clickTukarTunda with the clicked view,
     * whose context also shows the result toast.
     */
    public void confirmTukarTunda1(final View v) {
        final View viewParameter = v;
        if (isKompaunC01 == true || isKompaun01 == true) {
            new AlertDialog.Builder(v.getContext())
                    .setTitle("Tukar Tunda")
                    .setMessage("Adakah anda pasti tukar kepada tunda?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        // Runs on the UI thread after the user confirms, so clickTukarTunda can
                        // update views directly.
                        public void onClick(DialogInterface dialog, int which) {
                            clickTukarTunda(viewParameter);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        // The no button only dismisses the dialog, which AlertDialog does by
                        // itself.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    /**
     * Asks for confirmation before switching to Clamping. The guard allows only 01 records,
     * matching the only case in which onCreateView shows this button.
     */
    public void confirmTukarClamping1(final View v) {
        final View viewParameter = v;
        if (isKompaun01 == true) {
            new AlertDialog.Builder(v.getContext())
                    .setTitle("Tukar Clamping")
                    .setMessage("Adakah anda pasti tukar kepada clamping?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs after confirmation and passes on the original clicked view for
                            // its context.
                            clickTukarClamping(viewParameter);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }


    /**
     * Rewrites the record as a Tunda offence using act id 13, act code 4, section id 19 and a
     * fixed kodHasil. It reads the act description and the section code, description and rates for
     * that combination. It then publishes them under the AppMain keys, refreshes four views, and
     * updates the row for kompaun_id or inserts one when none exists.
     */
    public void clickTukarTunda(View v) {

        String theSql1;

        // ExistDBKOM chooses between updateTukarKompaun and simpanTukarKompaun at the end.
        Boolean ExistDBKOM = false;
        SQLiteDatabase sampleDB = getActivity().openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);


        // Only existence matters here; any matching row sets the flag.
        theSql1 = "select * from KOMPAUNTABLE " +
                " where kompaunRunningNumber = " + DatabaseUtils.sqlEscapeString(kompaun_id) + " ";
        Cursor theCursor = sampleDB.rawQuery(theSql1, null);
        if (theCursor != null) {
            if (theCursor.moveToFirst()) {
                do {
                    ExistDBKOM = true;

                } while (theCursor.moveToNext());
            }
        }
        theCursor.close();

        // The target offence is fixed. These assignments overwrite the act fields loaded in
        // onCreateView, while the isKompaun flags and button visibility keep their earlier values.
        akta_id = "13";
        kod_akta = "4";

        akta_seksyen_id = "19";
        // This kod_seksyen is a local variable, so the field of the same name keeps the value
        // loaded in onCreateView. The local one feeds the display and the shared kesalahan text.
        String kod_seksyen = "";

        ((AppMain) getActivity().getApplication()).setMyVar("kodHasil", "76407");

        String theSql;
        // akta_id is compared as a bare number and kod_akta as a hand-quoted string. Both are the
        // constants set just above.
        theSql = "select * from gc_kod_akta " +
                " where akta_id =  " + akta_id +
                " and kod_akta =  '" + kod_akta + "' ";
        Cursor theCursor1 = sampleDB.rawQuery(theSql, null);
        if (theCursor1 != null) {
            if (theCursor1.moveToFirst()) {
                do {
                    butir_akta = theCursor1.getString(theCursor1.getColumnIndex("butir_akta"));
                } while (theCursor1.moveToNext());
            }
        }
        theCursor1.close();


        // The last matching row supplies the section code, description and both rates. The
        // str_kadar fields are reformatted only inside the loop, so with no matching row they keep
        // the text loaded in onCreateView.
        theSql = "select * from gc_kod_seksyen " +
                " where akta_seksyen_id =  " + akta_seksyen_id +
                " and kod_akta =  '" + kod_akta + "' " +
                " and akta_id =  " + akta_id + " ";
        Cursor theCursor2 = sampleDB.rawQuery(theSql, null);
        if (theCursor2 != null) {
            if (theCursor2.moveToFirst()) {
                do {
                    kod_seksyen = theCursor2.getString(theCursor2.getColumnIndex("kod_seksyen"));
                    butir_seksyen = theCursor2.getString(theCursor2.getColumnIndex("butir_seksyen"));


                    fl_kadar_sebelum = theCursor2.getDouble(theCursor2.getColumnIndex("kadar_sebelum"));
                    fl_kadar_tawaran = theCursor2.getDouble(theCursor2.getColumnIndex("kadar_tawaran"));


                    // Same #,###.00 formatting as onCreateView's NEW path, so the displayed and
                    // stored rates share one text form.
                    DecimalFormat dcf = new DecimalFormat("#,###.00");
                    str_kadar_sebelum = dcf.format(fl_kadar_sebelum);
                    str_kadar_tawaran = dcf.format(fl_kadar_tawaran);


                } while (theCursor2.moveToNext());
            }
        }
        theCursor2.close();


        // kompaunLama records the kind of switch: TUKART for a 01 record, otherwise TUKARCT. Given
        // the confirm guard, the second case is a C01 record.
        if (isKompaun01 == true) {
            ((AppMain) getActivity().getApplication()).setMyVar("kompaunLama", "TUKART");
            Log.w("CETAKKKKKKKKKK", "SET 1 kompaunLama ke TUKART");
        } else {
            ((AppMain) getActivity().getApplication()).setMyVar("kompaunLama", "TUKARCT");
            Log.w("CETAKKKKKKKKKK", "SET 2 kompaunLama ke TUKARCT");
        }
        ((AppMain) getActivity().getApplication()).setMyVar("aktaID", akta_id);
        ((AppMain) getActivity().getApplication()).setMyVar("akta", kod_akta);
        ((AppMain) getActivity().getApplication()).setMyVar("butirAkta", butir_akta);
        ((AppMain) getActivity().getApplication()).setMyVar("kesalahanID", akta_seksyen_id);
        ((AppMain) getActivity().getApplication()).setMyVar("kesalahan", kod_seksyen + "-" + butir_seksyen);
        ((AppMain) getActivity().getApplication()).setMyVar("kompaunKadar", str_kadar_sebelum);
        ((AppMain) getActivity().getApplication()).setMyVar("kompaunKadarTawaran", str_kadar_tawaran);


        // Only the act, section and rate views change. The header number, dates and delivery
        // method stay as shown.
        thisTextView = (TextView) rootView.findViewById(R.id.textViewV5);
        thisTextView.setText(kod_akta);
        thisTextView = (TextView) rootView.findViewById(R.id.textViewV6);
        thisTextView.setText(kod_seksyen + "-" + butir_seksyen);
        thisTextView = (TextView) rootView.findViewById(R.id.textViewV8);
        thisTextView.setText("RM" + str_kadar_sebelum);
        thisTextView = (TextView) rootView.findViewById(R.id.textViewV9);
        thisTextView.setText("RM" + str_kadar_tawaran);

        // An existing local row is updated in place. Otherwise a full row is inserted from the
        // shared values, which is the case for a record loaded on the YES1 path.
        if (ExistDBKOM == true) {
            updateTukarKompaun();
            Toast.makeText(v.getContext(), "UPDATE : Berjaya tukar kepada tunda", Toast.LENGTH_SHORT).show();
        } else {
            simpanTukarKompaun();
            Toast.makeText(v.getContext(), "INSERT : Berjaya tukar kepada tunda", Toast.LENGTH_SHORT).show();
        }
        // The caller's connection is closed only after the update or insert, each of which opens
        // and closes its own connection.
        sampleDB.close();
    }

    /**
     * Rewrites the record as a Clamping offence: act id 32, act code 36(a), section id 45. It
     * follows the same lookup, publish, refresh and save steps as clickTukarTunda. It does not set
     * kodHasil, so updateTukarKompaun writes whatever value that shared key already holds.
     */
    public void clickTukarClamping(View v) {
        String theSql1;
        Boolean ExistDBKOM = false;
        SQLiteDatabase sampleDB = getActivity().openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);


        // Any row with this running number sets the flag that selects update over insert.
        theSql1 = "select * from KOMPAUNTABLE " +
                " where kompaunRunningNumber = " + DatabaseUtils.sqlEscapeString(kompaun_id) + " ";
        Cursor theCursor = sampleDB.rawQuery(theSql1, null);
        if (theCursor != null) {
            if (theCursor.moveToFirst()) {
                do {
                    ExistDBKOM = true;

                } while (theCursor.moveToNext());
            }
        }
        theCursor.close();

        // These fixed ids overwrite the act fields loaded in onCreateView. The isKompaun flags are
        // not recomputed, so the buttons keep their current state.
        akta_id = "32";
        kod_akta = "36(a)";
        akta_seksyen_id = "45";
        // As in clickTukarTunda, this local kod_seksyen feeds only the display and the shared
        // kesalahan text.
        String kod_seksyen = "";


        String theSql;
        theSql = "select * from gc_kod_akta " +
                " where akta_id =  " + akta_id +
                " and kod_akta =  '" + kod_akta + "' ";
        Cursor theCursor1 = sampleDB.rawQuery(theSql, null);
        if (theCursor1 != null) {
            if (theCursor1.moveToFirst()) {
                do {
                    butir_akta = theCursor1.getString(theCursor1.getColumnIndex("butir_akta"));
                } while (theCursor1.moveToNext());
            }
        }
        theCursor1.close();


        // The last matching row supplies the section code, description and rates. With no match
        // the previous rate text is kept.
        theSql = "select * from gc_kod_seksyen " +
                " where akta_seksyen_id =  " + akta_seksyen_id +
                " and kod_akta =  '" + kod_akta + "' " +
                " and akta_id =  " + akta_id + " ";
        Cursor theCursor2 = sampleDB.rawQuery(theSql, null);
        if (theCursor2 != null) {
            if (theCursor2.moveToFirst()) {
                do {
                    kod_seksyen = theCursor2.getString(theCursor2.getColumnIndex("kod_seksyen"));
                    butir_seksyen = theCursor2.getString(theCursor2.getColumnIndex("butir_seksyen"));

                    fl_kadar_sebelum = theCursor2.getDouble(theCursor2.getColumnIndex("kadar_sebelum"));
                    fl_kadar_tawaran = theCursor2.getDouble(theCursor2.getColumnIndex("kadar_tawaran"));


                    // Same two-decimal pattern as the other rate formatting in this class.
                    DecimalFormat dcf = new DecimalFormat("#,###.00");
                    str_kadar_sebelum = dcf.format(fl_kadar_sebelum);
                    str_kadar_tawaran = dcf.format(fl_kadar_tawaran);

                } while (theCursor2.moveToNext());
            }
        }
        theCursor2.close();


        ((AppMain) getActivity().getApplication()).setMyVar("kompaunLama", "TUKARC");
        Log.w("CETAKKKKKKKKKK", "SET 3 kompaunLama ke TUKARC");
        ((AppMain) getActivity().getApplication()).setMyVar("aktaID", akta_id);
        ((AppMain) getActivity().getApplication()).setMyVar("akta", kod_akta);
        ((AppMain) getActivity().getApplication()).setMyVar("butirAkta", butir_akta);
        ((AppMain) getActivity().getApplication()).setMyVar("kesalahanID", akta_seksyen_id);
        ((AppMain) getActivity().getApplication()).setMyVar("kesalahan", kod_seksyen + "-" + butir_seksyen);
        ((AppMain) getActivity().getApplication()).setMyVar("kompaunKadar", str_kadar_sebelum);
        ((AppMain) getActivity().getApplication()).setMyVar("kompaunKadarTawaran", str_kadar_tawaran);

        // The act, section and both rate views are refreshed to the Clamping offence.
        thisTextView = (TextView) rootView.findViewById(R.id.textViewV5);
        thisTextView.setText(kod_akta);
        thisTextView = (TextView) rootView.findViewById(R.id.textViewV6);
        thisTextView.setText(kod_seksyen + "-" + butir_seksyen);

        thisTextView = (TextView) rootView.findViewById(R.id.textViewV8);
        thisTextView.setText("RM" + str_kadar_sebelum);
        thisTextView = (TextView) rootView.findViewById(R.id.textViewV9);
        thisTextView.setText("RM" + str_kadar_tawaran);


        // Update or insert is chosen as in clickTukarTunda, and the toast names which one ran.
        if (ExistDBKOM == true) {
            updateTukarKompaun();
            Toast.makeText(v.getContext(), "UPDATE : Berjaya tukar kepada clamping", Toast.LENGTH_SHORT).show();
        } else {
            simpanTukarKompaun();
            Toast.makeText(v.getContext(), "INSERT : Berjaya tukar kepada clamping", Toast.LENGTH_SHORT).show();
        }
        sampleDB.close();
    }

    /**
     * Writes the switched offence into the existing row for kompaun_id. kompaunLama, kodHasil,
     * act, section, rates and delivery method all come from the AppMain values, so a clickTukar
     * method must publish them first. status_batal is reset to 0.
     */
    public void updateTukarKompaun() {

        String theSql;

        //Open db file path

        SQLiteDatabase sampleDB = getActivity().openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);


        // String.valueOf turns a missing shared value into the text null. sqlEscapeString then
        // quotes the value and doubles any single quote, so it's becomes 'it''s'.
        theSql = " UPDATE KOMPAUNTABLE " +
                " SET " +
                " kompaunLama = " + DatabaseUtils.sqlEscapeString(String.valueOf(((AppMain) getActivity().getApplication()).getMyVar("kompaunLama"))) + ", " +
                " kodHasil = " + DatabaseUtils.sqlEscapeString(String.valueOf(((AppMain) getActivity().getApplication()).getMyVar("kodHasil"))) + ", " +
                " aktaID = " + DatabaseUtils.sqlEscapeString(String.valueOf(((AppMain) getActivity().getApplication()).getMyVar("aktaID"))) + ", " +
                " akta = " + DatabaseUtils.sqlEscapeString(String.valueOf(((AppMain) getActivity().getApplication()).getMyVar("akta"))) + ", " +
                " kesalahanID = " + DatabaseUtils.sqlEscapeString(String.valueOf(((AppMain) getActivity().getApplication()).getMyVar("kesalahanID"))) + ", " +
                " kesalahan = " + DatabaseUtils.sqlEscapeString(String.valueOf(((AppMain) getActivity().getApplication()).getMyVar("kesalahan"))) + ", " +
                " kompaunKadar = " + DatabaseUtils.sqlEscapeString(String.valueOf(((AppMain) getActivity().getApplication()).getMyVar("kompaunKadar"))) + ", " +
                " kompaunKadarTawaran = " + DatabaseUtils.sqlEscapeString(String.valueOf(((AppMain) getActivity().getApplication()).getMyVar("kompaunKadarTawaran"))) + ", " +
                " kompaunCaraPenyerahanID = " + DatabaseUtils.sqlEscapeString(String.valueOf(((AppMain) getActivity().getApplication()).getMyVar("kompaunCaraPenyerahanID"))) + ", " +
                " kompaunCaraPenyerahan = " + DatabaseUtils.sqlEscapeString(String.valueOf(((AppMain) getActivity().getApplication()).getMyVar("kompaunCaraPenyerahan"))) + ", " +


                " status_batal = '0'  " +

                " WHERE " +
                " kompaunRunningNumber = " + DatabaseUtils.sqlEscapeString(kompaun_id) + " ;";


        Log.d("THESQL", "--" + theSql);
        // execSQL runs the single UPDATE and returns nothing. A failing statement throws
        // SQLException, so the close below is then skipped.
        sampleDB.execSQL(theSql);
        sampleDB.close();

    }

    /**
     * Inserts a full KOMPAUNTABLE row built entirely from the AppMain values, for a switched
     * record with no local row. Fields this class never sets, such as offender, recipient, vehicle
     * and location details, take whatever the shared values hold.
     */
    public void simpanTukarKompaun() {
        String theSql;

        //Open db file path

        SQLiteDatabase sampleDB = getActivity().openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);


        // Each value below sits at the same position as its column name here, so adding a column
        // means adding a value at the matching place. runID is the only value inserted without
        // quoting.
        theSql = " INSERT INTO KOMPAUNTABLE " +
                " ( " +
                " runID , " +
                " isLaluLintas , " +
                " kompaunRunningNumber , " +
                " kompaunLama , " +
                " kompaunTarikh , " +
                " kompaunMasa , " +
                " kompaunTamatTawaran , " +
                " penguatKuasaID , " +
                " namaPenguatKuasa , " +
                " kodHasil , " +
                " JenisKompaunID , " +
                " JenisKompaun , " +
                " aktaID , " +
                " akta , " +
                " kesalahanID , " +
                " kesalahan , " +
                " kompaunButiranKesalahan , " +
                " pilihanIndividuAtauSyarikat , " +
                " noKadPengenalanPesalah , " +
                " noDaftarSyarikat , " +
                " namaPesalah , " +
                " alamat1Pesalah , " +
                " alamat2Pesalah , " +
                " alamat3Pesalah , " +
                " poskodPesalah , " +
                " negeriPesalah , " +
                " negeriPesalahID , " +
                " noKadPengenalanPenerima , " +
                " namaPenerima , " +

                " alamat1Penerima , " +
                " alamat2Penerima , " +
                " alamat3Penerima , " +
                " poskodPenerima , " +
                " negeriPenerima , " +
                " negeriPenerimaID , " +

                " kompaunKadar , " +
                " kompaunKadarTawaran , " +
                " kompaunCaraPenyerahanID , " +
                " kompaunCaraPenyerahan , " +
                " kenderaanNoCukaiJalan , " +
                " kenderaanJenisKenderaanID , " +
                " kenderaanJenisKenderaan , " +
                " kenderaanJenisModelID , " +
                " kenderaanJenisModel , " +
                " kenderaanJenisWarnaID , " +
                " kenderaanJenisWarna , " +
                " kenderaanNoChasis , " +
                " kenderaanNoKenderaan , " +
                " lokasiICSaksi , " +
                " lokasiNamaSaksi , " +
                " lokasiTempatKejadian , " +
                " lokasiKawasanID , " +
                " lokasiKawasan , " +
                " lokasiJalanID , " +
                " lokasiJalan , " +
                " lokasiNoPetak , " +
                " lokasiLesenPerniagaan , " +
                " lat , " +
                " long , " +
                " status_batal , " +
                " kod_jabatan , " +
                " jabatan " +


                " )  VALUES ( " +

                        ((AppMain) getActivity().getApplication()).getMyVar("runID") + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("isLaluLintas")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kompaunRunningNumber")) + ", " +

                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kompaunLama")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kompaunTarikh")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kompaunMasa")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kompaunTamatTawaran")) + ", " +

                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("penguatKuasaID")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("namaPenguatKuasa")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kodHasil")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("JenisKompaunID")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("JenisKompaun")) + ", " +

                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("aktaID")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("akta")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kesalahanID")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kesalahan")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kompaunButiranKesalahan")) + ", " +

                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("pilihanIndividuAtauSyarikat")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("noKadPengenalanPesalah")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("noDaftarSyarikat")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("namaPesalah")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("alamat1Pesalah")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("alamat2Pesalah")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("alamat3Pesalah")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("poskodPesalah")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("negeriPesalah")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("negeriPesalahID")) + ", " +

                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("noKadPengenalanPenerima")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("namaPenerima")) + ", " +

                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("alamat1Penerima")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("alamat2Penerima")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("alamat3Penerima")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("poskodPenerima")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("negeriPenerima")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("negeriPenerimaID")) + ", " +

                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kompaunKadar")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kompaunKadarTawaran")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kompaunCaraPenyerahanID")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kompaunCaraPenyerahan")) + ", " +

                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kenderaanNoCukaiJalan")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kenderaanJenisKenderaanID")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kenderaanJenisKenderaan")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kenderaanJenisModelID")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kenderaanJenisModel")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kenderaanJenisWarnaID")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kenderaanJenisWarna")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kenderaanNoChasis")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kenderaanNoKenderaan")) + ", " +

                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("lokasiICSaksi")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("lokasiNamaSaksi")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("lokasiTempatKejadian")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("lokasiKawasanID")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("lokasiKawasan")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("lokasiJalanID")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("lokasiJalan")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("lokasiNoPetak")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("lokasiLesenPerniagaan")) + ", " +

                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("lat")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("long")) + ", " +

                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("status_batal")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("kod_jabatan")) + ", " +
                        DatabaseUtils.sqlEscapeString(((AppMain) getActivity().getApplication()).getMyVar("jabatan")) +

                        ") ";


        // Logs the full statement, then executes it. A constraint or syntax failure throws
        // SQLException before the close.
        Log.d("THESQL", "--" + theSql);
        sampleDB.execSQL(theSql);
        sampleDB.close();

    }


}
