/*
 * Hosts a single child fragment inside a navigation tab, built by SDKNavUtils.getFragment from the
 * CatalogItem passed as "catalog". The child is created lazily: onResume builds it when the tab
 * has been chosen or is at index 0, and choosed builds it 50 ms after selection if that has not
 * happened yet. Once it exists, selection changes, toolbar f5 and gun actions, scroll dispatch and
 * scroller range listeners go to the child when it implements the matching interface, and to the
 * base class otherwise.
 */
package com.fenralia.app.appfactory.nav;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.model.fragment.INaviateState;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop;
import com.fenralia.app.scroller.IListItemScroller;
import com.fenralia.app.scroller.IListItemScrollerParent;
import com.fenralia.app.scroller.IScrollerRangeChangeListener;
import com.fenralia.app.scroller.IScrollerRangeChangeObserver;

public class SDKNavWrapper extends HqyNavFragment implements ToolBarActionF5OrTop, IListItemScrollerParent {
    CatalogItem catalog;
    Fragment fragment;

    /**
     * Set together with attached before the factory call, so init builds the child at most once
     * per instance, even when the factory returns null.
     */
    boolean checkInited = false;
    boolean attached = false;

    @Override
    public int getLayoutResID() {
        return R.layout.sdknav_fragment_wrapper;
    }

    @Override
    public void initView() {
    }

    void init() {
        // Without an activity nothing is set, so a later onResume or choosed can still build the
        // child.
        if (getActivity() == null || attached || checkInited) return;

        attached = true;
        checkInited = true;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        this.fragment = SDKNavUtils.getFragment(catalog, getActivity());
        if (fragment == null) return;

        // Committed synchronously, so the child is attached before choosed is forwarded to it
        // right after init returns; state loss is allowed because this can run from a delayed
        // callback.
        transaction.replace(R.id.guangxinav_fragmentContainer, fragment).commitNowAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();

    }

    @Override
    protected void initArgs() {
        // Fresh arguments take precedence and are copied into saveInstanceArguments; otherwise the
        // catalog is read from saveInstanceArguments as it already stands.
        if (getFragmentArguments() != null) {
            saveInstanceArguments = getFragmentArguments();
            catalog = (CatalogItem) saveInstanceArguments.getParcelable("catalog");
        } else if (saveInstanceArguments != null) {
            catalog = (CatalogItem) saveInstanceArguments.getParcelable("catalog");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A tab at index 0, or one already chosen, builds its child as soon as it resumes.
        if (!attached && (hadChoosed || navigateIndex == 0)) init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (catalog != null) {
            // Saved under the same key that initArgs reads, so a recreated instance can build the
            // same child.
            outState.putParcelable("catalog", catalog);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        SecondFloorHandlerKt.navPaddingTopMatch(this);
    }

    @Override
    public void choosed() {
        super.choosed();

        // If the child already exists, the selection is forwarded at once; otherwise building
        // waits 50 ms and the forward follows inside the runnable.
        if (getActivity() != null && !checkInited) {
            // Defer creating the child fragment until after the selection settles
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    init();
                    if (fragment != null && fragment instanceof INaviateState) {
                        ((INaviateState) fragment).choosed();
                    }
                }
            }, 50);
        } else if (fragment != null && fragment instanceof INaviateState) {
            ((INaviateState) fragment).choosed();
        }
    }

    @Override
    public void unChosoed() {
        super.unChosoed();
        if (fragment != null && fragment instanceof INaviateState) {
            ((INaviateState) fragment).unChosoed();
        }
    }

    @Override
    public void f5() {
        if (this.fragment != null && this.fragment instanceof ToolBarActionF5OrTop) {
            ((ToolBarActionF5OrTop) this.fragment).f5();
        }
    }

    @Override
    public void gun() {
        if (this.fragment != null && this.fragment instanceof ToolBarActionF5OrTop) {
            ((ToolBarActionF5OrTop) this.fragment).gun();
        }
    }

    @Override
    public boolean onInterceptScroller() {
        return false;
    }

    @Override
    public boolean dispatchScroller() {
        // onInterceptScroller is always false here, so a child implementing IListItemScroller
        // always receives the dispatch.
        if (!onInterceptScroller() && fragment instanceof IListItemScroller) {
            return ((IListItemScroller) fragment).dispatchScroller();
        }

        return super.dispatchScroller();
    }

    @Override
    public void registerScrollerRangeChangeListener(IScrollerRangeChangeListener listener) {
        // Before the child exists, or if it lacks the observer interface, listeners go to the base
        // class and are not moved to the child later.
        if (fragment instanceof IScrollerRangeChangeObserver) {
            ((IScrollerRangeChangeObserver) fragment).registerScrollerRangeChangeListener(listener);
        } else {
            super.registerScrollerRangeChangeListener(listener);
        }
    }

    @Override
    public void unregisterScrollerRangeChangeListener(IScrollerRangeChangeListener listener) {
        if (fragment instanceof IScrollerRangeChangeObserver) {
            ((IScrollerRangeChangeObserver) fragment).unregisterScrollerRangeChangeListener(listener);
        } else {
            super.unregisterScrollerRangeChangeListener(listener);
        }
    }
}
