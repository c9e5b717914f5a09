/*
 * Checks the path, finds a MIME type from the file's extension, and asks the system to view the
 * file through a FileProvider content Uri with a read grant.
 */
package com.bralavia.ptl.impl.docreader

import android.content.ActivityNotFoundException
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.tools.model.PathParam
import com.miretor.stl.util.StringUtils
import java.io.File

/** docreader.openfile: opens the file at {path} in the app that views its type. */
class OpenFileExecute : BaseProtocolInstance<PathParam>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: PathParam?) {
        if (params == null || StringUtils.isNullString(params.path)) {
            failArgError(callback)
            return
        }
        val file = File(params.path)
        // isFile is false for a directory or a missing path; both answer business error 1.
        if (!file.isFile) {
            bizError(callback, 1, "文件不存在")
            return
        }
        val activity = ptlInterface.ptlActivity
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.toLowerCase()) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW)
        // The file must lie under a path that the .fileprovider authority exposes, or
        // getUriForFile throws IllegalArgumentException.
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file), type)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            ptlInterface.startActivity(intent)
            success(callback, MapUtil().add("mimeType", type))
        } catch (e: ActivityNotFoundException) {
            // When no app handles the type, the answer is business error 2; success carries the
            // chosen mimeType.
            bizError(callback, 2, "未找到可打开该文件的应用")
        }
    }
}
