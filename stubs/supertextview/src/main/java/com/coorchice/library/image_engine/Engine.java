// Stand-in for SuperTextView's image engine interface.
package com.coorchice.library.image_engine;

import com.coorchice.library.ImageEngine;

public interface Engine {
    void load(String url, ImageEngine.Callback callback);
}
