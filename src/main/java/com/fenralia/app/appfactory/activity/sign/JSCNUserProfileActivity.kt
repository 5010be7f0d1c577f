/*
 * Edit-profile screen that fills avatar, nickname, sex, birthday and intro views from the stored
 * user record, lets the user change each one, and submits the changes. Pickers, the nickname
 * editor result and the photo results only update views and the shared fields avatarPath,
 * modifySex and birthDay; nothing is sent until the save button runs saveInfo. If a new avatar was
 * chosen, saveInfo uploads it first and the upload callback success() calls updateInfo with the
 * returned URL; otherwise updateInfo runs directly with an empty URL. updateInfo sends the profile
 * update and, when sex or birthday was picked, a separate user log request.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.jpush.android.api.JPushInterface

import com.baidu.location.BDLocation
import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jaeger.library.StatusBarUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.SimpleTitleUtil
import com.fenralia.app.appfactory.utils.UploadHeadDataInvoker
import com.fenralia.app.appfactory.utils.UserInfoUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.isFastClick
import com.fenralia.app.assembly.util.loadRound
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.interfaces.ILocation
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.fragment.ugc.getFile
import com.fenralia.app.newsmodule.utils.PhotoSelectKit
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.DeviceInfo
import com.umeng.message.PushAgent

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements DataInvokeCallBack so the activity itself receives the avatar upload outcome through
 * success() and fault().
 */
class JSCNUserProfileActivity : BaseBackActivity4NoDetail(),
    DataInvokeCallBack<BaseMessageReciver> {

    /**
     * 上传头像回调
     */
    var uploadHeadDataInvoker: UploadHeadDataInvoker? = null
    /**
     * Built lazily on the first avatar-row tap and reused for later taps.
     */
    var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Captured from the stored record in onCreate: oldName fills the nickname view, and oldIntro
     * decides between showing a hint and showing the existing text.
     */
    var oldName: String? = null
    var oldIntro: String? = null

    /**
     * Shown before the upload or update request and dismissed by whichever callback ends that
     * request.
     */
    var progressDialog: SimpleDialog? = null
    /**
     * Set only by the gallery or camera result; a non-null value makes saveInfo upload the image
     * before updating the profile.
     */
    var avatarPath: String? = null

    /**
     * Becomes true only when the sex picker is confirmed; together with birthDay it decides
     * whether the log request is sent.
     */
    var modifySex = false
    /**
     * Stays null until the birthday picker is confirmed, so a birthday that is only displayed from
     * stored data is not resent in the profile update.
     */
    var birthDay: Date? = null
    var titleType: String? = null
    /**
     * Snapshot read once in onCreate; its token and userid identify the user in every request this
     * screen sends.
     */
    var userInfo: UserInfo? = null

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun getLayoutResID(): Int {
        return R.layout.jscn_profile_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        progressDialog = SimpleDialog(this)
        uploadHeadDataInvoker = UploadHeadDataInvoker(this)

        // The save action runs saveInfo only when isFastClick() returns true.
        SimpleTitleUtil(this, "编辑资料", "保存") {
            if (isFastClick()) {
                saveInfo()
            }
        }
        userInfo = UserInfo.getUserInfo(this)
        findViewById<ImageView>(R.id.avatar).loadRound(
            userInfo?.avatar,
            ContextCompat.getDrawable(this, R.drawable.new_user_logo_login)
        )
        oldName = userInfo?.nickname
        oldIntro = userInfo?.intro
        findViewById<TextView>(R.id.nickName).text=oldName
        // Maps the stored sex code to a label: 2 gives 女, 1 gives 男, and any other value gives the
        // placeholder 待完善. updateInfo reverses this mapping from the label text.
        findViewById<TextView>(R.id.sex).text = if (userInfo?.sex == 2) "女" else {
            if (userInfo?.sex == 1) "男" else "待完善"
        }
        // The placeholder text matters: the birthday picker compares against it before trying to
        // parse the view text as a date.
        findViewById<TextView>(R.id.birth).text = if (TextUtils.isEmpty(
                userInfo?.birthday
            )
        ) "待完善" else userInfo?.birthday
        // A null or blank intro leaves the field empty with a hint; otherwise the text is shown in
        // grey with the cursor placed at its end.
        if (oldIntro == null || oldIntro!!.isBlank()) {
            findViewById<EditText>(R.id.sign).hint = "简短的介绍自己"
        } else {
            findViewById<EditText>(R.id.sign).setTextColor(Color.parseColor("#666666"))
            findViewById<EditText>(R.id.sign).setText(oldIntro)
            findViewById<EditText>(R.id.sign).setSelection(findViewById<EditText>(R.id.sign).text.length)

        }
        findViewById<LinearLayout>(R.id.avatarLayout).setOnClickListener {
            if (bottomSheetDialog == null) {
                bottomSheetDialog = PhotoSelectKit.optBottomSheet(
                    this,
                    PictureMimeType.ofImage()
                )
            }
            bottomSheetDialog?.show()
        }
        findViewById<LinearLayout>(R.id.nickNameLayout).setOnClickListener {
            // Request code 1001 is matched in onActivityResult, which copies the returned INFO
            // extra into the nickname view. The nickname passed in is read again from storage, not
            // from the current view.
            startActivityForResult(Intent(this, UserModifyActivity::class.java).apply {
                putExtra("MODIFY_TITLE", "修改昵称")
                putExtra("INFO", UserInfo.getUserInfo(this@JSCNUserProfileActivity).nickname)
            }, 1001)
        }
        // The list order defines the picker index: 0 is 男 and 1 is 女.
        val datas = ArrayList<String>()
        datas.add("男")
        datas.add("女")

        findViewById<LinearLayout>(R.id.sexLayout).setOnClickListener {
            OptionsPickerView.Builder(this, object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                    findViewById<TextView>(R.id.sex).text = datas[options1]
                    modifySex = true
                }
            }).setSubCalSize(16)
                .setSubmitColor(getMainColor())
                .setCancelColor(Color.GRAY)
                .setTextColorCenter(Color.BLACK)
                .build<String>().apply {
                    setPicker(datas)
                    // Preselects 女 only when the view shows exactly that label, so both 男 and the
                    // placeholder start at index 0.
                    val index = if (findViewById<TextView>(R.id.sex).text == "女") {
                        1
                    } else 0
                    setSelectOptions(index)
                    show()
                }
        }
        // One format both displays the chosen date and parses the displayed text back, so a stored
        // birthday must follow yyyy-MM-dd for the picker to preselect it.
        val mFormat = SimpleDateFormat("yyyy-MM-dd")
        findViewById<LinearLayout>(R.id.birthLayout).setOnClickListener {
            TimePickerView.Builder(
                this
            ) { date: Date?, v: View? ->
                findViewById<TextView>(R.id.birth).text = mFormat.format(date)
                birthDay = date
            }.setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .isCenterLabel(false)
                .setContentSize(16)
                .setTitleSize(16)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setTextColorCenter(Color.BLACK)
                .setSubmitColor(getMainColor())
                .setCancelColor(Color.GRAY)
                .build().apply {
                    // The placeholder is skipped so that only real date text reaches
                    // mFormat.parse.
                    if (findViewById<TextView>(R.id.birth).text != "待完善") {
                        val newInstance = Calendar.getInstance()
                        newInstance.time =
                            mFormat.parse(findViewById<TextView>(R.id.birth).text.toString())
                        setDate(newInstance)
                    }
                    show()
                }
        }
        findViewById<View>(R.id.blackView).setOnClickListener { v ->
            finish()
        }

        // Shows the remaining characters out of 60; for example, an intro of 12 characters shows
        // 还可以输入48字.
        findViewById<TextView>(R.id.tv_producation)?.text =
            "还可以输入${60 - findViewById<EditText>(R.id.sign).text.length}字"

        findViewById<EditText>(R.id.sign).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


            }

            override fun afterTextChanged(s: Editable?) {
                // Recomputes the counter after each edit, treating empty text as length 0.
                val length = if (TextUtils.isEmpty(findViewById<EditText>(R.id.sign)?.text)) {
                    0
                } else {
                    findViewById<EditText>(R.id.sign)?.text!!.length
                }
                findViewById<TextView>(R.id.tv_producation)?.text = "还可以输入${60 - length}字"
            }
        })
    }

    /**
     * Chooses one of two save paths: with a pending avatar, the upload callback continues the
     * chain; without one, the profile update is sent with no avatar.
     */
    private fun saveInfo() {
        val path = avatarPath
        if (path != null) {
            progressDialog?.show()
            // The dialog stays visible through the upload; success() or fault() dismisses it or
            // hands off to updateInfo, which shows it again.
            uploadHeadDataInvoker!!.uploadUserHead(
                path,
                userInfo?.userid,
                userInfo?.token,
                AppFactoryGlobalConfig.getAppServerConfigInfo(this).version,
                this
            )
        } else {
            updateInfo("")
        }
    }

    /**
     * Builds the form map from the current view texts; an empty avatar_url leaves the avatar key
     * out so the server copy is untouched.
     */
    private fun updateInfo(avatar_url: String) {
        val nick = findViewById<TextView>(R.id.nickName).text.toString()
        val intro = findViewById<EditText>(R.id.sign).text.toString()
        val sex = findViewById<TextView>(R.id.sex).text.toString()
        // Reverses the label mapping: 男 gives 1, 女 gives 2, and the placeholder gives 0, which
        // leaves sex out of the update map.
        var sex2 = 0
        if (sex == "男") {
            sex2 = 1
        } else if (sex == "女") {
            sex2 = 2
        }
        progressDialog?.show()
        val map = HashMap<String, Any?>()

        // Sends the request with a _method field set to put.
        map["_method"] = "put"
        // Kotlin's toString on a null value yields the text "null", so these fields carry that
        // text when no user record was loaded.
        map["token"] = userInfo?.token.toString()
        map["user_id"] = userInfo?.userid.toString()
        if (!TextUtils.isEmpty(avatar_url)) {
            map["avatar_url"] = avatar_url
        }
        map["nickname"] = nick
        map["intro"] = intro
        if (sex2 != 0) {
            map["sex"] = sex2
        }
        if (birthDay != null) {
            // The update request sends the birthday with a time part, while the log request below
            // uses only yyyy-MM-dd.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            val date = sdf.format(birthDay!!)
            map["birthday"] = date
        }
        // The request runs on the computation scheduler and its result is handled on the main
        // thread, where onError and onComplete dismiss the dialog.
        DataInvokeUtil.getLanmeLorApi().modifyUserInfo(map)
            .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(jsonObject: JSONObject) {
                    // Success requires a true state and a data object; only then does it toast and
                    // refresh the stored user info.
                    if (jsonObject.optBoolean("state")) {
                        val data = jsonObject.optJSONObject("data")
                        if (data != null) {
                            Utility.showToast(this@JSCNUserProfileActivity, "保存成功")
                            UserInfoUtils.refreshUserInfo(applicationContext)
                        }
                    } else {
                        val error = jsonObject.optJSONObject("error")
                        val s = error.optString("hd_code")
                        // Only error code 0004 gives the nickname view the error border and
                        // reveals the tip view; any other error resets the border to white and
                        // hides the tip.
                        if ("0004" == s) {
                            findViewById<TextView>(R.id.nickName).setBackgroundResource(R.drawable.error_nickname_border)
                            findViewById<View>(R.id.tv_tip_sensitive_word).visibility =
                                View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.nickName).setBackgroundColor(Color.WHITE)
                            findViewById<View>(R.id.tv_tip_sensitive_word).visibility = View.GONE
                        }
                        // Falls back to the app's failure string when the error has no
                        // description.
                        val msg = error.optString("description", getString(R.string.modify_faield))
                        Utility.showToast(this@JSCNUserProfileActivity, msg)
                    }
                }

                override fun onError(e: Throwable) {
                    progressDialog?.dismiss()
                }
                override fun onComplete() {
                    progressDialog?.dismiss()
                }

            })
        // The log request is built and sent right after the update is issued, without waiting for
        // that update's result.
        if (modifySex || birthDay != null) {
            val map = HashMap<String, Any>()
            val deviceFlag = DeviceInfo.getDeviceInfo(this).deviceInfo4Server.device_flag
            map["device_id"] = deviceFlag
            if (birthDay != null) {
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                val date = sdf.format(birthDay!!)
                map["birthday"] = date.toString()
            } else map["birthday"] = userInfo?.birthday.toString()


            // sex2 can be 0 here when the sex view still shows the placeholder, because a picked
            // birthday alone also reaches this block.
            map["sex"] = sex2
            map["user_id"] = userInfo?.userid.toString()
            val packageName = packageName
            map["package_name"] = packageName
            // system_name is chosen by Utility.isHarmonyOs().
            if (Utility.isHarmonyOs()) {
                map["system_name"] = "3"
            } else {
                map["system_name"] = "2"
            }
            //获取极光设备ID
            val pushID = JPushInterface.getRegistrationID(this@JSCNUserProfileActivity)
            // Push registration IDs are added only when they are non-empty.
            if (!pushID.isNullOrEmpty()) {
                map["jpush_register_id"] = pushID
            }
            val umengPushID =
                PushAgent.getInstance(this@JSCNUserProfileActivity).registrationId
            if (!umengPushID.isNullOrEmpty()) {
                map["umeng_device_id"] = umengPushID
            }

            //获取当前的位置
            PermissionUtil.getLocation(
                this,
                object : ILocation {
                    override fun onLocation(location: BDLocation) {
                        map["province"] = location.province
                        map["city"] = location.city
                        map["district"] = location.district
                        map["code"] = location.adCode
                        map["long_lat"] = "${location.longitude},${location.latitude}"
                    }

                    override fun onFail() {}
                }
            )

            //提交日志
            DataInvokeUtil.getLanmeLorApi().pushLogUserInfo(map).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(jsonObject: JSONObject) {}
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}

                })
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Requests 1 and 1001 depend on result data; request 123023 is handled below even when
        // data is null, because it reads the image from getFile() instead of the intent.
        if (data != null) {
            when (requestCode) {
                1 -> {
                    val obtainMultipleResult =
                        PictureSelector.obtainMultipleResult(data)
                    // Only the first selected item is used; its path becomes the pending avatar
                    // and is previewed with a circular crop.
                    if (obtainMultipleResult.isNotEmpty()) {
                        avatarPath = obtainMultipleResult.get(0).path
                        val options = RequestOptions.bitmapTransform(CircleCrop())
                        Glide.with(this).load(avatarPath).apply(options)
                            .into(findViewById<ImageView>(R.id.avatar))
                    }
                }

                1001 -> {
                    findViewById<TextView>(R.id.nickName).text = data.getStringExtra("INFO")
                }
            }

        }
        if (requestCode == 123023) {
            //加载相机拍摄图片 显示
            val file = getFile()
            // The camera image is used only if the file exists, and then it replaces any
            // previously picked avatarPath.
            if (file != null && file.exists()) {
                avatarPath = file.absolutePath
                val options = RequestOptions.bitmapTransform(CircleCrop())
                Glide.with(this).load(file.absolutePath).apply(options)
                    .into(findViewById<ImageView>(R.id.avatar))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the upload invoker together with the screen.
        uploadHeadDataInvoker?.destory()
    }


    /**
     * Passes the image Uri to CropUserHeadActivity under the data extra. It uses startActivity, so
     * no result comes back to this screen.
     */
    protected fun gotoCrop(bitmap: Uri) {
        val intentCrop = Intent()
        intentCrop.putExtra("data", bitmap)
        intentCrop.setClass(this, CropUserHeadActivity::class.java)
        this.startActivity(intentCrop)
    }

    /**
     * Upload callback. On success the returned avatarURL is merged into the stored user JSON and
     * then passed to updateInfo(). When state is false, the dialog is dismissed and a failure message shown.
     */
    override fun success(result: BaseMessageReciver) {
        if (result.state) {
            val data = result.orginData
            try {
                // The URL is read from data.meta of the raw response and written into the stored
                // user JSON before updateInfo runs, so the stored avatar changes even if the
                // profile update later fails.
                val meta = data.optJSONObject("data").optJSONObject("meta")
                val avatarURL = meta.optString("avatarURL")
                val userInfo = UserInfo.getUserInfo(this, Any())
                val userOjb = JSONObject(userInfo)
                userOjb.put("avatar", avatarURL)
                UserInfo.saveUserInfo(userOjb, this)
                updateInfo(avatarURL)
            } catch (e: JSONException) {
                e.printStackTrace()
                progressDialog?.dismiss()
            }
        } else {
            progressDialog?.dismiss()
            Utility.showToast(this@JSCNUserProfileActivity, getString(R.string.modify_faield))
        }
    }

    /**
     * Upload failure dismisses the dialog without a message and skips the profile update.
     */
    override fun fault(data: Any?) {
        progressDialog?.dismiss()
    }
}
