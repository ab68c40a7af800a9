/*
 * One-method callback the game hands to setVideoCallBack to hear when a video ends.
 */
package com.jallerel.sdk;

public interface VideoCallBack {
    void onVideoFinished();
}
