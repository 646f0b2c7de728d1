/*
 * Walks the help list from the home screen through its pages and into one entry, then opens the
 * agreement reader and the rating screen. Each screen is reached by clicking a home entry and
 * starting the Intent that the click queued.
 */
package com.zc.yunchuangya;

import static com.zc.yunchuangya.Host.*;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.Store;

/** Help entries in pages, reading the agreement, and rating. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpListsPagesAndOpensAnEntry() throws Exception {
        newShop();
        // Twelve entries make a full first page of 10 and a second page of 2.
        for (int i = 1; i <= 12; i++) {
            server.store.insert("helps", "helpId", Store.record("title", "如何开单" + i, "summary", "开单的步骤" + i));
        }
        MainActivity m = start(MainActivity.class);
        m.findViewById(R.id.entry_helper).performClick();
        HelperActivity a = start(HelperActivity.class, next(m));
        RecyclerView list = a.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter().getItemCount() == 10);
        // A refresh pulled while page two is loading must leave only the first 10 rows.
        refreshWhileNextPageLoads(a.findViewById(R.id.recycler_swipe));
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);              // the end of the list asks for the next page
        await(() -> list.getAdapter().getItemCount() == 12);
        list.scrollBy(0, 100000);              // the third page is empty: all is loaded
        // Nudging the list up and back down triggers the end-of-list load again, until the toast
        // for a fully loaded list appears. await idles the looper between tries.
        await(() -> {
            list.scrollBy(0, -300);
            list.scrollBy(0, 300);
            return "已加载全部数据".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(12, list.getAdapter().getItemCount());

        // Position 11 is the twelfth entry. Waiting for its holder makes sure the scroll has laid
        // it out before the click.
        await(() -> list.findViewHolderForAdapterPosition(11) != null);
        list.findViewHolderForAdapterPosition(11).itemView.performClick();
        HelperDetailActivity d = start(HelperDetailActivity.class, next(a));
        assertEquals("如何开单12", text(d, R.id.text_title));
        assertEquals("开单的步骤12", text(d, R.id.text_summary));
    }

    @Test
    public void agreementAndRatingOpenFromHome() {
        newShop();
        MainActivity m = start(MainActivity.class);
        m.findViewById(R.id.entry_agreement).performClick();
        // The reader shows the agreement's title and a known clause of its text.
        WordReaderActivity w = start(WordReaderActivity.class, next(m));
        assertEquals("用户协议", text(w, R.id.text_title));
        assertTrue(text(w, R.id.text_content).contains("门店的使用期限由平台确定"));

        m.findViewById(R.id.entry_judge).performClick();
        JudgeActivity j = start(JudgeActivity.class, next(m));
        // The three boxes act as one choice: the first starts checked, and clicking another clears
        // the rest.
        CheckBox good = j.findViewById(R.id.cb_1), common = j.findViewById(R.id.cb_2), bad = j.findViewById(R.id.cb_3);
        assertTrue(good.isChecked());
        bad.performClick();
        assertFalse(good.isChecked() || common.isChecked());
        assertTrue(bad.isChecked());
        common.performClick();
        assertTrue(common.isChecked() && !bad.isChecked());
        // Submitting shows a thanks toast and finishes the screen.
        j.findViewById(R.id.btn_finish).performClick();
        assertEquals("谢谢您的评价", ShadowToast.getTextOfLatestToast());
        assertTrue(j.isFinishing());
    }
}
