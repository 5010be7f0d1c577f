/*
 * Maps one page of comment answers: a code and message beside a data part whose records list holds
 * the top-level comments. Each record is an expandable item of the comment adapter's first level,
 * and setReply links its reply part's list into the inherited sub items that expansion works on.
 * Replies fetched later go to the record's cache list and full list, while show and position are
 * left for the screen to set.
 */
package common.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import adpter.CommentPopRvAdapter;

/**
 * A page of a video's comments (or of a comment's replies). A comment's reply part counts its
 * replies and holds the first ones, which become its sub items; the rest are fetched when it is
 * expanded and wait in its cache until shown.
 */
public class CommentLv1Model {
    public String code;
    public String message;
    public DataDTO data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * Starts as an empty list rather than null, so a page without records can be looped over
         * at once; assigning a list, or null, replaces it.
         */
        public List<RecordsDTO> records = new ArrayList<>();

        public List<RecordsDTO> getRecords() {
            return records;
        }

        /**
         * AbstractExpandableItem gives each comment the mSubItems list and an expanded state,
         * which the adapter uses to insert or remove the reply rows under it.
         */
        public static class RecordsDTO extends AbstractExpandableItem<ReplyLv2Model.ReplyListDTO> implements MultiItemEntity {
            public String id;
            public String contentId;
            public String userId;
            public String content;
            public String createTime;
            public String title;
            public String editor;
            public String nickname;
            public String head;
            public String timeDif;
            public String issueTimeStamp;
            public Object children;
            /**
             * Kept as text, so isIsTop returns a String, not a boolean.
             */
            public String isTop;
            public String score;
            public String prizeId;
            public String prizeOrderId;
            public String onShelve;
            public String official;
            public String rnikeName;
            public String rcommentId;
            public String pcommentId;
            public String ruserId;
            /**
             * Stays 0 until code outside sets it.
             */
            public int position;
            /**
             * Starts true, so a comment shows unless setShow(false) is called.
             */
            public boolean show = true;
            /**
             * Starts empty and never null; getReplyLv2CacheList hands out this same list, so
             * callers change it in place.
             */
            public List<ReplyLv2Model.ReplyListDTO> replyLv2CacheList = new ArrayList<>();
            /**
             * No initial value: null until setReplyLv2Alllist runs, unlike the cache list.
             */
            public List<ReplyLv2Model.ReplyListDTO> replyLv2Alllist;
            /**
             * Code outside reads it through getReply and changes it through setReply, which also
             * updates the sub items.
             */
            private ReplyDTO reply;

            public String getId() {
                return id;
            }

            public String getContentId() {
                return contentId;
            }

            public String getUserId() {
                return userId;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getTitle() {
                return title;
            }

            public String getEditor() {
                return editor;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHead() {
                return head;
            }

            public String getTimeDif() {
                return timeDif;
            }

            public String getIssueTimeStamp() {
                return issueTimeStamp;
            }

            public Object getChildren() {
                return children;
            }

            public String isIsTop() {
                return isTop;
            }

            public String getScore() {
                return score;
            }

            public String getPrizeId() {
                return prizeId;
            }

            public String getPrizeOrderId() {
                return prizeOrderId;
            }

            public String getOnShelve() {
                return onShelve;
            }

            public String getOfficial() {
                return official;
            }

            public String getRnikeName() {
                return rnikeName;
            }

            public String getRcommentId() {
                return rcommentId;
            }

            public String getPcommentId() {
                return pcommentId;
            }

            public String getRuserId() {
                return ruserId;
            }

            public ReplyDTO getReply() {
                return reply;
            }

            public void setReply(ReplyDTO reply) {
                // A null reply, or one without a reply list, is stored but leaves the current sub
                // items untouched rather than clearing them.
                this.reply = reply;
                if (reply != null && reply.replyList != null) {
                    // The sub items become the very list object of reply.replyList, not a copy: a
                    // reply part with two replies gives two sub items, and adding to one list adds
                    // to the other.
                    mSubItems = reply.replyList;
                }
            }

            public int getPosition() {
                return position;
            }

            public boolean isShow() {
                return show;
            }

            public void setShow(boolean show) {
                this.show = show;
            }

            public List<ReplyLv2Model.ReplyListDTO> getReplyLv2CacheList() {
                return replyLv2CacheList;
            }

            public void setReplyLv2Alllist(List<ReplyLv2Model.ReplyListDTO> replyLv2Alllist) {
                this.replyLv2Alllist = replyLv2Alllist;
            }

            @Override
            public int getItemType() {
                // Tells the multi-type adapter to draw this record with its level-one layout;
                // replies report TYPE_LEVEL_2.
                return CommentPopRvAdapter.TYPE_LEVEL_1;
            }

            /** A comment's replies: how many, who replied first, and the first ones. */
            public static class ReplyDTO {
                /**
                 * The count arrives as text; turning it into a number is up to the caller.
                 */
                public String replyNum;
                public String replyName;
                public List<ReplyLv2Model.ReplyListDTO> replyList;

                public String getReplyNum() {
                    return replyNum;
                }

                public String getReplyName() {
                    return replyName;
                }
            }
        }
    }
}
