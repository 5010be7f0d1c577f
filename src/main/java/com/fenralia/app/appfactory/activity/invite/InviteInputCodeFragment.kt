/*
 * Lets the signed-in user submit an inviter's code once, or shows the code already on record.
 * onCreateView reads the stored user data and passes whether a nested inviter code exists to
 * setData, which either shows the info panel or wires the submit button to
 * InvitationCodeDataInvoker. The invoker reports back through fault or success, and a successful
 * submit switches to the info panel and asks SignInController to refresh login info. rootView and
 * userInfo are set in onCreateView, so setData and success rely on it having run first.
 */
package com.fenralia.app.appfactory.activity.invite

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.jakewharton.rxbinding2.view.RxView
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.InvitationCodeDataInvoker
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.user.controller.SignInController
import com.fenralia.app.user.model.UserInfo

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class InviteInputCodeFragment : Fragment(), DataInvokeCallBack<BaseMessageReciver>{

    var inviteCode: TextView? = null
    var submit: Button? = null
    lateinit var rootView: View
    var inputLayout: View?=null
    var codeInfoLayout: View?=null
    var codeTextView: TextView?=null
    var invitationCodeDataInvoker:InvitationCodeDataInvoker?=null
    lateinit var userInfo :UserInfo
    var isWorking:Boolean = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_invite_input_code, container, false)
        submit = rootView.findViewById(R.id.submit)
        inviteCode = rootView.findViewById(R.id.inviteCode)
        inputLayout = rootView.findViewById(R.id.inputLayout)
        codeInfoLayout = rootView.findViewById(R.id.codeInfoLayout)
        inviteCode?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            // Recomputed on every edit, so deleting the last character disables submit again and
            // any non-empty text, even spaces, enables it.
            override fun afterTextChanged(s: Editable?) {
                if (inviteCode!!.text.toString().isNotEmpty()) {
                    submit?.isEnabled= true
                }else{
                    submit?.isEnabled= false
                }
            }
        })


        userInfo = UserInfo.getUserInfo(requireContext())
        // The inviter code sits two levels deep: userInfo.originData holds a string field
        // "originData" that is itself JSON text and is parsed again below.
        val json= JSONObject(userInfo.originData)
        val code: String
        var has = false
        // If the nested string is missing or not valid JSON, the catch yields an empty code and
        // has stays false, so the input panel is shown.
        code = try {
            val json2 = JSONObject(json.optString("originData"))
            val code2=json2.optString("inviterinvitationCode")
            if(!TextUtils.isEmpty(code2)){
                has = true
            }
            code2
        }catch (e:Exception){
            ""
        }
        setData(has,code)
        return rootView
    }

    fun setData(hasInput:Boolean,inviterinvitationCode:String){
        val color = ContextCompat.getColor(requireContext(),R.color.style_blue)

        // The invoker and the click subscription are created only in the input branch, so fault
        // and success are reached only after a submit from here.
        if (hasInput) {
            inputLayout?.visibility = View.GONE
            codeInfoLayout?.visibility = View.VISIBLE
            val gotoInvite = rootView.findViewById<TextView>(R.id.goToInvite)
            gotoInvite.setTextColor(color)
            gotoInvite.setOnClickListener {
                (activity as InviteActivity).goInvite()
            }
            codeTextView = rootView.findViewById(R.id.codeTextView)
            codeTextView?.text = "已输入邀请码： "+inviterinvitationCode
        } else {
            invitationCodeDataInvoker = InvitationCodeDataInvoker(this)
            (submit!!.background as GradientDrawable).setColor(color)
            // throttleFirst drops taps within two seconds of an accepted one, so a burst of taps
            // sends a single request, carrying the text as it was at that tap.
            RxView.clicks(submit!!).throttleFirst(2, TimeUnit.SECONDS).subscribe { _ ->
                invitationCodeDataInvoker?.invitationCode(userInfo.token,userInfo.userid,inviteCode!!.text.toString())
            }
        }
    }
    override fun fault(data: Any?) {
        // context is null once the fragment is detached, and then the toast is skipped.
        context?.let { Toast.makeText(it, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show() }
    }

    override fun success(data: BaseMessageReciver) {
        // When state is false the server's message is shown and the input panel stays, so the user
        // can retry.
        if (data.state) {
            // Reuses the has-input path to swap panels, showing the code the user typed.
            setData(true,inviteCode!!.text.toString())
            val signInController = SignInController()
            signInController.refreshLoginInfo(
                userInfo.token,
                userInfo.userid,
                userInfo.platform,
                true,
                null
            )
        }else{
            Toast.makeText(requireContext(), data.message, Toast.LENGTH_SHORT).show()
        }
    }
}
