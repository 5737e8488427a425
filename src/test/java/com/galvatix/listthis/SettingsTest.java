/*
 * Tests the settings screen reached from main's menu: saving a text size and colours, cancelling,
 * and restoring defaults. It checks the stored values through RDCLPreferences and, for saved
 * values, how an open list's rows draw. Native graphics mode lets the row test count drawn pixels
 * of the completed colour.
 */
package com.galvatix.listthis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import yuku.ambilwarna.widget.AmbilWarnaPreference;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends AppTestBase {

    private ActivityController<MainActivity> mMain;

    private SettingsActivity openSettings() {
        shadowOf(mMain.get()).clickMenuItem(R.id.mnuSettings);
        return next(mMain.get(), SettingsActivity.class).get();
    }

    private static void setTextSize(SettingsActivity pSettings, int pSize) {
        ((SeekBar) pSettings.findViewById(R.id.seekBarPrefSeekBar)).setProgress(pSize - 10);
    }

    private static void press(SettingsActivity pSettings, int pButtonId) {
        ListView list = pSettings.getListView();
        // Selecting the last row of the preference list scrolls it so that the buttons are laid
        // out and can be found by id.
        list.setSelection(list.getCount() - 1);
        idle();
        pSettings.findViewById(pButtonId).performClick();
        idle();
    }

    private RDCLPreferences stored() {
        return new RDCLPreferences(mMain.get());
    }

    @Test
    public void savedTextSizeAndCompletedColourShowInAnOpenListsRows() {
        mMain = startMain("Groceries");
        addItems("Groceries", "Milk");
        SettingsActivity settings = openSettings();
        setTextSize(settings, 30);
        ((AmbilWarnaPreference) settings.findPreference("prefCompletedColor")).forceSetValue(Color.RED);
        press(settings, R.id.btnPrefsSave);
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        SelectedListActivity list = openList(mMain, 0).get();
        clickRow(list, R.id.lsvSelectedList, 0);
        RDTextView milk = row(list, R.id.lsvSelectedList, 0).findViewById(R.id.txtListItemName);
        // Milk is the only item, so after ticking it is still row 0; its size in sp must be the
        // saved 30, and its pixels must include red.
        assertEquals(30f, milk.getTextSize() / milk.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertTrue(countPixels(milk, Color.RED) > 0);
    }

    @Test
    public void cancelPutsBackTheValuesFromWhenTheScreenOpened() {
        mMain = startMain();
        SettingsActivity settings = openSettings();
        setTextSize(settings, 30);
        // Moving the seek bar writes prefTextSize at once, so Cancel must put back the value held
        // when the screen opened, the default 65.
        assertEquals(30, PreferenceManager.getDefaultSharedPreferences(settings).getInt("prefTextSize", 0));
        press(settings, R.id.btnPrefsCancel);
        assertTrue(settings.isFinishing());
        assertEquals(65, stored().getTextSize());
    }

    @Test
    public void restoreDefaultsPutsBackDefaultsAndTheWidgetsShowThem() {
        mMain = startMain();
        SettingsActivity settings = openSettings();
        setTextSize(settings, 30);
        ((AmbilWarnaPreference) settings.findPreference("prefTextColor")).forceSetValue(Color.RED);
        press(settings, R.id.btnPrefsSave);

        settings = openSettings();
        setTextSize(settings, 20);
        // Restore defaults replaces the saved 30 and red text colour as well as the unsaved 20.
        press(settings, R.id.btbPrefsRestore);
        RDCLPreferences prefs = stored();
        assertEquals(65, prefs.getTextSize());
        assertEquals(90, prefs.getRowHeight());
        assertEquals(Color.MAGENTA, prefs.getTextColor());
        assertEquals(Color.BLUE, prefs.getCompletedColor());
        // Scrolling back to the top lets the size row show the restored 65 and progress 55.
        settings.getListView().setSelection(0);
        idle();
        assertEquals("65", ((TextView) settings.findViewById(R.id.seekBarPrefValue)).getText().toString());
        assertEquals(55, ((SeekBar) settings.findViewById(R.id.seekBarPrefSeekBar)).getProgress());
    }
}
