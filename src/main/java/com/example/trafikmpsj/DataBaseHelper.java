/*
 * Puts the bundled database in place and opens it directly, leaving SQLiteOpenHelper's own create
 * and upgrade hooks empty. createDataBase must run before openDataBase. openDataBase opens the
 * copied file read-write and keeps it in myDataBase. close() closes that handle before the
 * helper's own.
 */
package com.example.trafikmpsj;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The prebuilt database: the first createDataBase() copies assets/SKM.sqlite to the app's database
 * SKM.sqlite, the file every screen opens with openOrCreateDatabase; later calls keep that file.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "SKM.sqlite";

	private final Context myContext;

	private SQLiteDatabase myDataBase;

	public DataBaseHelper(Context context) {
		// Version 1 with empty onCreate and onUpgrade, so the helper never builds or changes a
		// schema; the tables come only from the copied asset.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
	}

	public void createDataBase() throws IOException {
		File dbFile = myContext.getDatabasePath(DB_NAME);
		if (dbFile.exists()) {
			return;
		}
		// The databases directory may not exist before any database has been opened, and
		// FileOutputStream would fail without it.
		dbFile.getParentFile().mkdirs();
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		OutputStream myOutput = new FileOutputStream(dbFile);
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at the end of the asset, which ends the loop; each pass writes only the
		// bytes actually read.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * Fails if createDataBase has not put the file there, because this call does not create a
	 * missing database.
	 */
	public void openDataBase() throws SQLException {
		myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() {
		if (myDataBase != null) {
			myDataBase.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
