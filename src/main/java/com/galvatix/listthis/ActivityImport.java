/*
 * Fills a single-choice list with the sorted .db file names in the import folder. When import is
 * pressed with a row checked, that file is attached to the shared database, and every table in
 * TABLES is emptied and refilled from it in one transaction. The screen then returns RESULT_OK.
 */
package com.galvatix.listthis;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

/**
 * Lists the .db files in the import folder and replaces the app's lists and items with the
 * tables of the one picked.
 */
public class ActivityImport extends Activity {

	/**
	 * Each named table must exist in the picked file with columns in the same order as the main
	 * table, because rows are copied with select *.
	 */
	private static final String[] TABLES = {"listdetails", "listitems", "allitems", "defaultitems"};

	private File mImportFolder;
	private String[] mFilenames;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import);

		mImportFolder = new File(Environment.getExternalStorageDirectory(), RDCLConstants.IMPORT_FOLDER);
		mFilenames = mImportFolder.list(new FilenameFilter() {
			@Override
			public boolean accept(File pFolder, String pName) {
				return pName.endsWith(".db");
			}
		});
		// File.list gives null when the folder is missing or unreadable; an empty array lets the
		// sort and adapter run and shows an empty list.
		if (mFilenames == null)
			mFilenames = new String[0];
		// The checked row position later indexes straight back into this sorted array.
		Arrays.sort(mFilenames);

		mListView = findViewById(R.id.lsvIDB);
		mListView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, mFilenames));
	}

	/**
	 * Copies on the open shared database, so the handles other screens hold stay valid.
	 */
	public void onImportPressed(View pView) {
		int position = mListView.getCheckedItemPosition();
		if (position == ListView.INVALID_POSITION)
			return;

		SQLiteDatabase database = MyDatabase.getInstance(this).getWritableDatabase();
		// The attach runs before the transaction begins and the detach after it ends, since SQLite
		// refuses to detach a database while a transaction is open.
		database.execSQL("attach database ? as importdb",
				new Object[] {new File(mImportFolder, mFilenames[position]).getPath()});
		try {
			database.beginTransaction();
			try {
				for (String table : TABLES) {
					database.execSQL("delete from main." + table);
					database.execSQL("insert into main." + table + " select * from importdb." + table);
				}
				// Without this mark endTransaction rolls back, so a failure on any table leaves
				// all of them as they were.
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		} finally {
			// Runs even when the copy throws, so the attachment never lingers on the shared
			// connection.
			database.execSQL("detach database importdb");
		}

		setResult(RESULT_OK);
		finish();
	}

	public void onCancelPressed(View pView) {
		finish();
	}
}
