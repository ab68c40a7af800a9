/* Stand-in for vivo's ad SDK, which no registry serves: only what VivoAds calls. */
package com.vivo.advv;

public class TextUtils {
    public static boolean isEmpty(CharSequence str) {
        return android.text.TextUtils.isEmpty(str);
    }
}
