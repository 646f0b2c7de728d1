package com.zc.yunchuangya.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The design library's TabLayout whose scrollable tabs can be stretched to fill its width.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    private boolean tabFillWidth;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * In MODE_SCROLLABLE, whether tabs that together are narrower than this layout share the
     * spare width between them; tabs that don't fit still scroll. MODE_FIXED is not affected.
     */
    public void setTabFillWidth(boolean tabFillWidth) {
        this.tabFillWidth = tabFillWidth;
        requestLayout();
    }

    public boolean IsTabFillWidth() {
        return tabFillWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The design TabLayout resets each tab's weight whenever tabs or the mode change, so the
        // weights are set again before every measure.
        if (getTabMode() == MODE_SCROLLABLE && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            // The first child is taken as the strip holding one view per tab; the checks above
            // skip all this when it isn't a ViewGroup.
            ViewGroup strip = (ViewGroup) getChildAt(0);
            // Weight 0 returns each tab to its own width when filling is turned off.
            float weight = tabFillWidth ? 1f : 0f;
            boolean changed = false;
            for (int i = 0; i < strip.getChildCount(); i++) {
                View tab = strip.getChildAt(i);
                if (tab.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
                    if (lp.weight != weight) {
                        lp.weight = weight;
                        changed = true;
                    }
                }
            }
            // The strip is forced to lay out only when a weight actually changed, so it measures
            // with the new weights instead of a cached size.
            if (changed) {
                strip.forceLayout();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
