/*
 * Checks the mobile-number rule in Utils.isMatchered and the send-code countdown on a button. The
 * countdown is driven by advancing Robolectric's main looper clock, not by real time.
 */
package com.zc.yunchuangya;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.zc.yunchuangya.utils.CountDownTimerUtils;
import com.zc.yunchuangya.utils.Utils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone-number rule and the send-code button's countdown. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void mobileNumbers() {
        assertTrue(Utils.isMatchered("13912345678"));
        // An 11-digit number starting with 12 is rejected, and so are 10 and 12 digits.
        assertFalse(Utils.isMatchered("12912345678"));
        assertFalse(Utils.isMatchered("1391234567"));
        assertFalse(Utils.isMatchered("139123456789"));
        assertFalse(Utils.isMatchered(""));
    }

    @Test
    public void sendButtonWaitsForItsCountdown() {
        Button b = new Button(RuntimeEnvironment.getApplication());
        // A 3000 ms countdown with a 1000 ms tick.
        new CountDownTimerUtils(b, 3000, 1000).start();
        // One second in, the button is disabled and shows the remaining seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(b.isEnabled());
        assertTrue(b.getText().toString().endsWith("秒后重发"));
        // Three more seconds go past the 3000 ms total, so the countdown has ended and the button
        // is usable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(b.isEnabled());
        assertEquals("重新获取", b.getText().toString());
    }
}
