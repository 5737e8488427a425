/*
 * Declares an application class that adds nothing to Android's default Application behavior.
 */
package com.galvatix.listthis;

import android.app.Application;

public class MyApplication extends Application {

}
