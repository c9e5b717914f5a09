/*
 * Takes a camera photo, optionally crops it, and returns the image path. doExecute records
 * allowsEditing and starts the camera through TakePhotoHelper. The result intent is never read,
 * because the photo location comes from TakePhotoHelper.mCurTakePhonePath. That file is copied
 * into the external cache directory and then either returned or sent to the crop screen. The crop
 * result arrives under REQUEST_CODE_CUT and returns mCutPhotoPath.
 */
package com.bralavia.ptl.impl.tools

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.miretor.stl.util.FileUtils
import com.bralavia.common.util.MapUtil
import com.bralavia.common.util.TakePhotoHelper
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.tools.model.TakePhotoParam

import java.io.File

class TakePhotoExecute : BaseProtocolInstance<TakePhotoParam>() {

    val REQUEST_CODE = 1919
    private var allowsEditing = false
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: TakePhotoParam?) {
        if (params != null) {
            allowsEditing = params.allowsEditing
        }
        TakePhotoHelper.startTakePhotoActivity(ptlInterface.ptlActivity, REQUEST_CODE)
    }

    /**
     * This instance handles both the camera result and the crop result it starts itself, so both
     * request codes are listed.
     */
    override fun useCode(): IntArray {
        return intArrayOf(REQUEST_CODE,TakePhotoHelper.REQUEST_CODE_CUT)
    }

    override fun onActivityResult(ptlInterface: PtlPluginInterface, callback: ICallBack, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(ptlInterface, callback, requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            if (resultCode != Activity.RESULT_OK) {
                bizCancel(callback)
                return
            }
            // The capture path is read from shared helper state rather than from data, so an empty
            // value or a missing file each yield business error -1.
            val mCurTakePhonePath = TakePhotoHelper.mCurTakePhonePath
            if (!TextUtils.isEmpty(mCurTakePhonePath)) {
                val targetFile = File(mCurTakePhonePath)
                if (targetFile.exists()) {
                    // The copy keeps the captured file name inside the external cache directory,
                    // for example a capture named P1.jpg becomes the cache path followed by
                    // /P1.jpg.
                    val copyPath = ptlInterface.ptlActivity?.externalCacheDir?.absolutePath + File.separator + targetFile.name
                    FileUtils.copyFile(mCurTakePhonePath, copyPath)
                    if (allowsEditing) {
                        // The crop input is a file URI of the original capture, and copyPath is
                        // also passed to startCutPhoto.
                        val imageUri = Uri.fromFile(File(TakePhotoHelper.mCurTakePhonePath))
                        TakePhotoHelper.startCutPhoto(ptlInterface.ptlActivity, imageUri, copyPath, 800, 800)
                    } else {
                        success(callback, MapUtil().add("imagePath", copyPath))
                    }
                } else {
                    bizError(callback, -1, "图片路径异常")
                }
            } else bizError(callback, -1, "图片路径异常")
        } else if (requestCode == TakePhotoHelper.REQUEST_CODE_CUT) {
            // Any non-OK crop result counts as a cancellation. On OK, the cropped path recorded by
            // TakePhotoHelper is returned.
            if (resultCode != Activity.RESULT_OK) bizCancel(callback) else
            success(callback, MapUtil().add("imagePath", TakePhotoHelper.mCutPhotoPath))
        }
    }

}
