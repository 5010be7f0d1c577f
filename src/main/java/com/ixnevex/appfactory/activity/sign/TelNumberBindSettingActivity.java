/*
 * Screen where a user, identified by the token and user id from the launching intent, sets a name
 * and a password. Clicking submit checks both fields, shows a wait dialog and sends them through
 * SocialloginInvoker, and ModifyCallBack handles the reply. A usable reply is saved as the user's
 * info. Then either a login-type ambush is loaded through the presenter, or setSurprisedCard runs
 * at once. setSurprisedCard ends the flow with an invite dialog or by finishing, and this class's
 * finish refreshes the login state.
 */
package com.ixnevex.appfactory.activity.sign;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.user.model.UserInfo;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.utils.ConcernUtil;
import com.fenralia.app.appfactory.utils.LoginStateReresh;
import com.ixnevex.appfactory.utils.SocialloginInvoker;
import com.fenralia.app.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.assembly.widget.EditTextX;
import com.ixnevex.interactsdk.model.Ambush;
import com.ixnevex.interactsdk.model.AmbushDetail;
import com.ixnevex.interactsdk.presenter.InteractDataPresenter;
import com.ixnevex.interactsdk.ui.iview.InteractDataIView;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.view.SimpleDialog;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号设置界面 <br>
 */
public class TelNumberBindSettingActivity extends BaseBackActivity4NoDetail implements View.OnFocusChangeListener,
        View.OnClickListener, InteractDataIView {
    // 账号
    private EditTextX mName;
    // 密码
    private EditTextX mPassWord;

    // 切换明文显示密码时用
    private ImageView mShowPswView;

    private EffButton mSubmitButton;

    /**
     * Sends the change request; its reply arrives in callBack, the ModifyCallBack built with it in
     * initInvoker.
     */
    private SocialloginInvoker socialloginInvoker;

    private ModifyCallBack callBack;

    /**
     * Wait dialog shown by Submit and dismissed by setSurprisedCard, by ModifyCallBack when
     * nothing is saved, and by fault.
     */
    private SimpleDialog mDialog;

    private TextView mNameError;
    private TextView mPassWordError;
    // 用户id
    private String userid;

    // token
    private String token;

    // 登录平台
    private String platform;

    /**
     * Built with this activity, which implements InteractDataIView; showInteractData and
     * noInteract both lead to setSurprisedCard.
     */
    private InteractDataPresenter interactDataPresenter;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_tel_number_bind_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves its field null (getStringExtra returns null), and Submit still
        // sends it.
        this.userid = this.getIntent().getStringExtra("userid");
        this.token = this.getIntent().getStringExtra("token");
        this.platform = this.getIntent().getStringExtra("platform");
        this.initViews();
        this.initInvoker();
    }

    private void initInvoker() {
        callBack = new ModifyCallBack();
        socialloginInvoker = new SocialloginInvoker(callBack);
        interactDataPresenter = new InteractDataPresenter(this, this);

    }

    protected void initViews() {
        setTitle("");
        mShowPswView = (ImageView) Utility.findViewById(mRootView, R.id.showPswView);
        mName = (EditTextX) Utility.findViewById(mRootView, R.id.bindNickName);
        mPassWord = (EditTextX) Utility.findViewById(mRootView, R.id.bindPassWord);
        mSubmitButton = (EffButton) Utility.findViewById(mRootView, R.id.submitbtn);

        mNameError = (TextView) Utility.findViewById(mRootView, R.id.nikName_error);
        mPassWordError = (TextView) Utility.findViewById(mRootView, R.id.password_error);

        mName.setOnFocusChangeListener(this);
        // The password field gets a focus listener, so its branch in onFocusChange runs when
        // focus leaves it.
        mPassWord.setOnFocusChangeListener(this);
         mShowPswView.setOnClickListener(this);

        mDialog = new SimpleDialog(this);
        mDialog.setCancelable(true);

        // The button uses one drawable for both states, tinted with the server-configured main
        // color, and stays enabled, since validation happens in onClick instead.
        int main_tint_color = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        Drawable bg = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
        mSubmitButton.normalDrawable = (bg);
        mSubmitButton.pressDrawable = (bg);
        mSubmitButton.updateEffDrawable();
        mSubmitButton.setTint(main_tint_color, main_tint_color);
        mSubmitButton.getPaint().setFakeBoldText(true);
        mSubmitButton.setEnabled(true);
        mSubmitButton.setOnClickListener(this);
    }

    @Override
    public void showInteractData(AmbushDetail ambushDetail) {
        // The detail is kept as the "ambushData" intent extra before the shared success handling
        // runs.
        getIntent().putExtra("ambushData", ambushDetail);
        setSurprisedCard();
    }

    @Override
    public void noInteract() {
        setSurprisedCard();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Checks run only when a field loses focus: the name needs 4 to 20 characters inclusive,
        // so 3 shows the error and 20 hides it, and the password needs at least 6. Gaining focus
        // leaves the label as it was.
        if (v.getId() == R.id.bindNickName) {
            if (!hasFocus) {
                if (mName.getText().length() >= 4 && mName.getText().length() <= 20) {
                    mNameError.setVisibility(View.INVISIBLE);
                } else {
                    mNameError.setVisibility(View.VISIBLE);
                }
            }
        } else if (v.getId() == R.id.bindPassWord) {
            if (!hasFocus) {
                if (mPassWord.getText().length() >= 6) {
                    mPassWordError.setVisibility(View.INVISIBLE);
                } else {
                    mPassWordError.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.showPswView) {// 切换明文密码显示
            // Any input type other than 144, including the one the field starts with, counts as
            // hidden, so the first tap always takes the reveal branch.
            if (mPassWord.getInputType() != 144) {// 如果当前是密码隐藏的时候，点击则显示明文密码
                mPassWord.setInputType(144);
                mShowPswView.setImageResource(R.drawable.psw_right_icon);// 密码显示时图标

            } else {// 如果当前是密码明文显示，点击则隐藏密码
                mPassWord.setInputType(129);
                mShowPswView.setImageResource(R.drawable.show_psw_eye);// 密码隐藏时图标
            }
            // Puts the cursor at the end of the text after the input type change, so typing
            // continues after the last character.
            mPassWord.setSelection(mPassWord.getText().length());
        } else if (v.getId() == R.id.submitbtn) {
            // Both fields are checked on every click, so both errors can show together; Submit
            // runs only if neither check failed.
            boolean can_submit = true;
            if (mName.getText().length() >= 4 && mName.getText().length() <= 20) {
                mNameError.setVisibility(View.INVISIBLE);
            } else {
                mNameError.setVisibility(View.VISIBLE);
                can_submit = false;
            }
            if (mPassWord.getText().length() >= 6) {
                mPassWordError.setVisibility(View.INVISIBLE);
            } else {
                mPassWordError.setVisibility(View.VISIBLE);
                can_submit = false;
            }
            if (can_submit)
                Submit();
        }
    }

    private void Submit() {
        mDialog.updateText(R.string.bind_tel_submit_wait);
        // The dialog stays up until the response handling dismisses it or the activity finishes.
        mDialog.show();
        // The name and password go out with the token and userid from the intent; the reply lands
        // in ModifyCallBack.
        socialloginInvoker.changeUserInfo(mName.getText().toString(), mPassWord.getText().toString(), token, userid);
    }

    /**
     * 有神秘任务
     */
    protected final Ambush havaAmbush() {
        // Returns the first ambush of type "login" in config order, or null when the list is null,
        // empty or has no match.
        List<Ambush> ambushes = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMemberAmbush();
        if (ambushes == null || ambushes.size() == 0) return null;
        for (Ambush ambush : ambushes) {
            if ("login".equals(ambush.getType())) {
                return ambush;
            }
        }
        return null;
    }

    protected void setSurprisedCard(){
        // Dismissed here because both routes after a successful save, direct and via the
        // presenter, end in this method.
        mDialog.dismiss();
        ToastUtil.show(this,R.string.modify_success);

        UserInfo userInfo = UserInfo.getUserInfo(this);
        String code = userInfo.getInvitationCode();
        List<Integer> tasks = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.tasks;
        // The invite dialog appears only when the configured tasks include 6 and an invitation
        // code exists; the fields are cleared and the activity stays open. Otherwise the result is
        // RESULT_OK and the activity finishes.
        if(tasks.contains(6) && code != null && !TextUtils.isEmpty(code)) {
            mName.setText("");
            mPassWord.setText("");
            InviteDialog inviteDialog = new InviteDialog(this);
            inviteDialog.setData(this, code);
            inviteDialog.show();

        } else {
            ConcernUtil.judgeSubPanelOrFollowActivity(this);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void finish() {
        // Every call to finish on this activity refreshes the login state from the stored user
        // info before closing, including the one in setSurprisedCard.
        LoginStateReresh.refresh(UserInfo.getUserInfo(this), this);
        super.finish();
    }

    class ModifyCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver baseMessageReciver) {
            String fail_info = getResources().getString(R.string.bind_fail_info);

            JSONObject data = baseMessageReciver.orginData.optJSONObject("data");
            JSONObject error = baseMessageReciver.orginData.optJSONObject("error");
            // Saving needs state true plus a data object that holds meta; any other reply falls
            // through to the dismiss at the end.
            if (baseMessageReciver.state && data != null) {
                JSONObject mData = data.optJSONObject("meta");
                if (mData != null) {
                    UserInfo.putRongYunToken(data, mData);
                    UserInfo.putYouZanToken(data,mData);
                    try {
                        // The platform from the intent is added to meta so the saved user info
                        // includes it; a JSONException is only logged and saving continues.
                        mData.put("platform", platform);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UserInfo.saveUserInfo(mData, TelNumberBindSettingActivity.this);

                    AnalysisUtils.registAnalysis(TelNumberBindSettingActivity.this);
                    Ambush ambush = havaAmbush();
                    if (ambush != null) {
                        // Returns without dismissing, so the wait dialog stays up until a
                        // presenter callback reaches setSurprisedCard.
                        interactDataPresenter.loadAmbushDetailData(ambush.getId());
                        return;
                    } else {
                        setSurprisedCard();
                    }
                    return;

                }
            } else {
                // Without an error object the dialog just closes with no message.
                if (error != null) {
                    String description = error.optString("description", fail_info);
                    Utility.showToast(TelNumberBindSettingActivity.this, description);
                }
            }
            mDialog.dismiss();
        }

        @Override
        public void fault(Object o) {
            // The dialog closes and a fixed bind-failure message is shown.
            mDialog.dismiss();
            Utility.showToast(TelNumberBindSettingActivity.this, R.string.bind_fail_info);
        }
    }
}
