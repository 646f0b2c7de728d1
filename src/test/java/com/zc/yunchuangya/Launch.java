/*
 * Walks the app under Robolectric from LoadingActivity through each activity it starts, then
 * prints the last screen reached and the text its visible views show. Each started intent is
 * turned back into a class by its component name and built with that same intent, so extras carry
 * over. The loop ends at the first screen that starts nothing more. print walks the view tree
 * depth first and skips an invisible view together with all its children.
 */
package com.zc.yunchuangya;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The start command (see README): starts the server stand-in, opens the launcher activity under
 * Robolectric, follows the screens it opens and prints the one it reaches and what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() throws Exception {
        Host.await(() -> true);
        Activity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next;
        // getNextStartedActivity takes the intent off the queue, so each started screen is
        // followed once and an empty queue ends the walk.
        while ((next = Shadows.shadowOf(a).getNextStartedActivity()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            a = Robolectric.buildActivity(c, next).setup().get();
        }
        StringBuilder out = new StringBuilder("Screen: " + a.getClass().getSimpleName() + "\n");
        print(a.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void print(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty TextView is listed by its hint in brackets.
            String s = t.getText().length() > 0 ? t.getText().toString() : "[" + t.getHint() + "]";
            // "[null]" means neither text nor hint, so such a view is left out.
            if (!s.equals("[null]")) {
                out.append("  ").append(v.getClass().getSimpleName()).append(": ").append(s).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
