package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: notes the screen's width for the screens that size their views by it, then opens
 * the login.
 */
public class LoadingActivity extends AppCompatActivity {
    /**
     * In pixels, set once here. It stays 0 if read before this screen has run.
     */
    public static int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        startActivity(new Intent(this, LoginActivity.class));
        // Closed so that going back from the login does not return here.
        finish();
    }
}
