/*
 * Shows the accounts the user follows as a horizontal list inside one row of a RecyclerView.
 * setViewHolderData stores the component, styles the title and, for a logged-in user, asks
 * SpiderAttentionInvoker for authorization. That answer comes back through success or fault, which
 * both request page 1 of the follow list: success passes the returned access token and fault
 * passes null. onSuccess fills HammerAdapter and hides the progress bar. Login events reload the
 * row while it has a parent and tear it down when it does not. Both item clicks and title clicks
 * arrive at onClick.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.URLUtil;

import com.hqy.app.user.model.UserInfo;
import com.ixnevex.assembly.util.ConfiguRation;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.eventbus.event.LoginEvent;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.HAMAPActivity;
import com.ixnevex.newsmodule.guanzhu.GuanZhuModel;
import com.ixnevex.newsmodule.guanzhu.PageRecords;
import com.ixnevex.newsmodule.newsdetail_component.comment.DetailCommentTitleHolder;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.SpiderAttentionInvoker;
import com.ixnevex.newsmodule.utils.SpiderFactoryReceiver;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

/**
 * Row that shows the accounts the user follows in a horizontal list. It is registered on EventBus
 * while attached to a window and unregistered when detached.
 */
public class Hammer1Holder extends RecyclerView.ViewHolder implements View.OnClickListener, DataInvokeCallBack<SpiderFactoryReceiver>,Callback.CommonCallback<GuanZhuModel> {

    /**
     * Authorization helper built with this holder as its callback, so its results arrive in
     * success and fault.
     */
    SpiderAttentionInvoker spiderAttentionInvoker;

    public RecyclerView attentionList;
   public HammerAdapter hammerAdapter;
    public CatalogItem catalogItem;
    ComponentItem componentItem;
    /**
     * Handle of the latest follow-list request, kept so teardown can cancel it.
     */
    Callback.Cancelable cancelable;
    View progressBar;
    /**
     * Page size for the follow-list request; starts at 3 and is replaced by the component's page
     * value in setViewHolderData.
     */
    int perPageSize=3;
    public Hammer1Holder(View itemView) {
        super(itemView);
        // The title bar is restyled to show only the plain title text: separators, frame and
        // divider are removed, the more text is hidden but keeps its space, and the title text
        // loses its click handler.
        titleHolder = new DetailCommentTitleHolder(itemView.getContext()){
            @Override
            public void setStyles(ComponentItem componentItem) {
                super.setStyles(componentItem);
                qingdao_separate.setVisibility(View.GONE);
                    titleRect.setVisibility(View.GONE);
                    moreText.setVisibility(View.INVISIBLE);
                    dividerLine.setVisibility(View.GONE);
                    titleNameText.getPaint().setFakeBoldText(false);
                    titleNameText.setTextColor(0xFF333333);
                    titleNameText.setOnClickListener(null);

            }
        };
        titleHolder.initView(itemView);
        progressBar=itemView.findViewById(R.id.progressBar);
        spiderAttentionInvoker=new SpiderAttentionInvoker(this);

        attentionList= (RecyclerView) itemView.findViewById(R.id.attentionList);
        attentionList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        attentionList.addItemDecoration(new HAMMERDivider(itemView.getResources().getDimensionPixelSize(R.dimen.dimen30)));
        hammerAdapter=new HammerAdapter(itemView.getContext());
        // Item clicks come back to onClick, which tells them apart from title clicks by the
        // clicked view's parent.
        hammerAdapter.onItemClickListener = this;
        attentionList.setAdapter(hammerAdapter);

        // The holder is subscribed while its row is attached to a window and unsubscribed when
        // the row is detached.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(Hammer1Holder.this)) {
                    EventBus.getDefault().register(Hammer1Holder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (EventBus.getDefault().isRegistered(Hammer1Holder.this)) {
                    EventBus.getDefault().unregister(Hammer1Holder.this);
                }
            }
        });
        // Clicks delivered through moreListener also reach onClick and take its HAMAPActivity
        // branch.
        titleHolder.moreListener = this;

    }

    /**
     * Runs on the main thread for each login change. A row with a parent reloads with the last
     * component item. A row with no parent stops the invoker, cancels any pending request and
     * unregisters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginEvent loginEvent) {
        if (null==itemView) {
            EventBus.getDefault().unregister(this);
        } else {
            if (itemView.getParent() == null) { //超出界面外了
                if (null != spiderAttentionInvoker) {
                    spiderAttentionInvoker.destory();
                }
                if (null != cancelable && !cancelable.isCancelled()) {
                    cancelable.cancel();
                }
                EventBus.getDefault().unregister(this);
            } else {
                setViewHolderData(componentItem);
            }
        }
    }

    DetailCommentTitleHolder titleHolder;

    public void setViewHolderData(final ComponentItem viewHolderData) {
        componentItem=viewHolderData;
        titleHolder.setStyles(componentItem);
        UserInfo userInfo=UserInfo.getUserInfo(itemView.getContext());
        // Set before the auth call because success and fault read perPageSize when they start the
        // list request.
        perPageSize=viewHolderData.getPage();
        if(userInfo.isLogin()){
            spiderAttentionInvoker.spiderAuth(userInfo.getToken(),userInfo.getUserid());
        }else {
            // Without a login the auth step is skipped and the list is loaded with no token.
            fault(null);
        }
    }

    /**
     * Fades the row by animating from 255 down to 0 over 1000 ms with deceleration. On the frame
     * that reaches 0 it removes the row from its parent, stops the invoker and cancels the pending
     * request.
     */
    private void removeSelf() {
        ValueAnimator animator=ValueAnimator.ofFloat(255,0);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                itemView.setAlpha(value);
                // The last frame evaluates to exactly the end value 0, so removal runs once, and
                // only if the row still has a parent.
                if (value == 0 && itemView.getParent() != null) {
                    ((ViewGroup) itemView.getParent()).removeView(itemView);
                    if (null != spiderAttentionInvoker) {
                        spiderAttentionInvoker.destory();
                    }
                    if (null != cancelable && !cancelable.isCancelled()) {
                        cancelable.cancel();
                    }
                }
            }
        });
        animator.setDuration(1000);
        animator.start();
    }

    @Override
    public void onClick(View v) {
        // Adapter items are direct children of attentionList, so a RecyclerView parent marks an
        // item click. The item opens only when its record exists and its author icon URL is an
        // http or https URL. It opens as a type 4 article whose title is the nickname and whose
        // link is that URL.
        if(v.getParent() instanceof  RecyclerView){
            int postion= attentionList.getChildAdapterPosition(v);
            PageRecords pageRecords=hammerAdapter.getItem(postion);
            if(null!=pageRecords&&URLUtil.isNetworkUrl(pageRecords.getAuthorIconUrl())) {
                ArticleItem articleItem=new ArticleItem();
                articleItem.setTitle(pageRecords.getUserNickName());
                articleItem.setType(4);
                articleItem.setLinkNews(false);
                articleItem.setUrl(pageRecords.getAuthorIconUrl());
                NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), 4, articleItem, catalogItem, 2, false, true);
            }
        }else {
            // Any other click opens HAMAPActivity and passes the component title.
            Intent intent = new Intent();
            intent.putExtra("title", componentItem.getTitle());
            intent.setClass(attentionList.getContext(), HAMAPActivity.class);
            attentionList.getContext().startActivity(intent);
        }
    }

    @Override
    public void success(SpiderFactoryReceiver data) {
        // Requires both a true state and a non-empty token. The token is stored under
        // "access_token" before page 1 is requested with it. Anything else falls back to the
        // tokenless request.
        if(data.state&&!TextUtils.isEmpty(data.access_token)){
            ConfiguRation sharedPreferences=new ConfiguRation(itemView.getContext());
            sharedPreferences.shardString("access_token",data.access_token);
            cancelable= DataInvokeUtil.guanzhuliebiao(1,perPageSize,data.access_token,this);
        }else {
            fault(null);
        }
    }

    @Override
    public void fault(Object data) {
        cancelable= DataInvokeUtil.guanzhuliebiao(1,perPageSize,null,this);
    }

    @Override
    public void onSuccess(GuanZhuModel result) {
        try {
            // A missing data object or record list throws here; the exception is printed and the
            // progress bar stays visible.
            hammerAdapter.setData(result.getData().getPageRecords());
            hammerAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Errors, cancellation and completion are ignored, so a failed request leaves the progress bar
     * showing.
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
