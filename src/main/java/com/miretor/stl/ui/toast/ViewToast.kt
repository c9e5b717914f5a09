/*
 * Is an abstract toast builder whose layout, icon view id and text view id come from a subclass.
 * showToast drops empty text and makes sure the work runs on the main thread. showToast_ cancels
 * any earlier toast, creates a new IToast through ToastCompat, and gets the content view from
 * makeTextView. It then applies the icon, gravity, vertical offset and duration before showing the
 * toast. The toast and textLayout fields are shared state; cancelToast clears both, so each show
 * builds a freshly inflated layout.
 */
package com.miretor.stl.ui.toast

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

abstract class ViewToast(private val context: Context) {
    private val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * The cached content view; cancelToast sets it back to null.
     */
    private var textLayout: View? = null
    private var toast: IToast? = null
    private var mIcon: ImageView? = null

    /**
     * Synchronized so that only one thread at a time inflates or detaches the shared layout.
     */
    @SuppressLint("InflateParams", "CutPasteId")
    @Synchronized
    private fun makeTextView(text: String): View {
        //创建内容布局
        if (textLayout == null) {
            val layoutId = getToastLayout()
            val inflater = LayoutInflater.from(context)
            textLayout = inflater.inflate(layoutId, null)
        }
        // A layout still attached to a window is removed first, so it can be attached again as the
        // new toast's view.
        if (textLayout?.parent != null) {
            windowManager.removeView(textLayout)
        }
        //加载图标
        mIcon = textLayout?.findViewById(getIconId())
        //更改提示文字
        val textView: TextView? = textLayout?.findViewById(getTextId())
        textView?.text = text
        return textLayout!!
    }

    /**
     * 自定义Toast
     * @param text 提示文字
     * @param iconRes 图片资源
     * @param gravity Gravity的排列方式，可与toast一致
     * @param y 垂直偏移量
     */
    @JvmOverloads
    fun showToast(text: String, iconRes: Int = -1, gravity: Int = Gravity.CENTER, y: Int = 0) {
        if (TextUtils.isEmpty(text)) return
        if (ToastCompat.inMainThread()) {
            showToast_(text, iconRes, gravity, y)
        } else {
            ToastCompat.postMain {
                showToast_(text, iconRes, gravity, y)
            }
        }
    }

    private fun showToast_(text: String, iconRes: Int, gravity: Int, y: Int): IToast {
        //加载内容布局
        cancelToast()
        toast = ToastCompat.makeToast(context, text)
        val contentView = makeTextView(text)
        // The icon is set only for a positive resource id; the default of -1 leaves the layout's
        // own icon state unchanged.
        if (iconRes > 0 && mIcon != null) {
            mIcon?.setImageResource(iconRes)
            mIcon?.visibility = View.VISIBLE
        }
        //toast相关设置
        toast?.setView(contentView)//设置内容布局
        toast?.setGravity(gravity, 0, y)
        toast?.setDuration(0L)//设置时长
        toast?.show();
        // The assertion holds because toast was assigned earlier in this same method.
        return toast!!
    }

    fun cancelToast() {
        if (toast != null) {
            toast?.cancel()
            toast = null
        }
        // Clearing the cached layout forces the next makeTextView call to inflate a new view.
        textLayout = null
    }

    /**
     * Subclasses supply the layout resource and the ids of its icon and text views.
     */
    abstract fun getToastLayout(): Int
    abstract fun getIconId(): Int
    abstract fun getTextId(): Int

}
