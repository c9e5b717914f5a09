/*
 * Tests flows whose answer depends on another screen: the scanner started by tools.scan, the
 * camera and album pickers behind takePhoto and pickImage, and the crop step when allowsEditing is
 * true. Each test sends a call and keeps its Reply pending, plays the started screen's part by
 * delivering a result to the host activity, and only then awaits the reply. QR codes are drawn
 * with ZXing so the decoded text can be checked, and a cancelled screen is expected to answer
 * resultCode 99.
 */
package com.bralavia.ptl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;

import com.bralavia.ScanActivity;
import com.bralavia.common.util.TakePhotoHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.miretor.stl.zxing.CaptureHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import io.flutter.embedding.engine.dart.DartExecutor;

/** tools.scan through the scanner screen (album and camera), takePhoto and pickImage. */
public class ScanPhotoTest extends PtlTest {
    private static BitMatrix qr(String text, int size) throws Exception {
        // The matrix is size by size modules in pixel units; get(x, y) is true for dark cells.
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
    }

    /** Opens the scanner through tools.scan; returns the controller of the screen the host started. */
    private ActivityController<ScanActivity> openScanner(DartExecutor.Reply[] reply) {
        // The reply is handed out through the array slot because the method's return value is the
        // scanner's controller.
        reply[0] = host.call("tools", "scan", "{}");
        Intent intent = started();
        assertEquals(ScanActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the scanner through create, start and resume with the very intent the host
        // started, extras included.
        return Robolectric.buildActivity(ScanActivity.class, intent).setup();
    }

    /** The scanner's answer goes back to the host as its activity result. */
    private JSONObject finishScan(Activity scan, DartExecutor.Reply reply) {
        // The scanner must already be finishing, meaning it has set its result, before that result
        // is passed on.
        assertTrue(scan.isFinishing());
        // The two activities are built separately, so the scanner's result code and intent are
        // passed to the host by hand; the request intent names ScanActivity to match the one the
        // host started.
        shadowOf(host.activity).receiveResult(new Intent(host.activity, ScanActivity.class), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        return PtlHost.await(reply);
    }

    @Test
    public void scanDecodesAQrImagePickedFromTheAlbum() throws Exception {
        BitMatrix m = qr("https://xp.example/booking/42", 300);
        Bitmap bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Every pixel is opaque black or white, 300 by 300, so the image holds only the QR
        // modules.
        for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) bmp.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        File file = new File(host.activity.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the saved file decodes to exactly the same pixels.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DartExecutor.Reply[] reply = new DartExecutor.Reply[1];
        ScanActivity scan = openScanner(reply).get();
        // The ic_right view opens the album, expected as an ACTION_PICK started for a result.
        scan.findViewById(R.id.ic_right).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The album's answer is a file URI to the PNG written above.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Decoding finishes asynchronously, so this polls up to 500 times at 10 ms until the
        // scanner finishes.
        for (int i = 0; i < 500 && !scan.isFinishing(); i++) PtlHost.idle(10);
        JSONObject r = result(finishScan(scan, reply[0]));
        assertEquals("https://xp.example/booking/42", r.optString("code_value"));
        // code_format is expected to be 0 for a QR code.
        assertEquals(0, r.optInt("code_format"));
    }

    @Test
    public void scanDecodesACameraFrameAndCancelAnswersCancel() throws Exception {
        DartExecutor.Reply[] reply = new DartExecutor.Reply[1];
        ScanActivity scan = openScanner(reply).get();
        // The capture helper is private, so reflection is used to reach the open camera whose
        // preview callback drives decoding.
        Field f = ScanActivity.class.getDeclaredField("mCaptureHelper");
        f.setAccessible(true);
        Camera camera = ((CaptureHelper) f.get(scan)).getCameraManager().getOpenCamera().getCamera();
        Camera.Parameters p = camera.getParameters();
        // The preview size must match the 240 by 240 frame built below, so the decoder reads it
        // with the right width and height.
        p.setPreviewSize(240, 240);
        camera.setParameters(p);
        BitMatrix m = qr("SEAT-7", 240);
        // An NV21 frame is width*height luminance bytes plus half as many chroma bytes: 57600 +
        // 28800 = 86400; only the luminance plane is filled, 0 for dark modules and 255 for light.
        byte[] nv21 = new byte[240 * 240 * 3 / 2];
        for (int y = 0; y < 240; y++) for (int x = 0; x < 240; x++) nv21[y * 240 + x] = (byte) (m.get(x, y) ? 0 : 255);
        // Hands the frame to the preview callback as if the camera had produced it; the scanner is
        // expected to finish with the decoded text.
        shadowOf(camera).invokePreviewCallback(nv21);
        assertEquals("SEAT-7", result(finishScan(scan, reply[0])).optString("code_value"));

        // A second scanner reuses the same slot, so reply[0] now holds the new call's reply.
        ActivityController<ScanActivity> again = openScanner(reply);
        again.get().findViewById(R.id.ic_back).performClick();
        // Leaving through ic_back is a cancel, answered inside a success with resultCode 99.
        assertEquals(99, result(finishScan(again.get(), reply[0])).optInt("resultCode"));
    }

    @Test
    public void takePhotoAndPickImageAnswerWithTheFileOrCancel() throws Exception {
        DartExecutor.Reply reply = host.call("tools", "takePhoto", "{\"allowsEditing\":false}");
        Intent camera = started();
        // TakePhotoHelper.mCurTakePhonePath is where the camera was asked to write; writing two
        // bytes there does the camera's part.
        Files.write(new File(TakePhotoHelper.mCurTakePhonePath).toPath(), new byte[]{7, 7});
        // The camera result carries no data, so the plugin has to answer from the path it set up
        // itself.
        shadowOf(host.activity).receiveResult(camera, Activity.RESULT_OK, null);
        String path = result(PtlHost.await(reply)).optString("imagePath");
        // A length of 2 proves the answered file is the one written above.
        assertEquals(2, new File(path).length());

        reply = host.call("tools", "takePhoto", "{}");
        // A cancelled camera gives resultCode 99 and no file.
        shadowOf(host.activity).receiveResult(started(), Activity.RESULT_CANCELED, null);
        assertEquals(99, result(PtlHost.await(reply)).optInt("resultCode"));

        File picked = new File(host.activity.getCacheDir(), "album.jpg");
        Files.write(picked.toPath(), new byte[]{5});
        reply = host.call("tools", "pickImage", "{}");
        // The album answers with a file URI; the reply's path is expected to end with that file's
        // name.
        shadowOf(host.activity).receiveResult(started(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(result(PtlHost.await(reply)).optString("imagePath").endsWith("album.jpg"));

        reply = host.call("tools", "pickImage", "{}");
        shadowOf(host.activity).receiveResult(started(), Activity.RESULT_CANCELED, null);
        assertEquals(99, result(PtlHost.await(reply)).optInt("resultCode"));
        // Every call without editing started exactly one screen, and each was consumed above, so
        // nothing else, such as a crop screen, is pending.
        assertNull(started());
    }

    /** Answers the crop screen the call started; the reply names the crop's output file. */
    private void assertCropAnswered(DartExecutor.Reply reply) {
        // The crop screen is started after the camera or album result; answering it with RESULT_OK
        // and no data completes the call.
        Intent crop = started();
        shadowOf(host.activity).receiveResult(crop, Activity.RESULT_OK, null);
        // The answered path must equal the EXTRA_OUTPUT file the crop intent was asked to write.
        assertEquals(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), result(PtlHost.await(reply)).optString("imagePath"));
    }

    @Test
    public void withEditingTakePhotoAndPickImageAnswerTheCroppedFile() throws Exception {
        DartExecutor.Reply reply = host.call("tools", "takePhoto", "{\"allowsEditing\":true}");
        Intent camera = started();
        // A single byte is enough: with editing on, the reply names the crop output, not this
        // file.
        Files.write(new File(TakePhotoHelper.mCurTakePhonePath).toPath(), new byte[]{7});
        shadowOf(host.activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertCropAnswered(reply);

        File picked = new File(host.activity.getCacheDir(), "album.jpg");
        Files.write(picked.toPath(), new byte[]{5});
        reply = host.call("tools", "pickImage", "{\"allowsEditing\":true}");
        shadowOf(host.activity).receiveResult(started(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertCropAnswered(reply);
    }
}
