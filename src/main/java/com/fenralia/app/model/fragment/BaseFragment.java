package com.fenralia.app.model.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The app's fragments: the layout of getLayoutResID() becomes mRootView, then initArgs, initView
 * and initOther run in that order.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    protected View mRootView;

    public abstract int getLayoutResID();

    public abstract void initView();

    protected void initArgs() {
    }

    protected void initOther() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutResID(), container, false);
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

    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }
}
