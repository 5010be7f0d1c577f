package com.fenralia.app.appfactory.activity.sign;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.LoginStateReresh;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.login.AbsLoginCallBack;
import com.fenralia.app.user.controller.SignInController;
import com.fenralia.app.user.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the sign-in by text message (a sign-in service, which is not rebuilt): a phone
 * number and a button that signs in as the backend's user of that number, with no code sent.
 * The signed-in user is kept as the app reads it, the app is told (login broadcast, top bars,
 * LoginEvent) and the screen closes; a number the server doesn't know is refused with its reason.
 */
public class LoginBySMSActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sms);
        EditText phone = findViewById(R.id.login_phone);
        findViewById(R.id.login_submit).setOnClickListener(v -> new SignInController().login(phone.getText().toString().trim(),
                "sms", "", null, null, new AbsLoginCallBack(this) {
                    @Override
                    protected void finishCurrentPage() {
                        LoginStateReresh.refresh(UserInfo.getUserInfo(activity), activity);
                        EventBus.getDefault().post(new LoginEvent());
                        activity.finish();
                    }

                    @Override
                    public void onFail(String message) {
                        Toast.makeText(activity, TextUtils.isEmpty(message) ? getString(R.string.login_sms_refused) : message,
                                Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
