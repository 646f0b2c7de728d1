/*
 * Sets up a shop with two posts and two clerks through the server API, then drives the
 * clerk-picking screens under Robolectric and checks what each one returns in its result intent.
 * page finds the pager's grid, tap clicks a row, and picked turns the returned "selList" extra
 * into "post/nickname" strings for comparison. SellerSelectActivity.isCanMultiSelect is a static
 * flag, so it is set before each start and decides whether the next screen picks one clerk or
 * several.
 */
package com.zc.yunchuangya;

import static com.zc.yunchuangya.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.SellerSelectBean;
import com.zc.yunchuangya.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Staff: picking clerks for the screens that ask for them (SellerSelectActivity and
 * SellerSelectActivity2).
 */
@RunWith(RobolectricTestRunner.class)
public class StaffPickTest {

    static void addClerk(String post, String nickname, String display) {
        // blockingFirst holds the test until the server call has answered, so the clerk is stored
        // before any screen loads; display is passed into isDisplay unchanged.
        Api.getDefault().seller_add(StaffTest.json("{\"appId\":\"" + SPHelper.getAppId() + "\",\"clerkPostId\":\"" + post
                + "\",\"nickname\":\"" + nickname + "\",\"isDisplay\":\"" + display + "\",\"acceptAppointment\":\"1\",\"isLogin\":\"0\"}")).blockingFirst();
    }

    /** The grid of the page the pager shows. */
    static RecyclerView page(Activity a) {
        ViewPager pager = a.findViewById(R.id.vp_content);
        // A one-element array lets the lambda hand the grid back out, since a local variable
        // captured by a lambda must be effectively final.
        View[] found = new View[1];
        await(() -> {
            // The pager can hold more than one page as children, so each is searched for its
            // recyclerview.
            for (int i = 0; i < pager.getChildCount(); i++) {
                RecyclerView grid = pager.getChildAt(i).findViewById(R.id.recyclerview);
                // A grid with no child views has not been filled yet, so only a grid that has rows
                // ends the search.
                if (grid != null && grid.getChildCount() > 0) {
                    found[0] = grid;
                    return true;
                }
            }
            return false;
        });
        // found[0] is set only in the branch where the check returns true.
        return (RecyclerView) found[0];
    }

    static void tap(RecyclerView grid, int i) {
        // The click goes to the row's R.id.layout child rather than to the row view itself.
        grid.getChildAt(i).findViewById(R.id.layout).performClick();
    }

    @SuppressWarnings("unchecked")
    static List<String> picked(Activity a) {
        List<String> names = new ArrayList<>();
        // The cast is unchecked because the extra comes back as a Serializable; a screen that set
        // no result intent makes getResultIntent() null here.
        for (SellerSelectBean.SellerSelectData d : (ArrayList<SellerSelectBean.SellerSelectData>) shadowOf(a).getResultIntent().getSerializableExtra("selList")) {
            // For example, the clerk 小B under the post 美甲师 becomes "美甲师/小B".
            names.add(d.getClerkName() + "/" + d.getNickname());
        }
        return names;
    }

    @Test
    public void clerksArePickedOneOrManyAndHandedBack() {
        newShop();
        // newPost returns the post's id; the second post, 前台, is given no clerks.
        String post = StaffScreensTest.newPost("美甲师");
        StaffScreensTest.newPost("前台");
        addClerk(post, "小A", "1");
        // 小B is stored with isDisplay "0", which later keeps it out of the appointment screen's
        // list.
        addClerk(post, "小B", "0");

        // One at a time (the till's service clerk): a second pick replaces the first.
        SellerSelectActivity.isCanMultiSelect = false;
        SellerSelectActivity a = start(SellerSelectActivity.class, new Intent().putExtra("flag", "1"));
        RecyclerView grid = page(a);
        // Both clerks of 美甲师 are listed here, including 小B with isDisplay "0".
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.rl_sel_info).getVisibility());
        tap(grid, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_sel_info).getVisibility());
        // With single selection, this second tap leaves only 小B picked, as the result below shows.
        tap(grid, 1);
        a.findViewById(R.id.btn_finish).performClick();
        // This screen returns 103 for flag "1", 104 for flag "2", and SellerSelectActivity2
        // returns 101 for flag "4".
        assertEquals(103, shadowOf(a).getResultCode());
        assertEquals(List.of("美甲师/小B"), picked(a));

        // Several (a card's sellers): the one taken off the chosen list again is the one that goes.
        SellerSelectActivity.isCanMultiSelect = true;
        SellerSelectActivity b = start(SellerSelectActivity.class, new Intent().putExtra("flag", "2"));
        RecyclerView grid2 = page(b);
        tap(grid2, 0);
        tap(grid2, 1);
        RecyclerView chosen = b.findViewById(R.id.recyclerview);
        // Both taps should add a row to the chosen list before any row is removed.
        await(() -> chosen.getChildCount() == 2);
        // The chosen row's text uses a full-width colon followed by four spaces.
        assertTrue(shows(chosen, "美甲师：    小A"));
        // Row 1 of the chosen list is 小B, so 小A is the only clerk left.
        chosen.getChildAt(1).findViewById(R.id.rl_del).performClick();
        b.findViewById(R.id.btn_finish).performClick();
        assertEquals(104, shadowOf(b).getResultCode());
        assertEquals(List.of("美甲师/小A"), picked(b));

        // For appointments only clerks shown in the shop who take appointments are offered.
        SellerSelectActivity2 c = start(SellerSelectActivity2.class, new Intent().putExtra("flag", "4"));
        RecyclerView grid3 = page(c);
        // Only 小A is offered here, since 小B has isDisplay "0".
        assertEquals(1, grid3.getAdapter().getItemCount());
        tap(grid3, 0);
        c.findViewById(R.id.btn_finish).performClick();
        assertEquals(101, shadowOf(c).getResultCode());
        assertEquals(List.of("美甲师/小A"), picked(c));

        // A banner link's clerk (flag "6") with none picked: the screen stays open.
        SellerSelectActivity d = start(SellerSelectActivity.class, new Intent().putExtra("flag", "6"));
        page(d);
        d.findViewById(R.id.btn_finish).performClick();
        // With flag "6" and nothing picked, the finish button does not close the screen.
        assertFalse(d.isFinishing());
    }
}
