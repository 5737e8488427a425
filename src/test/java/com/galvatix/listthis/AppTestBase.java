/*
 * Gives subclasses helpers that drive the app as a user would. They start a screen, follow the
 * intent it fired to the next screen and hand a result back. They also click rows and dialog
 * buttons, drag rows, and read row texts or count drawn pixels. Most helpers end by idling the
 * main looper for 20 ms so posted work settles before the caller checks anything.
 */
package com.galvatix.listthis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts screens the way the app joins them, and clears the shared database after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void closeDatabase() throws Exception {
        // The field is private and static, so reflection reaches it; nulling it makes the next
        // getInstance build a fresh helper for the next test's application.
        Field instance = MyDatabase.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        if (instance.get(null) != null) ((MyDatabase) instance.get(null)).close();
        instance.set(null, null);
    }

    static void idle() {
        // Advances the paused main looper's clock by 20 ms, running every task due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        // setup drives create, start, post-create and resume; idle then runs what those steps
        // posted.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller;
    }

    /** The screen that pFrom started last, started in turn. */
    static <T extends Activity> ActivityController<T> next(Activity pFrom, Class<T> cls) {
        Intent intent = shadowOf(pFrom).getNextStartedActivity();
        // Fails when pFrom started a different screen; a null intent, when nothing was started,
        // ends in a NullPointerException.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** Hands pChild's result back to pParent, which then resumes. */
    static void back(ActivityController<?> pParent, Activity pChild) {
        // Delivers the child's result code and data to the parent's onActivityResult as if the
        // child had finished.
        shadowOf(pParent.get()).receiveResult(pChild.getIntent(), shadowOf(pChild).getResultCode(),
                shadowOf(pChild).getResultIntent());
        // The pause and resume cycle lets the parent refresh as it would on return.
        pParent.pause().resume();
        idle();
    }

    static ActivityController<MainActivity> startMain(String... pListNames) {
        ActivityController<MainActivity> main = start(MainActivity.class, null);
        for (String name : pListNames) {
            // Each name goes through the add-list screen and back, so lists are stored in the
            // order given.
            main.get().findViewById(R.id.btnMainAdd).performClick();
            AddListActivity add = next(main.get(), AddListActivity.class).get();
            ((TextView) add.findViewById(R.id.txtAddListName)).setText(name);
            add.findViewById(R.id.btnAddListAdd).performClick();
            back(main, add);
        }
        return main;
    }

    static List<String> rowTexts(Activity pActivity, int pListId, int pTextId) {
        ListView list = pActivity.findViewById(pListId);
        List<String> texts = new ArrayList<>();
        // Only rows laid out as child views are read, so rows scrolled off screen are left out.
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(pTextId)).getText().toString());
        return texts;
    }

    static View row(Activity pActivity, int pListId, int pPosition) {
        // A child index, which equals the adapter position only while the list is scrolled to the
        // top.
        return ((ListView) pActivity.findViewById(pListId)).getChildAt(pPosition);
    }

    static void clickRow(Activity pActivity, int pListId, int pPosition) {
        ListView list = pActivity.findViewById(pListId);
        // Calls the item click handling directly with no touch events; in a single-choice list
        // this also checks the row.
        list.performItemClick(list.getChildAt(pPosition), pPosition, list.getItemIdAtPosition(pPosition));
        idle();
    }

    static void clickDialogButton(int pWhich) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(pWhich).performClick();
        idle();
    }

    /** Opens a list from the main screen. */
    static ActivityController<SelectedListActivity> openList(ActivityController<MainActivity> pMain, int pPosition) {
        clickRow(pMain.get(), R.id.lsvMain, pPosition);
        return next(pMain.get(), SelectedListActivity.class);
    }

    /** Long-presses row pFrom, then drags it onto row pTo. */
    static void drag(Activity pActivity, int pListId, int pFrom, int pTo) {
        ListView list = pActivity.findViewById(pListId);
        // A quarter of the width keeps the touch well inside the rows.
        float x = list.getWidth() / 4f;
        float fromY = list.getChildAt(pFrom).getTop() + list.getChildAt(pFrom).getHeight() / 2f;
        float toY = list.getChildAt(pTo).getTop() + list.getChildAt(pTo).getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Holds the finger down past the tap and long-press timeouts plus 50 ms, so the long-click
        // fires before the move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 50));
        long now = SystemClock.uptimeMillis();
        // One move straight onto the target row; DynamicListView then swaps neighbour by neighbour
        // until the dragged row reaches it.
        list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x, toY, 0));
        // The up ends the drag so later touches act normally.
        list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, x, toY, 0));
        idle();
    }

    /** Puts items on a stored list through the data layer, as SelectItemsActivity does. */
    static RDCLSelectedList addItems(String pListName, String... pItemNames) {
        RDCLSelectedList list = new RDCLSelectedList(RuntimeEnvironment.getApplication());
        list.setListName(pListName);
        list.readSelectedListFromListName();
        for (String name : pItemNames) {
            RDCLItem item = new RDCLItem(RuntimeEnvironment.getApplication());
            item.setListId(list.getListId());
            item.setItemId(-1);
            item.setItemName(name);
            RDCLSqlStuff.addItemToSelectedList(list, item, true);
        }
        return list;
    }

    /** Pixels of pColor in pView as drawn (needs GraphicsMode NATIVE). */
    static int countPixels(View pView, int pColor) {
        // Draws the view into its own bitmap of the view's current size, which must be non-zero.
        Bitmap bitmap = Bitmap.createBitmap(pView.getWidth(), pView.getHeight(), Bitmap.Config.ARGB_8888);
        pView.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) == pColor) count++;
        return count;
    }
}
