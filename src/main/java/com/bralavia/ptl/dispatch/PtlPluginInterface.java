/*
 * Implemented by the plugin's host and passed to every protocol; the executors here launch
 * activities through it.
 */
package com.bralavia.ptl.dispatch;

import android.app.Activity;
import android.content.Intent;

/** What an executor may ask of the plugin's host: its activity, and starting activities from it. */
public interface PtlPluginInterface {
    Activity getPtlActivity();

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);
}
