/*
 * Checks the dialog that edits how many of a picked product there are. Minus stops at 1. An empty
 * field keeps the dialog open and shows a toast. Confirm passes the number as text to the listener
 * and closes the dialog.
 */
package com.zc.yunchuangya;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import com.zc.yunchuangya.view.ProductNumberEditDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The number of a picked product: at least 1, and not empty. */
@RunWith(RobolectricTestRunner.class)
public class ProductNumberEditDialogTest {

    @Test
    public void numberDialogStaysAtOneOrMoreAndNeedsANumber() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProductNumberEditDialog d = new ProductNumberEditDialog(host, R.style.CustomDialog);
        List<String> numbers = new ArrayList<>();
        d.setOnNumberEditListener(numbers::add);
        d.show();
        assertEquals("修改产品数量", ((TextView) d.findViewById(R.id.text_title)).getText().toString());
        // Minus from the starting value leaves "1", so the number never goes below 1.
        d.findViewById(R.id.rl_reduce).performClick();
        assertEquals("1", ((TextView) d.findViewById(R.id.edit_number)).getText().toString());
        ((TextView) d.findViewById(R.id.edit_number)).setText("");
        d.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入产品数量", ShadowToast.getTextOfLatestToast());
        // With an empty number, confirm does not close the dialog.
        assertTrue(d.isShowing());
        ((TextView) d.findViewById(R.id.edit_number)).setText("3");
        // Plus after typing "3" gives 4, so the buttons count from the typed value.
        d.findViewById(R.id.rl_add).performClick();
        d.findViewById(R.id.btn_confirm).performClick();
        assertEquals("4", numbers.get(0));
        assertFalse(d.isShowing());
    }
}
