/* Stand-in for vivo's account SDK, which no registry serves: only what VivoAds calls. */
package com.vivo.unionsdk.open;

public interface DynamicShortcutsCallback {
    void onDynamicShortcutsStatus(int code);
}
