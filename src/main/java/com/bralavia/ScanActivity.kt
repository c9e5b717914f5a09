/*
 * Runs a barcode scanning screen with two ways to get a code: the live camera, and decoding a
 * picture chosen from the gallery. onCreate binds the views, builds a CaptureHelper around the
 * surface and viewfinder, and then passes resume, pause, destroy and touch events on to it. The
 * flash button changes the helper's open camera parameters directly. A picked image URI is turned
 * into a file path and decoded in a background task. A non-empty result goes back to the caller in
 * the "SCAN_RESULT" and "SCAN_RESULT_FORMAT" extras before the activity finishes.
 */
package com.bralavia

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import com.miretor.stl.taskscheduler.task.TaskBackground
import com.miretor.stl.util.StringUtils
import com.miretor.stl.zxing.CaptureHelper
import com.miretor.stl.zxing.OnCaptureCallback
import com.miretor.stl.zxing.ViewfinderView
import com.miretor.stl.zxing.util.CodeUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.bralavia.common.util.TakePhotoHelper
import com.bralavia.common.util.task.TaskUtil
import com.bralavia.common.view.LoadingImpl
import com.bralavia.common.view.ToastHelper
import com.bralavia.ptl.R

/**
 * 扫描二维码
 */
class ScanActivity : FragmentActivity(), OnCaptureCallback {

    /**
     * These lateinit views are assigned in initViews, and the helper is assigned in onCreate;
     * reading any of them before onCreate runs throws UninitializedPropertyAccessException.
     */
    private lateinit var surfaceView: SurfaceView
    private lateinit var viewfinderView: ViewfinderView
    private lateinit var mCaptureHelper: CaptureHelper

    private lateinit var mTopView: LinearLayout
    private lateinit var mBackImage: View
    private lateinit var mGallery: View
    private lateinit var mLoading: LoadingImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan)
        // This must run before CaptureHelper is built, because the constructor reads surfaceView
        // and viewfinderView.
        initViews()
        /*扫码库封装*/
        mCaptureHelper = CaptureHelper(this, surfaceView, viewfinderView)
        mCaptureHelper.onCreate()

        /*设置属性*/
        mCaptureHelper.vibrate(true).fullScreenScan(true)
                .supportVerticalCode(true) /*是否支持扫垂直条形码*/
        /*设置监听*/

        /*开关闪光灯*/
        findViewById<View>(R.id.ivFlash)!!
                .setOnClickListener { v ->
                    doFlash(!v.isSelected)
                    // The selected state flips after doFlash, so it records whether the torch was
                    // last requested on; for example, the first tap sees false, calls
                    // doFlash(true), then marks the view selected.
                    v.isSelected = !v.isSelected
                }

        mBackImage.setOnClickListener { finish() }

        mGallery.setOnClickListener { enterGallery() }

        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left)
    }

    private fun initViews() {
        surfaceView = findViewById(R.id.surfaceView)!!
        viewfinderView = findViewById(R.id.viewfinderView)!!

        mBackImage = findViewById(R.id.ic_back)!!
        mGallery = findViewById(R.id.ic_right)!!
        mTopView = findViewById(R.id.top_bar_container)!!

        mLoading = LoadingImpl(this)
    }

    override fun onResume() {
        super.onResume()
        // The scanner helper follows the activity lifecycle, so every callback here is forwarded
        // to it.
        mCaptureHelper.onResume()
    }

    override fun onPause() {
        super.onPause()
        mCaptureHelper.onPause()
    }

    override fun onResultCallback(result: String?, format: BarcodeFormat): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        mCaptureHelper.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    override fun onDestroy() {
        // The helper is torn down before super.onDestroy, while the activity is still valid.
        mCaptureHelper.onDestroy()
        super.onDestroy()
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right)
    }

    private fun doFlash(open: Boolean) {
        try {
            val camera = mCaptureHelper.cameraManager.openCamera.camera
            // Camera parameters must be read, changed and written back, because an edit to the
            // Parameters object takes effect only through setParameters; "torch" and "off" are the
            // flash mode values of android.hardware.Camera.
            val params = camera.parameters
            params.flashMode = if (open) "torch" else "off"
            camera.parameters = params
        } catch (e: Exception) {
        }
    }

    /**
     * This request code lets onActivityResult tell the picker's result apart from other results.
     */
    val REQUEST_CODE_SELECT_PICTURE = 121

    private fun enterGallery() {

        val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(pickIntent, REQUEST_CODE_SELECT_PICTURE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the picker, with data, is handled; a cancel or other
        // request is ignored.
        if (requestCode == REQUEST_CODE_SELECT_PICTURE && resultCode == Activity.RESULT_OK && data != null) {
            // If the URI cannot be resolved to a path, the result is empty and the user is asked
            // to pick again.
            val path: String = TakePhotoHelper.getPath(applicationContext, data.data)
            if (!TextUtils.isEmpty(path)) {
                TaskUtil.submitTask("scanImage", object : TaskBackground<Result>() {

                    override fun onTaskStart() {
                        super.onTaskStart()
                        mLoading.showDialog("正在识别...")
                    }

                    override fun onBackground(): Result {
                        // A null decode becomes a Result with empty text, so onResult always gets
                        // a value, and an empty result leads to the "not recognized" toast.
                        var result = CodeUtils.parseCode(path)
                        if (result == null) {
                            result = Result("", null, null, BarcodeFormat.QR_CODE)
                        }
                        return result
                    }

                    override fun onResult(result: Result) {
                        super.onResult(result)
                        if (StringUtils.isNullString(result.text)) {
                            ToastHelper.toast("未识别出二维码内容")
                        } else {
                            val intent = Intent()
                            intent.putExtra("SCAN_RESULT", result.text)
                            intent.putExtra("SCAN_RESULT_FORMAT", result.barcodeFormat)
                            // The label this@ScanActivity is needed because plain this here would
                            // be the anonymous task object.
                            this@ScanActivity.setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }

                    override fun onTaskFinish() {
                        super.onTaskFinish()
                        // This dismisses the dialog that onTaskStart showed, on both the success
                        // and the empty-result paths.
                        mLoading.dismissDialog()
                    }
                })
            } else {
                ToastHelper.toast("获取图片信息异常，请重新选择")
            }
        }

    }
}
