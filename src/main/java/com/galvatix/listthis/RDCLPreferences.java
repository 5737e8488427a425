/*
 * Keeps the list display and keyboard settings in fields, loaded from the app's default
 * SharedPreferences. Construction first checks the text size key. If that key is absent, it seeds
 * the store with the full default set, then reads every key into the fields. The setters change
 * only the fields. Nothing reaches storage until setCurrentPrefs runs, either directly or through
 * restoreDefaults or cancelChanges.
 */
package com.galvatix.listthis;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

public class RDCLPreferences 
{
	/**
	 * Kept from construction and reused by readPreferences and setCurrentPrefs to reach the same
	 * SharedPreferences.
	 */
	Context mContext;
	/**
	 * Read and written along with the other keys, but it has no setter and restoreDefaults does
	 * not reset it.
	 */
	private String mDBSchema;
	private int mTextSize;
	private int mRowHeight;
	private int mTextColor;
	private int mCompletedColor;
	private int mBackgroundColor;
	private boolean mAutoShowKB;
	private boolean mAutoHideKB;

	private String mDBSchemaDefault = "1.0";
	private int mTextSizeDefault = 65;
	private int mRowHeightDefault = 90;
	private int mTextColorDefault = Color.MAGENTA;
	private int mCompletedColorDefault = Color.BLUE;
	/**
	 * As an ARGB int this value has a zero alpha byte, while the Color constants above are opaque.
	 */
	private int mBackgroundColorDefault = 0x1135FF;
	private boolean mAutoShowKBDefault = true;
	private boolean mAutoHideKBDefault = true;

	public RDCLPreferences(Context pContext)
	{
		doSetup(pContext);
	}
	
	private void doSetup(Context pContext)
	{
		mContext = pContext;
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		// -1 is the first-run marker: the key is missing, so no settings have been stored yet. A
		// stored text size of -1 would also trigger the seeding.
		this.mTextSize = sharedPrefs.getInt(RDCLConstants.SHAREDPREFS_KEY_TEXTSIZE, -1);
		
		if (mTextSize == -1)
			setDefaults(sharedPrefs);

		
		// Runs in both cases, so after seeding the fields still come from storage and not straight
		// from the defaults.
		readPreferences();
	}
	
	/**
	 * Puts all eight keys in one editor and applies them with one synchronous commit, so they are
	 * stored together.
	 */
	private void setDefaults(SharedPreferences pSharedPrefs)
	{
		SharedPreferences.Editor editor = pSharedPrefs.edit();
		editor.putString(RDCLConstants.SHAREDPREFS_KEY_DBSCHEMA, mDBSchemaDefault);
		editor.putInt(RDCLConstants.SHAREDPREFS_KEY_TEXTSIZE, mTextSizeDefault);
		editor.putInt(RDCLConstants.SHAREDPREFS_KEY_ROWHEIGHT, mRowHeightDefault);
		editor.putInt(RDCLConstants.SHAREDPREFS_KEY_TEXTCOLOR, mTextColorDefault);
		editor.putInt(RDCLConstants.SHAREDPREFS_KEY_BACKGROUNDCOLOR, mBackgroundColorDefault);
		editor.putInt(RDCLConstants.SHAREDPREFS_KEY_COMPLETEDCOLOR, mCompletedColorDefault);
		editor.putBoolean(RDCLConstants.SHAREDPREFS_KEY_AUTOSHOWKB, mAutoShowKBDefault);
		editor.putBoolean(RDCLConstants.SHAREDPREFS_KEY_AUTOHIDEKB, mAutoHideKBDefault);
		
		editor.commit();
	}

	/*******************************************************************************/
	/* Getters
	 *******************************************************************************/
	public String getDBSchema() {
		return mDBSchema;
	}

	public int getTextSize() {
		return mTextSize;
	}

	public int getRowHeight() {
		return mRowHeight;
	}

	public int getTextColor() {
		return mTextColor;
	}

	public int getCompletedColor() {
		return mCompletedColor;
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	/*******************************************************************************/
	/* Setters
	 *******************************************************************************/
	public void setTextSize(int pTextSize) {
		this.mTextSize = pTextSize;
	}

	public void setRowHeight(int pRowHeight) {
		this.mRowHeight = pRowHeight;
	}

	public void setTextColor(int pTextColor) {
		this.mTextColor = pTextColor;
	}

	public void setCompletedColor(int pCompletedColor) {
		this.mCompletedColor = pCompletedColor;
	}

	public void setBackgroundColor(int pBackgroundColor) {
		this.mBackgroundColor = pBackgroundColor;
	}

	public boolean getAutoShowKB() {
		return mAutoShowKB;
	}

	public boolean getAutoHideKB() {
		return mAutoHideKB;
	}

	public void setAutoShowKB(boolean pAutoShowKB) {
		this.mAutoShowKB = pAutoShowKB;
	}

	public void setAutoHideKB(boolean pAutoHideKB) {
		this.mAutoHideKB = pAutoHideKB;
	}

	/**
	 * Resets every field except the schema string to its default and persists the result at once,
	 * unlike the setters, which only change fields.
	 */
	public void restoreDefaults()
	{
		mTextSize = mTextSizeDefault;
		mRowHeight = mRowHeightDefault;
		mTextColor = mTextColorDefault;
		mBackgroundColor = mBackgroundColorDefault;
		mCompletedColor = mCompletedColorDefault;
		mAutoShowKB = mAutoShowKBDefault;
		mAutoHideKB= mAutoHideKBDefault;
		
		setCurrentPrefs();
	}
	
	/**
	 * Does not reread storage; it writes the current fields back out through setCurrentPrefs.
	 */
	public void cancelChanges()
	{
		setCurrentPrefs();
	}
	
	/**
	 * Writes each of the eight fields with its own editor and synchronous commit, so each key is
	 * stored separately. The schema string is written back with whatever value was last read.
	 */
	public void setCurrentPrefs()
	{
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		sharedPrefs.edit().putString(RDCLConstants.SHAREDPREFS_KEY_DBSCHEMA, mDBSchema).commit();
		sharedPrefs.edit().putInt(RDCLConstants.SHAREDPREFS_KEY_TEXTSIZE, mTextSize).commit();
		sharedPrefs.edit().putInt(RDCLConstants.SHAREDPREFS_KEY_ROWHEIGHT, mRowHeight).commit();
		sharedPrefs.edit().putInt(RDCLConstants.SHAREDPREFS_KEY_TEXTCOLOR, mTextColor).commit();
		sharedPrefs.edit().putInt(RDCLConstants.SHAREDPREFS_KEY_BACKGROUNDCOLOR, mBackgroundColor).commit();
		sharedPrefs.edit().putInt(RDCLConstants.SHAREDPREFS_KEY_COMPLETEDCOLOR, mCompletedColor).commit();
		sharedPrefs.edit().putBoolean(RDCLConstants.SHAREDPREFS_KEY_AUTOSHOWKB, mAutoShowKB).commit();
		sharedPrefs.edit().putBoolean(RDCLConstants.SHAREDPREFS_KEY_AUTOHIDEKB, mAutoHideKB).commit();
	}
	
	/**
	 * Loads every key into its field and falls back to the matching default for any absent key.
	 * Fields changed by the setters but not yet saved are overwritten.
	 */
	public void readPreferences()
	{
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		mDBSchema = sharedPrefs.getString(RDCLConstants.SHAREDPREFS_KEY_DBSCHEMA, mDBSchemaDefault);
		mTextSize = sharedPrefs.getInt(RDCLConstants.SHAREDPREFS_KEY_TEXTSIZE, mTextSizeDefault);
		mRowHeight = sharedPrefs.getInt(RDCLConstants.SHAREDPREFS_KEY_ROWHEIGHT, mRowHeightDefault);
		mTextColor = sharedPrefs.getInt(RDCLConstants.SHAREDPREFS_KEY_TEXTCOLOR, mTextColorDefault);
		mCompletedColor = sharedPrefs.getInt(RDCLConstants.SHAREDPREFS_KEY_COMPLETEDCOLOR, mCompletedColorDefault);
		mBackgroundColor = sharedPrefs.getInt(RDCLConstants.SHAREDPREFS_KEY_BACKGROUNDCOLOR, mBackgroundColorDefault);
		mAutoShowKB = sharedPrefs.getBoolean(RDCLConstants.SHAREDPREFS_KEY_AUTOSHOWKB, mAutoShowKBDefault);
		mAutoHideKB = sharedPrefs.getBoolean(RDCLConstants.SHAREDPREFS_KEY_AUTOHIDEKB, mAutoHideKBDefault);
	}
}
