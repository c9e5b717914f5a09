// Stand-in for AndroidAutoSize (JessYanCoding), which no registry here serves: scales each
// activity's density so that the design width given in the manifest's meta-data
// "design_width_in_dp" fills the screen; without that meta-data the density stays as it is.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

public final class AutoSize {
    private AutoSize() {
    }

    public static void initCompatMultiProcess(Context context) {
        final int designWidth;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            designWidth = info.metaData == null ? 0 : info.metaData.getInt("design_width_in_dp", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (designWidth <= 0) {
            return;
        }
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                metrics.density = (float) metrics.widthPixels / designWidth;
                metrics.densityDpi = (int) (metrics.density * 160);
                // Unlike the library, which by default keeps the system font scale in
                // scaledDensity and also rescales the application's metrics, this stub drops the
                // font scale and changes only the activity's metrics.
                metrics.scaledDensity = metrics.density;
            }

            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }
}
