/*
 * Binds one news comment to its row views and handles the row's interactions. setItemHolderData
 * stores the item, fills avatar, name, time, text, area and like count, and, when the
 * openNewsCommentStyle resource is "1" and the row is not a child, feeds the item's reply JSON
 * into a nested ReplaysAdapter. It then rebinds the like button through setPraise. Tapping the
 * content opens a pop-up whose choices go to mOnSelectListener: like or unlike, reply, share, or
 * copy. Touching "view all" opens ComentReplyListActivity. The click handlers read mCommentItem,
 * so setItemHolderData must run before the row can be used.
 */
package com.ixnevex.newsmodule.adaptor.comment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hqy.app.user.model.UserInfo;
import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.CircularImageViewX;
import com.ixnevex.assembly.widget.EmbedListView;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.ComentReplyListActivity;
import com.ixnevex.newsmodule.fragment.comment.ShareViewHolder;
import com.ixnevex.newsmodule.model.NewsCommentItem;
import com.ixnevex.newsmodule.model.ReplyListHelper;
import com.ixnevex.newsmodule.utils.CommentPopFactroy;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.UpvoteCommentDataInvoker;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentItemHolder implements OnTouchListener
{
    /**
     * Callback for reply actions; onReplys receives the comment chosen from the pop-up and is also
     * handed to the nested replies adapter.
     */
    public interface OnReplyListener
    {
        void onComment(JSONObject data);
        void onReplys(NewsCommentItem mNewsCommentItem);
    }

    public View commentTypeLayout;
    public ImageView leftImgView;
    Button tx_showAll_recoment;
    public LinearLayout container_recoment;
    public EmbedListView list_recoment;
    View drivers;
    View driverchild;
    public CircularImageViewX header_icon;
    public TextView commentUser;
    public TextView likeNum;
    public ImageView likeAction;
    public TextView commentTime;
    public TextView commentContent;
    public TextView commentType;
    public TextView commentArea;
    public ImageView mAuthorLogo;

    /**
     * Area level codes from the server config "area_type", split on commas; null when area display
     * is off or the setting is empty.
     */
    protected String[] areaTypes;

    ReplaysAdapter mReplaysAdapter;

    /**
     * Marks a reply row shown inside another comment: it gets the child divider and never shows
     * its own nested reply list.
     */
    public boolean isChild = false;

    /**
     * Optional list adapter, refreshed after a like or unlike when it is set, so that other rows
     * see the changed item.
     */
    BaseAdapter adapter;
    public String mShareUrl = null;
    public boolean needShare = true;
    public boolean microLive = false;
    public boolean isSpider = false;

    public String newsTitle;
    ShareViewHolder mShareViewHolder;

    /**
     * Handles the pop-up's four actions, all against the item bound by the last setItemHolderData
     * call.
     */
    CommentPopFactroy.OnSelectListener mOnSelectListener = new CommentPopFactroy.OnSelectListener() {
        @Override
        public void onPraise() {
            // Chooses by the item's current like state: 0 sends a like and 1 sends an unlike; any
            // other value does nothing.
            int key = mCommentItem.getIssupport();
            if (key == 0) {
                CommentItemHolder.this.onPraise(likeAction, mCommentItem);
            } else if (key == 1) {
                onCancelPraise(likeAction, mCommentItem);
            }
        }

        @Override
        public void onReply() {
            mOnReplyListener.onReplys(mCommentItem);
        }

        @Override
        public void onShare() {
            // Sharing needs both the share holder and a URL; if either is unset the choice is
            // ignored.
            if (mShareViewHolder != null && mShareUrl != null) {
                ShareCommentItem shareCommentItem = ShareCommentItem.create(mCommentItem, newsTitle, mShareUrl);
                new CommentShareTask(mContext, mShareViewHolder, shareCommentItem);
            }
        }

        @Override
        public void onCopy() {
            try {
                // Copies the text shown in the view, not the model field, so it matches what the
                // user sees.
                ClipData mClipData = ClipData.newPlainText("text", commentContent.getText().toString());
                ClipboardManager mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                mClipboardManager.setPrimaryClip(mClipData);
                // Any failure, such as a missing clipboard service, is swallowed, and then no
                // toast appears.
                ToastUtil.show(mContext, R.string.copycommenttips);
            } catch (Exception e) {
            }
        }
    };

    View commentMainInfo;
    View mParentView;

    /**
     * Reply array parsed in setItemHolderData; it stays null when replies are empty, disabled by
     * the style flag, or fail to parse, and the pop-up checks it to decide whether to open.
     */
    JSONArray mReplaysData = null;
    Context mContext;

    UpvoteCommentDataInvoker commentDataInvoker;

    /**
     * Looks up every child view once and wires the pop-up and "view all" handlers; the handlers
     * read the fields when they fire, so later changes to fields such as mShareUrl still take
     * effect.
     */
    public CommentItemHolder(View convertView)
    {
        mParentView = convertView;
        mContext = convertView.getContext();
        commentTypeLayout = Utility.findViewById(convertView, R.id.commentTypeLayout);
        leftImgView = (ImageView) Utility.findViewById(convertView, R.id.leftImgView);
        tx_showAll_recoment = (Button) Utility.findViewById(convertView, R.id.tx_showAll_recoment);
        container_recoment = (LinearLayout) Utility.findViewById(convertView, R.id.container_recoment);
        list_recoment = (EmbedListView) Utility.findViewById(convertView, R.id.list_recoment);
        drivers = Utility.findViewById(convertView, R.id.drivers);
        driverchild = Utility.findViewById(convertView, R.id.driverchild);

        header_icon = (CircularImageViewX) Utility.findViewById(convertView, R.id.header_icon);
        commentUser = (TextView) Utility.findViewById(convertView, R.id.commentUser);
        likeNum = (TextView) convertView.findViewById(R.id.likeNum);
        likeAction = (ImageView) Utility.findViewById(convertView, R.id.likeAction);
        commentTime = (TextView) Utility.findViewById(convertView, R.id.commentTime);
        commentContent = (TextView) Utility.findViewById(convertView, R.id.commentContent);
        commentType = (TextView) Utility.findViewById(convertView, R.id.commentType);
        commentArea = (TextView) Utility.findViewById(convertView, R.id.commentArea);
        mAuthorLogo = (ImageView) Utility.findViewById(convertView, R.id.authorLogo);

        commentMainInfo = Utility.findViewById(convertView, R.id.commentMainInfo);
        final OnClickListener openPopListener = new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The pop-up opens only when a reply array was parsed for the current item; the
                // empty-string comparison never matches a JSONArray.
                if (mReplaysData == null || mReplaysData.equals("")) {
                    //没有回复则不弹出
                } else {
                    // Hands the like state to the shared pop-up factory so it can show the right
                    // like or unlike option.
                    CommentPopFactroy.getInstance().pKey = mCommentItem.getIssupport();
                    int position = 0;
                    try {
                        // The view's tag gives the row position; a missing or non-Integer tag
                        // makes the cast throw, and then the position stays 0.
                        position = (Integer) v.getTag();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CommentPopFactroy.getInstance().showPopRecomd(v.getContext(), commentMainInfo, position, mOnSelectListener,
                            isSpider,needShare);
                }
            }
        };
        commentMainInfo.setOnClickListener(openPopListener);
        commentContent.setOnClickListener(openPopListener);
        //跳转到更评论列表页面
        tx_showAll_recoment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ComentReplyListActivity.class);
                intent.putExtra("shareUrl", mShareUrl);
                intent.putExtra("newsTitle", newsTitle);
                if (mCommentItem != null) {
                    intent.putExtra("parent", mCommentItem);
                }

                mContext.startActivity(intent);
            }
        });
        // The touch listener, not this click listener, does the navigation once setItemHolderData
        // has replaced the click handler with an empty one.
        tx_showAll_recoment.setOnTouchListener(this);

        // Area codes are read from config once per holder, so a config change does not reach
        // holders already created.
        areaTypes = initArea();

    }

    public void setShareViewHolder(ShareViewHolder shareViewHolder) {
        mShareViewHolder = shareViewHolder;
    }

    /**
     * Spider mode hides the like count and button, since those rows offer no liking.
     */
    public CommentItemHolder(View convertView, boolean microLive,boolean isSpider) {
        this(convertView);
        this.isSpider = isSpider;
        this.microLive = microLive;
        if (isSpider) {
            likeNum.setVisibility(View.GONE);
            likeAction.setVisibility(View.GONE);
        }
    }

    public void setOnReplyListener(OnReplyListener mOnReplyListener)
    {
        this.mOnReplyListener = mOnReplyListener;
    }

    OnReplyListener mOnReplyListener;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Launches on every ACTION_UP on the button; unlike the constructor's click handler, it
        // also passes isSpider and the like state ("isp").
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Intent intent = new Intent(mContext, ComentReplyListActivity.class);
            intent.putExtra("shareUrl", mShareUrl);
            intent.putExtra("newsTitle", newsTitle);
            intent.putExtra("isSpider",isSpider);

            if (mCommentItem != null) {
                intent.putExtra("parent", mCommentItem);
                intent.putExtra("isp",mCommentItem.getIssupport());
            }
            mContext.startActivity(intent);
        }
        // Returning false leaves the event unconsumed, so the button's own click handling still
        // runs.
        return false;
    }

    NewsCommentItem mCommentItem;

    /**
     * Every bind resets mReplaysData, so a recycled row never keeps the previous item's replies.
     */
    public void setItemHolderData(NewsCommentItem item)
    {
        mCommentItem = item;
        mReplaysData = null;
        String openNewsCommentStyle = mContext.getResources().getString(R.string.openNewsCommentStyle);
        String replays = item.getReplays();
        try {
            if (!TextUtils.isEmpty(replays) && "1".equals(openNewsCommentStyle)) {
                mReplaysData = new JSONArray(replays);
                // Child rows never show nested replies, even when their data has some.
                if (mReplaysData.length() > 0 && !isChild) {
                    container_recoment.setVisibility(View.VISIBLE);
                    // The replies adapter is created once per holder and reused; its settings are
                    // copied on every bind, so needShare, mShareUrl, newsTitle, the share holder
                    // and the reply listener must be set before this call to reach the replies.
                    if (mReplaysAdapter == null) {
                        mReplaysAdapter = new ReplaysAdapter(mParentView.getContext(), microLive, isSpider);
                    }
                    mReplaysAdapter.needShare = needShare;
                    mReplaysAdapter.mShareUrl = mShareUrl;
                    mReplaysAdapter.newsTitle = newsTitle;
                    mReplaysAdapter.mShareViewHolder = mShareViewHolder;
                    mReplaysAdapter.commentid = item.getCommentid();
                    // Label is the "view all" string, the item's reply count, then the count
                    // suffix; a count of 5 yields view_all + "5" + reply_count.
                    tx_showAll_recoment.setText(mContext.getResources().getString(R.string.view_all) + item.getReply() + mContext.getResources().getString(R.string.reply_count));
                    mReplaysAdapter.setOnReplyListener(mOnReplyListener);
                    mReplaysAdapter.setData(mReplaysData, false);
                    list_recoment.setAdapter(mReplaysAdapter);
                } else {
                    container_recoment.setVisibility(View.GONE);
                }
            } else {
                container_recoment.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            container_recoment.setVisibility(View.GONE);
            e.printStackTrace();
        }
        if (isChild) {
            driverchild.setVisibility(View.VISIBLE);
            drivers.setVisibility(View.GONE);
        } else {
            driverchild.setVisibility(View.GONE);
            drivers.setVisibility(View.VISIBLE);
        }

        // Resets the avatar to the default picture before loading, so a recycled row does not
        // flash the previous user's image.
        header_icon.defaultBackGroundColor = 0;
        header_icon.defaultRes = R.drawable.new_user_logo_login;
        header_icon.setDefaultRes();
        header_icon.load(item.getAvatar());

        // Only the first comment of a group shows the section header, labelled "newest" or
        // "recent" from the item.
        if (item.isFisrtRelative()) {
            commentTypeLayout.setVisibility(View.VISIBLE);
            Utility.setImageTintColor(AppFactoryGlobalConfig
                    .getAppServerConfigInfo(commentTypeLayout.getContext()).getMainColor(), leftImgView);
            if (item.isNewest()) {
                commentType.setText(R.string.the_newest_comment);
            } else {
                commentType.setText(R.string.the_recent_comment);
            }
        } else {
            commentTypeLayout.setVisibility(View.GONE);
        }

        commentContent.setText(item.getContent());

        commentTime.setText(DateParse.newsdays2(item.getCreated(), "yyyy-MM-dd HH:mm", mContext));

        String nickeName = item.getNickname();
        commentUser.setText(nickeName);

        if ("1".equals(item.getAddUserLeaveFlag())) {
            mAuthorLogo.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, keeps the badge's space so the layout does not shift between
            // rows.
            mAuthorLogo.setVisibility(View.INVISIBLE);
        }

        likeNum.setText(item.getSupports() + "");

        // Area text is built only when the server enables areas and the item has an area_grade
        // list.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(mParentView.getContext()).getIs_area() == 1) {
            if(item.getArea_grade()!=null && !TextUtils.isEmpty(item.getArea_grade())){
                String[] areas = item.getArea_grade().split(",");//areaArr
                String area = "";
                //遍历 地区节点
                if(areaTypes != null){
                    if(areas!=null){
                        // Walks the configured level codes in order and appends the matching
                        // area_grade entry for each, with no separator. Codes "1" to "4" pick
                        // entries 0 to 3, and codes whose entry is missing are skipped. Example:
                        // codes "1,3" with grade "A,B,C" give "AC".
                        for(int i=0;i<areaTypes.length;i++){
                            if (areaTypes[i].equals("1") && areas.length>0) {
                                area += areas[0];
                            } else if (areaTypes[i].equals("2") && areas.length>1) {
                                // With codes "1,2" and grade "A,A", the second level repeats the
                                // first and is skipped, giving "A" instead of "AA".
                                if(areas[0].equals(areas[1]) && (areaTypes[0].equals("1") && areaTypes[1].equals("2"))){
                                    continue;
                                }
                                area += areas[1];
                            } else if (areaTypes[i].equals("3") && areas.length>2) {
                                area += areas[2];
                            } else if (areaTypes[i].equals("4") && areas.length>3) {
                                area += areas[3];
                            }
                        }
                    }
                }
                // Shown even when no code matched, which leaves an empty area line.
                commentArea.setText(area);
                commentArea.setVisibility(View.VISIBLE);
            }else{
                commentArea.setVisibility(View.GONE);
            }
        } else {
            commentArea.setVisibility(View.GONE);
        }

        // Micro-live rows hide area and both dividers, overriding the choices made above.
        if (microLive) {
            commentArea.setVisibility(View.GONE);
            drivers.setVisibility(View.GONE);
            driverchild.setVisibility(View.GONE);
        }
        mCommentItem = item;
        Log.i("", "onReply:getIssupport()?===>"
                + item.getIssupport());
        // State 0 draws the plain grey icon; any other value draws the icon tinted with the app's
        // main color.
        if (item.getIssupport() == 0)
        {
            Drawable comment = header_icon.getContext().getResources()
                    .getDrawable(R.drawable.comment);
            likeAction.setImageDrawable(comment);
            likeNum.setTextColor(Color.parseColor("#999999"));

        }
        else
        {
            Drawable commentup = header_icon.getContext().getResources()
                    .getDrawable(R.drawable.commentup);
            commentup = Utility.tintDrawable(
                    AppFactoryGlobalConfig.getAppServerConfigInfo(header_icon
                            .getContext()).getMainColor(), commentup);
            likeAction.setImageDrawable(commentup);
            likeNum.setTextColor(AppFactoryGlobalConfig
                    .getAppServerConfigInfo(header_icon.getContext()).getMainColor());
        }
        // Replaces the constructor's navigation handler with an empty one; "view all" now works
        // only through onTouch.
        tx_showAll_recoment.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
            }
        });
        // Must follow every bind or state change, because the like button's handler depends on the
        // current state.
        setPraise();
    }

    /**
     * Rebinds the like button from the item's like state: 0 binds a like and 1 binds an unlike.
     * Other values keep whatever handler was set before.
     */
    final void setPraise() {
        int key = mCommentItem.getIssupport();
        switch (key) {
            case 0: {
                likeAction.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPraise(v, mCommentItem);
                    }
                });
                break;
            }
            case 1: {
                likeAction.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        onCancelPraise(v, mCommentItem);
                    }
                });
                break;
            }
        }
    }

    /**
     * Unliking needs no login check. The DELETE request is sent and the row is updated at once,
     * without waiting for its result.
     */
    private void onCancelPraise(View v, final NewsCommentItem mNewsCommentItem) {
        /* 访问接口 取消点赞*/
        final UserInfo userInfo = UserInfo.getUserInfo(v.getContext());
        String interfaces = "/api/comment/support?";
        RequestParams param = new RequestParamsX();
        param.put("id", mNewsCommentItem.getCommentid());
        // The fixed type value 3 is sent with both like and unlike requests.
        param.put("type", "3");// 固定传3
        param.put("uid", userInfo.getUserid());
        HTTPClient helper = new HTTPClient();
        helper.deleteData(DataInvokeUtil.ServerURL + interfaces, param, new LoadNetworkBack<ReplyListHelper>() {
            @Override
            public void Suceess(ReplyListHelper result) {

            }

            @Override
            public void Failure(Object result) {
            }

            @Override
            public void otherData(String result) {
            }
        }, new ReplyListHelper());

        Toast.makeText(v.getContext(),
                v.getContext().getResources().getString(R.string.dianzan_fase),
                Toast.LENGTH_SHORT).show();

        likeNum.setTextColor(Color.parseColor("#999999"));

        Drawable comment = header_icon.getContext().getResources().getDrawable(R.drawable.comment);
        likeAction.setImageDrawable(comment);
        // The count can drop below zero in the model, for example from 0 to -1, but the label
        // clamps the display to 0.
        mNewsCommentItem.setSupports(mNewsCommentItem.getSupports() - 1);
        mNewsCommentItem.setIssupport(0);

        Log.i("", "onReply:getIssupport()net?===>" + mNewsCommentItem.getIssupport());
        likeNum.setText("" + (mNewsCommentItem.getSupports() >= 0 ? mNewsCommentItem.getSupports() : 0));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Rebinding makes the next tap send a like.
        setPraise();
    }

    /**
     * Liking needs a logged-in user; otherwise it prompts for login and sends nothing.
     */
    private void onPraise(final View v, final NewsCommentItem mNewsCommentItem) {
        /* 访问接口 点赞*/
        final UserInfo userInfo = UserInfo.getUserInfo(v.getContext());
        if (!userInfo.isLogin()) {
            intoLogin(v.getContext());
            return;
        }
        String interfaces = "/api/comment/support?";
        RequestParams param = new RequestParamsX();
        param.put("id", mNewsCommentItem.getCommentid());
        param.put("type", "3");// 固定传3
        param.put("uid", userInfo.getUserid());
        HTTPClient helper = new HTTPClient();
        // The row changes only after a successful response whose state is true. A false state
        // shows the "already liked" toast, and a network failure leaves the row as it was.
        helper.postData(DataInvokeUtil.ServerURL + interfaces, param, new LoadNetworkBack<ReplyListHelper>() {
            @Override
            public void Suceess(ReplyListHelper result) {
                if (result.state) {
                    Toast.makeText(v.getContext(), v.getContext().getString(R.string.dianzan_true), Toast.LENGTH_SHORT).show();
                    likeNum.setTextColor(AppFactoryGlobalConfig
                            .getAppServerConfigInfo(v.getContext()).getMainColor());

                    Drawable commentup = header_icon.getContext().getResources()
                            .getDrawable(R.drawable.commentup);
                    commentup = Utility.tintDrawable(AppFactoryGlobalConfig
                            .getAppServerConfigInfo(header_icon.getContext())
                            .getMainColor(), commentup);
                    likeAction.setImageDrawable(commentup);


                    // Mirrors the server change locally: count plus one, state 1, then setPraise
                    // so the next tap unlikes.
                    mNewsCommentItem.setSupports(mNewsCommentItem.getSupports() + 1);
                    mNewsCommentItem.setIssupport(1);
                    Log.i("", "onReply:getIssupport()netpra?===>" + mNewsCommentItem.getIssupport());
                    likeNum.setText("" + (mNewsCommentItem.getSupports() >= 0 ? mNewsCommentItem.getSupports() : 0));
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    setPraise();
                } else {
                    Toast.makeText(v.getContext(), R.string.had_press_like, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Failure(Object result) {
            }

            @Override
            public void otherData(String result) {
            }
        }, new ReplyListHelper());
    }


    /**
     * Shows the login prompt, then opens the login flow; subclasses may override this.
     */
    protected void intoLogin(Context context){
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);
    }

    /**
     * 地区节点
     */
    protected String[] initArea() {
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(mParentView.getContext()).getIs_area() == 1) {
            String areaType = AppFactoryGlobalConfig.getAppServerConfigInfo(mParentView.getContext()).getArea_type();
            if (!TextUtils.isEmpty(areaType)) {
                return areaType.split(",");
            }
        }

        return null;
    }
}
