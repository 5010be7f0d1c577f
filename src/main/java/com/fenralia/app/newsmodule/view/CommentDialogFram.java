/*
 * Shows a bottom-anchored popup where the user writes a comment on the ICommentObj in articleItem
 * and submits it. The constructor inflates the layout, then wires the anonymous checkbox and the
 * other child views. The send label changes color with the input, and tapping it either warns that
 * the input is empty, opens login, or shows a progress dialog and calls CommentPublishInvoker with
 * the anonymous flag in mous. SubmitCommentCallBack handles the reply: on success it clears the
 * input and notifies SubmitCommentListener, while on failure it toasts and notifies. destory()
 * releases the dialog, the listener and the invoker.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.interfaces.ICommentObj;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.CommentPublishInvoker;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;
import com.fenralia.app.reslib.view.SimpleDialog;

public class CommentDialogFram extends PopupWindow {
    /**
     * Receives the publish reply from commentPublishInvoker, which is built around it in
     * initChild.
     */
    SubmitCommentCallBack callBack;
    public CommentPublishInvoker commentPublishInvoker;
    public RelativeLayout topLayout;
    public TextView writeComment;
    public View cancelComment;
    public CheckBox anonymousCheckBox;
    public EditText commentInputText;
    public SubmitCommentListener commentListener;
    public SimpleDialog simpleDialog;
    /**
     * Set by the caller; it must be non-null before sending, because the click handler reads its
     * id.
     */
    public ICommentObj articleItem;
    /**
     * Anonymous flag sent with the comment: 1 when the checkbox is checked, otherwise 0.
     */
    public int mous = 0;
    protected Context mContext;
    View mView;
    String VIEW_LOG_TAG = "test";

    public CommentDialogFram(Context context) {
        // Full screen width, with the height wrapped to the inflated input layout.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        this.mContext = context;
        // A background drawable is needed for the outside-touch setting below to close the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        mView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_layout_comment_input, null);
        setContentView(mView);
        // Both setup methods look up views in mView, so they must run after the inflate.
        setAnonymousView();
        initChild(mContext);
    }

    protected void initChild(final Context context) {
        simpleDialog = new SimpleDialog(context);
        callBack = new SubmitCommentCallBack();
        commentPublishInvoker = new CommentPublishInvoker(callBack);

        topLayout = (RelativeLayout) mView.findViewById(R.id.topLayout);
        writeComment = (TextView) mView.findViewById(R.id.writeComment);
        cancelComment = mView.findViewById(R.id.cancelComment);
        commentInputText = (EditText) mView.findViewById(R.id.commentInputText);

        // Read as raw pixels and applied with COMPLEX_UNIT_PX, so the density scaling is not
        // applied twice.
        float fontsize_fifteendp = mContext.getResources().getDimensionPixelSize(R.dimen.dime_fifteendp);
        commentInputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize_fifteendp);
        commentInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send label takes the app's main color while there is text and turns gray
                // when the input is emptied.
                if (commentInputText.getText().length() > 0) {
                    writeComment.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
                } else {
                    writeComment.setTextColor(0xFF999999);
                }
            }
        });


        commentInputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        writeComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected; input made only of spaces still gets sent.
                if (commentInputText.getText().length() == 0) {
                    ToastUtil.show(context, R.string.comment_cantnull);
                } else {
                    UserInfo userInfo = UserInfo.getUserInfo(context);
                    if (userInfo.isLogin()) {
                        simpleDialog.show();
                        simpleDialog.updateText(R.string.comment_submit);
                        String uid = userInfo.getUserid();
                        // Arguments: avatar, nickname, article id as a string, user id, the
                        // comment text, the anonymous flag and the context.
                        commentPublishInvoker.publishComment(userInfo.getAvatar(), userInfo.getNickname(), String.valueOf(articleItem.getId()), uid, commentInputText.getText().toString(), mous, context);
                    } else {
                        intoLogin(context);
                    }
                }
            }
        });

        cancelComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    protected void setAnonymousView() {
        anonymousCheckBox = (CheckBox) mView.findViewById(R.id.anonymousCheckBox);
        // When the needAnonymous string is "0", the checkbox is hidden and mous stays 0.
        if (mContext.getResources().getString(R.string.needAnonymous).equals("0")) {
            anonymousCheckBox.setVisibility(View.GONE);
        }
        anonymousCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Keeps mous in step with the checkbox and switches its text between the highlight
                // and gray colors.
                if (compoundButton.isChecked()) {
                    anonymousCheckBox.setTextColor(mContext.getResources().getColor(
                            R.color.mousColor));
                    mous = 1;
                } else {
                    mous = 0;
                    anonymousCheckBox.setTextColor(mContext.getResources().getColor(
                            R.color.color_999));
                }
            }
        });
    }

    protected void intoLogin(Context context) {
        ToastUtil.show(context, R.string.please_login);
        Intent intent = new Intent();
        // Opens the login screen by the class name stored in ModuleReferenceConfig.
        intent.setClassName(context, ModuleReferenceConfig.LoginActivity);
        context.startActivity(intent);
    }

    public void show(View ancher) {
        // Closes any current showing first, which also hides the keyboard, before the popup is
        // shown again at the bottom.
        dismiss();
        showAtLocation(ancher, Gravity.BOTTOM, 0, 0);
        commentInputText.setFocusable(true);
        commentInputText.setFocusableInTouchMode(true);
        commentInputText.requestFocus();
        InputMethodManager inputmanger = (InputMethodManager) writeComment.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the keyboard after the input has taken focus.
        inputmanger.toggleSoftInput(500, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hide() {
        dismiss();
    }


    @Override
    public void dismiss() {
        // Hides the keyboard before the window closes; this runs for hide() and for both reply
        // paths.
        InputMethodManager inputmanger = (InputMethodManager) writeComment.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(commentInputText.getWindowToken(), 0);

        super.dismiss();
    }

    /**
     * After this call the dialog, the invoker and the listener are null.
     */
    public void destory() {
        if (simpleDialog != null)
            simpleDialog.dismiss();
        simpleDialog = null;
        commentListener = null;
        if (commentPublishInvoker != null)
            commentPublishInvoker.destory();
        commentPublishInvoker = null;
    }

    class SubmitCommentCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver data) {
            simpleDialog.dismiss();
            if (data.state) {
                commentInputText.getText().clear();
                ToastUtil.show(mContext, R.string.comment_success);
                // Points are added only after a comment has been posted.
                Addintegral.addintegral(mContext, 3);
                if (commentListener != null) {
                    commentListener.success();
                }
            } else {
                // A rejected post is handled like a network fault: a toast, failed() and the
                // dialog closed, and then the popup closes below.
                fault(null);
            }

            Log.d(VIEW_LOG_TAG, "success" + data);
            dismiss();
        }

        @Override
        public void fault(Object data) {
            // When it is called directly for a network fault, the popup stays open and the typed
            // text is kept.
            Log.d(VIEW_LOG_TAG, "fault" + data);
            ToastUtil.show(mContext, R.string.comment_failed);
            if (commentListener != null) {
                commentListener.failed();
            }
            simpleDialog.dismiss();

        }
    }

    /**
     * Notified after each publish attempt: success() when the server accepts the comment, failed()
     * otherwise.
     */
    public interface SubmitCommentListener {
        void success();

        void failed();
    }
}
