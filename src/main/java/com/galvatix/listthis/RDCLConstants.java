/*
 * Gathers shared constants: folder paths under a single root folder, keys for intent extras and
 * shared preferences, activity and permission request codes, no-selection sentinels and date
 * patterns for formatting. Every member is a static final value, so the class is only read and
 * never instantiated with state.
 */
package com.galvatix.listthis;

public class RDCLConstants {

    public static final String PROGRAM_FOLDER = "ListThis";
    /**
     * The folder paths are relative and built from PROGRAM_FOLDER, so this one resolves to
     * "ListThis/Export".
     */
    public static final String EXPORT_FOLDER = PROGRAM_FOLDER + "/Export";
    public static final String IMPORT_FOLDER = PROGRAM_FOLDER + "/Import";
    public static final String ARCHIVE_FOLDER = PROGRAM_FOLDER + "/Archive";

    public static final String COPYRIGHT =
            "\u00A92013, 2014, 2015, 2016  Sample Studio";

    /**
     * The release notes file and the name of its version column are kept together here.
     */
    public static final String RELEASENOTES_FILENAME = "releasenotes.txt";
    public static final String RELEASENOTES_COLNAME_VERSION = "Version";

    // keys for extra data
    public static final String RDCEXTRAKEY_LISTID = "LIST_ID";
    public static final String RDCEXTRAKEY_LISTNAME = "LIST_NAME";
    public static final String RDCEXTRAKEY_NEXTDISPLAYORDER = "NEXT_DISPLAY_ORDER";
    public static final String RDCEXTRAKEY_SELECTEDITEMSLIST = "SELECTED_ITEMS_LIST";

    public static final String RDCEXTRAKEY_SELECTEDLIST = "SELECTED_LIST";


    // keys for shared preferences
    public static final String SHAREDPREFS_KEY_TEXTSIZE = "prefTextSize";
    public static final String SHAREDPREFS_KEY_ROWHEIGHT = "prefRowHeight";
    public static final String SHAREDPREFS_KEY_TEXTCOLOR = "prefTextColor";
    public static final String SHAREDPREFS_KEY_BACKGROUNDCOLOR = "prefBackgroundColor";
    public static final String SHAREDPREFS_KEY_COMPLETEDCOLOR = "prefCompletedColor";
    public static final String SHAREDPREFS_KEY_AUTOSHOWKB = "prefAutoShowKB";
    public static final String SHAREDPREFS_KEY_AUTOHIDEKB = "prefAutoHideKB";
    public static final String SHAREDPREFS_KEY_DBSCHEMA = "prefDBSchema";

    /**
     * There are two separate no-selection sentinels with different values, so a check against one
     * will not match the other.
     */
    public static final int RDC_NOSELECTION = -1;
    public static final int NOSELECTION = -99999;

    // request codes
    public static final int RDCREQUEST_SHOWSELECTEDLIST = 1;
    public static final int RDCREQUEST_ADDLIST = 2;
    public static final int RDCREQUEST_EDITLISTDETAILS = 3;
    public static final int RDCREQUEST_SETTINGS = 4;
    public static final int RDCREQUEST_EXPORT = 5;
    /**
     * Select-items uses 0, while the other activity request codes run from 1 to 5, so each result
     * can be told apart.
     */
    public static final int RDCREQUEST_SELECTITEMS = 0;

    /**
     * 1000 keeps the permission callback code distinct from every activity request code above.
     */
    public static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1000;

    // date formats
    public static final String DATEFMT_YYYY_MM_DD = "yyyy-MM-dd";

    public static final String DATEFMT_MM_DD_YYYY = "MM/dd/yyyy";

    /**
     * In SimpleDateFormat, "kk" gives hours 1 to 24, and two spaces separate the date from the
     * time.
     */
    public static final String DATEFMT_MM_DD_YYYY_HH_MM_SS = "MM/dd/yyyy  kk:mm:ss";
    public static final String DATEFMT_HH_MM_SS = "kk:mm:ss";

}
