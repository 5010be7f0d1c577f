package com.fenralia.app.appfactory.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.model.ModuleItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * One bottom tab: its icon over its name, in the checked or the normal look. Tapping it checks it
 * and unchecks the other tabs of its group. Below the tab stands its "back to top" face (the roll
 * icon), which the home scrolls into view while the tab's page is scrolled down. A big-icon tab
 * shows its icon in a circle of the circle title colour.
 */
public class HomeNavigateLinearV2 extends LinearLayout implements ICustomRadioButton {

    private final ImageView icon;
    private final TextView title;
    private final ImageView rollIcon;
    private ModuleItem item;
    private boolean checked;
    private OnCheckedChangeListener listener;

    public HomeNavigateLinearV2(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setClickable(true);
        int height = getResources().getDimensionPixelSize(R.dimen.dimen49);
        LinearLayout face = new LinearLayout(context);
        face.setOrientation(VERTICAL);
        face.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        int iconSize = getResources().getDimensionPixelSize(R.dimen.home_tab_icon_size);
        face.addView(icon, new LayoutParams(iconSize, iconSize));
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine();
        face.addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(face, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        rollIcon = new ImageView(context);
        rollIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(rollIcon, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Shows the tab's item; bigFirst draws the first tab in its big style.
     */
    public void initByModule(ModuleItem item, boolean bigFirst) {
        this.item = item;
        title.setText(item.name);
        if (item.isBigIco || bigFirst && getParent() instanceof ViewGroup && ((ViewGroup) getParent()).indexOfChild(this) == 0) {
            int big = getResources().getDimensionPixelSize(R.dimen.home_tab_big_icon_size);
            icon.getLayoutParams().width = big;
            icon.getLayoutParams().height = big;
            title.setVisibility(GONE);
        }
        load(rollIcon, item.imgRollUrl);
        refresh();
    }

    /**
     * The circle behind a big icon takes the colour; isImage: the bar shows an image behind it.
     */
    public void setCircleTitleBgColor(int color, boolean isImage) {
        if (title.getVisibility() == GONE) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            icon.setBackground(circle);
        }
    }

    private void refresh() {
        if (item == null) {
            return;
        }
        String url = checked && !TextUtils.isEmpty(item.imgCheckedUrl) ? item.imgCheckedUrl : item.imgNormalUrl;
        load(icon, url);
        title.setTextColor(checked ? AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor()
                : ContextCompat.getColor(getContext(), R.color.home_tab_text));
    }

    private void load(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(view).load(url).into(view);
        }
    }

    /** Scrolls between the tab's face (y 0) and its back-to-top face (y its height). */
    public void smoothScrollTo(int x, int y) {
        ObjectAnimator.ofInt(this, "scrollY", getScrollY(), y).setDuration(200).start();
    }

    @Override
    public boolean performClick() {
        if (!checked) {
            setChecked(true);
        }
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        refresh();
        if (checked && getParent() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) getParent();
            for (int i = 0; i < group.getChildCount(); i++) {
                View other = group.getChildAt(i);
                if (other != this && other instanceof ICustomRadioButton) {
                    ((ICustomRadioButton) other).setChecked(false);
                }
            }
        }
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
