package com.fenralia.app.model.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenralia.app.reslib.R;

/**
 * The app's fragments: the layout of getLayoutResID() becomes mRootView, then initArgs, initView
 * and initOther run in that order.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    protected View mRootView;

    /** The states of the state view over the content, as BaseBackActivity names them. */
    public static final String TYPE_LOADING = "loading";
    public static final String TYPE_NO_CONTENT = "noContent";
    public static final String TYPE_NET_NOT_GIVE_FORCE = "network";

    /** The state view (its image and text), the content under it, and the state shown ("" none). */
    protected View loadingView;
    protected ImageView loadingImage;
    protected TextView loadingText;
    protected View contentLayout;
    protected String currentState = "";

    public abstract int getLayoutResID();

    public abstract void initView();

    protected void initArgs() {
    }

    protected void initOther() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutResID(), container, false);
        contentLayout = mRootView;
        initArgs();
        initView();
        initOther();
        return mRootView;
    }

    /**
     * The fragment's arguments, else the extras its activity was started with.
     */
    public Bundle getFragmentArguments() {
        return getArguments() != null ? getArguments() : requireActivity().getIntent().getExtras();
    }

    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /** Finds the state view (mLoadingView) and its image and text. */
    protected void initStateView() {
        if (loadingView == null) {
            loadingView = findViewById(R.id.mLoadingView);
        }
        if (loadingView != null) {
            loadingImage = loadingView.findViewById(R.id.loadingImage);
            loadingText = loadingView.findViewById(R.id.loadingText);
        }
    }

    /** Shows the state view; transparent leaves the content seen through it. */
    protected void showStateView(String state, boolean transparent) {
        currentState = state;
        if (loadingImage == null) {
            initStateView();
        }
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        if (!transparent) {
            loadingView.setBackgroundColor(Color.WHITE);
        } else {
            loadingView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (loadingText != null) {
            loadingText.setText(TYPE_LOADING.equals(state) ? R.string.state_loading
                    : TYPE_NO_CONTENT.equals(state) ? R.string.state_no_content : R.string.state_net_fault);
        }
    }

    protected void closeStateView() {
        currentState = "";
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
