/*
 * Checks that SwipeRefreshLoadLayout calls its load-more listener once when its list reaches the
 * end, and not again until setLoadMore(false) is called. It wraps a RecyclerView of 30 rows, each
 * 100 pixels tall, in a 480 by 800 layout and counts listener calls in loads while scrolling the
 * list. RowAdapter supplies those fixed-height rows.
 */
package com.zc.yunchuangya;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zc.yunchuangya.widget.SwipeRefreshLoadLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SwipeRefreshLoadLayout fires load-more once at the end of its list until setLoadMore(false). */
@RunWith(RobolectricTestRunner.class)
public class SwipeRefreshLoadLayoutTest {

    /**
     * Counts calls to loadMore; JUnit creates a new instance for each test, so it starts at 0.
     */
    private int loads;

    @Test
    public void loadMoreFiresOnceAtEndUntilPageArrives() {
        Context context = RuntimeEnvironment.getApplication();
        SwipeRefreshLoadLayout layout = new SwipeRefreshLoadLayout(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RowAdapter(30));
        layout.addView(list);
        layout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                loads++;
            }
        });
        // Measuring and laying out the layout gives the list its size and rows; without this,
        // scrollBy would have nothing to scroll.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);

        // 30 rows of 100 px make 3000 px in an 800 px view, so the end is at 2200 and 500 falls
        // well short.
        list.scrollBy(0, 500);
        assertEquals(0, loads);          // not at the end yet
        // The scroll stops at the end of the list, so this oversized amount simply reaches the
        // end.
        list.scrollBy(0, 100000);
        assertEquals(1, loads);
        // Scrolling away and back reaches the end again, but no second load fires while the first
        // is pending.
        list.scrollBy(0, -300);
        list.scrollBy(0, 300);
        assertEquals(1, loads);          // still loading the page asked for

        // Clearing the flag lets the next arrival at the end fire again.
        layout.setLoadMore(false);
        list.scrollBy(0, -300);
        list.scrollBy(0, 300);
        assertEquals(2, loads);
    }

    private static class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        RowAdapter(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // A fixed height of 100 px per row sets the list's total length.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
