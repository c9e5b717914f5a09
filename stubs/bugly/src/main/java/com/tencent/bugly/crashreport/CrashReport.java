// Stand-in for Bugly, a crash-report service that is not rebuilt here: it records the start
// and the strategy it is given.
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class CrashReport {
    private static UserStrategy started;

    private CrashReport() {
    }

    public static class UserStrategy {
        private boolean uploadProcess = true;

        public UserStrategy(Context context) {
        }

        public UserStrategy setUploadProcess(boolean upload) {
            uploadProcess = upload;
            return this;
        }

        public boolean isUploadProcess() {
            return uploadProcess;
        }
    }

    /**
     * Only stores the strategy; real Bugly installs crash capture and uploads reports.
     */
    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        started = strategy;
    }
}
