/*
 * Binds a two-level comment list: top-level comments (RecordsDTO) show up to two inline replies
 * and a "more replies" bar, and reply rows (ReplyLv2Model.ReplyListDTO) show one reply each. The
 * first tap on the bar calls getReCommentList. That call inserts reply records 2–6 as rows right
 * after the parent and keeps the rest in the parent's reply cache. Later taps move up to five
 * cached replies at a time into the parent's sub-items and into getData(). The "收起" control
 * removes a parent's reply rows and moves every sub-item after the first two back to the front of
 * the cache. Taps are passed to four listener interfaces set through their setters, and
 * setContentId supplies the id that the reply request sends.
 */
package adpter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.szrm.videodetail.demo.R;

import common.callback.JsonCallback;
import common.http.ApiConstants;
import common.model.CommentLv1Model;
import common.model.CommentLv1Model.DataDTO.RecordsDTO;
import common.model.ReplyLv2Model;
import common.utils.DateUtils;
import common.utils.GetTimeAgo;
import common.utils.PersonInfoManager;
import common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.GlideUtil;

/**
 * 评论类型的适配器
 */
public class CommentPopRvAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * View type for top-level comment rows, tied to comment_pop_rv_item in the constructor;
     * BaseMultiItemQuickAdapter picks the layout from each entity's item type.
     */
    public static final int TYPE_LEVEL_1 = 1;
    /**
     * View type for reply rows, tied to comment_pop_lv2_item; getReCommentList inserts these rows
     * after their parent.
     */
    public static final int TYPE_LEVEL_2 = 2;

    /**
     * Copy of the list passed to setSrc; convert and the expand/collapse logic read and change
     * getData(), not this field.
     */
    private List<MultiItemEntity> mDatas;
    /**
     * Cast to Activity before avatars are loaded, so it has to be an Activity, or the cast throws
     * ClassCastException.
     */
    private Context mContext;
    /**
     * Sent as "contentId" in the reply-list request body built by getReCommentList.
     */
    private String myContentId;   // 该视频的contentId


    public void setContentId(String contentId) {
        myContentId = contentId;
    }




    /**
     * Gets the id and nickname of the first inline reply when its box is tapped.
     */
    private Lv1No1ClickListener lv1No1Click;
    /**
     * Gets the id and nickname of the second inline reply when its box is tapped.
     */
    private Lv1No2ClickListener lv1No2Click;

    public void setLv1No1Click(Lv1No1ClickListener click) {
        lv1No1Click = click;
    }

    /**
     * Receives the tapped inline reply's id and nickname.
     */
    public interface Lv1No1ClickListener {
        void lv1No1Click(String id, String author);
    }

    public void setLv1No2Click(Lv1No2ClickListener click) {
        lv1No2Click = click;
    }


    public interface Lv1No2ClickListener {
        void lv1No2Click(String id, String author);
    }


    private Lv1CommentListener lv1CommentClick;

    public void setLv1CommentClick(Lv1CommentListener i) {
        lv1CommentClick = i;
    }

    /**
     * Receives the top-level comment's id and its nickname, passed as the second argument.
     */
    public interface Lv1CommentListener {
        void Lv1Comment(String id, String tag);
    }

    private Lv2ReplyClickListener lv2ReplyClick;

    /**
     * Receives the tapped reply row's id and nickname, passed as the second argument.
     */
    public interface Lv2ReplyClickListener {
        void Lv2ReplyClick(String id, String tag);
    }

    public void setLv2ReplyClick(Lv2ReplyClickListener i) {
        lv2ReplyClick = i;
    }

    /**
     * Keeps a new ArrayList copy, so later changes to the caller's list do not reach mDatas.
     */
    public void setSrc(List<MultiItemEntity> mDataIn) {
        mDatas = new ArrayList<>(mDataIn);
    }

    /**
     * String.valueOf turns a null into the text "null", and the result is HTML-escaped so user
     * text stays literal inside the Html.fromHtml markup; for example "a<b" becomes "a&lt;b".
     */
    private static String htmlText(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    /**
     * The same list goes to the base adapter and becomes getData(), the list that rows are
     * inserted into and removed from.
     */
    public CommentPopRvAdapter(List<MultiItemEntity> data, Context context) {
        super(data);
        mContext = context;
        addItemType(TYPE_LEVEL_1, R.layout.comment_pop_rv_item);
        addItemType(TYPE_LEVEL_2, R.layout.comment_pop_lv2_item);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The view type comes from the entity's item type, so each case can safely cast item to
        // its own model class.
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_1:
                LinearLayout Reback1_ll = helper.getView(R.id.reback1_ll);     // 评论框1
                LinearLayout Reback2_ll = helper.getView(R.id.reback2_ll);     // 评论框2
                TextView load_more_info = helper.getView(R.id.load_more_info);  // 显示回复数目
                ImageView czxImg = helper.getView(R.id.comment_user_head);     // 用户头像
                ImageView topLabel = helper.getView(R.id.comment_top_label); // 置顶标签
                TextView back1Name_content = helper.getView(R.id.reback1_name_content);
                TextView back2Name_content = helper.getView(R.id.reback2_name_content);
                LinearLayout lv1CommentLin = helper.getView(R.id.lv1_comment_lin);
                LinearLayout lv1Extend = helper.getView(R.id.lv1_extend);

                RecordsDTO d = (RecordsDTO) item;
                // Skips the avatar load when the Activity is finishing or destroyed, for example
                // when a late network response rebinds rows after the screen has closed.
                if (mContext != null && !((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed()) {
                    GlideUtil.displayCircle(czxImg, d.getHead(), true, mContext);
                }

                helper.setText(R.id.comment_pop_username, d.getNickname());
                if (TextUtils.isEmpty(d.getCreateTime())) {
                    helper.setText(R.id.comment_date, "");
                } else {
                    // Turns the UTC createTime into a local time string, then into a timestamp
                    // string using the pattern "yyyy-MM-dd HH:mm:ss". It parses that as a long and
                    // passes it to GetTimeAgo for relative text. An empty createTime shows a blank
                    // date instead.
                    helper.setText(R.id.comment_date, GetTimeAgo.getTimeAgo(Long.parseLong(DateUtils.date2TimeStamp(DateUtils.utc2Local(d.getCreateTime()), "yyyy-MM-dd HH:mm:ss"))));
                }
                helper.setText(R.id.comment_content, d.getContent());

                // The top label is hidden only for the exact string "false"; any other value, null
                // included, shows it.
                if (TextUtils.equals(d.isIsTop(), "false")) {
                    topLabel.setVisibility(View.GONE);
                } else {
                    topLabel.setVisibility(View.VISIBLE);
                }
                // First inline reply. Official replies get a red bold name. A reply that targets
                // another user (non-empty RnikeName) reads "name 回复 target：content", and any other
                // reply reads "name：content".
                if (d.getSubItem(0) != null && d.getSubItems().size() != 0) {
                    Reback1_ll.setVisibility(View.VISIBLE);
                    if (TextUtils.equals(d.getSubItem(0).getOfficial(), "true")) {
                        back1Name_content.setText(Html.fromHtml("<font color=#DB0025><strong>"
                                + htmlText(d.getSubItem(0).getNickname())
                                + "：</strong></font>"
                                + htmlText(d.getSubItem(0).getContent())));
                    } else {
                        if (!TextUtils.isEmpty(d.getSubItem(0).getRnikeName())) {
                            back1Name_content.setText(Html.fromHtml("<font color=#000000><strong>"
                                    + htmlText(d.getSubItem(0).getNickname())
                                    + " 回复 "
                                    + htmlText(d.getSubItem(0).getRnikeName())
                                    + "</strong></font>"
                                    + "："
                                    + htmlText(d.getSubItem(0).getContent())));
                        } else {
                            back1Name_content.setText(Html.fromHtml("<font color=#000000><strong>"
                                    + htmlText(d.getSubItem(0).getNickname())
                                    + "：</strong></font>"
                                    + htmlText(d.getSubItem(0).getContent())));
                        }
                    }

                    // A null or empty reply time leaves the date blank, the same as the top-level
                    // date.
                    if (d.getSubItem(0).getCreateTime() == null || TextUtils.isEmpty(d.getSubItem(0).getCreateTime())) {
                        helper.setText(R.id.reback1_date, "");
                    } else {
                        helper.setText(R.id.reback1_date, GetTimeAgo.getTimeAgo(Long.parseLong(DateUtils.date2TimeStamp(DateUtils.utc2Local(d.getSubItem(0).getCreateTime()), "yyyy-MM-dd HH:mm:ss"))));
                    }
                } else {
                    Reback1_ll.setVisibility(View.GONE);
                }
                // Second inline reply, shown only when at least two sub-items exist; same
                // formatting rules as the first, with the RnikeName branches written in the
                // opposite order.
                if (d.getSubItem(1) != null && d.getSubItems().size() > 1) {
                    Reback2_ll.setVisibility(View.VISIBLE);
                    if (TextUtils.equals(d.getSubItem(1).getOfficial(), "true")) {
                        back2Name_content.setText(Html.fromHtml("<font color=#DB0025><strong>"
                                + htmlText(d.getSubItem(1).getNickname())
                                + "：</strong></font>"
                                + htmlText(d.getSubItem(1).getContent())));
                    } else {
                        if (TextUtils.isEmpty(d.getSubItem(1).getRnikeName())) {
                            back2Name_content.setText(Html.fromHtml("<font color=#000000><strong>"
                                    + htmlText(d.getSubItem(1).getNickname())
                                    + "：</strong></font>"
                                    + htmlText(d.getSubItem(1).getContent())));
                        } else {
                            back2Name_content.setText(Html.fromHtml("<font color=#000000><strong>"
                                    + htmlText(d.getSubItem(1).getNickname())
                                    + " 回复 "
                                    + htmlText(d.getSubItem(1).getRnikeName())
                                    + "</strong></font>"
                                    + "："
                                    + htmlText(d.getSubItem(1).getContent())));
                        }
                    }

                    if (TextUtils.isEmpty(d.getSubItem(1).getCreateTime())) {
                        helper.setText(R.id.reback2_date, "");
                    } else {
                        helper.setText(R.id.reback2_date, GetTimeAgo.getTimeAgo(Long.parseLong(DateUtils.date2TimeStamp(DateUtils.utc2Local(d.getSubItem(1).getCreateTime()), "yyyy-MM-dd HH:mm:ss"))));
                    }

                } else {
                    Reback2_ll.setVisibility(View.GONE);
                }

                // The bar appears only when replyNum parses to more than 2 and isShow is true.
                // isShow is cleared when expansion starts and set again after "收起". Example:
                // replyNum "5" and replyName "Tom" show "Tom等人共5条回复". A replyNum that is not a
                // number makes Integer.parseInt throw.
                if (d.getReply() != null && Integer.parseInt(d.getReply().getReplyNum()) > 2 && d.isShow()) {
                    lv1Extend.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(d.getReply().getReplyName())) {
                        String replyNameStr = "<strong><font color=#000000>"
                                + htmlText(d.getReply().getReplyName()) +
                                "</font></strong>";
                        load_more_info.setText(Html.fromHtml(replyNameStr + "等人共" + d.getReply().getReplyNum() + "条回复"));
                    } else {
                        load_more_info.setText("");
                    }

                } else {
                    lv1Extend.setVisibility(View.GONE);
                }

                // An empty cache means replies were never fetched, so the bar hides itself and
                // loads every reply as page 1 with size 9999. Otherwise up to five cached replies
                // are moved in; for example, with 8 cached, 5 move and 3 stay.
                lv1Extend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (d.getReplyLv2CacheList().isEmpty()) {
                            lv1Extend.setVisibility(View.GONE);
                            getReCommentList("1", "9999", d.getId(), d, helper);
                        } else {
                            int min = Math.min(d.getReplyLv2CacheList().size(), 5);
                            for (int i = 0; i < min; i++) {
                                // Always taking index 0 and then removing it keeps server order.
                                // Inserting at parent position + 1 + i puts the replies directly
                                // below the parent, in that order.
                                d.getSubItems().add(d.getReplyLv2CacheList().get(0));
                                getData().add(helper.getAdapterPosition() + 1 + i, d.getReplyLv2CacheList().get(0));
                                d.getReplyLv2CacheList().remove(0);
                            }
                            // Clearing isShow hides the bar on the next bind, and
                            // notifyDataSetChanged rebinds every row because rows were inserted
                            // into getData().
                            d.setShow(false);
                            notifyDataSetChanged();
                        }
                    }
                });

                lv1CommentLin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts a reply to the top-level comment, passing its id and nickname.
                        lv1CommentClick.Lv1Comment(d.getId(), d.getNickname());
                    }
                });
                Reback1_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sub-item 0 is cast to ReplyListDTO to get its id and nickname.
                        lv1No1Click.lv1No1Click(((ReplyLv2Model.ReplyListDTO) d.getSubItem(0)).getId(), ((ReplyLv2Model.ReplyListDTO) d.getSubItem(0)).getNickname());
                    }
                });
                Reback2_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same as the first box, using sub-item 1.
                        lv1No2Click.lv1No2Click(((ReplyLv2Model.ReplyListDTO) d.getSubItem(1)).getId(), ((ReplyLv2Model.ReplyListDTO) d.getSubItem(1)).getNickname());
                    }
                });
                break;
            case TYPE_LEVEL_2:
                // A reply row that getReCommentList or an expansion inserted into getData() after
                // its parent.
                ReplyLv2Model.ReplyListDTO reply = (ReplyLv2Model.ReplyListDTO) item;

                TextView lv2RebackNameContent = helper.getView(R.id.lv2_reback_name_content);
                TextView lv2RebackDate = helper.getView(R.id.lv2_reback_date);
                LinearLayout exCos = helper.getView(R.id.lv2_extend_cos);
                TextView load_more_info2 = helper.getView(R.id.lv2_load_more_info);
                TextView loadMoreExtend = helper.getView(R.id.lv2_load_more_extend);
                // Uses the same three formats as the inline replies: official in red, "回复" with a
                // target, or plain name and content.
                if (TextUtils.equals(reply.getOfficial(), "true")) {
                    lv2RebackNameContent.setText(Html.fromHtml("<font color=#DB0025><strong>"
                            + htmlText(reply.getNickname())
                            + "：</strong></font>"
                            + htmlText(reply.getContent())));
                } else {
                    if (!TextUtils.isEmpty(reply.getRnikeName())) {
                        lv2RebackNameContent.setText(Html.fromHtml("<font color=#000000><strong>"
                                + htmlText(reply.getNickname())
                                + " 回复 "
                                + htmlText(reply.getRnikeName())
                                + "</strong></font>"
                                + "："
                                + htmlText(reply.getContent())));
                    } else {
                        lv2RebackNameContent.setText(Html.fromHtml("<font color=#000000><strong>"
                                + htmlText(reply.getNickname())
                                + "：</strong></font>"
                                + htmlText(reply.getContent())));
                    }
                }


                if (TextUtils.isEmpty(reply.getCreateTime())) {
                    lv2RebackDate.setText("");
                } else {
                    lv2RebackDate.setText(GetTimeAgo.getTimeAgo(Long.parseLong(DateUtils.date2TimeStamp(DateUtils.utc2Local(reply.getCreateTime()), "yyyy-MM-dd HH:mm:ss"))));
                }

                // The "继续展开"/"收起" control appears only on the last reply row of a group, meaning
                // the next row is a top-level comment or this is the list's last row. Example:
                // parent at 3, replies at 4–8, RecordsDTO at 9; only row 8 shows it.
                int position = helper.getAdapterPosition();
                if (position != getData().size() - 1) {
                    MultiItemEntity item1 = getData().get(position + 1);
                    if (item1 instanceof RecordsDTO) {
                        int i;
                        // Walks back to the nearest RecordsDTO, which owns this reply. An empty
                        // cache means every reply is shown, so the control offers "收起"; otherwise
                        // it offers "继续展开".
                        for (i = position; i >= 0; i--) {
                            MultiItemEntity entity = getData().get(i);
                            if (entity instanceof RecordsDTO) {
                                RecordsDTO lv1 = (RecordsDTO) getData().get(i);
                                Log.d("yqhaaa", "展开完毕 cache -> " + lv1.getReplyLv2CacheList().size() + " sub -> " + lv1.getSubItems().size());
                                if (lv1.getReplyLv2CacheList().isEmpty()) {
                                    exCos.setVisibility(View.VISIBLE);
                                    load_more_info2.setText("");
                                    loadMoreExtend.setText("收起");

                                } else {
                                    exCos.setVisibility(View.VISIBLE);
                                    load_more_info2.setText("");
                                    loadMoreExtend.setText("继续展开");
                                }
                                break;
                            }
                        }
                    } else {
                        // Reply rows in the middle of a group hide the control.
                        exCos.setVisibility(View.GONE);
                    }
                } else {
                    int i;
                    // The row is last in the whole list, so it always ends its group; the parent
                    // is found the same way.
                    for (i = position; i >= 0; i--) {
                        MultiItemEntity entity = getData().get(i);
                        if (entity instanceof RecordsDTO) {
                            RecordsDTO lv1 = (RecordsDTO) getData().get(i);
                            Log.d("yqhaaa", "展开完毕 cache -> " + lv1.getReplyLv2CacheList().size() + " sub -> " + lv1.getSubItems().size());
                            if (lv1.getReplyLv2CacheList().isEmpty()) {
                                exCos.setVisibility(View.VISIBLE);
                                load_more_info2.setText("");
                                loadMoreExtend.setText("收起");

                            } else {
                                exCos.setVisibility(View.VISIBLE);
                                load_more_info2.setText("");
                                loadMoreExtend.setText("继续展开");
                            }
                            break;
                        }
                    }
                }


                exCos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action is chosen by comparing the displayed label, so this string
                        // and the labels set during binding have to stay identical.
                        if (loadMoreExtend.getText().toString().equals("收起")) {
                            int i;
                            // Walks back from the tapped row to the parent comment that owns it.
                            for (i = helper.getAdapterPosition(); i >= 0; i--) {
                                MultiItemEntity entity = getData().get(i);
                                if (entity instanceof RecordsDTO) {
                                    RecordsDTO parent = (RecordsDTO) getData().get(i);
                                    // BRVAH collapse only acts on an item marked expanded, so the
                                    // flag is set first. collapse removes the parent's sub-items
                                    // from getData() without notifying (last argument false) and
                                    // returns how many it removed.
                                    parent.setExpanded(true);
                                    int removed = collapse(i, true, false);
                                    // 只保留前两条回复，其余移回cache
                                    for (int j = parent.getSubItems().size() - 1; j >= 2; j--) {
                                        // Going from the end and inserting at index 0 keeps order:
                                        // with sub-items r0..r6, r6 goes in first and r5 lands
                                        // before it, so the cache then starts r2..r6, followed by
                                        // what it held before.
                                        parent.getReplyLv2CacheList().add(0, parent.getSubItems().get(j));
                                        parent.getSubItems().remove(j);
                                    }
                                    // Makes the "more replies" bar visible again, so the parent
                                    // can be expanded from its cache.
                                    parent.setShow(true);
                                    notifyItemChanged(i);
                                    // The parent is refreshed to show its bar, and the removed
                                    // rows are reported as a range starting right after it.
                                    notifyItemRangeRemoved(i + 1, removed);
                                    break;
                                }
                            }

                        } else {
                            int i;
                            for (i = helper.getAdapterPosition(); i >= 0; i--) {
                                MultiItemEntity entity = getData().get(i);
                                if (entity instanceof RecordsDTO) {
                                    RecordsDTO parent = (RecordsDTO) getData().get(i);
                                    // Moves up to five cached replies into the parent's sub-items
                                    // and into getData(), placing them after the tapped row (the
                                    // group's last reply) in cache order. Nothing happens when the
                                    // cache is empty.
                                    if (parent.getReplyLv2CacheList().size() > 0) {
                                        Log.d("yqhaaa", "cache -> " + parent.getReplyLv2CacheList().size());
                                        int min = Math.min(parent.getReplyLv2CacheList().size(), 5);
                                        for (int j = 0; j < min; j++) {
                                            parent.getSubItems().add(parent.getReplyLv2CacheList().get(0));
                                            // The position is read on every pass, and the tapped
                                            // row has not moved, so j still gives consecutive
                                            // slots after it.
                                            getData().add(helper.getAdapterPosition() + 1 + j, parent.getReplyLv2CacheList().get(0));
                                            parent.getReplyLv2CacheList().remove(0);
                                            Log.d("yqhaaa", "展开操作 cache -> " + parent.getReplyLv2CacheList().size() + " sub -> " + parent.getSubItems().size());
                                        }
                                        notifyDataSetChanged();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                });

                // A tap anywhere on the reply row starts a reply to it, passing its id and
                // nickname.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lv2ReplyClick.Lv2ReplyClick(reply.getId(), reply.getNickname());
                    }
                });
                break;

        }
    }

    /**
     * 回复列表
     *
     * @param currentPage
     * @param pageSize
     * @param parentCommentId
     */

    public void getReCommentList(String currentPage, String pageSize, String parentCommentId, RecordsDTO parent, BaseViewHolder helper) {

        // Request body fields; if a put fails, the exception is only printed and the request still
        // goes out.
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("contentId", myContentId);
            jsonobject.put("pageIndex", currentPage);
            jsonobject.put("pageSize", pageSize);
            jsonobject.put("pcommentId", parentCommentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // POST to the comment-list URL with the "videoTag" tag, the user's token header and
        // caching turned off, so each expansion asks the server again.
        OkGo.<CommentLv1Model>post(ApiConstants.getInstance().getCommentListUrl())
                .tag("videoTag")
                .upJson(jsonobject)
                .headers("token", PersonInfoManager.getInstance().getTransformationToken())
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<CommentLv1Model>(CommentLv1Model.class) {

                    @Override
                    public void onSuccess(Response<CommentLv1Model> response) {
                        // Nothing changes unless the body is present with code "200" and non-null
                        // data. A non-"200" code returns with no message.
                        if (response.body() != null) {
                            if (!response.body().getCode().equals("200")) {
                                return;
                            } else {
                                if (response.body().getData() != null) {

                                    // isShow is cleared again here, so the bar stays hidden after
                                    // the fetched rows rebind.
                                    parent.setShow(false);
                                    ArrayList<ReplyLv2Model.ReplyListDTO> allList = new ArrayList<>();
                                    int size = response.body().getData().getRecords().size();
                                    ArrayList<ReplyLv2Model.ReplyListDTO> list = new ArrayList<>();


                                    // Records 0 and 1 are skipped, since the parent row already
                                    // shows its first two sub-items inline.
                                    for (int i = 0; i < size; i++) {
                                        if (i == 0 || i == 1) {
                                            continue;
                                        }
                                        RecordsDTO recordsDTO = response.body().getData().getRecords().get(i);
                                        ReplyLv2Model.ReplyListDTO replyListDTO = new ReplyLv2Model.ReplyListDTO();
                                        // Copies each field of the returned comment record into a
                                        // reply object, so it can be bound as a TYPE_LEVEL_2 row.
                                        replyListDTO.setId(recordsDTO.getId());
                                        replyListDTO.setContentId(recordsDTO.getContentId());
                                        replyListDTO.setUserId(recordsDTO.getUserId());
                                        replyListDTO.setContent(recordsDTO.getContent());
                                        replyListDTO.setCreateTime(recordsDTO.getCreateTime());
                                        replyListDTO.setTitle(recordsDTO.getTitle());
                                        replyListDTO.setEditor(recordsDTO.getEditor());
                                        replyListDTO.setNickname(recordsDTO.getNickname());
                                        replyListDTO.setHead(recordsDTO.getHead());
                                        replyListDTO.setTimeDif(recordsDTO.getTimeDif());
                                        replyListDTO.setIssueTimeStamp(recordsDTO.getIssueTimeStamp());
                                        replyListDTO.setChildren(recordsDTO.getChildren());
                                        replyListDTO.setIsTop(recordsDTO.isIsTop());
                                        replyListDTO.setScore(recordsDTO.getScore());
                                        replyListDTO.setPrizeId(recordsDTO.getPrizeId());
                                        replyListDTO.setPrizeOrderId(recordsDTO.getPrizeOrderId());
                                        replyListDTO.setOnShelve(recordsDTO.getOnShelve());
                                        replyListDTO.setOfficial(recordsDTO.getOfficial());
                                        replyListDTO.setReply(recordsDTO.getReply());
                                        replyListDTO.setRnikeName(recordsDTO.getRnikeName());
                                        replyListDTO.setRcommentId(recordsDTO.getRcommentId());
                                        replyListDTO.setPcommentId(recordsDTO.getPcommentId());
                                        replyListDTO.setRuserId(recordsDTO.getRuserId());
                                        // set position  当前回复的position
                                        replyListDTO.setPosition(i);
                                        // set parent position 一级评论的position
                                        replyListDTO.setParentPosition(parent.getPosition());

                                        // Indices 2–6 (up to five) become visible rows and index 7
                                        // onward goes to the cache. Example: with 12 records, 2–6
                                        // are shown and 7–11 are cached for later "继续展开" taps.
                                        if (i < 7) {  // 下标小于7的展示在列表中
                                            list.add(replyListDTO);
                                        } else {    // 剩下的放到cache
                                            parent.getReplyLv2CacheList().add(replyListDTO);
                                        }

                                        allList.add(replyListDTO);
                                    }
                                    // Shown replies also join the parent's sub-items, so a later
                                    // collapse can find and remove their rows.
                                    parent.getSubItems().addAll(list);

                                    // allList holds every fetched reply except the first two,
                                    // whether shown or cached.
                                    parent.setReplyLv2Alllist(allList);
                                    // The parent row is located in the list when the response
                                    // arrives.
                                    int parentIndex = getData().indexOf(parent);
                                    // If the parent row is no longer in the list, no rows are
                                    // inserted, but its sub-items and cache have already been
                                    // updated.
                                    if (parentIndex >= 0) {
                                        getData().addAll(parentIndex + 1, list);
                                    }
                                    notifyDataSetChanged();
                                } else {
                                    // A "200" response with null data shows the generic data-error
                                    // toast.
                                    ToastUtils.showShort(R.string.data_err);

                                }


                            }
                        } else {
                            ToastUtils.showShort(R.string.data_err);
                        }
                    }

                    @Override
                    public void onError(Response<CommentLv1Model> response) {
                        if (response.body() != null) {
                            ToastUtils.showShort(response.body().getMessage());
                        } else {
                            ToastUtils.showShort(R.string.net_err);
                        }
                    }
                });
    }
}
