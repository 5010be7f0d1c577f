package com.fenralia.app.nav2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.model.TopBarItem;
import com.fenralia.app.user.model.UserInfo;

/**
 * The member's avatar in the top bar: the default icon until a signed-in user's avatar is loaded
 * (ToolBarIconUtilsKt.refreshLoginUI); a tap asks a signed-out user to sign in.
 */
public class XUserView extends AppCompatImageView {

    public boolean isCircle;
    public TopBarItem topBarItem;
    public final Drawable placeDrawable;

    public XUserView(Context context) {
        super(context);
        placeDrawable = ContextCompat.getDrawable(context, R.drawable.new_user_logo_login);
        showDefaultUserIcon();
        setOnClickListener(v -> {
            if (!UserInfo.isLogin(getContext())) {
                LoginUtils.invokeLogin(getContext());
            }
        });
    }

    public void showDefaultUserIcon() {
        setImageDrawable(placeDrawable);
    }
}
