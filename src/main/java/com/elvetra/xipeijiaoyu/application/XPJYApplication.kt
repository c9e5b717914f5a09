/*
 * Sets up process-wide libraries when the app starts: multidex loading, screen-size adaptation, an
 * image engine, default pull-to-refresh header and footer, push messaging, analytics with social
 * sharing keys, and crash reporting. Crash uploads are limited to the main process. This is done
 * by comparing the current process name, read from the kernel's process table, with the package
 * name.
 */
package com.elvetra.xipeijiaoyu.application

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.multidex.MultiDex
import cn.jpush.android.api.JPushInterface
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.elvetra.xipeijiaoyu.util.AppInitializer
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig

class XPJYApplication : Application() {

    override fun attachBaseContext(context: Context?) {
        super.attachBaseContext(context)
        // Installing multidex here, before onCreate, lets classes in secondary dex files load
        // during the library setup in onCreate.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        AutoSize.initCompatMultiProcess(this)
        AutoSizeConfig.getInstance().isCustomFragment = true
        com.coorchice.library.ImageEngine.install(AppInitializer(this))
        initSmartRefreshLayout()

        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)

        UMConfigure.init(
                this, "YOUR_UMENG_APPKEY", "umeng",
                UMConfigure.DEVICE_TYPE_PHONE, ""
        )
        initThirdPartiesPlatformConfig()
        val context = applicationContext
        val packageName = context.packageName
        val processName = getProcessName(android.os.Process.myPid())
        val strategy = CrashReport.UserStrategy(context)
        // Reports upload only when the process name equals the package name or could not be read.
        // For example, a process named "com.elvetra.xipeijiaoyu:remote" differs from
        // "com.elvetra.xipeijiaoyu" and does not upload.
        strategy.setUploadProcess(processName == null || processName == packageName)
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", true, strategy)
    }

    /**
     * 自定义刷新样式
     */
    private fun initSmartRefreshLayout() {
        // These creators are registered on the class itself, so every SmartRefreshLayout created
        // afterwards gets these header and footer styles by default.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(HeaderCreator)
        SmartRefreshLayout.setDefaultRefreshFooterCreator(FooterCreator)
    }

    internal object HeaderCreator : DefaultRefreshHeaderCreator {
        override fun createRefreshHeader(context: Context, layout: RefreshLayout): ClassicsHeader {
            // Content moves down with the pulled header instead of being covered by it.
            layout.setEnableHeaderTranslationContent(true)
            return ClassicsHeader(context)
                    .setTextSizeTitle(14F)
                    .setDrawableSize(14F)
                    .setEnableLastTime(false)
        }
    }

    internal object FooterCreator : DefaultRefreshFooterCreator {
        override fun createRefreshFooter(context: Context, layout: RefreshLayout): ClassicsFooter {
            layout.setEnableHeaderTranslationContent(true)
            return ClassicsFooter(context).setTextSizeTitle(14F)
                    .setDrawableSize(14F)
        }
    }

    private fun initThirdPartiesPlatformConfig() {
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com")
    }

    private fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            // cmdline holds the process's arguments separated by NUL characters with no newline,
            // so readLine returns the process name followed by any NUL padding.
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName: String = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // The predicate drops every character at or below space, NUL included. So
                // "com.elvetra.xipeijiaoyu" followed by two NULs becomes
                // "com.elvetra.xipeijiaoyu".
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

        }
        return null
    }
}
