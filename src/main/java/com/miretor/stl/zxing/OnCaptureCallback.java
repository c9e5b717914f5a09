/*
 * Lets a caller take a decoded code's text and format before CaptureHelper returns it.
 */
package com.miretor.stl.zxing;

import com.google.zxing.BarcodeFormat;

public interface OnCaptureCallback {
    /** True when the callback handled the result itself; false lets CaptureHelper return it and finish. */
    boolean onResultCallback(String result, BarcodeFormat format);
}
