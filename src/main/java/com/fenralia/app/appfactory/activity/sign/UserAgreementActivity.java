package com.fenralia.app.appfactory.activity.sign;

import android.os.Bundle;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.fragment.user.agreement.UserAgreementFragment;
import com.fenralia.app.model.activity.BaseBackActivity;

/**
 * The app's documents (extra type): 0 the statement, 1 the privacy policy, 2 the notes on
 * cancelling an account, with the way to cancel it.
 */
public class UserAgreementActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("type", 0);
        setTitle(getResources().getStringArray(R.array.user_agreement_titles)[type]);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.userAgreementContent, UserAgreementFragment.getInstance(type)).commit();
        }
    }
}
