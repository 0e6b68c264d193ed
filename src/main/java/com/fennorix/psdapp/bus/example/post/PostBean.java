/*
 * Serializable data holder for one page of a post's replies. It carries paging values (total and
 * current page, record count, page size), a result code and message, and fields of the main post.
 * The replies are kept as a list of PostItem objects. Every value is a string, so readers must
 * convert numbers and times themselves. PostItem is a non-static inner class, so each reply keeps
 * a reference to its PostBean, and serializing a reply writes the enclosing bean too.
 */
package com.fennorix.psdapp.bus.example.post;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *帖子实体类
 */
public class PostBean implements Serializable{

    private String content; //回复
    /**
     * Paging values are strings, so comparing currPage with totalPage needs a numeric conversion
     * first.
     */
    private String totalPage;//总页数：
    private String currPage;//当前页：
    private String question;//标题：
    private String  lastReTime;//最新回复时间：
    private String topicName;//模块名称：
    private String lauds;//点赞数：
    private String topicNum;//回复数：
    private String userHeadImage;//用户头像：(没用)
    /**
     * Result code and message returned with the page.
     */
    private String  resCode;//返回码
    private String resMsg;//返回消息：
    private String createUserName;
    private String imgRes;
    private String countSize;//countSize：总记录数
    private String pageSize;//pageSize：每页显示记录数
    private String createUserId;
    /**
     * In PostActivity, "0" picks the platform avatar address and any other value picks the other
     * one.
     */
    private String sourceChannel;//sourceChannel：用户来源 0平台用户 1客户端用户
    /**
     * Starts as an empty list, so getPostList returns a list even when no replies were set;
     * setPostList can replace it, even with null.
     */
    private List<PostItem> postList=new ArrayList<PostBean.PostItem>();

    public String getSourceChannel() {
        return sourceChannel;
    }

    public void setSourceChannel(String sourceChannel) {
        this.sourceChannel = sourceChannel;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getCountSize() {
        return countSize;
    }

    public void setCountSize(String countSize) {
        this.countSize = countSize;
    }

    public String getUserHeadImage() {
        return userHeadImage;
    }

    public void setUserHeadImage(String userHeadImage) {
        this.userHeadImage = userHeadImage;
    }

    public List<PostItem> getPostList() {
        return postList;
    }

    public void setPostList(List<PostItem> postList) {
        this.postList = postList;
    }

    public String getImgRes() {
        return imgRes;
    }

    public void setImgRes(String imgRes) {
        this.imgRes = imgRes;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLastReTime() {
        return lastReTime;
    }

    public void setLastReTime(String lastReTime) {
        this.lastReTime = lastReTime;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getLauds() {
        return lauds;
    }

    public void setLauds(String lauds) {
        this.lauds = lauds;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public String getCurrPage() {
        return currPage;
    }

    public void setCurrPage(String currPage) {
        this.currPage = currPage;
    }

    public String getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }
    /**
     * Non-static inner class: a PostItem can be created only through an enclosing PostBean
     * instance and keeps a reference to it, which Java serialization writes along with the item.
     */
    public class PostItem implements Serializable {
        private String content; //回复
        /**
         * PostActivity shows this text as it is, whereas the header's time is parsed as a number
         * and then formatted.
         */
        private String createTime;//回复时间
        private String createUserName;//回复人名字：
        /**
         * PostActivity calls equals on this value for every row it shows, so it must be set on
         * each item.
         */
        private String targetId;//回复ID(0，直接回复。不为0，回复别人的帖子)：
        private String createUserId;
        private String imgRes;
        /**
         * Id of this reply; PostActivity sends it as the target when the user answers this reply.
         */
        private String reId;
        /**
         * PostActivity shows this name as the row's author, uses it for the avatar text, and loads
         * the avatar by toCreateUserId.
         */
        private String toCreateUserName;//toCreateUserName：回复的人的名字
        private String toCreateUserId;//toCreateUserId：回复的人的id
        /**
         * Same values as the outer field, applied to this reply's avatar.
         */
        private String sourceChannel;//sourceChannel：用户来源 0平台用户 1客户端用户

        public String getSourceChannel() {
            return sourceChannel;
        }

        public void setSourceChannel(String sourceChannel) {
            this.sourceChannel = sourceChannel;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateUserName(String createUserName) {
            this.createUserName = createUserName;
        }

        public void setImgRes(String imgRes) {
            this.imgRes = imgRes;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateUserName() {
            return createUserName;
        }

        public String getImgRes() {
            return imgRes;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getReId() {
            return reId;
        }

        public void setReId(String reId) {
            this.reId = reId;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public String getToCreateUserName() {
            return toCreateUserName;
        }

        public void setToCreateUserName(String toCreateUserName) {
            this.toCreateUserName = toCreateUserName;
        }

        public String getToCreateUserId() {
            return toCreateUserId;
        }

        public void setToCreateUserId(String toCreateUserId) {
            this.toCreateUserId = toCreateUserId;
        }
    }

}
