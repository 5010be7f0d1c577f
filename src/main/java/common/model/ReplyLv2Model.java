/*
 * Holds the reply row type: a plain data object with the same text fields as a top-level comment,
 * plus a setter for each, so a reply can be filled field by field as well as read from an answer.
 * It reports the adapter's level-two type, so the comment adapter draws it beneath the expandable
 * level-one record that holds it among its sub items.
 */
package common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import adpter.CommentPopRvAdapter;

/**
 * A comment's replies.
 */
public class ReplyLv2Model {

    /** A reply, shown as a row under its comment. */
    public static class ReplyListDTO implements MultiItemEntity {
        /**
         * Every field has a setter but only a few have getters, so most fields are read directly
         * as public fields.
         */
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
         * Typed with the level-one comment's reply part, so a reply can carry a count, a first
         * replier and its own first replies in the same shape.
         */
        public CommentLv1Model.DataDTO.RecordsDTO.ReplyDTO reply;
        /**
         * Zero until setPosition is called.
         */
        public int position;
        /**
         * Like position, stays 0 until its setter runs.
         */
        public int parentPosition;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOfficial() {
            return official;
        }

        public String getRnikeName() {
            return rnikeName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setEditor(String editor) {
            this.editor = editor;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public void setTimeDif(String timeDif) {
            this.timeDif = timeDif;
        }

        public void setIssueTimeStamp(String issueTimeStamp) {
            this.issueTimeStamp = issueTimeStamp;
        }

        public void setChildren(Object children) {
            this.children = children;
        }

        public void setIsTop(String isTop) {
            this.isTop = isTop;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setPrizeId(String prizeId) {
            this.prizeId = prizeId;
        }

        public void setPrizeOrderId(String prizeOrderId) {
            this.prizeOrderId = prizeOrderId;
        }

        public void setOnShelve(String onShelve) {
            this.onShelve = onShelve;
        }

        public void setOfficial(String official) {
            this.official = official;
        }

        public void setRnikeName(String rnikeName) {
            this.rnikeName = rnikeName;
        }

        public void setRcommentId(String rcommentId) {
            this.rcommentId = rcommentId;
        }

        public void setPcommentId(String pcommentId) {
            this.pcommentId = pcommentId;
        }

        public void setRuserId(String ruserId) {
            this.ruserId = ruserId;
        }

        public void setReply(CommentLv1Model.DataDTO.RecordsDTO.ReplyDTO reply) {
            this.reply = reply;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setParentPosition(int parentPosition) {
            this.parentPosition = parentPosition;
        }

        @Override
        public int getItemType() {
            // Makes the multi-type adapter draw this row with the level-two layout; records of
            // CommentLv1Model report TYPE_LEVEL_1.
            return CommentPopRvAdapter.TYPE_LEVEL_2;
        }
    }
}
