// Stand-in for SuperTextView's ImageEngine: the app installs the engine that loads URL images.
package com.coorchice.library;

import android.graphics.drawable.Drawable;

import com.coorchice.library.image_engine.Engine;

public final class ImageEngine {

    public interface Callback {
        void onCompleted(Drawable drawable);
    }

    private static Engine engine;

    private ImageEngine() {
    }

    public static void install(Engine installed) {
        engine = installed;
    }

    static void load(String url, Callback callback) {
        if (engine == null) {
            throw new IllegalStateException("ImageEngine.install was not called");
        }
        engine.load(url, callback);
    }
}
