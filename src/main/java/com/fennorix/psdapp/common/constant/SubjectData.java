/*
 * Keeps a fixed table from subject id strings to display names and, at class load, builds a
 * matching list of subject beans from it. Callers read the whole list, for example to offer a
 * choice, or look up one name by id. An empty, null or unknown id gives an empty string rather
 * than null.
 */
package com.fennorix.psdapp.common.constant;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.HomeworkSubject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SubjectData {

    /**
     * LinkedHashMap keeps insertion order, so the list follows the put order below rather than
     * numeric id order; for example 10025, 10023 and 10019 come last.
     */
    private static Map<String, String> subjectNames = new LinkedHashMap<String, String>();
    private static List<HomeworkSubject> subjectList = new ArrayList<HomeworkSubject>();

    static {
        subjectNames.put("10010",  "语文");
        subjectNames.put("10011",  "数学");
        subjectNames.put("10012",  "英语");
        subjectNames.put("10013",  "生物");
        subjectNames.put("10014",  "物理");
        subjectNames.put("10015",  "化学");
        subjectNames.put("10016",  "地理");
        subjectNames.put("10017",  "历史");
        subjectNames.put("10018",  "政治");
        subjectNames.put("10020",  "美术");
        subjectNames.put("10021",  "音乐");
        subjectNames.put("10022",  "体育");
        subjectNames.put("10024",  "法制");
        subjectNames.put("10026",  "科学");
        subjectNames.put("10027",  "理综");
        subjectNames.put("10028",  "文综");
        subjectNames.put("10025",  "综合实践");
        subjectNames.put("10023",  "信息技术");
        subjectNames.put("10019",  "品德与生活");
        // Runs after every put, so each table entry gets exactly one bean, in the same order as
        // the map.
        for (Map.Entry<String,String> entry : subjectNames.entrySet()) {
            HomeworkSubject subject = new HomeworkSubject();
            subject.setSubjectId(entry.getKey());
            subject.setSubjectName(entry.getValue());
            subjectList.add(subject);
        }
    }

    public static List<HomeworkSubject> getSubjectList() {
        // Returns the static list itself, so a change made by one caller is seen by every later
        // caller.
        return subjectList;
    }

    public static String getSubjectName(String subjectType) {
        if ((Util.isEmpty(subjectType))) return "";
        return subjectNames.containsKey(subjectType) ? subjectNames.get(subjectType) : "";
    }
}
