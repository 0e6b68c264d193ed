/*
 * Holds one notice with its sender and receivers, and works out read state for the user signed in
 * now. isRead and setRead both find that user by comparing Token.getUserId() with each receiver's
 * id turned to a string, and both stop at the first match. A receiver status of 1 counts as read.
 */
package com.fennorix.psdapp.cbusiness.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

@NotProguard
public class NoticeMessage {

    private long noticeId;

    private String title;

    private String content;

    private String createTime;

    private NoticeUser user;

    private List<NoticeReceiveUser> receivers;

    public boolean isRead() {
        boolean isRead = false;
        // A null or empty receiver list counts as unread.
        if (receivers == null || receivers.isEmpty()) {
            return isRead;
        }

        for (int i = 0; i < receivers.size(); i++) {
            NoticeReceiveUser receiver = receivers.get(i);
            // Only a receiver matching the current user and having status 1 ends the loop with
            // true. Example: receivers 5 with status 0 and 7 with status 1 give true for user "7"
            // and false for user "5".
            if (Token.getUserId().equals(String.valueOf(receiver.getUserId())) && receiver.getStatus() == 1) {
                isRead = true;
                break;
            }
        }

        return isRead;
    }

    /**
     * Sets status 1 only on the in-memory entry for the current user and sends nothing to the
     * server. It does nothing when that user is not among the receivers.
     */
    public void setRead() {
        if (receivers == null || receivers.isEmpty()) {
            return;
        }

        for (int i = 0; i < receivers.size(); i++) {
            NoticeReceiveUser receiver = receivers.get(i);
            if (Token.getUserId().equals(String.valueOf(receiver.getUserId()))) {
                receiver.setStatus(1);
                break;
            }
        }
    }

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public NoticeUser getUser() {
        return user;
    }

    public void setUser(NoticeUser user) {
        this.user = user;
    }

    public List<NoticeReceiveUser> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<NoticeReceiveUser> receivers) {
        this.receivers = receivers;
    }
}
