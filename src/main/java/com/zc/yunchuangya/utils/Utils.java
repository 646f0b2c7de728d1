package com.zc.yunchuangya.utils;

import java.util.regex.Pattern;

public class Utils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Whether the text is a mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMatchered(String phone) {
        // Null is answered false instead of reaching the matcher. Spaces, a +86 prefix or any
        // length other than 11 also fail.
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
