/*
 * Opens the system package installer for an APK at a caller-supplied path. After checking that the
 * path is non-empty and the file exists, doExecute builds an ACTION_VIEW intent with the
 * package-archive MIME type, picking a content URI or a file URI by API level. It then launches
 * the intent through ptlInterface. Success is reported as soon as the activity is started, not
 * when installation finishes, and every failure uses code 1.
 */
package com.bralavia.ptl.impl.tools

import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import com.miretor.stl.util.StringUtils
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.tools.model.PathParam

import java.io.File

class InstallAppExecute : BaseProtocolInstance<PathParam>() {

    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: PathParam?) {
        if (params == null || StringUtils.isNullString(params.path)) {
            failArgError(callback)
            return
        }
        val installFile = File(params.path!!)
        if (installFile.exists()) {
            try {
                val install = Intent(Intent.ACTION_VIEW)
                // From API 24 on, file URIs can't be handed to other apps, so a FileProvider URI
                // is built instead. The authority is the host package name plus ".fileprovider",
                // so package a.b gives authority a.b.fileprovider, which must match a provider
                // declared in the manifest.
                val apkFileUri: Uri? = if (Build.VERSION.SDK_INT >= 24) {
                    //android7.0适配处理
                    val authority = ptlInterface.ptlActivity!!.packageName + ".fileprovider"
                    FileProvider.getUriForFile(ptlInterface.ptlActivity!!, authority, installFile)
                } else {
                    Uri.fromFile(installFile)
                }
                if (apkFileUri != null) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        // Assigning flags replaces any earlier value, so the read grant is set
                        // first and NEW_TASK is added afterward; this keeps both flags.
                        install.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    }
                    install.setDataAndType(apkFileUri, "application/vnd.android.package-archive")
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ptlInterface.startActivity(install)
                    success(callback)
                } else {
                    bizError(callback, 1, "安装包异常,请重新下载...")
                }
            } catch (e: Exception) {
                // Any exception raised while building the URI or starting the activity is reported
                // as an install failure with code 1.
                bizError(callback, 1, "安装失败,请重新下载...")
            }
        } else {
            bizError(callback, 1, "安装包未找到")
        }
    }
}
