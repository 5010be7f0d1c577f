package com.fenralia.app.nav2.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.fenralia.app.model.fragment.INaviateState;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.nav2.ToolBarIconUtilsKt;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop;
import com.fenralia.app.reslib.model.NavBarBackground;
import com.fenralia.app.reslib.model.TopBarItem;
import com.fenralia.app.scroller.IListItemScroller;
import com.fenralia.app.scroller.IScrollerRangeChangeListener;
import com.fenralia.app.scroller.IScrollerRangeChangeObserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * The base of the tab pages. Arguments: "navigate" (the tab's navigate), "showToolBar" (a bottom
 * tab's page shows the server's top bar above its content). The page's own layout is
 * getLayoutResID(); initView and initOther run once its view is made. The home tells it when its
 * tab is chosen (choosed / unChosoed); navigateIndex is its place among its siblings.
 */
public abstract class HqyNavFragment extends Fragment implements INaviateState, IListItemScroller, IScrollerRangeChangeObserver {

    public static final int TYPE_LOADING = 1;
    public static final int TYPE_NO_CONTENT = 2;
    public static final int TYPE_NET_NOT_GIVE_FORCE = 3;

    protected final String TAG = getClass().getSimpleName();

    protected View mRootView;
    /** The page's own layout; under mRootView, which also holds the top bar when there is one. */
    public View contentView;
    protected Bundle saveInstanceArguments;
    public boolean hadChoosed;
    public int navigateIndex;
    protected Navigate navigate;

    protected View loadingView;
    protected ImageView loadingImage;
    protected TextView loadingText;
    protected int currentState;

    public boolean showToolBar;
    protected ViewGroup toolbar;
    protected ImageView topBackground;

    private final List<IScrollerRangeChangeListener> rangeListeners = new ArrayList<>();
    private int scrollerFlag = -1;
    /** The navigate id the page counts its reads under. */
    protected String nid;
    private FloatButtonGroup floatButtonGroup;

    public abstract int getLayoutResID();

    public abstract void initView();

    /** Runs after initView. */
    protected void initOther() {
    }

    /** Reads the page's own arguments. */
    protected void initArgs() {
    }

    public Bundle getFragmentArguments() {
        return getArguments();
    }

    public Navigate getNavigate() {
        return navigate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            navigate = args.getParcelable("navigate");
            showToolBar = args.getBoolean("showToolBar", false);
        }
        initArgs();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutResID(), container, false);
        if (!showToolBar) {
            mRootView = contentView;
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.hqy_nav_fragment, container, false);
        ((FrameLayout) mRootView.findViewById(R.id.navContent)).addView(contentView);
        topBackground = mRootView.findViewById(R.id.topBackground);
        toolbar = mRootView.findViewById(R.id.toolbar);
        ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).topMargin = ViewUtils.getStatusBarHeight(getResources());
        initToolBar();
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A component inside finds its page by walking up to this tag.
        view.setTag(R.id.topLevelNav, this);
        initView();
        initOther();
    }

    /**
     * Puts the server's top-bar items in the top bar: the left ones from the start, the right ones
     * from the end, the middle one between them.
     */
    private void initToolBar() {
        AppFactoryGlobalConfig.ServerAppConfigInfo config = AppFactoryGlobalConfig.getAppServerConfigInfo(getContext());
        View lastLeft = null;
        View lastRight = null;
        TopBarItem middle = null;
        for (TopBarItem item : config.getTop_bar()) {
            if ("middle".equals(item.position)) {
                middle = item;
                continue;
            }
            Pair<View, TopBarItem> made = ToolBarIconUtilsKt.generateView(item, requireContext(), false);
            if (made == null || made.getFirst() == null) {
                continue;
            }
            RelativeLayout.LayoutParams lp = ToolBarIconUtilsKt.generateLp(requireContext(), true);
            if ("right".equals(item.position)) {
                if (lastRight == null) lp.addRule(RelativeLayout.ALIGN_PARENT_END);
                else lp.addRule(RelativeLayout.START_OF, lastRight.getId());
                lastRight = made.getFirst();
            } else {
                if (lastLeft == null) lp.addRule(RelativeLayout.ALIGN_PARENT_START);
                else lp.addRule(RelativeLayout.END_OF, lastLeft.getId());
                lastLeft = made.getFirst();
            }
            toolbar.addView(made.getFirst(), lp);
        }
        if (middle != null) {
            Pair<View, TopBarItem> made = ToolBarIconUtilsKt.generateView(middle, requireContext(), true);
            if (made != null && made.getFirst() != null) {
                RelativeLayout.LayoutParams lp = ToolBarIconUtilsKt.generateLp(requireContext(), true);
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (lastLeft != null) lp.addRule(RelativeLayout.END_OF, lastLeft.getId());
                if (lastRight != null) lp.addRule(RelativeLayout.START_OF, lastRight.getId());
                toolbar.addView(made.getFirst(), lp);
            }
        }
        if (config.getTop_background() != null) {
            setTopBackground(config.getTop_background());
        }
        resetTopBackGroundHeight();
    }

    /** The top bar's height; 0 without a top bar. */
    public int getToolbarLayoutHeight() {
        return toolbar == null ? 0 : toolbar.getLayoutParams().height;
    }

    /** Type 2 is the colour, any other the image. */
    public void setTopBackground(NavBarBackground navBarBackground) {
        if (topBackground == null) {
            return;
        }
        if (navBarBackground.type == 2) {
            try {
                topBackground.setImageDrawable(null);
                topBackground.setBackgroundColor(Color.parseColor(navBarBackground.color));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(navBarBackground.img)) {
            Glide.with(topBackground).load(navBarBackground.img).into(topBackground);
        }
    }

    /** The top background reaches from the screen's top to the top bar's bottom. */
    public void resetTopBackGroundHeight() {
        if (topBackground == null) {
            return;
        }
        int height = ViewUtils.getStatusBarHeight(getResources()) + getResources().getDimensionPixelSize(R.dimen.top_action_bar_height);
        topBackground.getLayoutParams().height = height;
        topBackground.requestLayout();
    }

    /** With a top bar the page's content starts below it. */
    public void setRelayContentViewPadding() {
        if (showToolBar && contentView != null) {
            contentView.setPadding(contentView.getPaddingLeft(),
                    ViewUtils.getStatusBarHeight(getResources()) + getToolbarLayoutHeight(),
                    contentView.getPaddingRight(), contentView.getPaddingBottom());
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) mRootView.findViewById(id);
    }

    /** Finds the state view's image and text in loadingView. */
    public void initStateView() {
        if (loadingView != null) {
            loadingImage = loadingView.findViewById(R.id.loadingImage);
            loadingText = loadingView.findViewById(R.id.loadingText);
        }
    }

    /**
     * Shows the state view over the content: loading, nothing there, or the network failed (a
     * tap on loadingImage may try again). transparent leaves the content seen through it.
     */
    public void showStateView(int type, boolean transparent) {
        currentState = type;
        if (loadingView == null) {
            return;
        }
        if (loadingImage == null) {
            initStateView();
        }
        loadingView.setVisibility(View.VISIBLE);
        if (!transparent) {
            loadingView.setBackgroundColor(Color.WHITE);
        } else {
            loadingView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (loadingText != null) {
            int text = type == TYPE_LOADING ? R.string.state_loading
                    : type == TYPE_NO_CONTENT ? R.string.state_no_content : R.string.state_net_fault;
            loadingText.setText(text);
        }
    }

    public void closeStateView() {
        currentState = 0;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void choosed() {
        hadChoosed = true;
    }

    @Override
    public void unChosoed() {
    }

    /** A page that the top bar can send to its top goes there. */
    @Override
    public boolean dispatchScroller() {
        if (this instanceof ToolBarActionF5OrTop) {
            ((ToolBarActionF5OrTop) this).gun();
            return true;
        }
        return false;
    }

    /** The scroll of a page that takes it itself (IListItemScrollerParent.onInterceptScroller). */
    public boolean handleScroller() {
        return false;
    }

    /** Tells the followers how far the page has scrolled (see HqyNavFragmentKt.hasFlag). */
    public void setScrollerFlag(int scrollFlag) {
        scrollerFlag = scrollFlag;
        for (IScrollerRangeChangeListener listener : new ArrayList<>(rangeListeners)) {
            listener.onScrollRangeChange(scrollFlag);
        }
    }

    /** Whether the flag set last is this one. */
    public boolean hasScrollerFlag(int scrollFlag) {
        return scrollerFlag == scrollFlag;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    /** The page's outermost parent page (itself when it has none). */
    public Fragment getRootFragment() {
        Fragment root = this;
        while (root.getParentFragment() != null) {
            root = root.getParentFragment();
        }
        return root;
    }

    /** Behind the pulled list: the colour of the navigate's tab row, if it has one. */
    public void setRefreshLayoutColor(View refreshLayout, Navigate navigate) {
        if (refreshLayout == null || navigate == null || navigate.getSecond_navigate() == null) {
            return;
        }
        NavBarBackground background = navigate.getSecond_navigate().navigate_show_backgroud;
        if (background != null && background.type == 2) {
            try {
                refreshLayout.setBackgroundColor(Color.parseColor(background.color));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /** The page's float buttons (the list's "float" field) at its lower end. */
    public void initFloatWin(JSONObject data) {
        if (!(contentView instanceof ViewGroup)) {
            return;
        }
        if (floatButtonGroup == null || floatButtonGroup.getParent() != contentView) {
            floatButtonGroup = new FloatButtonGroup(requireContext());
            ((ViewGroup) contentView).addView(floatButtonGroup);
        }
        floatButtonGroup.setData(data);
        floatButtonGroup.setVisibility(View.VISIBLE);
    }

    public void hideFloatWin() {
        if (floatButtonGroup != null) {
            floatButtonGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void registerScrollerRangeChangeListener(IScrollerRangeChangeListener listener) {
        if (!rangeListeners.contains(listener)) {
            rangeListeners.add(listener);
        }
    }

    @Override
    public void unregisterScrollerRangeChangeListener(IScrollerRangeChangeListener listener) {
        rangeListeners.remove(listener);
    }
}
