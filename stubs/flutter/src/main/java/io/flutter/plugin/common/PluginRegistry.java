// Stand-in for Flutter's PluginRegistry (io.flutter is not served): the v1 registrar and the
// activity-result listener.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    /**
     * This stub's Registrar offers only messenger(), unlike Flutter's, which also exposes the
     * activity and the context.
     */
    interface Registrar {
        BinaryMessenger messenger();
    }

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
