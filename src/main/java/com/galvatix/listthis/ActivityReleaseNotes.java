/*
 * Reads the release notes asset line by line, splits each line on tabs and turns every row with
 * enough fields into a map keyed by COLUMNS. A SimpleAdapter then binds each map into the row
 * layout. A read failure is logged and keeps whatever rows were parsed before it.
 */
package com.galvatix.listthis;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the notes of the tab-separated release notes file, one row per note below its header row.
 */
public class ActivityReleaseNotes extends Activity {

	private static final String[] COLUMNS = {RDCLConstants.RELEASENOTES_COLNAME_VERSION,
			"Date", "Title", "Description", "AffectedFiles"};
	/**
	 * Paired by index with COLUMNS, so both arrays must keep the same length and order.
	 */
	private static final int[] VIEWS = {R.id.txvRNIVersion, R.id.txvRNIDate, R.id.txvRNITitle,
			R.id.txvRNIDescription, R.id.txvRNIAffectedFiles};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_notes);

		ListView listView = findViewById(R.id.elvReleaseNotes);
		listView.setAdapter(new SimpleAdapter(this, readReleaseNotes(), R.layout.releasenotes_item,
				COLUMNS, VIEWS));
	}

	private List<Map<String, String>> readReleaseNotes() {
		List<Map<String, String>> notes = new ArrayList<Map<String, String>>();

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				getAssets().open(RDCLConstants.RELEASENOTES_FILENAME), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// A limit of -1 keeps trailing empty fields: "1.0\tdate\ttitle\tdesc\t" splits
				// into five fields, not four, so an empty last column still passes the length
				// check.
				String[] fields = line.split("\t", -1);
				// The header row names the columns and is not a note.
				if (fields.length < COLUMNS.length
						|| fields[0].equals(RDCLConstants.RELEASENOTES_COLNAME_VERSION))
					continue;

				Map<String, String> note = new HashMap<String, String>();
				// Fields beyond the fifth are ignored.
				for (int i = 0; i < COLUMNS.length; i++)
					note.put(COLUMNS[i], fields[i]);
				notes.add(note);
			}
		} catch (IOException e) {
			Log.e("ListThis!", "Exception reading release notes: " + e.toString());
		}

		return notes;
	}
}
