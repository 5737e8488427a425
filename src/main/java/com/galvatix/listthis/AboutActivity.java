package com.galvatix.listthis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.io.File;

public class AboutActivity extends Activity {

    /**
     * Created in doSetup and read by setupVersionNum and setupBuildDate; it is null until onCreate
     * has run.
     */
    private RDCLVersion mVersionInfo;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		doSetup();
	}

	private void doSetup() {
	    mVersionInfo = new RDCLVersion(this);
		setupVersionNum();
		setupBuildDate();
		setupCopyright();
	}
	
	/**
	 * Fills two views from the same version helper: one with getVersionNum(true) and one with
	 * getVersionNum(false).
	 */
	private void setupVersionNum() {
		TextView txvVersionNum = findViewById(R.id.txvAboutVersionNum);
		txvVersionNum.setText(mVersionInfo.getVersionNum(true));
		TextView txvVersionValue = findViewById(R.id.txvAboutVersionValue);
		txvVersionValue.setText(mVersionInfo.getVersionNum(false));
	}
	
	private void setupBuildDate() {
		TextView txvBuildDate = findViewById(R.id.txvAboutBuildDateValue);
		txvBuildDate.setText(mVersionInfo.getBuildDate());
	}

	private void setupCopyright() {
		TextView txvCopyright = findViewById(R.id.txvAboutCopyright);
		txvCopyright.setText("Copyright  \u00a92013, 2014, 2015, 2016  Sample Software Co");
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about, menu);
		return true;
	}

    /**
     * Public with a single View parameter so a layout click handler can call it; it does the same
     * as the Settings menu item.
     */
    public void onSettingsPressed(View pView) {

        showSettings();

    }
    private void showSettings() {

        Intent i = new Intent(this, SettingsActivity.class);

        // Launched for a result under the shared settings request code.
        startActivityForResult(i, RDCLConstants.RDCREQUEST_SETTINGS);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id)
        {
            case R.id.mnuSettings:
                showSettings();
                break;
            case R.id.action_release_notes:
                Intent i = new Intent(this, ActivityReleaseNotes.class);
                startActivity(i);
                break;
            case R.id.mnuExport:
                doExportDB();
                break;
            case R.id.mnuImport:
                Intent intent = new Intent(this, ActivityImport.class);
                // Import uses the literal request code 4 rather than a named constant.
                this.startActivityForResult(intent, 4 );
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void doExportDB() {

        // The destination is a file of the same name inside EXPORT_FOLDER under the external
        // storage root.
        String outFilename = RDCLFunctions.buildFullFilename(Environment.getExternalStorageDirectory(), RDCLConstants.EXPORT_FOLDER, "listthis_default.db");

        // The success dialog appears only when exportDB returns true; on false nothing is shown.
        if ( RDCLFunctions.exportDB("listthis_default.db", outFilename, this) )
        {
            finishExport("listthis_default.db", outFilename);
        }

    }

    private void finishExport(String pSrcFilename, String pDestFilename) {

            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle("DB Exported");
            alert.setMessage(pSrcFilename + " successfully exported to " + pDestFilename);

            // The empty handler keeps the button's default behaviour, which closes the dialog.
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            });

            alert.show();
    }

    /**
     * Creates the folder path, including parents, if it does not exist. Returns true only when the
     * path then exists and is a directory; an exception during creation is logged and yields false
     * unless the folder exists anyway.
     */
    private boolean exportFolderExists(String pFolderName) {

        File f = null;

        try {
            f = new File(pFolderName);
            if (!f.exists()) {
                f.mkdirs();
            }
        } catch (Exception e) {
            Log.e("ListThis!", "Exception creating directory: " +
                    e.toString());
        }

        return (f.exists() && f.isDirectory());

    }

    /**
     * Tap handler that opens the options menu, giving access to the same actions as the menu
     * button.
     */
    public void screenTapped(View view) {
        openOptionsMenu();
    }
}
