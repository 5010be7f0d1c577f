/*
 * Shows the signed-in user's verification options, fetches which verification types the server
 * offers and opens either the verification form or the writing tools. onCreate fills the header
 * from the stored user, hides both verification cards, and reveals each one only when the type
 * list from the server contains that type. changeClickStatus turns the user's type and status into
 * button labels and the edit flags, and it also sets up the create button. onClick passes those
 * flags and the fetched data to AuthActivity. onResume refreshes the login state, which runs
 * changeClickStatus again, and every network subscription goes into a shared CompositeDisposable
 * that onDestroy clears.
 */
package com.fenralia.app.appfactory.activity.auth

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.cardview.widget.CardView

import com.talberio.assistantwrite.ui.AssistantPhotoGroupActivity
import com.talberio.assistantwrite.ui.AssistantVideoActivity
import com.talberio.assistantwrite.ui.DraftBoxActivity
import com.talberio.assistantwrite.ui.settings.NextSettingActivity
import com.talberio.assistantwrite.utils.HttpUtil
import com.talberio.repository.util.DataBridge
import com.talberio.tools.EditorActivity
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.model.SpiderAuthTypeData
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.controller.SignInController
import com.fenralia.app.user.interfaces.ILoginStateRefreshResult
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.CertificationBottomSheetDialog
import com.fenralia.app.view.WriteBottomSheetDialog
import com.google.gson.Gson

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class AuthChooseActivity : BaseBackActivity(), View.OnClickListener {
    /**
     * Full-screen loading overlay, shown while the cerSpider verification request runs and hidden
     * when it returns a value or an error.
     */
    var loadView: View? = null


    /**
     * Request code passed to startActivityForResult for both verification entries in onClick.
     */
    private val MY_REQUEST_CODE = 0x3046
    override fun getLayoutResID(): Int = R.layout.activity_auth_choose
    /**
     * Set only when the server returns a person type with a non-empty authorTypeId, and sent to
     * AuthActivity as the "person" extra.
     */
    private var person: SpiderAuthTypeData.Person? = null
    /**
     * Filled with addAll from each successful type response, so results are appended rather than
     * replacing what is already in the list.
     */
    private var business: ArrayList<SpiderAuthTypeData.Bus> = arrayListOf()
    /**
     * Both edit flags start true and change only when changeClickStatus sees status 2, 3 or 4;
     * onClick sends them to AuthActivity as "canEdit".
     */
    private var personCanEdit = true
    private var businessCanEdit = true
    /**
     * Holds the subscriptions from getSpiderAuthType and cerSpider so onDestroy can stop their
     * callbacks from touching views after the activity is gone.
     */
    private val disposables = CompositeDisposable()

    @SuppressLint("CutPasteId")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("认证")
        val userInfo = UserInfo.getUserInfo(this)

        // A user who is not logged in gets no header, no card setup and no type request, so the
        // screen stays as the layout defines it.
        if (!userInfo.isLogin) return
        GlideUtils.loadUrl(userInfo.avatar, findViewById<CircleImageView>(R.id.img_head))
        findViewById<TextView>(R.id.tv_user_nick_name).text = userInfo.nickname
        // Both verification cards start hidden and are shown only if the type response contains
        // the matching data.
        findViewById<CardView>(R.id.layout_personal).visibility = View.GONE
        findViewById<CardView>(R.id.layout_personal_2).visibility = View.GONE

        //如果只使用云媒体创作
        if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.appWriteIsSimple) {
            findViewById<CardView>(R.id.layout_create).visibility = View.VISIBLE
        } else {
            findViewById<CardView>(R.id.layout_create).visibility = View.GONE
        }
        loadView = findViewById(R.id.loadingLayout)
        // The empty listener makes the overlay clickable, so it takes taps while visible instead
        // of passing them to the cards underneath; z = 30 raises it above them and the transparent
        // background keeps them visible.
        loadView?.setOnClickListener { }
        loadView?.z = 30F
        loadView?.setBackgroundColor(0x00000000)
        loadView?.visibility = View.GONE
        // The request runs on the computation scheduler and its results are observed on the main
        // thread, because onNext updates views directly.
        DataInvokeUtil.getLanmeLorApi().getSpiderAuthType()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(t: JSONObject) {
                        try {
                            // The JSONObject is turned back into a string and parsed with Gson; if
                            // the result is null or isState is false, both cards stay hidden and
                            // the buttons are not updated.
                            val dataInfoTemp = Gson().fromJson(t.toString(),
                                    SpiderAuthTypeData::class.java) as? SpiderAuthTypeData
                            dataInfoTemp?.let { data ->
                                if (data.isState) {
                                    if (data.data.person != null
                                            && !TextUtils.isEmpty(data.data.person.authorTypeId)) {
                                        findViewById<TextView>(R.id.text_auth_person).setOnClickListener(this@AuthChooseActivity)
                                        this@AuthChooseActivity.person = dataInfoTemp.data.person
                                        findViewById<CardView>(R.id.layout_personal).visibility = View.VISIBLE
                                    } else
                                        findViewById<CardView>(R.id.layout_personal).visibility = View.GONE

                                    //机构认证
                                    if (data.data.business == null || data.data.business.isEmpty()) {
                                        findViewById<CardView>(R.id.layout_personal_2).visibility = View.GONE
                                    } else {
                                        findViewById<TextView>(R.id.text_auth_org).setOnClickListener(this@AuthChooseActivity)
                                        this@AuthChooseActivity.business.addAll(dataInfoTemp.data.business)
                                        findViewById<CardView>(R.id.layout_personal_2).visibility = View.VISIBLE
                                    }
                                    // The buttons are labelled only after a successful response,
                                    // because the click listeners and the cards depend on the
                                    // server data; onResume also relabels them later through
                                    // loginState.
                                    changeClickStatus(userInfo)
                                }
                            }
                        } catch (e: Exception) {
                            // A parsing failure toasts and closes the screen, while a network
                            // failure in onError only toasts and leaves the screen open.
                            this@AuthChooseActivity.toast("获取认证信息失败")
                            finish()
                            e.printStackTrace()
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        this@AuthChooseActivity.toast("获取认证信息失败")
                    }

                    @SuppressLint("CheckResult")
                    override fun onComplete() {

                    }
                })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including after returning from AuthActivity, so the labels follow
        // the latest verification status.
        refreshUserInfo()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private fun refreshUserInfo() {
        val userInfo = UserInfo.getUserInfo(this)
        if (userInfo.isLogin) {
            val signInController = SignInController()
            signInController.autoSaveUserInfo = true
            // The refresh saves the returned user, which is why loginState reads it again through
            // UserInfo.getUserInfo instead of using the callback's userInfo. Expiry and failure
            // callbacks do nothing, so the labels keep their earlier state.
            signInController.refreshLoginInfo(userInfo.token, userInfo.getUserid(), userInfo.getPlatform(), true, object : ILoginStateRefreshResult<UserInfo> {
                override fun userExpired(s: String) {}
                override fun loginStateRefreshFailed(s: String) {}
                override fun loginStateRefreshSuccess(userInfo: UserInfo) {
                    try {
                        loginState(null)
                        // A LoginEvent is posted after the labels have been updated here.
                        EventBus.getDefault().post(LoginEvent())
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    fun loginState(loginEvent: LoginEvent?) {
        // Skips the view updates once the activity is destroyed, since the refresh callback can
        // arrive after onDestroy. The event argument is not used.
        if (isDestroyed) return
        val userInfo = UserInfo.getUserInfo(this)
        changeClickStatus(userInfo)
    }

    fun showWriteDialog(context: Context, userInfo: UserInfo) {
        val dialog = WriteBottomSheetDialog(context)
        dialog.setCall(object : WriteBottomSheetDialog.FunCallBack {
            override fun onFun(position: Int) {
                // Before any tool opens, the shared DataBridge and HttpUtil settings are filled
                // from the server config, the user and string resources. This happens for every
                // position, even one that starts no activity.
                val serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
                DataBridge.apiHost = serverAppConfigInfo.convergent
                DataBridge.spider = serverAppConfigInfo.spider
                DataBridge.vms = serverAppConfigInfo.vms
                DataBridge.top_color = serverAppConfigInfo.content_show_top_color
                DataBridge.color = serverAppConfigInfo.color

                //将前台配置的主题导航颜色赋值给协同编辑器
                val customDetailNavigateBgColor = AppFactoryGlobalConfig.getAppServerConfigInfo(context).customDetailNavigateBgColor
                // The navigation colour replaces color only when it is non-empty and starts with
                // "#". For example "#1A73E8" overrides the server's color, while "" or "blue"
                // keeps it.
                if (!TextUtils.isEmpty(customDetailNavigateBgColor) && customDetailNavigateBgColor.startsWith("#")) {
                    DataBridge.color = customDetailNavigateBgColor
                }

                DataBridge.bar_text_color = "0"

                DataBridge.access_token = userInfo.access_token
                DataBridge.PARAM_TENANTID = resources.getString(com.fenralia.app.reslib.R.string.tenantid)
                DataBridge.SIGN_SALT = resources.getString(com.fenralia.app.reslib.R.string.httprequest_encrypt_key)
                DataBridge.PARAM_API_VERSION = "3.0.9"
                //写文章的app
                DataBridge.appfac_app_id = resources.getString(com.fenralia.app.reslib.R.string.app_id)
                DataBridge.spider_user_id = userInfo.spider_userid
                // HttpUtil copies the hosts from DataBridge, so the vms and spider assignments
                // above must come first; initHost is called last, after every field is set.
                HttpUtil.vmsHost = DataBridge.vms
                HttpUtil.spiderHost = DataBridge.spider
                DataBridge.initHost()

                // Positions 0 to 4 map to the editor, photo group, video, draft box, and draft box
                // with CONTROL_ARTICLE set to true; any other position opens nothing.
                when (position) {
                    0 -> {
                        val intent = Intent(context, EditorActivity::class.java)
                        context.startActivity(intent)
                    }
                    1 -> {
                        val intent = Intent(context, AssistantPhotoGroupActivity::class.java)
                        context.startActivity(intent)
                    }
                    2 -> {
                        val intent = Intent(context, AssistantVideoActivity::class.java)
                        context.startActivity(intent)
                    }
                    3 -> {
                        val intent = Intent(context, DraftBoxActivity::class.java)
                        context.startActivity(intent)
                    }
                    4 -> {
                        val intent = Intent(context, DraftBoxActivity::class.java)
                        intent.putExtra("CONTROL_ARTICLE", true)
                        context.startActivity(intent)
                    }
                }
            }
        })
        dialog.show()
    }

    private fun changeClickStatus(userInfo: UserInfo) {
        var textAuthPerson = findViewById<TextView>(R.id.text_auth_person)
        var textAuthOrg = findViewById<TextView>(R.id.text_auth_org)
        // Type 2 swaps the two views, so the status labels below land on the organisation button;
        // type 1 and other types keep the person button as the target.
        if (userInfo.type == 1) {
            textAuthPerson = findViewById<TextView>(R.id.text_auth_person)
            textAuthOrg = findViewById<TextView>(R.id.text_auth_org)
        } else if (userInfo.type == 2) {
            textAuthPerson = findViewById<TextView>(R.id.text_auth_org)
            textAuthOrg = findViewById<TextView>(R.id.text_auth_person)
        }
        // Status 2 disables both buttons and both edit flags; status 3 enables both; status 4
        // marks the verified button passed but leaves it clickable with no editing. Any other
        // status leaves labels, backgrounds and flags as they were.
        if (userInfo.status == 2) {
            //2审核中3审核不通过4审核通过
            textAuthPerson.text = "审核中"
            textAuthPerson.setBackgroundResource(R.drawable.bg_gray_radius17)
            textAuthOrg.text = "去认证"
            textAuthOrg.setBackgroundResource(R.drawable.bg_gray_radius17)
            textAuthPerson.isClickable = false
            textAuthOrg.isClickable = false
            personCanEdit = false
            businessCanEdit = false
        } else if (userInfo.status == 3) {
            textAuthPerson.text = "认证未通过"
            textAuthPerson.setBackgroundResource(R.drawable.bg_red_radius17)
            textAuthOrg.text = "去认证"
            textAuthOrg.setBackgroundResource(R.drawable.bg_red_radius17)
            textAuthPerson.isClickable = true
            textAuthOrg.isClickable = true
            personCanEdit = true
            businessCanEdit = true
        } else if (userInfo.status == 4) {
            textAuthPerson.text = "认证通过"
            textAuthPerson.setBackgroundResource(R.drawable.bg_red_radius17)
            textAuthOrg.text = "去认证"
            textAuthOrg.setBackgroundResource(R.drawable.bg_gray_radius17)
            textAuthPerson.isClickable = true
            textAuthOrg.isClickable = false
            personCanEdit = false
            businessCanEdit = false
        }

        // Reset every time the buttons are relabelled, before the create button's listener is
        // replaced.
        NextSettingActivity.PUBLISH = -1
        // Set again on each call, so the latest userInfo from onCreate or loginState is the one
        // used.
        findViewById<TextView>(R.id.text_create).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A spider_user_type of "4" opens the writing tools without checking verification
                // status; other users need status 4 or must first confirm the certification sheet.
                if ("4" == userInfo.spider_user_type) {
                    showWriteDialog(this@AuthChooseActivity, userInfo)
                } else {
                    if (userInfo.status == 4) {
                        showWriteDialog(this@AuthChooseActivity, userInfo)
                    } else {
                        val datacertification = CertificationBottomSheetDialog(this@AuthChooseActivity)
                        datacertification.setSureClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // The overlay blocks taps until cerSpider returns, and each exit
                                // path below hides it again.
                                loadView?.visibility = View.VISIBLE
                                datacertification.dismiss()
                                DataInvokeUtil.getLanmeLorApi().cerSpider(userInfo.spider_userid, userInfo.nickname)
                                        .subscribeOn(Schedulers.computation())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object : Observer<JSONObject> {
                                            override fun onSubscribe(d: Disposable) {
                                                disposables.add(d)
                                            }

                                            override fun onNext(t: JSONObject) {
                                                loadView?.visibility = View.GONE
                                                try {
                                                    // Success is read from the response's "state" field,
                                                    // which counts as false if missing, so a malformed
                                                    // reply reports failure.
                                                    if (t.optBoolean("state", false)) {
                                                        this@AuthChooseActivity.toast("认证成功，您可以开始创作")
                                                        // The writing sheet opens 20 ms after the toast and
                                                        // is posted on the create button; if the view is not
                                                        // found, nothing is shown.
                                                        findViewById<TextView>(R.id.text_create)?.postDelayed({
                                                            showWriteDialog(this@AuthChooseActivity, userInfo)
                                                        }, 20)
                                                    } else {
                                                        this@AuthChooseActivity.toast("认证失败")
                                                        Log.d(TAG, t.toString())
                                                    }
                                                } catch (e: Exception) {
                                                    // An exception while handling the reply closes the
                                                    // whole screen, while onError only toasts and stays.
                                                    this@AuthChooseActivity.toast("认证失败")
                                                    finish()
                                                    e.printStackTrace()
                                                }
                                            }

                                            override fun onError(e: Throwable) {
                                                loadView?.visibility = View.GONE
                                                e.printStackTrace()
                                                this@AuthChooseActivity.toast("认证失败")
                                            }

                                            override fun onComplete() {

                                            }
                                        })
                            }
                        })
                        datacertification.show()
                    }
                }
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.text_auth_org -> {
                // The organisation form gets the full business list and businessCanEdit; the list
                // may be empty if the type response had no business entries, because the click
                // listener is set only after data arrives.
                val intent = Intent(this@AuthChooseActivity, AuthActivity::class.java)
                intent.putExtra("isPerson", false)
                intent.putParcelableArrayListExtra("business", business)
                intent.putExtra("canEdit", businessCanEdit)
                startActivityForResult(intent, MY_REQUEST_CODE)
            }
            R.id.text_auth_person -> {
                val intent = Intent(this@AuthChooseActivity, AuthActivity::class.java)
                intent.putExtra("isPerson", true)
                // The person form gets the person object fetched in onCreate and personCanEdit,
                // along with isPerson true to tell the two entries apart.
                intent.putExtra("person", person)
                intent.putExtra("canEdit", personCanEdit)
                startActivityForResult(intent, MY_REQUEST_CODE)
            }
        }

    }
}
