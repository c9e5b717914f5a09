/*
 * Lets a user who signed in through a third-party account bind a mobile number to it. The start
 * helpers pack the third-party type, openId, nickname, sex and, optionally, an avatar file into
 * the intent, and these are read back only when the bind button is pressed. Requesting a code
 * validates the phone field, calls the API and, on success, runs a 60-second countdown on the send
 * button that stops when the activity is destroyed. Binding sends the extras plus the typed number
 * and code as request-body parts. On success it stores the returned token, id, share-image path
 * and invite code in shared preferences, then opens the password-setting screen.
 */
package com.elvetra.xipeijiaoyu.ui.log_in_register.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.style.ClickableSpan
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.coorchice.library.SuperTextView
import com.trello.rxlifecycle3.android.ActivityEvent
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.LogInBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit

import top.androidman.SuperButton

/*
* 第三方登录绑定主界面
*/
class ThirdLogInBindMobileActivity : BaseActivity(), View.OnClickListener {
    /**
     * Intent extra keys shared by both start overloads and by bindMobile, so a key renamed in one
     * place must be renamed in all three.
     */
    companion object {
        private const val IMG_EXTRA = "IMG" //头像地址
        private const val HEAD_IMG_FILE_EXTRA = "HEAD_IMG_FILE" //头像文件
        private const val THIRD_LOG_IN_TYPE_EXTRA = "THIRD_LOG_IN_TYPE" //第三方登录类型
        private const val OPEN_ID_EXTRA = "OPEN_ID" //第三方登录 openId
        private const val NICK_NAME_EXTRA = "NICK_NAME" //第三方登录昵称
        private const val SEX_EXTRA = "SEX" //第三方登录性别

        /*
        * 启动这个界面
        */
        fun start(
            context: Context,
            thirdLogInType: String,
            openid: String,
            uname: String,
            sex: String,
            img: String,
            headImgFile: File
        ) {
            // The given context only builds the component, because ActivityUtils.startActivity
            // launches the intent itself. File is Serializable, so putExtra stores it as a
            // Serializable, which is why bindMobile reads it back with getSerializableExtra.
            val intent = Intent(context, ThirdLogInBindMobileActivity::class.java)
            intent.putExtra(THIRD_LOG_IN_TYPE_EXTRA, thirdLogInType)
            intent.putExtra(OPEN_ID_EXTRA, openid)
            intent.putExtra(NICK_NAME_EXTRA, uname)
            intent.putExtra(SEX_EXTRA, sex)
            intent.putExtra(IMG_EXTRA, img)
            intent.putExtra(HEAD_IMG_FILE_EXTRA, headImgFile)
            com.blankj.utilcode.util.ActivityUtils.startActivity(intent)
        }

        /*
        * 启动这个界面
        */
        fun start(context: Context, thirdLogInType: String, openid: String, uname: String, sex: String) {
            // Puts no image extras, so bindMobile later finds no File and sends no img part.
            val intent = Intent(context, ThirdLogInBindMobileActivity::class.java)
            intent.putExtra(THIRD_LOG_IN_TYPE_EXTRA, thirdLogInType)
            intent.putExtra(OPEN_ID_EXTRA, openid)
            intent.putExtra(NICK_NAME_EXTRA, uname)
            intent.putExtra(SEX_EXTRA, sex)
            com.blankj.utilcode.util.ActivityUtils.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_third_log_in_bind_mobile

    override fun initView(savedInstanceState: Bundle?) {
        // Makes the status bar transparent with dark icons, and with fitsSystemWindows(false) the
        // layout is not inset below it.
        com.gyf.immersionbar.ImmersionBar.with(this).apply {
            transparentStatusBar()
            statusBarDarkFont(true)
            fitsSystemWindows(false)
            init()
        }
        //设置点击监听
        val viewsNeedToBeClicked = arrayOf<View>(
            findViewById<SuperTextView>(R.id.textGetVerificationCode)!!,
            findViewById<SuperButton>(R.id.btnBindMobile)!!
        )
        // Both views send their clicks to onClick below, which dispatches by view id.
        setViewsOnClickListener(this, *viewsNeedToBeClicked)
    }

    /*
    * 初始化数据
    */
    override fun initData(savedInstanceState: Bundle?) {
        // Each setClickSpan applies to the segment appended just before it, so only the two dark
        // segments open their web pages and the grey connecting text is not clickable.
        SpanUtils.with(findViewById<AppCompatTextView>(R.id.textAgreement))
            .append("登录即代表同意示例学堂").setForegroundColor(ColorUtils.string2Int("#999999"))
            .append("使用协议").setForegroundColor(ColorUtils.string2Int("#333333"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.start(this@ThirdLogInBindMobileActivity, "https://api.training.example/index/registration")
                }
            })
            .append("和").setForegroundColor(ColorUtils.string2Int("#999999"))
            .append("隐私条款").setForegroundColor(ColorUtils.string2Int("#333333"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.start(this@ThirdLogInBindMobileActivity, "https://api.training.example/index/conceal")
                }
            })
            .create()
    }

    /*
    * 用于控制点击监听器
    */
    override fun onClick(v: View?) {
        // A null view or any other id matches no branch and is ignored.
        when (v?.id) {
            R.id.textGetVerificationCode -> getVerificationCode()
            R.id.btnBindMobile -> bindMobile()
        }
    }

    /*
    * 获取验证码
    */
    private fun getVerificationCode() {
        // Checks the trimmed number in two steps, empty first and then RegexUtils.isMobileExact,
        // so each failure shows its own toast.
        if (findViewById<AppCompatEditText>(R.id.editPhoneNumber)!!.text.toString().trim().isEmpty()) {
            ToastHelper.showToast("请输入手机号")
        } else if (!RegexUtils.isMobileExact(findViewById<AppCompatEditText>(R.id.editPhoneNumber)!!.text.toString().trim())) {
            ToastHelper.showToast("请输入合法手机号")
        } else {
            showLoadingDialog("正在获取手机验证码...")
            // Sends the trimmed number with the fixed value 3, and every callback path dismisses
            // the loading dialog shown just above.
            RequestHelper.request(
                ApiClient.getApiService().sendVerificationCode(
                    findViewById<AppCompatEditText>(R.id.editPhoneNumber)!!.text.toString().trim()
                    , 3)
                ,
                this,
                object : HttpCallback<ErrorBean>() {
                    override fun onFailure(bean: ErrorBean?) {
                        super.onFailure(bean)
                        dismissLoadingDialog()
                    }

                    // The countdown starts only for a non-null bean, so a null success result
                    // leaves the send button enabled.
                    override fun onSuccess(bean: ErrorBean?) {
                        dismissLoadingDialog()
                        if (bean != null) {
                            ToastHelper.showToast("验证码发送成功")
                            //倒计时
                            getVerificationCodeSuccess()
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }
                }
            )
        }
    }

    /*
    * 绑定手机号
    */
    private fun bindMobile() {
        // Unlike getVerificationCode, only emptiness is checked here and the number's format is
        // not validated.
        if (findViewById<AppCompatEditText>(R.id.editPhoneNumber)!!.text.toString().trim().isEmpty()) {
            ToastHelper.showToast("请输入您的手机号")
        } else if (findViewById<AppCompatEditText>(R.id.editPassword)!!.text.toString().trim().isEmpty()) {
            ToastHelper.showToast("请输入您的验证码")
        } else {
            showLoadingDialog("正在绑定手机号...")
            val requestMap = HashMap<String, RequestBody>()
            requestMap["type"] = RequestBody.create(MediaType.parse("text/*"), (intent.getStringExtra(THIRD_LOG_IN_TYPE_EXTRA) ?: "1"))
            var sex: String = intent.getStringExtra(SEX_EXTRA) ?: ""
            //头像地址，未提交
            val imgUrl = intent.getStringExtra(IMG_EXTRA) ?: ""
            // Maps the nickname's sex to a code: "男" becomes "1", any other non-empty value
            // becomes "2", and an empty or missing value is sent as an empty string.
            if (sex != "") {
                sex = if (sex == "男") "1" else "2"
            }
            requestMap["sex"] = RequestBody.create(MediaType.parse("text/*"), sex)
            requestMap["tel"] = RequestBody.create(MediaType.parse("text/*"), findViewById<AppCompatEditText>(R.id.editPhoneNumber)!!.text.toString().trim())
            requestMap["phonecode"] = RequestBody.create(MediaType.parse("text/*"), findViewById<AppCompatEditText>(R.id.editPassword)!!.text.toString().trim())
            // A missing openId or nickname extra is sent as an empty string rather than being left
            // out.
            requestMap["openid"] = RequestBody.create(MediaType.parse("text/*"), intent.getStringExtra(OPEN_ID_EXTRA) ?: "")
            requestMap["uname"] = RequestBody.create(MediaType.parse("text/*"), intent.getStringExtra(NICK_NAME_EXTRA) ?: "")
            //获取图片
            val img = intent.getSerializableExtra(HEAD_IMG_FILE_EXTRA) as? File
            img?.let { requestMap["img\"; filename=\"${it.name}"] = RequestBody.create(MediaType.parse("multipart/form-data"), it) }
            // Like the code request, each outcome dismisses the loading dialog, and only a
            // non-null success bean updates stored data.
            RequestHelper.request(ApiClient.getApiService().thirdLogInBindMobile(requestMap),this@ThirdLogInBindMobileActivity, object : HttpCallback<LogInBean>() {
                override fun onFailure(bean: LogInBean?) {
                    super.onFailure(bean)
                    dismissLoadingDialog()
                }

                override fun onSuccess(bean: LogInBean?) {
                    dismissLoadingDialog()
                    if (bean != null) {
                        ToastHelper.showToast(bean.msg)
                        // 更新本地数据
                        SPStaticUtils.put("TOKEN", bean.result.token, true)
                        SPStaticUtils.put("ID", bean.result.id, true)
                        // The share-image value is the API host prefixed to the relative path that
                        // the server returns in fximgurl.
                        SPStaticUtils.put("SHARE_IMG_URL", "https://api.training.example${bean.result.fximgurl}", true)
                        SPStaticUtils.put("INVITE_CODE", bean.result.tjma, true)
                        // This screen is not finished, so it stays beneath the password screen.
                        com.blankj.utilcode.util.ActivityUtils.startActivity(SetPasswordActivity::class.java)
                    }
                }
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
        }
    }

    /*
    * 开始计时
    */
    @SuppressLint("CheckResult")
    private fun getVerificationCodeSuccess() {
        //设置倒计时
        Observable.interval(1, TimeUnit.SECONDS)
            //设置倒计时长
            .take(61)
            .compose(bindUntilEvent<Long>(ActivityEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()) //回调主线程
            .subscribe {
                //实现回调
                if (60 - it == 0.toLong()) {
                    // interval emits 0, 1, 2, … and take(61) ends after 60, so the label reads 60秒
                    // at tick 0 and 1秒 at tick 59. At tick 60 it is restored and re-enabled.
                    // bindUntilEvent stops the ticks when the activity is destroyed.
                    findViewById<SuperTextView>(R.id.textGetVerificationCode)!!.text = "获取验证码"
                    findViewById<SuperTextView>(R.id.textGetVerificationCode)!!
                        .setTextColor(ColorUtils.string2Int("#333333"))
                    findViewById<SuperTextView>(R.id.textGetVerificationCode)!!
                        .isEnabled = true
                } else {
                    // Disabling on every countdown tick blocks a second request until tick 60
                    // re-enables the button.
                    findViewById<SuperTextView>(R.id.textGetVerificationCode)!!
                        .isEnabled = false
                    findViewById<SuperTextView>(R.id.textGetVerificationCode)!!
                        .setTextColor(ColorUtils.string2Int("#666666"))
                    findViewById<SuperTextView>(R.id.textGetVerificationCode)!!.text =
                        "${60 - it}秒后重新发送"
                }
            }
    }

    /*
    * 获取控件方法
    */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The map is created on first use. A null lookup result is stored but counts as a miss, so a
     * missing id is searched again on each call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /*
    * 清除缓存的控件
    */
    fun clearCachedViews() {
        // Empties the cache but keeps the map, so later lookups refill it through findViewById.
        viewCache?.clear()
    }
}
