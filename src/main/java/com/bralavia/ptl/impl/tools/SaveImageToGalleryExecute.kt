/*
 * Copies an image file into the shared Pictures directory under its own name and asks the media
 * scanner to index it. It then answers with the new path. A path that is not an existing file, or
 * a failed copy, gives business error 1.
 */
package com.bralavia.ptl.impl.tools

import android.media.MediaScannerConnection
import android.os.Environment
import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.tools.model.PathParam
import com.miretor.stl.util.FileUtils
import com.miretor.stl.util.StringUtils
import java.io.File

/** tools.saveImageToGallery: copies the image at {path} into the gallery (Pictures) and has it scanned. */
class SaveImageToGalleryExecute : BaseProtocolInstance<PathParam>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: PathParam?) {
        if (params == null || StringUtils.isNullString(params.path)) {
            failArgError(callback)
            return
        }
        val source = File(params.path)
        if (!source.isFile) {
            bizError(callback, 1, "图片未找到")
            return
        }
        // The target keeps the source's file name, so /cache/a.jpg becomes Pictures/a.jpg, and two
        // sources with the same name map to the same target.
        val target = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), source.name)
        if (!FileUtils.copyFile(source.absolutePath, target.absolutePath)) {
            bizError(callback, 1, "保存失败")
            return
        }
        // scanFile runs in the background and no listener is given, so success is sent before the
        // image is indexed.
        MediaScannerConnection.scanFile(ptlInterface.ptlActivity, arrayOf(target.absolutePath), null, null)
        success(callback, MapUtil().add("imagePath", target.absolutePath))
    }
}
