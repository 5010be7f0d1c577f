package com.fenralia.app.appfactory.activity.sign;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.appfactory.R;

/**
 * Sign-in with a text-message code.
 */
public class LoginBySMSActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sms);
    }
}
