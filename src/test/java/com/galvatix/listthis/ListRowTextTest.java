/*
 * Checks how item rows of an open list size and colour their names: a long open name must shrink
 * to fit its row, while a ticked short one keeps full size and is drawn in the completed colour.
 */
package com.galvatix.listthis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes the text measurements and the pixel counts come from real rendering.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListRowTextTest extends AppTestBase {

    @Test
    public void longNamesShrinkToFitAndTickedItemsAreStruckInTheCompletedColour() {
        String longName = "Extra large family size box of breakfast cereal";
        ActivityController<MainActivity> main = startMain("Groceries");
        addItems("Groceries", "Milk", longName);
        SelectedListActivity list = openList(main, 0).get();
        clickRow(list, R.id.lsvSelectedList, 0); // tick Milk: it moves below the long name

        RDTextView open = row(list, R.id.lsvSelectedList, 0).findViewById(R.id.txtListItemName);
        RDTextView ticked = row(list, R.id.lsvSelectedList, 1).findViewById(R.id.txtListItemName);
        assertEquals(longName, open.getText().toString());
        // Dividing a pixel size by scaledDensity gives sp, so 65 is the full size that the ticked
        // row keeps.
        float scale = open.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(65f, ticked.getTextSize() / scale, 0.01f);
        assertTrue(open.getTextSize() / scale < 65f);
        assertTrue(open.getPaint().measureText(longName)
                <= open.getWidth() - open.getCompoundPaddingLeft() - open.getCompoundPaddingRight());
        // Blue is the default completed colour, so only the ticked row draws it.
        assertEquals(0, countPixels(open, Color.BLUE));
        assertTrue(countPixels(ticked, Color.BLUE) > 0);
    }
}
