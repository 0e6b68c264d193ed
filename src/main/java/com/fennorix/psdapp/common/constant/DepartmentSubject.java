/*
 * Fills one shared, static list of HomeworkSubject objects with subject ids and names chosen by a
 * department code. Each load method clears the map and list, puts id–name pairs into a
 * LinkedHashMap in a fixed order, then copies every pair into the list, so list order is insertion
 * order. Three loaders read the department from Token and fall back to a full set for unknown
 * codes; loadSubjectsByDepartment takes the code as an argument instead, and gradeCodeToDepartment
 * turns a grade code into such a code. Callers run a loader, then read getSubjects.
 */
package com.fennorix.psdapp.common.constant;

import com.fennorix.psdapp.cbusiness.bean.HomeworkSubject;
import com.fennorix.psdapp.common.http.Token;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据院系加载科目
 *
 */
public class DepartmentSubject {
    /**
     * Scratch map rebuilt by each loader; LinkedHashMap keeps insertion order, so the list keeps
     * the order written below, for example 10015 before 10013.
     */
    private static Map<String,String> subjectNames = new LinkedHashMap<>();
    private static List<HomeworkSubject> subjects = new ArrayList<>();

    /**
     * Returns the shared list itself, so a reference kept by a caller changes whenever any loader
     * runs later, and is empty before the first load.
     */
    public static List<HomeworkSubject> getSubjects() {
        return subjects;
    }

    public static void loadDepartmentSubjects() {
        // Both collections are cleared first so a repeated load replaces rather than appends;
        // without this a second call would put every subject in the list twice.
        subjectNames.clear();
        subjects.clear();
        // The department picks the set: "20201" gives 3 subjects, "20202" and "20203" give 9 each
        // (differing only in 10029 against 10018), and any other code falls to the full default
        // set of 20.
        switch (Token.getDepartment()){
            case "20201":
                subjectNames.put("10010","语文");
                subjectNames.put("10011","数学");
                subjectNames.put("10012","英语");
                break;
            case "20202":
                subjectNames.put("10010","语文");
                subjectNames.put("10011","数学");
                subjectNames.put("10012","英语");
                subjectNames.put("10014","物理");
                subjectNames.put("10015","化学");
                subjectNames.put("10013","生物");
                subjectNames.put("10016","地理");
                subjectNames.put("10017","历史");
                subjectNames.put("10029","思想品德");
                break;
            case "20203":
                subjectNames.put("10010","语文");
                subjectNames.put("10011","数学");
                subjectNames.put("10012","英语");
                subjectNames.put("10014","物理");
                subjectNames.put("10015","化学");
                subjectNames.put("10013","生物");
                subjectNames.put("10016","地理");
                subjectNames.put("10017","历史");
                subjectNames.put("10018","政治");
                break;
            default:
                subjectNames.put("10010","语文");
                subjectNames.put("10011","数学");
                subjectNames.put("10012","英语");
                subjectNames.put("10014","物理");
                subjectNames.put("10015","化学");
                subjectNames.put("10013","生物");
                subjectNames.put("10016","地理");
                subjectNames.put("10017","历史");
                subjectNames.put("10018","政治");
                subjectNames.put("10020","美术");
                subjectNames.put("10021","音乐");
                subjectNames.put("10022","体育");
                subjectNames.put("10024","法制");
                subjectNames.put("10026","科学");
                subjectNames.put("10027","理综");
                subjectNames.put("10028","文综");
                subjectNames.put("10025","综合实践");
                subjectNames.put("10023","信息技术");
                subjectNames.put("10019","品德与生活");
                subjectNames.put("10029","思想品德");
                break;
        }

        // Each map entry becomes a new HomeworkSubject with the key as its id and the value as its
        // name.
        for (Map.Entry<String, String> entry : subjectNames.entrySet()) {
            HomeworkSubject subject = new HomeworkSubject();
            subject.setSubjectId(entry.getKey());
            subject.setSubjectName(entry.getValue());
            subjects.add(subject);
        }
    }

    /**
     * 根据院系加载科目
     */
    public static void loadSubjectsWithAll() {
        // Same sets as loadDepartmentSubjects, plus one extra first entry so every list starts
        // with an all-subjects choice; the counts become 4, 10, 10 and 21.
        subjectNames.clear();
        subjects.clear();

        // Put before the switch so it is first in the map and therefore first in the list.
        subjectNames.put("","全部");
        switch (Token.getDepartment()){
            case "20201":
                subjectNames.put("10010","语文");
                subjectNames.put("10011","数学");
                subjectNames.put("10012","英语");
                break;
            case "20202":
                subjectNames.put("10010","语文");
                subjectNames.put("10011","数学");
                subjectNames.put("10012","英语");
                subjectNames.put("10014","物理");
                subjectNames.put("10015","化学");
                subjectNames.put("10013","生物");
                subjectNames.put("10016","地理");
                subjectNames.put("10017","历史");
                subjectNames.put("10029","思想品德");
                break;
            case "20203":
                subjectNames.put("10010","语文");
                subjectNames.put("10011","数学");
                subjectNames.put("10012","英语");
                subjectNames.put("10014","物理");
                subjectNames.put("10015","化学");
                subjectNames.put("10013","生物");
                subjectNames.put("10016","地理");
                subjectNames.put("10017","历史");
                subjectNames.put("10018","政治");
                break;
            default:
                subjectNames.put("10010","语文");
                subjectNames.put("10011","数学");
                subjectNames.put("10012","英语");
                subjectNames.put("10014","物理");
                subjectNames.put("10015","化学");
                subjectNames.put("10013","生物");
                subjectNames.put("10016","地理");
                subjectNames.put("10017","历史");
                subjectNames.put("10018","政治");
                subjectNames.put("10020","美术");
                subjectNames.put("10021","音乐");
                subjectNames.put("10022","体育");
                subjectNames.put("10024","法制");
                subjectNames.put("10026","科学");
                subjectNames.put("10027","理综");
                subjectNames.put("10028","文综");
                subjectNames.put("10025","综合实践");
                subjectNames.put("10023","信息技术");
                subjectNames.put("10019","品德与生活");
                subjectNames.put("10029","思想品德");
                break;
        }

        for (Map.Entry<String, String> entry : subjectNames.entrySet()) {
            HomeworkSubject subject = new HomeworkSubject();
            subject.setSubjectId(entry.getKey());
            subject.setSubjectName(entry.getValue());
            subjects.add(subject);
        }
    }

    /**
     * 根据院系加载基础科目
     */
    public static void loadBasicSubjectsWithAll() {
        // Like loadSubjectsWithAll but with shorter sets: "20201" gives the all entry plus 3
        // subjects, and every other code, known or not, gives the all entry plus the same 5
        // (10010, 10011, 10012, 10014, 10015).
        subjectNames.clear();
        subjects.clear();

        subjectNames.put("","全部");
        switch (Token.getDepartment()){
            case "20201":
                subjectNames.put("10010","语文");
                subjectNames.put("10011","数学");
                subjectNames.put("10012","英语");
                break;
            case "20202":
                subjectNames.put("10010","语文");
                subjectNames.put("10011","数学");
                subjectNames.put("10012","英语");
                subjectNames.put("10014","物理");
                subjectNames.put("10015","化学");
                break;
            case "20203":
                subjectNames.put("10010","语文");
                subjectNames.put("10011","数学");
                subjectNames.put("10012","英语");
                subjectNames.put("10014","物理");
                subjectNames.put("10015","化学");
                break;
            default:
                subjectNames.put("10010","语文");
                subjectNames.put("10011","数学");
                subjectNames.put("10012","英语");
                subjectNames.put("10014","物理");
                subjectNames.put("10015","化学");
                break;
        }

        for (Map.Entry<String, String> entry : subjectNames.entrySet()) {
            HomeworkSubject subject = new HomeworkSubject();
            subject.setSubjectId(entry.getKey());
            subject.setSubjectName(entry.getValue());
            subjects.add(subject);
        }
    }

    /**
     * 将年级码转换为院系
     * @param gradecode 年级码
     * @return 院系
     */
    public static String gradeCodeToDepartment(int gradecode) {
        // Groups grade codes into department codes: 1001–1006 give "20201", 1007–1010 give
        // "20202", 1011–1013 give "20203"; for example 1008 returns "20202". Any other value, such
        // as 1000 or 1014, returns an empty string, which loadSubjectsByDepartment turns into an
        // empty list.
        String department;
        switch (gradecode){
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
                department = "20201";
                break;
            case 1007:
            case 1008:
            case 1009:
            case 1010:
                department = "20202";
                break;
            case 1011:
            case 1012:
            case 1013:
                department = "20203";
                break;
            default:
                department = "";
                break;
        }
        return department;
    }

    /**
     * 根据院系加载科目
     */
    public static void loadSubjectsByDepartment(String department) {
        // Unlike the Token-based loaders, the department comes from the caller and an unknown code
        // adds nothing, leaving the list empty instead of falling back to a full set. For example
        // loadSubjectsByDepartment(gradeCodeToDepartment(1012)) gives the 9 subjects of "20203".
        subjectNames.clear();
        subjects.clear();
        // Switching on a String throws NullPointerException when the department is null, after
        // both collections were already cleared.
        switch (department){
            case "20201":
                subjectNames.put("10010", "语文");
                subjectNames.put("10011", "数学");
                subjectNames.put("10012", "英语");
                break;
            case "20202":
                subjectNames.put("10010", "语文");
                subjectNames.put("10011", "数学");
                subjectNames.put("10012", "英语");
                subjectNames.put("10014", "物理");
                subjectNames.put("10015", "化学");
                subjectNames.put("10013", "生物");
                subjectNames.put("10016", "地理");
                subjectNames.put("10017", "历史");
                subjectNames.put("10029", "思想品德");
                break;
            case "20203":
                subjectNames.put("10010", "语文");
                subjectNames.put("10011", "数学");
                subjectNames.put("10012", "英语");
                subjectNames.put("10014", "物理");
                subjectNames.put("10015", "化学");
                subjectNames.put("10013", "生物");
                subjectNames.put("10016", "地理");
                subjectNames.put("10017", "历史");
                subjectNames.put("10018", "政治");
                break;
            default:
                break;
        }

        for (Map.Entry<String, String> entry : subjectNames.entrySet()) {
            HomeworkSubject subject = new HomeworkSubject();
            subject.setSubjectId(entry.getKey());
            subject.setSubjectName(entry.getValue());
            subjects.add(subject);
        }
    }

}
