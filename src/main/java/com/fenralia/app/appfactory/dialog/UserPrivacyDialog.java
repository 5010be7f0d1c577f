package com.fenralia.app.appfactory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.fenralia.app.appfactory.R;
import com.tencent.mmkv.MMKV;

/**
 * Asks the user to agree to the user agreement and the privacy policy; agreeing is remembered
 * (PRIVACY_POLICY_KEY), so the dialog shows until the user agrees.
 */
public class UserPrivacyDialog extends Dialog {

    public interface ClickListener {
        void onClick();

        void onDisagreeClick();
    }

    private final ClickListener listener;

    public UserPrivacyDialog(Context context, ClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_privacy);
        setCancelable(false);
        findViewById(R.id.agree).setOnClickListener(v -> {
            MMKV.defaultMMKV().putBoolean("PRIVACY_POLICY_KEY", true);
            dismiss();
            listener.onClick();
        });
        findViewById(R.id.disagree).setOnClickListener(v -> {
            dismiss();
            listener.onDisagreeClick();
        });
    }
}
