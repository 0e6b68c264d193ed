package com.fennorix.psdapp.student.receiver;

import com.fennorix.psdapp.common.http.Token;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 未读消息提醒, 保存在本地数据库.
 * 提醒按类别记录: 10 提醒消息, 11 学校通知, 12 聊天(按发送者), 13 资讯评论; 它们同属消息(1).
 */
public class BhMsgUnreadDbUtil {

    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_SYS = 10;
    public static final int TYPE_NOTICE = 11;
    public static final int TYPE_CHAT = 12;
    public static final int TYPE_COMMENT = 13;

    /**
     * 按消息类型记一条提醒: 家校联系(507201)记为学校通知, 其余记为提醒消息
     */
    public static void addUnreadByType(long userId, int messageType) {
        addUnread(userId, messageType == 507201 ? TYPE_NOTICE : TYPE_SYS, 0);
    }

    /**
     * 按发送者记一条提醒
     */
    public static void addUnreadBySender(long userId, long senderId, int type) {
        addUnread(userId, type, senderId);
    }

    public static void clearUnreadByType(int type) {
        DataSupport.deleteAll(BhMsgUnread.class, "userId = ? and type = ?", Token.getUserId(), String.valueOf(type));
    }

    public static void clearUnreadBySender(int type, Long senderId) {
        DataSupport.deleteAll(BhMsgUnread.class, "userId = ? and type = ? and senderId = ?",
                Token.getUserId(), String.valueOf(type), String.valueOf(senderId));
    }

    public static boolean hasUnreadByType(int type) {
        return !DataSupport.where("userId = ? and type = ?", Token.getUserId(), String.valueOf(type))
                .limit(1).find(BhMsgUnread.class).isEmpty();
    }

    /**
     * 某一大类(如消息 1, 含类别 10 到 19)下是否有提醒
     */
    public static boolean hasUnread(int group) {
        return !DataSupport.where("userId = ? and type >= ? and type < ?", Token.getUserId(),
                String.valueOf(group * 10), String.valueOf(group * 10 + 10))
                .limit(1).find(BhMsgUnread.class).isEmpty();
    }

    private static void addUnread(long userId, int type, long senderId) {
        List<BhMsgUnread> rows = DataSupport.where("userId = ? and type = ? and senderId = ?",
                String.valueOf(userId), String.valueOf(type), String.valueOf(senderId)).limit(1).find(BhMsgUnread.class);
        BhMsgUnread row = rows.isEmpty() ? new BhMsgUnread() : rows.get(0);
        row.userId = userId;
        row.type = type;
        row.senderId = senderId;
        row.unreadNum++;
        row.save();
    }

    /**
     * 一条提醒记录: 用户, 类别, 发送者(按类别记录时为0)和未读数量
     */
    static class BhMsgUnread extends DataSupport {
        long userId;
        int type;
        long senderId;
        int unreadNum;
    }
}
