// Stand-in for GSYVideoPlayer's VideoAllCallBack (CarGuo), which no registry here serves: what a
// player reports while it prepares, plays, completes or fails.
package com.shuyu.gsyvideoplayer.listener;

/**
 * This stub has only four of the library's many callbacks.
 */
public interface VideoAllCallBack {
    void onStartPrepared(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
