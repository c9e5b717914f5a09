// Stand-in for the Flutter engine (io.flutter is not served; the engine is the plugin's host, not
// rebuilt): it attaches plugins to its Dart messenger and to an activity, and passes activity
// results to the plugins' listeners.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry;

public final class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private final List<PluginRegistry.ActivityResultListener> resultListeners = new ArrayList<>();
    private Activity activity;

    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /**
     * Plugins are added here directly; Flutter's engine adds them through getPlugins().add, and
     * activity binding goes through getActivityControlSurface.
     */
    public void addPlugin(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, dartExecutor));
        if (activity != null && plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(binding());
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        for (FlutterPlugin p : plugins) if (p instanceof ActivityAware) ((ActivityAware) p).onAttachedToActivity(binding());
    }

    /**
     * Always the full detach; unlike Flutter's engine, this stub never calls the config-change
     * detach and reattach callbacks of ActivityAware.
     */
    public void detachFromActivity() {
        for (FlutterPlugin p : plugins) if (p instanceof ActivityAware) ((ActivityAware) p).onDetachedFromActivity();
        resultListeners.clear();
        activity = null;
    }

    /** What the host activity's onActivityResult passes on; true when a plugin consumed it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean consumed = false;
        for (PluginRegistry.ActivityResultListener l : new ArrayList<>(resultListeners)) {
            consumed |= l.onActivityResult(requestCode, resultCode, data);
        }
        return consumed;
    }

    private ActivityPluginBinding binding() {
        final Activity a = activity;
        return new ActivityPluginBinding() {
            @Override public Activity getActivity() { return a; }

            @Override public void addActivityResultListener(PluginRegistry.ActivityResultListener l) { resultListeners.add(l); }

            @Override public void removeActivityResultListener(PluginRegistry.ActivityResultListener l) { resultListeners.remove(l); }
        };
    }
}
