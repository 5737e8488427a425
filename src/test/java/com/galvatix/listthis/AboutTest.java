package com.galvatix.listthis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class AboutTest extends AppTestBase {

    /**
     * Each test sets this before openAbout or export, since both start from this main screen.
     */
    private ActivityController<MainActivity> mMain;

    private AboutActivity openAbout() {
        mMain.get().findViewById(R.id.btnMainMore).performClick();
        return next(mMain.get(), AboutActivity.class).get();
    }

    private static String text(Activity pActivity, int pId) {
        return ((TextView) pActivity.findViewById(pId)).getText().toString();
    }

    @Test
    public void aboutShowsVersionBuildDateAndCopyrightAndOpensSettings() {
        mMain = startMain();
        AboutActivity about = openAbout();
        // The prefixed and plain forms of the same manifest version name.
        assertEquals("v1.0", text(about, R.id.txvAboutVersionNum));
        assertEquals("1.0", text(about, R.id.txvAboutVersionValue));
        // Only the date's shape is checked, since it comes from the package file's modification
        // time.
        assertTrue(text(about, R.id.txvAboutBuildDateValue).matches("\\d\\d/\\d\\d/\\d{4}"));
        assertTrue(text(about, R.id.txvAboutCopyright).startsWith("Copyright"));
        about.findViewById(R.id.btnAboutSettings).performClick();
        next(about, SettingsActivity.class);
    }

    @Test
    public void releaseNotesShowTheNoteForThisVersion() {
        mMain = startMain();
        AboutActivity about = openAbout();
        shadowOf(about).clickMenuItem(R.id.action_release_notes);
        ActivityReleaseNotes notes = next(about, ActivityReleaseNotes.class).get();
        // A single row means the header row of the notes asset was skipped.
        assertEquals(Arrays.asList("1.0"), rowTexts(notes, R.id.elvReleaseNotes, R.id.txvRNIVersion));
    }

    private File export() {
        AboutActivity about = openAbout();
        shadowOf(about).clickMenuItem(R.id.mnuExport);
        assertEquals("DB Exported", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The path where the app writes the export, returned so tests can read or copy it.
        return new File(Environment.getExternalStorageDirectory(), "ListThis/Export/listthis_default.db");
    }

    @Test
    public void exportWritesACopyWithTheSameRows() {
        mMain = startMain("Groceries", "Hardware");
        addItems("Groceries", "Milk");
        File exported = export();
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(exported.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Two lists, and the one item added to Groceries.
        assertEquals(2, android.database.DatabaseUtils.queryNumEntries(copy, "listdetails"));
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(copy, "listitems"));
        copy.close();
    }

    @Test
    public void importPutsBackTheListsOfAnExportedFile() throws Exception {
        mMain = startMain("Groceries", "Hardware");
        File exported = export();
        // Deletes Hardware after the export, so the file holds a list the live database lacks.
        new RDCLListDetails(mMain.get(), 2, "Hardware", false, 2, 0, true, RDCBackgroundImageId.Blue).deleteListDetails();
        // Files.copy with no options fails if lists.db already exists.
        Files.copy(exported.toPath(), new File(Environment.getExternalStorageDirectory(), "ListThis/Import/lists.db").toPath());

        AboutActivity about = openAbout();
        shadowOf(about).clickMenuItem(R.id.mnuImport);
        ActivityImport importScreen = next(about, ActivityImport.class).get();
        assertEquals(Arrays.asList("lists.db"), rowTexts(importScreen, R.id.lsvIDB, android.R.id.text1));
        // With no row checked the press must leave the screen open.
        importScreen.findViewById(R.id.btnIDBImport).performClick();
        assertFalse(importScreen.isFinishing());
        clickRow(importScreen, R.id.lsvIDB, 0);
        importScreen.findViewById(R.id.btnIDBImport).performClick();
        assertTrue(importScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(importScreen).getResultCode());

        // Pausing and resuming lets the main screen show the lists now stored.
        mMain.pause().resume();
        idle();
        assertEquals(Arrays.asList("Groceries - 0", "Hardware - 0"), rowTexts(mMain.get(), R.id.lsvMain, R.id.txtListName));
    }
}
