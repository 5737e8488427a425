package com.galvatix.listthis;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database. The first getInstance call makes it from the application
 * context; later calls return the same instance whatever context they pass, null included.
 */
public class MyDatabase extends SQLiteOpenHelper {

	private static MyDatabase sInstance;

	public static synchronized MyDatabase getInstance(Context pContext) {
		if (sInstance == null)
			sInstance = new MyDatabase(pContext.getApplicationContext());
		return sInstance;
	}

	private MyDatabase(Context pContext) {
		super(pContext, "listthis_default.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase pDatabase) {
		pDatabase.execSQL("create table listdetails (_id integer primary key autoincrement, "
				+ "listname text, deleted integer, displayorder integer, listcolor integer)");
		pDatabase.execSQL("create table listitems (_id integer primary key autoincrement, "
				+ "listid integer, itemid integer, itemcompleted integer, displayorder integer)");
		pDatabase.execSQL("create table allitems (_id integer primary key autoincrement, itemname text)");
		pDatabase.execSQL("create table defaultitems (_id integer primary key autoincrement, "
				+ "listid integer, itemid integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDatabase, int pOldVersion, int pNewVersion) {
	}
}
