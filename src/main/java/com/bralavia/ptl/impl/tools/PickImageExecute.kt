/*
 * Lets the user pick a gallery image, optionally crop it, and returns a local file path. doExecute
 * stores allowsEditing and opens the album under REQUEST_CODE, and results then arrive through
 * onActivityResult. A picked image is copied into the external cache directory. With editing on,
 * the copy is sent to the crop screen, and the final path is read from
 * TakePhotoHelper.mCutPhotoPath when the crop result arrives. allowsEditing lives on the instance
 * across both phases, so the request and its results must reach the same object.
 */
package com.bralavia.ptl.impl.tools

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import com.miretor.stl.util.FileUtils
import com.bralavia.common.util.MapUtil
import com.bralavia.common.util.TakePhotoHelper
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.tools.model.TakePhotoParam

import java.io.File

class PickImageExecute : BaseProtocolInstance<TakePhotoParam>(){
    private val REQUEST_CODE = 1920
    private var allowsEditing = false
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: TakePhotoParam?) {
        if (params != null) {
            allowsEditing = params.allowsEditing
        }
        TakePhotoHelper.openAlbum(ptlInterface.ptlActivity, REQUEST_CODE)
    }

    /**
     * Both the album code and the crop code are declared, because the crop step started below
     * reports back under REQUEST_CODE_CUT.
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
            if(data != null){
                // TakePhotoHelper.getPath turns the returned URI into a path. A null intent, an
                // empty path or a missing file each end in business error -1.
                val path = TakePhotoHelper.getPath(ptlInterface.ptlActivity, data.getData())
                if (!TextUtils.isEmpty(path)) {
                    val targetFile = File(path)
                    if (targetFile.exists()) {
                        // The copy keeps the source file name, so a picked IMG_1.jpg lands at the
                        // external cache directory path followed by /IMG_1.jpg.
                        val copyPath = ptlInterface.ptlActivity?.externalCacheDir?.absolutePath + File.separator + targetFile.name
                        FileUtils.copyFile(path, copyPath)
                        if (allowsEditing) {
                            // The crop screen gets the original URI as input and copyPath as its
                            // other path argument, and its result comes back under
                            // REQUEST_CODE_CUT.
                            TakePhotoHelper.startCutPhoto(ptlInterface.ptlActivity, data.getData(), copyPath, 800, 800)
                        } else {
                            success(callback, MapUtil().add("imagePath", copyPath))
                        }
                    } else {
                        bizError(callback, -1, "图片路径异常")
                    }
                } else bizError(callback, -1, "图片路径异常")
            } else bizError(callback, -1, "图片路径异常")
        } else if (requestCode == TakePhotoHelper.REQUEST_CODE_CUT) {
            // Any non-OK crop result counts as a cancellation. On OK, the path held by
            // TakePhotoHelper is returned instead of copyPath.
            if (resultCode != Activity.RESULT_OK) bizCancel(callback) else
            success(callback, MapUtil().add("imagePath", TakePhotoHelper.mCutPhotoPath))
        }
    }

}
