/*
 * Shows the app's preferences from the settings XML with buttons to restore defaults, save or
 * cancel. Save finishes with RESULT_OK; cancel first undoes the pending changes.
 */
package com.galvatix.listthis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

@SuppressWarnings("deprecation")
public class SettingsActivity extends PreferenceActivity {

    private RDCLPreferences mMyPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doSetup();
    }

    private void doSetup() {
        mMyPrefs = new RDCLPreferences(SettingsActivity.this);
        addPreferencesFromResource(R.xml.settings);
    }

    public void onPrefRestorePressed(View pView) {
        mMyPrefs.restoreDefaults();

        // The screen is cleared and inflated again so the shown values match the restored
        // defaults.
        setPreferenceScreen(null);
        addPreferencesFromResource(R.xml.settings);
    }

    public void onPrefSavePressed(View pView) {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void onPrefCancelPressed(View pView) {
        mMyPrefs.cancelChanges();
        // No result is set here, so the caller gets the default cancelled result.
        finish();
    }
}
