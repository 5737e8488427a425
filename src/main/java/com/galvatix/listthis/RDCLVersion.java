package com.galvatix.listthis;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Version details read from the manifest, and the date of the app's package file.
 */
public class RDCLVersion {

	private Context mContext;

	public RDCLVersion(Context pContext) {
		mContext = pContext;
	}

	/**
	 * With pWithPrefix the version reads "v1.0", without it "1.0".
	 */
	public String getVersionNum(boolean pWithPrefix) {
		String versionName = "";
		try {
			versionName = mContext.getPackageManager()
					.getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return versionName;
		}
		return pWithPrefix ? "v" + versionName : versionName;
	}

	public String getBuildDate() {
		long lastModified = new File(mContext.getPackageCodePath()).lastModified();
		return new SimpleDateFormat(RDCLConstants.DATEFMT_MM_DD_YYYY).format(new Date(lastModified));
	}
}
