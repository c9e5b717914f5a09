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
import com.blankj.utilcode.util.t
import com.blankj.utilcode.util.u0
import com.blankj.utilcode.util.y0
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

import e.a.b0
import e.a.e1.b_2
import e.a.s0.d.a_2

import i.d0
import i.j0

import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit

import top.androidman.SuperButton

/*
* 第三方登录绑定主界面
*/
class ThirdLogInBindMobileActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * These keys pair writes in start with reads in bindMobile and must stay identical on both
         * sides.
         */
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
            val intent = Intent(context, ThirdLogInBindMobileActivity::class.java)
            intent.putExtra(THIRD_LOG_IN_TYPE_EXTRA, thirdLogInType)
            intent.putExtra(OPEN_ID_EXTRA, openid)
            intent.putExtra(NICK_NAME_EXTRA, uname)
            intent.putExtra(SEX_EXTRA, sex)
            intent.putExtra(IMG_EXTRA, img)
            intent.putExtra(HEAD_IMG_FILE_EXTRA, headImgFile)
            // Both start variants write the same extra keys that bindMobile reads back, so a key
            // renamed on one side is read as absent.
            com.blankj.utilcode.util.a_2.b(intent)
        }

        /*
        * 启动这个界面
        */
        fun start(context: Context, thirdLogInType: String, openid: String, uname: String, sex: String) {
            val intent = Intent(context, ThirdLogInBindMobileActivity::class.java)
            intent.putExtra(THIRD_LOG_IN_TYPE_EXTRA, thirdLogInType)
            intent.putExtra(OPEN_ID_EXTRA, openid)
            intent.putExtra(NICK_NAME_EXTRA, uname)
            intent.putExtra(SEX_EXTRA, sex)
            // This variant omits both image extras, so bindMobile finds no File and sends no image
            // part.
            com.blankj.utilcode.util.a_2.b(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_third_log_in_bind_mobile

    override fun initView(savedInstanceState: Bundle?) {
        com.gyf.immersionbar.i_2.j(this).apply {
            w()
            p(true)
            h(false)
            l()
        }
        //设置点击监听
        val arrays = arrayOf<View>(
            findViewById<SuperTextView>(R.id.textGetVerificationCode),
            findViewById<SuperButton>(R.id.btnBindMobile)
        )
        // Both views share this activity's onClick, which dispatches on view id.
        setViewsOnClickListener(this, *arrays)
    }

    /*
    * 初始化数据
    */
    override fun initData(savedInstanceState: Bundle?) {
        // The agreement and privacy segments each get their own ClickableSpan, and each opens its
        // page in WebViewActivity.
        SpanUtils.a(findViewById<AppCompatTextView>(R.id.textAgreement))
            .a("登录即代表同意示例学堂").g(t.a("#999999"))
            .a("使用协议").g(t.a("#333333"))
            .a(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.start(this@ThirdLogInBindMobileActivity, "https://api.training.example/index/registration")
                }
            })
            .a("和").g(t.a("#999999"))
            .a("隐私条款").g(t.a("#333333"))
            .a(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.start(this@ThirdLogInBindMobileActivity, "https://api.training.example/index/conceal")
                }
            })
            .b()
    }

    /*
    * 用于控制点击监听器
    */
    override fun onClick(v: View?) {
        // A null view or any other id falls through with no action.
        when (v?.id) {
            R.id.textGetVerificationCode -> getVerificationCode()
            R.id.btnBindMobile -> bindMobile()
        }
    }

    /*
    * 获取验证码
    */
    private fun getVerificationCode() {
        // Blank input and badly formed input give different toasts, and no request is sent for
        // either.
        if (findViewById<AppCompatEditText>(R.id.editPhoneNumber).text.toString().trim().isEmpty()) {
            ToastHelper.showToast("请输入手机号")
        } else if (!u0.g(findViewById<AppCompatEditText>(R.id.editPhoneNumber).text.toString().trim())) {
            ToastHelper.showToast("请输入合法手机号")
        } else {
            showLoadingDialog("正在获取手机验证码...")
            RequestHelper.request(
                ApiClient.getApiService().sendVerificationCode(
                    findViewById<AppCompatEditText>(R.id.editPhoneNumber).text.toString().trim()
                    , 3)
                ,
                this,
                object : HttpCallback<ErrorBean>() {
                    override fun onFailure(bean: ErrorBean?) {
                        // The loading dialog is closed on failure, success and error alike, so it
                        // never stays open after a response.
                        dismissLoadingDialog()
                    }

                    override fun onSuccess(bean: ErrorBean?) {
                        dismissLoadingDialog()
                        // A success with a null body only closes the dialog. The toast and
                        // countdown start only when a body is present.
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
        // Only emptiness is checked before binding. The phone format is checked only when
        // requesting a code.
        if (findViewById<AppCompatEditText>(R.id.editPhoneNumber).text.toString().trim().isEmpty()) {
            ToastHelper.showToast("请输入您的手机号")
        } else if (findViewById<AppCompatEditText>(R.id.editPassword).text.toString().trim().isEmpty()) {
            ToastHelper.showToast("请输入您的验证码")
        } else {
            showLoadingDialog("正在绑定手机号...")
            val requestMap = HashMap<String, j0>()
            requestMap["type"] = j0.a(d0.b("text/*"), intent.getIntExtra(THIRD_LOG_IN_TYPE_EXTRA, 1).toString())
            var sex: String = intent.getStringExtra(SEX_EXTRA) ?: ""
            //头像地址，未提交
            val imgUrl = intent.getStringExtra(IMG_EXTRA) ?: ""
            if (sex != "") {
                // "男" maps to "1" and any other non-empty value maps to "2". An empty sex is sent
                // as an empty string.
                sex = if (sex == "男") "1" else "2"
            }
            requestMap["sex"] = j0.a(d0.b("text/*"), sex)
            requestMap["tel"] = j0.a(d0.b("text/*"), findViewById<AppCompatEditText>(R.id.editPhoneNumber).text.toString().trim())
            requestMap["phonecode"] = j0.a(d0.b("text/*"), findViewById<AppCompatEditText>(R.id.editPassword).text.toString().trim())
            requestMap["openid"] = j0.a(d0.b("text/*"), intent.getStringExtra(OPEN_ID_EXTRA) ?: "")
            requestMap["uname"] = j0.a(d0.b("text/*"), intent.getStringExtra(NICK_NAME_EXTRA) ?: "")
            //获取图片
            val img = intent.getSerializableExtra(HEAD_IMG_FILE_EXTRA) as? File
            // The key closes its own quote and appends a filename parameter, so when it is placed
            // inside a quoted name="..." header the part also carries the file's name. The part is
            // added only when a File extra exists, so the five-argument start sends no image.
            img?.let { requestMap["img\"; filename=\"${it.name}"] = j0.a(d0.b("multipart/form-data"), it) }
            RequestHelper.request(ApiClient.getApiService().thirdLogInBindMobile(requestMap),this@ThirdLogInBindMobileActivity, object : HttpCallback<LogInBean>() {
                override fun onFailure(bean: LogInBean?) {
                    dismissLoadingDialog()
                }

                override fun onSuccess(bean: LogInBean?) {
                    dismissLoadingDialog()
                    if (bean != null) {
                        ToastHelper.showToast(bean.msg)
                        // 更新本地数据
                        y0.a("TOKEN", bean.result.token, true)
                        y0.a("ID", bean.result.id, true)
                        // fximgurl is stored with the site's base address prefixed. A value of
                        // "/a.png" becomes that address followed by "/a.png".
                        y0.a("SHARE_IMG_URL", "https://api.training.example${bean.result.fximgurl}", true)
                        y0.a("INVITE_CODE", bean.result.tjma, true)
                        com.blankj.utilcode.util.a_2.f(SetPasswordActivity::class.java)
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
        b0.q(1, TimeUnit.SECONDS)
            //设置倒计时长
            .f(61)
            .a(bindUntilEvent<Long>(ActivityEvent.DESTROY))
            .c(b_2.b())
            .a(a_2.a()) //回调主线程
            .i {
                //实现回调
                if (60 - it == 0.toLong()) {
                    // Reached when 60 - it is 0. The original text, colour and clickability are
                    // restored.
                    findViewById<SuperTextView>(R.id.textGetVerificationCode).text = "获取验证码"
                    findViewById<SuperTextView>(R.id.textGetVerificationCode)
                        .setTextColor(t.a("#333333"))
                    findViewById<SuperTextView>(R.id.textGetVerificationCode)
                        .isEnabled = true
                } else {
                    // While counting, the button stays disabled so no second code can be
                    // requested. For it = 15 the label reads "45秒后重新发送".
                    findViewById<SuperTextView>(R.id.textGetVerificationCode)
                        .isEnabled = false
                    findViewById<SuperTextView>(R.id.textGetVerificationCode)
                        .setTextColor(t.a("#666666"))
                    findViewById<SuperTextView>(R.id.textGetVerificationCode).text =
                        "${60 - it}秒后重新发送"
                }
            }
    }

    /*
    * 获取控件方法
    */
    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        // The map is created lazily on first lookup. clearCachedViews leaves a null map untouched.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null lookup is stored, but it reads back as a miss, so that id is searched again on
        // every call.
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
    override fun clearCachedViews() {
        viewCache?.clear()
    }
}
