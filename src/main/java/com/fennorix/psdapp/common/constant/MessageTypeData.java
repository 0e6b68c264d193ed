/*
 * Maps numeric message type codes to display names through a static table filled once at class
 * load, so every lookup reads the same shared map.
 */
package com.fennorix.psdapp.common.constant;

import java.util.HashMap;
import java.util.Map;

public class MessageTypeData {
    private static Map<Integer, String> typeNames = new HashMap();

    static {
        typeNames.put(507201, "家校联系");
        typeNames.put(507001, "作业");
        typeNames.put(507402, "考试");
        typeNames.put(507202, "个人总评");
        typeNames.put(507401, "系统推题");
        typeNames.put(507102, "每周一课");
        typeNames.put(507103, "家长会");

        typeNames.put(507003, "批改作业");
        typeNames.put(507004, "判卷");
        typeNames.put(507403, "查看推题");
        typeNames.put(507404, "完善试卷");
        typeNames.put(507203, "科目总评");
        typeNames.put(507204,"班级总评");
        typeNames.put(507205,"单科成绩");
        typeNames.put(507101, "直播课");
        typeNames.put(507301, "私信");
        typeNames.put(507005, "平台作业");
        typeNames.put(507009, "班海消息");
        typeNames.put(507012, "班海消息");
        typeNames.put(507017, "班海消息");
    }

    public static String getMessageTypeName(Integer typeCode) {
        // Unknown codes, including null, get the same default text that 507009, 507012 and 507017
        // are mapped to, so callers never receive null.
        return typeNames.containsKey(typeCode) ? typeNames.get(typeCode) : "班海消息";
    }
}
