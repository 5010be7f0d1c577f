/*
 * Shows the details panel under a video: the title, the publish time or the author block, like,
 * download, collection and share controls, comment entry points, optional components and a grid of
 * recommended items. initArgs reads the component list, and initView then reads the article and
 * catalog and builds the header through initVideoInfoHeader. The current article is held in
 * articleItem, which the header, the click handlers, the like callbacks, collection and sharing
 * all read. A type 5 recommended item replaces it in place. Sharing and video switching are sent
 * as handler messages 0 and 1, so the host must set the handler before those clicks.
 */
package com.fenralia.app.newsmodule.fragment.video.vod;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.assembly.util.BitmapUtil;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.GlideRoundImage;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.assembly.views.RadioButtonX;
import com.fenralia.app.assembly.widget.TextViewX;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.JingHuaItem;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.model.news.Spider;
import com.fenralia.app.model.utils.StatisticItemBuilder;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.CommentActivity;
import com.fenralia.app.newsmodule.activity.VideoDownloadActivity;
import com.fenralia.app.newsmodule.activity.VideoVodDetailActivity;
import com.fenralia.app.newsmodule.adaptor.jinghua.GridItemListener;
import com.fenralia.app.newsmodule.adaptor.jinghua.JingHuaGridItemAdaptor;
import com.fenralia.app.newsmodule.adaptor.jinghua.JingHuaItemViewHolder;
import com.fenralia.app.newsmodule.adaptor.jinghua.JingHuaNewsItemAdaptor;
import com.fenralia.app.newsmodule.adaptor.jinghua.MoreListener;
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.fragment.recommend.ComponentLiveListFragment;
import com.fenralia.app.newsmodule.newsdetail_component.NewsDetailComponentUtils;
import com.fenralia.app.newsmodule.utils.CollectionUtils;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.RelativeNewsInvoker;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.SpiderUtil;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.view.BadgeView;
import com.fenralia.app.newsmodule.view.CommentDialogFram;
import com.fenralia.app.newsmodule.view.ShareComponent;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;
import com.fenralia.app.reslib.util.StatisticUtil;
import com.fenralia.app.umeng_social_sdk_res_lib.model.ShareGridItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the like presenter's view callback through ILikesNumUpdate and as the click listener
 * for download and the author controls. It is also the program-data callback that
 * NewsDetailComponentUtils receives.
 */
public class VideoVodDetailFragment extends BaseFragment
        implements ILikesNumUpdate,View.OnClickListener, ComponentLiveListFragment.GetProgramData {
    /**
     * Time in milliseconds of the last recommended-item click that was accepted.
     * RecommendItemClickListener compares against it to drop clicks that come within 1200 ms.
     */
    protected  long lastClickTime = 0;
    protected   View mLoadingView;
    LinearLayout mRelateRootView,headerViewContainer;
    TextViewX spiderAuthor,spiderAttentionTV,spiderPushTime;
    protected TextView videoTitle,videoCommentLabel,pushTime,playedTime;
    TextView videoIntroduce;
    public Handler handler;
    CatalogItem catalogItem;
    RelativeNewsInvoker relativeNewsInvoker;
    public ArticleItem articleItem;
    View introduceViewHeader;
    ImageButtonX collectionVideo;
    protected View shareBtn,lemesaylinly;
    ScrollView headerScroller;
    BadgeView badgeView,video_likes_badgeView;
    ImageView downloadVideo,letmeSaybnt,video_likes;
    VideoVodDetailActivity mVideoVodDetailActivity;
    CommentDialogFram commentDialogFram;
    NewsLikePresenter newsLikePresenter;
    ArrayList<ComponentItem> components;
    ComponentLiveListFragment fragment;
    SpiderUtil spiderUtil;
    GlideRoundImage spiderImage;
    View spiderFollow_Layout,spiderAuthorLayout;
    /**
     * Request code for the login screen opened from the follow button, matched in
     * onActivityResult.
     */
    final int SPIDER_LOGIN=1090;

    @Override
    protected void initArgs() {
        super.initArgs();

        // Optional list of detail components. A null or empty list simply skips the component
        // section in initView.
        components = getArguments().getParcelableArrayList("components");
    }
    /**
     * Root of the inflated video info header, assigned in initVideoInfoHeader and given focus at
     * the end of initView.
     */
    View view;
    @Override
    public void initView() {
        headerViewContainer = (LinearLayout) Utility.findViewById(mRootView, R.id.headerViewContainer);
        lemesaylinly=Utility.findViewById(mRootView, R.id.lemesaylinly);
        mLoadingView=Utility.findViewById(mRootView, R.id.mLoadingView);
        headerScroller=(ScrollView)Utility.findViewById(mRootView, R.id.headerScroller);
        letmeSaybnt=(ImageView)Utility.findViewById(mRootView, R.id.letmeSaybtn);
        mRelateRootView = (LinearLayout)Utility.findViewById(mRootView, R.id.relateLayout);
        // articleItem must be set before initVideoInfoHeader, because the header reads its title,
        // counts, date, spider and like state.
        articleItem = getFragmentArguments().getParcelable("data");
        catalogItem = getFragmentArguments().getParcelable("catalog");
        // When the server config has cancelSupport equal to 0, the article is marked as not liked
        // before the like button is set up. The like button then never starts in the selected
        // state.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).cancelSupport == 0) {
            articleItem.setIsSupport(0);
        }
        // This call assigns the view field, so it must run before the focus calls below.
        initVideoInfoHeader();
        decideLetmeSayVisible();
        badgeView = new BadgeView(getActivity());
        badgeView.setTargetView(letmeSaybnt);
        // The badge text is replaced on the next line with the article's comment count.
        badgeView.setBadgeCount(-7);
        badgeView.setText(articleItem.getCommentCount() + "");
        mVideoVodDetailActivity=(VideoVodDetailActivity)getActivity();
        commentDialogFram = new CommentDialogFram(getActivity());
        commentDialogFram.articleItem = articleItem;
        // Components are added into the related layout, and this fragment is passed as the
        // program-data callback.
        if(components!=null && components.size()>0)//有组件
            NewsDetailComponentUtils.addComponentList(mRelateRootView, components, articleItem, getActivity(), getChildFragmentManager(), this);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // The loading view is hidden once the header is built. A recommended-item switch shows it
        // again.
        mLoadingView.setVisibility(View.GONE);
}

    @Override
    protected void initOther() {
        super.initOther();
        // There are two comment entry points: the icon opens CommentActivity, and the layout
        // around it opens the inline comment dialog anchored on the root view.
        letmeSaybnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoCommentActivity();
            }
        });
        lemesaylinly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentDialogFram.show(mRootView);
            }
        });
    }
    /**
     * Shows the comment bar unless the article's isComment is exactly "0", so a null value counts
     * as allowed. The server config's is_member must also be above 0.
     */
    public void decideLetmeSayVisible(){//根据路由信息和配置信息来决定是否显示评论按钮
        if (!"0".equals(articleItem.getIsComment())&&AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getIs_member()>0){
            lemesaylinly.setVisibility(View.VISIBLE);
        }else{
            lemesaylinly.setVisibility(View.GONE);
        }
    }
    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_videovod;
    }


    /**
     * Layout id for the recommendation grid, exposed so subclasses can supply another layout.
     */
    public int getRecommentGridResID() {
        return R.layout.aappfactory_videovod_relative_gridview;
    }

    /**
     * The collection icon and like state are refreshed on every resume, so changes made on other
     * screens show here. These include logging in or collecting the item elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        showCollectionLabel();
        LikeRefreshUtils.getLikeStatus(getActivity(),articleItem.getId(),newsLikePresenter,video_likes);
    }

    protected void initVideoInfoHeader(){
        // The presenter is created here, before the like setup below and before onResume uses it
        // in getLikeStatus.
        newsLikePresenter = new NewsLikePresenter(getActivity(),this);
        view = LayoutInflater.from(getActivity()).inflate(getVideoInfoHeadViewResID(),null);
        headerViewContainer.addView(view);
        videoTitle = (TextView)Utility.findViewById(view,R.id.videoTitile);
        pushTime = (TextView)Utility.findViewById(view,R.id.pushTime);
        playedTime = (TextView)Utility.findViewById(view,R.id.playedTime);
        videoCommentLabel = (TextView)Utility.findViewById(view,R.id.videoCommentLabel);
        downloadVideo = (ImageView)Utility.findViewById(view,R.id.downloadVideo);
        downloadVideo.setOnClickListener(this);
        video_likes= (ImageView) Utility.findViewById(view,R.id.vido_likes);
        video_likes_badgeView=new BadgeView(video_likes.getContext());
        video_likes_badgeView.setTargetView(video_likes);
       // The download button and the like button are each switched on by a resource string equal
       // to "1". Any other value hides them.
       boolean openDownloadBtn= "1".equals(getActivity().getResources().getString(R.string.openDownloadBtn));
        if (openDownloadBtn){
            downloadVideo.setVisibility(View.VISIBLE);
        }else{
            downloadVideo.setVisibility(View.GONE);
        }
        boolean openLikeBtn="1".equals(getActivity().getResources().getString(R.string.openLikeBtn));
        if (openLikeBtn){
            newsLikePresenter.setIsSupport(articleItem.getIsSupport());
            // Only this branch wires the like button. Otherwise the button, its badge and the
            // badge's container are hidden, so a missing container is tolerated.
            NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke,video_likes,video_likes_badgeView,articleItem,getActivity());
        }else{
            video_likes_badgeView.setVisibility(View.GONE);
            video_likes.setVisibility(View.GONE);
            if (video_likes_badgeView.container!=null){
                video_likes_badgeView.container.setVisibility(View.GONE);
            }
        }

        collectionVideo = (ImageButtonX)Utility.findViewById(view,R.id.collectionVideo);
        shareBtn=Utility.findViewById(view,R.id.shareBtn);
        videoTitle.setText(articleItem.getTitle());
        videoCommentLabel.setText(articleItem.getCommentCount()+"");
        spiderAuthorLayout=Utility.findViewById(view,R.id.spiderAuthorLayout);
        spiderImage=(GlideRoundImage) Utility.findViewById(view,R.id.spiderImage);
        spiderAuthor= (TextViewX) Utility.findViewById(view,R.id.spiderAuthor);
        spiderPushTime= (TextViewX) Utility.findViewById(view,R.id.spiderPushTime);
        spiderFollow_Layout= Utility.findViewById(view,R.id.spiderFollow_Layout);
        spiderAttentionTV=(TextViewX) Utility.findViewById(view,R.id.spiderFollow);
        // The follow state is kept as a Boolean tag on this text view, starting at false. The
        // follow click in onClick reads it to choose between follow and unfollow.
        spiderAttentionTV.setTag(false);
        String timeStr=articleItem.getPublishdate();
        // isLastYear stays true for an empty publish date as well as a date DateParse reports as
        // last year. Both cases use the format with the year.
        boolean isLastYear=true;
        if (!TextUtils.isEmpty(timeStr)) {
            if (!DateParse.isLastYear(timeStr,null)) {
                isLastYear=false;
            }
        }
        // For the tenant that matches tenant_jiangxi the year is always shown. Other tenants drop
        // the year for dates in the current year, so a date this year shows as "MM-dd HH:mm" and
        // older ones as "yyyy-MM-dd HH:mm".
        String tenantid=getResources().getString(R.string.tenantid);//该租户要精确到年
        if (tenantid.equals(getResources().getString(R.string.tenant_jiangxi))) {
            timeStr=DateParse.getDate(0,0,0,0,timeStr,null,"yyyy-MM-dd HH:mm");
        }else{
            if (isLastYear) {
                timeStr=DateParse.getDate(0,0,0,0,timeStr,null,"yyyy-MM-dd HH:mm");
            }else{
                timeStr=DateParse.getDate(0,0,0,0,timeStr,null,"MM-dd HH:mm");
            }
        }
        // Articles with a spider show the author block with the formatted time and hide the plain
        // time label. Otherwise the time goes into pushTime.
        if (articleItem.getSpider()!=null) {
            spiderAuthorLayout.setVisibility(View.VISIBLE);
            pushTime.setVisibility(View.GONE);
            Spider spider = articleItem.getSpider();
            Drawable errorImage = ContextCompat.getDrawable(getActivity(), R.drawable.default_loading);
            spiderImage.load(spider.getUserImage(), errorImage);
            spiderAuthor.setText(spider.getUserName());
            spiderPushTime.setText(timeStr);
            // The follow state is only fetched for a logged-in user. A guest keeps the initial
            // false tag.
            checkIsAttentioned();//检查关注状态
            spiderAuthor.setOnClickListener(this);
            spiderImage.setOnClickListener(this);
            spiderFollow_Layout.setOnClickListener(this);
        }else{
            pushTime.setText(timeStr);
        }
        // Toggles the article in the user's collection. Guests are stored under the literal user
        // id "UserInfo", the same key showCollectionLabel uses, so a guest's collection state
        // stays the same across both methods.
        collectionVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfo userInfo=UserInfo.getUserInfo(getActivity());
                if (!userInfo.isLogin()) {
                    userInfo.setUserid("UserInfo");
                }
                if (CollectionUtils.hadCollectionNewsItem(getActivity(),userInfo.getUserid(),articleItem)) {
                    CollectionUtils.deleteCollectionNewsItem(getActivity(),userInfo.getUserid(), articleItem);
                    showCollectionLabel();
                }else {
                    // A clone is stored with extendField set to the catalog id, which requires
                    // catalogItem to be non-null. articleItem itself keeps no catalog id.
                    ArticleItem clone = (ArticleItem)articleItem.clone();
                    clone.extendField=catalogItem.getCatid();
                    CollectionUtils.addCollectionNewsItem(getActivity(),userInfo.getUserid(), clone);
                    showCollectionLabel();
                }
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing is delegated to the host through message what=0 on the public handler,
                // which must be assigned before the share button is tapped.
                Message message = new Message();
                message.what=0;
                handler.sendMessage(message);
            }
        });

    }
    /**
     * 登录用户是否关注过作者
     */
    public void checkIsAttentioned(){
        // Does nothing for guests. spiderUtil is created lazily and shared with the follow button
        // in onClick.
        if (UserInfo.isLogin(getActivity())) {
            if (spiderUtil == null) {
                spiderUtil = new SpiderUtil(getActivity());
            }
            if (articleItem.getSpider()!=null) {
                spiderUtil.checkIsAttentioned(articleItem.getSpider().getUserId(), spiderAttentionTV);
            }
        }
    }
    /**
     * Picks the checked or unchecked collection drawable for both the normal and the pressed
     * state, so the button looks the same when pressed. Guests use the "UserInfo" id, as in the
     * click handler.
     */
    public void showCollectionLabel(){
        UserInfo userInfo=UserInfo.getUserInfo(getActivity());
        if (!userInfo.isLogin()) {
            userInfo.setUserid("UserInfo");
        }
        if (CollectionUtils.hadCollectionNewsItem(getActivity(),userInfo.getUserid(), articleItem)) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.video_collection_check);
            collectionVideo.normalImg=drawable;
            collectionVideo.pressImg=drawable;
            collectionVideo.updateEffDrawable();
        } else {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.video_collection_uncheck);
            collectionVideo.normalImg=drawable;
            collectionVideo.pressImg=drawable;
            collectionVideo.updateEffDrawable();
        }
        collectionVideo.postInvalidate();
    }
    /**
     * Layout resource ids are returned from overridable methods so subclasses can change the
     * header, tab and introduction layouts.
     */
    public int getVideoInfoHeadViewResID(){
        return R.layout.aappfactory_voddetail_header_videoinfo;
    }
    public int getVideoTableNavigateFrameLayouResId(){
        return R.layout.aappfactory_videovoddetai_tablenavigate;
    }
    /**
     * 视频介绍
     */
   protected void initIntroduceHeader(){
       introduceViewHeader = LayoutInflater.from(getActivity()).inflate(getIntroduceLayoutResId(),null);
       headerViewContainer.addView(introduceViewHeader);
       videoIntroduce = (TextView) Utility.findViewById(introduceViewHeader,R.id.videoIntroduce);
       final RadioButtonX introduceTable= (RadioButtonX) Utility.findViewById(introduceViewHeader, R.id.introduceTable);
       int defaultTextColor = getResources().getColor(R.color.light_black_color);
       introduceTable.setTextColor(defaultTextColor);
       introduceTable.uncheckedTextColor=defaultTextColor;
       int checkColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
       introduceTable.checkedTextColor=checkColor;
       introduceTable.drawableType = 1;
       // dime_five is used both as the drawable padding and as the width of the scaled check
       // drawable below.
       final int btnWidth=getResources().getDimensionPixelSize(R.dimen.dime_five);
       introduceTable.setCompoundDrawablePadding(btnWidth);
       introduceTable.setText(R.string.introduce);
       // The listener removes itself on the first pre-draw, so the drawable setup runs only once.
       // It also skips the setup when the introduction block is already hidden because of an empty
       // summary.
       introduceTable.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
           @Override
           public boolean onPreDraw() {
               introduceTable.getViewTreeObserver().removeOnPreDrawListener(this);
               if (introduceViewHeader.getVisibility()!= View.GONE) {
                   BitmapDrawable drawable= (BitmapDrawable) getResources().getDrawable(R.drawable.msgcenter_checkdrawable);
                   final int btnHeight=getResources().getDimensionPixelSize(R.dimen.dime_sixteendp);
                   // The check bitmap is scaled to dime_five by dime_sixteendp. The same bitmap
                   // then backs both the checked and the unchecked drawables, and the main config
                   // color tints it.
                   Bitmap bitmap= BitmapUtil.zoomBitmap(drawable.getBitmap(),btnWidth,btnHeight);
                   Drawable checkDrawable=new BitmapDrawable(getResources(),bitmap);
                   Drawable unCheckDrawable=new BitmapDrawable(getResources(),bitmap);
                   introduceTable.checkedDrawable=checkDrawable;
                   introduceTable.uncheckedDrawable=unCheckDrawable;
                   introduceTable.updateEffDrawable();
                   introduceTable.setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor(), 0);
               }
               return true;
           }
       });
       updateVideoIntroduce(articleItem.getSummary());

   }
    /**
     * Requires initIntroduceHeader to have created videoIntroduce and introduceViewHeader. An
     * empty or null summary hides the whole introduction block.
     */
    protected void updateVideoIntroduce(String summary){
        videoIntroduce.setText(summary);
        if (TextUtils.isEmpty(summary)) {
            introduceViewHeader.setVisibility(View.GONE);
        }else {
            introduceViewHeader.setVisibility(View.VISIBLE);
        }
    }
    protected int getIntroduceLayoutResId(){
        return R.layout.aappfactory_videovoddetai_introducehead;
    }
    /**
     * Shows the login prompt toast, then starts the login flow through LoginUtils.
     */
    protected void intoLogin(){
        ToastUtil.show(getActivity(),R.string.please_login);
        LoginUtils.invokeLogin(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the related-news loader, if any, and drops the activity reference set in
        // initView.
        if (relativeNewsInvoker!=null){
            relativeNewsInvoker.destory();
        }
        mVideoVodDetailActivity=null;
    }

    @Override
    public void updateLikesNum(int freshNum) {

    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver obj) {
        try {
            int likesNum = Integer.parseInt(video_likes_badgeView.getText().toString());
            if (!video_likes.isSelected()) {
                // With cancelSupport equal to 0, a successful like leaves the button unselected,
                // so a later tap is treated as another like rather than an unlike.
                if (obj.state){
                    likesNum++;
                    video_likes_badgeView.setText(likesNum+"");
                    ToastUtil.show(video_likes.getContext(),R.string.dianzan_true);
                        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).cancelSupport == 0) {
                            video_likes.setSelected(false);
                            video_likes_badgeView.setSelected(false);
                            articleItem.setIsSupport(0);
                        } else {
                            //后台配置了取消点赞功能，并且当前用户已经点赞，那么视图状态为已点赞状态
                            video_likes.setSelected(true);
                            video_likes_badgeView.setSelected(true);
                            articleItem.setIsSupport(1);
                        }
                }else{
                    // A result whose state is false is reported as a failure and returns before
                    // the badge visibility and the stored counts are touched.
                    updateLikesFault(null);
                    return;
                }
            }else{
// 已经点过赞     关闭赞
                if (obj.state){
                    likesNum--;
                    video_likes_badgeView.setText(likesNum+"");
                    ToastUtil.show(video_likes.getContext(),R.string.dianzan_fase);
                    video_likes.setSelected(false);
                    video_likes_badgeView.setSelected(false);
                    articleItem.setIsSupport(0);
                }else{
                    updateLikesFault(null);
                    return;
                }
            }
            // A count of zero or below hides the badge. The count and like flag are then copied
            // back into articleItem and the presenter, so the next tap starts from them.
            if (likesNum<=0) {
                video_likes_badgeView.setVisibility(View.GONE);
            }else{
                video_likes_badgeView.setVisibility(View.VISIBLE);
            }
            articleItem.setSupportCount(likesNum);//新闻的点赞数发生改变更新内存中的值
            newsLikePresenter.setIsSupport(articleItem.getIsSupport());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateLikesFault(Object obj) {
        // The failure message depends on the button's selected state: the unlike failure when it
        // is selected, the like failure when it is not.
        if (video_likes.isSelected()) {
            ToastUtil.show(video_likes.getContext(), R.string.cancel_dianzan_fase);
        } else {
            ToastUtil.show(video_likes.getContext(), R.string.dianzan_fail);
        }
    }

    @Override
    public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.downloadVideo) {//缓存
                // mp4Data comes from the host activity. When it is null a toast is shown instead
                // of opening the download screen, which receives both mp4Data and the activity's
                // item.
                if (mVideoVodDetailActivity.mp4Data==null) {
                    Toast.makeText(getActivity(),R.string.null_video_resource,Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent=new Intent(getActivity(),VideoDownloadActivity.class);
                    intent.putExtra("mp4",mVideoVodDetailActivity.mp4Data);
                    intent.putExtra("data",mVideoVodDetailActivity.item);
                    getActivity().startActivity(intent);
                }
            } else if (id == R.id.spiderAuthor || id == R.id.spiderImage) {//头像或者作者事件跳转，进入详情
                // The author's home page opens as a new ArticleItem of type 4 pointing at
                // personHomePageUrl. OpenItemNewsHandle is called reflectively with the listed
                // parameter types, and any lookup or call failure is only printed. An empty URL
                // does nothing.
                if (!TextUtils.isEmpty(articleItem.getSpider().getPersonHomePageUrl())) {
                    ArticleItem item=new ArticleItem();
                    item.setTitle("");item.setType(4);item.setLinkNews(false);
                    item.setUrl(articleItem.getSpider().getPersonHomePageUrl());

                    try {
                        Class newsItemClickUtilsCls = this.getClass().getClassLoader().
                                loadClass("com.fenralia.app.newsmodule.utils.NewsItemClickUtils");
                        Object[] params = {
                                getContext(), 4,
                                item, new CatalogItem(), new Object[]{2}
                        };
                        Class[] type = {Context.class, int.class, Parcelable.class, CatalogItem.class, Object[].class};
                        Utility.invokeStaticMethod(newsItemClickUtilsCls,"OpenItemNewsHandle",params,type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (id == R.id.spiderFollow_Layout) {//关注作者
                // A guest is sent to the login activity with SPIDER_LOGIN, and onActivityResult
                // then rechecks the follow state.
                boolean isLogin = UserInfo.isLogin(getContext());
                if (!isLogin) {
                    ToastUtil.show(getActivity(), R.string.please_login);
                    Intent intent = new Intent();
                    intent.setClassName(getActivity(), ModuleReferenceConfig.LoginActivity);
                    startActivityForResult(intent, SPIDER_LOGIN);
                    return;
                } else {
                    if (spiderUtil == null) {
                        spiderUtil = new SpiderUtil(getActivity());
                    }
                    // The tag is turned into a Boolean through its string form, so a null tag
                    // reads as "null" and counts as not followed.
                    boolean tag = Boolean.valueOf(spiderAttentionTV.getTag() + "");
                    if (tag) {
                        spiderUtil.unAttention(articleItem.getSpider().getUserId(), spiderAttentionTV);
                    } else {
                        spiderUtil.attention(articleItem.getSpider().getUserId(), spiderAttentionTV);
                    }
                }
            }
    }
    @Override
    public void getProgram(List<Map<String, List<ProgramListItem>>> dataList) {
    }

    /**
     * Opens the full comment screen for the current article, passed under "data".
     */
    public void gotoCommentActivity(){
        Intent intent=new Intent();
        intent.putExtra("data",articleItem);
        intent.setClass(getActivity(), CommentActivity.class);
        startActivity(intent);
    }

    /**
     * Fills one recommended section: its catalog name, the "more" link, a color bar in the
     * configured color, and the item grid.
     */
    protected class RecommendAdaptor extends JingHuaNewsItemAdaptor{
        public RecommendAdaptor(){
            super();
        }
        public RecommendAdaptor(Context context){
            super(context);
        }

        @Override
        public void setItemJingHuaData(final JingHuaItemViewHolder holder, JingHuaItem item) {
            holder.catalogName.setText(item.catalogItem.getCatname());
            MoreListener moreListener = new MoreListener(item.catalogItem);
            holder.moreNews.setOnClickListener(moreListener);
            int colorInt = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
            holder.leftImgView.setBackgroundColor(colorInt);
            // The grid adapter is created once per holder and kept in the grid's tag, so recycled
            // holders reuse it and only swap the item list.
            if (holder.jinghuaItemGridView.getTag() == null) {
                JingHuaGridItemAdaptor jingHuaGridItemAdaptor = new JingHuaGridItemAdaptor(mContext);
                holder.jinghuaItemGridView.setTag(jingHuaGridItemAdaptor);
                holder.jinghuaItemGridView.setAdapter(jingHuaGridItemAdaptor);
            }
            JingHuaGridItemAdaptor jingHuaGridItemAdaptor = (JingHuaGridItemAdaptor) holder.jinghuaItemGridView.getTag();
            jingHuaGridItemAdaptor.setListContentData(item.articleItems);
            holder.jinghuaItemGridView.setOnItemClickListener(new RecommendItemClickListener(item.articleItems, item.catalogItem));
            jingHuaGridItemAdaptor.notifyDataSetInvalidated();
            // 1200 ms after binding, the grid is invalidated and laid out again through the
            // fragment's handler. Any exception there is ignored.
            final int delayTime=1200;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        holder.jinghuaItemGridView.invalidate();
                        holder.jinghuaItemGridView.requestLayout();
                    }catch(Exception e){}
                }
            }, delayTime);
        }

    }
    /**
     * Handles taps on recommended items. Taps are debounced against the fragment-wide
     * lastClickTime.
     */
    protected class RecommendItemClickListener extends GridItemListener{
        public RecommendItemClickListener(List<ArticleItem> articleItems, CatalogItem catalogItem) {
            super(articleItems, catalogItem);
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            long delay=System.currentTimeMillis();
            Log.d(TAG,"delay :"+(delay-lastClickTime)
                    +" lastClickTime:"+lastClickTime +" currentTime:"+delay
            );
            // Only clicks more than 1200 ms after the last accepted one pass. With lastClickTime
            // at 10000, a tap at 10800 gives 800 and is ignored, while a tap at 11300 gives 1300,
            // is handled and sets lastClickTime to 11300.
            if (delay-lastClickTime>1200L) {
                lastClickTime=delay;
                final ArticleItem item=list.get(i);
                // Type 5 items are played in place: the current article, header, comment target,
                // collection state, player (via handler message 1), statistics, broadcast,
                // introduce text and related list are all switched to the new item. Type 9 items
                // are handed to NewsItemClickUtils, and any other type does nothing.
                if (item.getType()==5) {
                    videoTitle.setText(item.getTitle());
                    videoCommentLabel.setText(item.getCommentCount() + "");
                    // From here the new item replaces articleItem, so the later collection,
                    // comment, like and share actions all apply to it.
                    articleItem=item;
                    commentDialogFram.articleItem=articleItem;
                    showCollectionLabel();
                    Message msg=new Message();
                    msg.obj=item;
                    msg.what=1;
                    handler.sendMessage(msg);
                    StatisticUtil.addClickBuffer(getActivity(), StatisticItemBuilder.build(getActivity(), item, catalogItem));
                    // The "VideoVodBroadcast" broadcast carries the new article under "data" for
                    // any receiver registered for that action.
                    Intent updateIntent=new Intent("VideoVodBroadcast");
                    updateIntent.putExtra("data",articleItem);
                    getActivity().sendBroadcast(updateIntent);
                    updateVideoIntroduce(articleItem.getSummary());
                    // The loading view is shown and the comment bar hidden while the related list
                    // for the new item's id is requested. decideLetmeSayVisible is not called
                    // again here.
                    mLoadingView.setVisibility(View.VISIBLE);
                    lemesaylinly.setVisibility(View.GONE);
                    relativeNewsInvoker.getRelativeVideoList(String.valueOf(articleItem.getId()));
                } else if (item.getType()==9) {
                    NewsItemClickUtils.OpenItemNewsHandle(getActivity(),item.getType(),item,catalogItem);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current article and catalog under "data" and "catalog", the keys initView
        // reads from the fragment arguments. After an in-place switch, the saved article is the
        // item that was switched to.
        outState.putParcelable("data",
                articleItem);
        outState.putParcelable("catalog",catalogItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // The follow state is rechecked whatever the resultCode is. checkIsAttentioned itself
            // does nothing if the user is still a guest.
            case SPIDER_LOGIN:{
                checkIsAttentioned();
                break;
            }
        }
    }
    /**
     * Called by ShareComponent for a tapped share grid entry. The entry's label, the current
     * article and the catalog are passed to ShareGridClickUtil.
     */
    @ShareComponent.AdapterViewItemClicked
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, ShareGridItem obj) {
        Log.i(TAG,"@ShareComponent.AdapterViewItemClicked onItemClick"+parent+"view "+view+"position "+position+"id "+id);
        ShareGridClickUtil.ShareGridClickHandle(obj.label,articleItem,catalogItem,getActivity(),null);
    }
}
