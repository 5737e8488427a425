package com.galvatix.listthis;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class RDCLFunctions {

	/**
	 * Pads on the left with zeros to pWidth characters; longer text comes back as it is.
	 */
	public static String addLeadingZeros(String pText, int pWidth) {
		StringBuilder padded = new StringBuilder(pText);
		while (padded.length() < pWidth)
			padded.insert(0, '0');
		return padded.toString();
	}

	public static String buildFullFilename(File pFolder, String pSubFolder, String pFilename) {
		return new File(new File(pFolder, pSubFolder), pFilename).getPath();
	}

	/**
	 * Copies the app's database file to pOutFilename, making missing folders. False when the copy
	 * fails.
	 */
	public static boolean exportDB(String pDBName, String pOutFilename, Context pContext) {
		File outFile = new File(pOutFilename);
		outFile.getParentFile().mkdirs();
		try {
			Files.copy(pContext.getDatabasePath(pDBName).toPath(), outFile.toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			Log.e("ListThis!", "Exception exporting database: " + e.toString());
			return false;
		}
	}

	public static void createFolders(Context pContext) {
		File root = Environment.getExternalStorageDirectory();
		new File(root, RDCLConstants.EXPORT_FOLDER).mkdirs();
		new File(root, RDCLConstants.IMPORT_FOLDER).mkdirs();
		new File(root, RDCLConstants.ARCHIVE_FOLDER).mkdirs();
	}
}
