/*
 * Both entry points end in decode: parseCode turns an image file into an RGB luminance source, and
 * CaptureHelper passes camera luminance. decode tries a HybridBinarizer first and, on any
 * ReaderException, a GlobalHistogramBinarizer over the same source, returning null when both fail.
 */
package com.miretor.stl.zxing.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/** Decodes a QR code or barcode with ZXing core. */
public final class CodeUtils {
    private CodeUtils() {
    }

    /** The code in the image file at path, or null when none is found. */
    public static Result parseCode(String path) {
        byte[] bytes;
        try {
            bytes = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
        } catch (java.io.IOException e) {
            // An unreadable file gives null, like an image with no code.
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Bytes that are not a decodable image also give null.
        if (bitmap == null) return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // One int per pixel: a 4000×3000 photo needs 12,000,000.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return decode(new RGBLuminanceSource(w, h, pixels));
    }

    /** The code in a luminance source, or null. */
    public static Result decode(LuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time per image; text is read as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // A fresh reader and hint map per call, so concurrent decodes share no state.
        MultiFormatReader reader = new MultiFormatReader();
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            try {
                return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints);
            } catch (ReaderException e2) {
                return null;
            }
        }
    }
}
