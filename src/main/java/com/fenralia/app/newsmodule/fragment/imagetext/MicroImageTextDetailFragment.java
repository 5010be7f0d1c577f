/*
 * Shows article detail with its own layout, taking content from the arguments and the inherited
 * article instead of fetching it, since getNewsDetail does nothing. After the base view setup,
 * onViewCreated reads the "COMPONENT_LIST" argument, runs setNewsData and then adds those
 * components under mRelateRootView. initView and setMicroLiveWebBackGround pick backgrounds from
 * the fromShanShiPin and fromMicroLive flags.
 */
package com.fenralia.app.newsmodule.fragment.imagetext;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.newsdetail_component.NewsDetailComponentUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MicroImageTextDetailFragment extends ImageTextDetailFragment {

    public ArrayList<ComponentItem> components;

    @Override
    public void setMicroLiveWebBackGround(){
        View scrollView = Utility.findViewById( mRootView,R.id.scrollContent);
        // White is applied only outside the fromShanShiPin mode, so the black background set in
        // initView for that mode is kept.
        if(!fromShanShiPin){
            scrollView.setBackgroundColor(Color.WHITE);
            mWebView.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null here, or this line throws a NullPointerException.
        components = getArguments().getParcelableArrayList("COMPONENT_LIST");
        setNewsData();
        NewsDetailComponentUtils.addComponentList(mRelateRootView, components, article, getActivity(), getChildFragmentManager(), 1, this);
    }



    @Override
    protected void getNewsDetail() {

    }

    public void setData(ArticleItemReciver reciver) {
        // Removing the sticky event stops EventBus from redelivering this receiver to later sticky
        // subscribers.
        EventBus.getDefault().removeStickyEvent(reciver);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.imagetext_detailfragment_mic;
    }

    ConstraintLayout live_introduction;

    TextView title;
    TextView summary;
    @Override
    public void initView() {
        super.initView();
        if(fromShanShiPin){
            mRootView.setBackgroundColor(Color.BLACK);
            mWebView.setBackgroundColor(Color.BLACK);
        }

        // Micro-live mode shows the intro block with the article's title and summary, hides the
        // web view and uses a light grey background.
        if (fromMicroLive) {
            View scrollView = Utility.findViewById( mRootView,R.id.scrollContent);
            live_introduction = (ConstraintLayout) findViewById(R.id.live_introduction);
            live_introduction.setVisibility(View.VISIBLE);
            title = (TextView) findViewById(R.id.title);
            summary = (TextView) findViewById(R.id.summary);
            title.setText(article.getTitle());
            summary.setText(article.getSummary());
            mWebView.setVisibility(View.GONE);
            scrollView.setBackgroundColor(Color.parseColor("#F6F6F6"));
            mWebView.setBackgroundColor(Color.parseColor("#F6F6F6"));
        }
    }
}
