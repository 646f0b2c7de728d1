package com.xusangbo.basemoudle.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The app's base module: a vertical list that lays out all its rows, for lists inside a scroll view
 * (the screens also turn off nested scrolling on it).
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
