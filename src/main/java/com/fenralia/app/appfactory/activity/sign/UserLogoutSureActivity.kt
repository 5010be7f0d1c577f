/*
 * Second step of cancelling the account: it reads the code passed as the "verify" extra and, when
 * submit is tapped, sends the user id and that code through businessViewModel.logoutUse. A
 * progress dialog stays up while the request runs. A reply with state true triggers logout for
 * this activity and then closes the screen. Any other reply, or a fault, dismisses the dialog and
 * shows a failure toast, leaving the user on the screen to try again.
 */
package com.fenralia.app.appfactory.activity.sign

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo

class UserLogoutSureActivity : BaseSignActivity() {
    private var progressDialog: SimpleDialog? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_user_logout_sure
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
        progressDialog = SimpleDialog(this)
        progressDialog?.setCancelable(true)
        progressDialog?.updateText("注销中，请稍后...")
        new_detail_title.text = "注销确认"
        var layoutParams = new_detail_title.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginEnd = resources.getDimensionPixelSize(R.dimen.dimen146)
        new_detail_title.layoutParams = layoutParams
        new_detail_title.visibility = View.VISIBLE

        // getStringExtra returns null if the extra is missing, and that value is passed to
        // logoutUse as it is.
        val verify = intent.getStringExtra("verify")
        var btn = ContextCompat.getDrawable(this, R.drawable.party_sumbit_btn)?.mutate()
        btn = Utility.tintDrawable(DefaultBgUtil.getTintColor(this), btn)
        findViewById<TextView>(R.id.tv_submit).background = btn
        // Unlike the first step, this submit button is tinted and clickable from the start.
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            oauthCall(it)
            progressDialog?.show()
            progressDialog?.updateText("注销账户中....")
            this@UserLogoutSureActivity.businessViewModel.logoutUse(
                    userInfo.userid, verify,object : DataInvokeCallBack<BaseMessageReciver> {
                        override fun success(data: BaseMessageReciver?) {
                            progressDialog?.dismiss()
                            // Only a non-null reply with state true counts as success. Otherwise
                            // the screen stays open and the user can tap submit again.
                            if (null == data || !data.state) {
                                toast(this@UserLogoutSureActivity, "注销失败")
                                return
                            }
                            // The local logout runs only after the server has confirmed the
                            // cancellation.
                            logout(this@UserLogoutSureActivity)
                            finish()
                        }

                        override fun fault(data: Any?) {
                            // fault switches to the UI thread before touching the dialog and the
                            // toast.
                            runOnUiThread {
                                progressDialog?.dismiss()
                                toast(this@UserLogoutSureActivity, "注销失败")
                            }
                        }

                    })
        }
    }
}
