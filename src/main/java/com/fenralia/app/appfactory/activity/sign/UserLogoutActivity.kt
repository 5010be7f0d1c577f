/*
 * First step of cancelling the account: it checks the stored user is logged in, shows their mobile
 * number, asks for an SMS verification code and passes the typed code on to
 * UserLogoutSureActivity. Tapping the get-code button shows the progress dialog and calls
 * invoker.getCaptcha with this activity as the callback. The result comes back through success or
 * fault, and both dismiss the dialog and show a toast. The submit button starts grey and
 * unclickable, and a text watcher on the code field enables and tints it only while at least 4
 * characters are present.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo

import java.util.Timer

import org.jetbrains.anko.textColor

class UserLogoutActivity : BaseSignActivity(), DataInvokeCallBack<BaseMessageReciver> {
    private var progressDialog: SimpleDialog? = null
    /**
     * getCaptcha is given this activity as its DataInvokeCallBack, so the server's reply arrives
     * in success or fault below.
     */
    private var invoker = GetMobileCaptchaDataInvoker(this)

    override fun getLayoutResID(): Int {
        return R.layout.activity_user_logout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        val userInfo = UserInfo.getUserInfo(this)
        if (!userInfo.isLogin) {
            toast(this, "您未登录不能进行该操作！")
            finish()
        }
        new_detail_title.text = "身份验证"
        new_detail_title.visibility = View.VISIBLE
        // The title's end margin is set by changing its existing MarginLayoutParams and then
        // assigning them back, which applies the new margin.
        var layoutParams = new_detail_title.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginEnd = resources.getDimensionPixelSize(R.dimen.dimen146)
        new_detail_title.layoutParams = layoutParams

        progressDialog = SimpleDialog(this)
        // The dialog is cancelable, so the user can dismiss it while the captcha request is still
        // pending.
        progressDialog?.setCancelable(true)
        findViewById<TextView>(R.id.tv_tip_phone).text = "验证码将发送至：${userInfo.mobile}"
        findViewById<EditText>(R.id.ed_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The submit button is only enabled and tinted once at least 4 characters are entered
            override fun afterTextChanged(s: Editable?) {
                // The length is read from the field rather than from s. For example, "123" gives 3
                // and keeps the button grey, while "1234" gives 4 and enables it.
                val text = findViewById<EditText>(R.id.ed_code).text.length
                if (text >= 4) {
                    findViewById<TextView>(R.id.tv_submit).isClickable = true
                    // mutate() gives this button its own drawable state, so tinting it does not
                    // recolour other views that use the same drawable resource.
                    var drawable = ContextCompat.getDrawable(this@UserLogoutActivity, R.drawable.party_sumbit_btn)?.mutate()
                    drawable = Utility.tintDrawable(DefaultBgUtil.getTintColor(this@UserLogoutActivity), drawable)
                    findViewById<TextView>(R.id.tv_submit).background = drawable
                } else {
                    findViewById<TextView>(R.id.tv_submit).isClickable = false
                    var drawable = ContextCompat.getDrawable(this@UserLogoutActivity, R.drawable.party_sumbit_btn)?.mutate()
                    drawable = Utility.tintDrawable(Color.parseColor("#E9E9E9"), drawable)
                    findViewById<TextView>(R.id.tv_submit).background = drawable
                }
            }
        })

        val tv_sure = findViewById<TextView>(R.id.tv_get_verification_code)
        tv_sure.textColor = DefaultBgUtil.getTintColor(this)
        // The border is recoloured to the theme tint only when the mutated drawable is a
        // GradientDrawable. Any other drawable type keeps its own stroke.
        var drawable = ContextCompat.getDrawable(this, R.drawable.red_dp5_empty_border)?.mutate()
        if (drawable is GradientDrawable) {
            drawable.setStroke(resources.getDimensionPixelSize(R.dimen.dimen1),
                DefaultBgUtil.getTintColor(this@UserLogoutActivity));
        }
        findViewById<TextView>(R.id.tv_get_verification_code).background = drawable
        findViewById<TextView>(R.id.tv_get_verification_code).setOnClickListener {
            oauthCall(it)
            // When the stored mobile is empty, no request is sent and the progress dialog is never
            // shown.
            if (userInfo.mobile.isNotEmpty()) {
                progressDialog?.show()
                invoker.getCaptcha(userInfo.mobile, this)
            } else {
                toast(this, "手机号为空")
            }
        }

        // This sets the initial grey state, matching what the text watcher applies for fewer than
        // 4 characters.
        var btn = ContextCompat.getDrawable(this, R.drawable.party_sumbit_btn)?.mutate()
        btn = Utility.tintDrawable(Color.parseColor("#E9E9E9"), btn)
        findViewById<TextView>(R.id.tv_submit).background = btn

        findViewById<TextView>(R.id.tv_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The code is not checked on this screen. It is passed as the "verify" extra,
                // which UserLogoutSureActivity sends with the logout request.
                startActivity(
                    Intent(
                        this@UserLogoutActivity,
                        UserLogoutSureActivity::class.java
                    ).apply {
                        putExtra("verify", findViewById<EditText>(R.id.ed_code).text.toString())
                    })
                // Finishing removes this screen from the back stack once the confirmation screen
                // is opened.
                finish()
            }

        })
        // This comes after setOnClickListener because that call makes the view clickable again.
        findViewById<TextView>(R.id.tv_submit).isClickable = false
    }

    private var timeCount = 60
    private var timer = Timer()
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the Timer's background thread, so it does not outlive the activity.
        timer.cancel()
    }

    /**
     * A null reply and a reply with state false are both reported as a failed send.
     */
    override fun success(data: BaseMessageReciver?) {
        progressDialog?.dismiss()
        if (null == data || !data.state) {
            toast(this, "发送验证码失败")
            return
        }
        toast(this, "发送验证码成功")
    }

    override fun fault(data: Any?) {
        progressDialog?.dismiss()
        toast(this, "发送验证码失败")
    }
}
