/*
 * Lets the game hear, through onInitFinished, that CommonSdk finished its SDK start-up.
 */
package com.jallerel.sdk;

public interface InitCallBack {
    void onInitFinished();
}
