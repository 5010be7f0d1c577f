/*
 * The "mine" tab's name view shows the nickname while the user is signed in, and sign-in text
 * otherwise. Tapping it while signed out starts sign-in.
 */
package com.fenralia.app.appfactory.fragment.home;

import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.user.model.UserInfo;

/**
 * The "mine" tab: the signed-in user's name, or a sign-in for a signed-out one.
 */
public class NewUserCenterHomeFragment extends HqyNavFragment {

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_user_center;
    }

    @Override
    public void initView() {
        TextView name = findViewById(R.id.userName);
        name.setOnClickListener(v -> {
            // Checked at tap time, so a tap by a signed-in user does nothing.
            if (!UserInfo.isLogin(v.getContext())) {
                LoginUtils.invokeLogin(v.getContext());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The name is read in onResume rather than initView, so coming back from sign-in shows the
        // new name.
        UserInfo user = UserInfo.getUserInfo(requireContext());
        TextView name = findViewById(R.id.userName);
        name.setText(user.isLogin() ? user.getNickname() : getString(R.string.user_center_login));
    }
}
