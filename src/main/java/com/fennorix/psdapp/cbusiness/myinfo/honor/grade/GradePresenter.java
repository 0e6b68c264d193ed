/*
 * Loads a user's grade ladder for one rule code and prepares it for GradeView. toRuleCode maps the
 * screen type and user identity to a rule code and sets the title as it does so. loadGrade
 * requests the data, builds the header count text, picks the unit and no-grade icon by rule code,
 * and then buildGradeList appends the levels to gradeList, marks the ones reached and works out
 * progress. The view gets showLoadingView at start, then showNoGrade if needed, showGrade and
 * showContentView, or showErrorView on failure.
 */
package com.fennorix.psdapp.cbusiness.myinfo.honor.grade;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.ArrayList;
import java.util.List;

public class GradePresenter extends BasePresenter {
    /**
     * Public so the adapter can display this same list instance.
     */
    public List<Grade> gradeList = new ArrayList<>();
    /**
     * Unit for the current rule code; it is set in the success handler before buildGradeList
     * copies it onto each level.
     */
    private String unitName = "次";
    private GradeView view;

    public GradePresenter(GradeView view) {
        super(view);
        this.view = view;
    }

    public void loadGrade(final String ruleCode) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userID", Token.getMainUserId());
        params.put("rule_code", ruleCode);
        OkHttp3Utils.get(context,
                         ResBox.getInstance().getMedalGrade(),
                         params,
                         new OkHttpDefaultHttpResponseHander() {
                             @Override
                             public void onRequestSuccess(HttpResponse response) {
                                 // currentImg is replaced with its compressed size-200 URL before
                                 // the view loads it.
                                 UserGrade userGrade = response.getDataAsClass(UserGrade.class);
                                 userGrade.setCurrentImg(ResBox.getInstance()
                                                               .appCompressResource(userGrade.getCurrentImg(),
                                                                                    200));
                                 int res = R.drawable.icon_no_grade_homework;
                                 // An empty rule code from an unknown type matches no branch: it
                                 // gets the question icon and keeps the server's header text.
                                 if (ruleCode.equals("pos-correctWork")) {
                                     res = R.drawable.icon_no_grade_homework;
                                     userGrade.setUserNumberAdoption("作业批改"+userGrade.getCurrentNum()+"次");
                                     unitName = "次";
                                 } else if (ruleCode.equals("pos-finish-work")) {
                                     res = R.drawable.icon_no_grade_homework;
                                     userGrade.setUserNumberAdoption("作业完成"+userGrade.getCurrentNum()+"份");
                                     unitName = "份";
                                 } else {
                                     // Within the else branch only pos-accept rewrites the text
                                     // and unit; any other code keeps the previous unitName.
                                     if (ruleCode.equals("pos-accept")) {
                                         userGrade.setUserNumberAdoption("答疑被采纳"+userGrade.getCurrentNum()+"次");
                                         unitName = "次";
                                     }
                                     res = R.drawable.icon_no_grade_question;
                                 }
                                 // An empty current medal name applies the no-grade look first,
                                 // and showGrade still runs afterwards.
                                 if (userGrade.getCurrentMedalName().equals("")) {
                                     view.showNoGrade(res);
                                 }
                                 // Builds the list before showGrade so the adapter refresh sees
                                 // the new levels.
                                 buildGradeList(userGrade);
                                 view.showGrade(userGrade);
                                 view.showContentView();
                             }

                             @Override
                             public void onRequestFail(HttpResponse response) {
                                 view.showErrorView();
                             }

                             @Override
                             public void onStart() {
                                view.showLoadingView();
                             }
                         });
    }

    public String toRuleCode(String type) {
        String ruleCode = "";
        // For homework, identity 1 gives pos-correctWork and identity 0 gives pos-finish-work; any
        // other identity matches nothing and returns "" without a title. question ignores
        // identity.
        if (type.equals("homework") && Token.getUserIdentity() == 1) {
            ruleCode = "pos-correctWork";
            view.showTitle(R.string.homework_grade);
        } else if(type.equals("homework") && Token.getUserIdentity() == 0)
        {
            ruleCode = "pos-finish-work";
            view.showTitle(R.string.homework_grade);
        }else if (type.equals("question")) {
            ruleCode = "pos-accept";
            view.showTitle(R.string.question_grade);
        }
        return ruleCode;
    }

    /**
     * Second pass: each reached level gets progress = (currentNum − its num) / (next num − its
     * num) × 100, truncated. With nums 10, 30 and 60 and currentNum 25, level 0 gets 15/20 → 75
     * and level 1 is not reached; with currentNum 40, level 0 gets 30/20 → 150 and level 1 gets
     * 10/30 → 33.
     */
    private void buildGradeList(final UserGrade userGrade) {
        List<Grade> medalList = userGrade.getMedalList();
        for (Grade grade : medalList) {
            grade.setGradeUnitName(unitName);
            grade.setsImg(ResBox.getInstance().appCompressResource(grade.getsImg(), 200));
            gradeList.add(grade);
        }
        for (int i = 0; i < medalList.size(); i++) {
            if (userGrade.getCurrentNum() >= medalList.get(i)
                                                      .getNum()) {
                Grade gradea = gradeList.get(i);
                gradea.setAchieveGrade(true);

                // The last level has no next threshold, so it is marked reached but keeps progress
                // 0.
                if (i + 1 == medalList.size()) {
                    break;
                }
                Grade gradeb = gradeList.get(i + 1);
                int a = userGrade.getCurrentNum() - medalList.get(i)
                                                             .getNum();
                int b = gradeb.getNum() - gradea.getNum();
                int p = (int) ((((double) a) / ((double) b)) * 100);

                gradea.setCurrentGradeProgress(p);
            }
        }
        // The last level's bar is hidden because there is no level after it to progress toward.
        if (gradeList.size() != 0) {
            Grade grade = gradeList.get(gradeList.size() - 1);
            grade.setShowGradeProgress(false);
        }
    }
}
