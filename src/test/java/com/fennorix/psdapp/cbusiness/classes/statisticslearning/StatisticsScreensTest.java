/*
 * Exercises the class study report and the screen where a week and a subject are chosen for it.
 * The report, started with class and grade ids, asks for the choice at once through
 * startActivityForResult. The test builds the choice screen from that very intent, picks a subject
 * and a week, and hands the result back with receiveResult. A subject tapped in the choice also
 * reaches a report built later, and the recent weeks from DateTimeUtils must lie a full week
 * apart.
 */
package com.fennorix.psdapp.cbusiness.classes.statisticslearning;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.classes.statisticslearning.selectstatisticslearning.DateEntity;
import com.fennorix.psdapp.cbusiness.classes.statisticslearning.selectstatisticslearning.DateTimeEntity;
import com.fennorix.psdapp.cbusiness.classes.statisticslearning.selectstatisticslearning.SelectStatisticsActivity;
import com.fennorix.psdapp.cbusiness.classes.statisticslearning.statisticsdetail.StatisticsLearningActivity;
import com.fennorix.psdapp.cbusiness.classes.statisticslearning.statisticsdetail.VersionSyncData;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;
import com.fennorix.psdapp.common.util.DateTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class study report (from the class page) and the week and subject choice it asks for first. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsScreensTest {

    @Test
    public void withoutASavedSubjectTheReportAsksForOneAndShowsTheChosenWeek() {
        HomeTestSupport.signIn();
        // Granted on the application before the report is built, so any permission check made
        // during setup already finds them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO);
        Intent start = new Intent().putExtra("class_id", "301").putExtra("grade_id", "1003").putExtra("class_name", "初二(1)班");
        StatisticsLearningActivity report = Robolectric.buildActivity(StatisticsLearningActivity.class, start).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(SelectStatisticsActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Request code 100 and a select_position of "0" are what the report sends when no subject
        // is saved; the same intent is later passed back to receiveResult.
        assertEquals(100, asked.requestCode);
        assertEquals("0", asked.intent.getStringExtra("select_position"));

        // A primary-school grade offers Chinese, maths and English; the third week back is chosen.
        SelectStatisticsActivity select = Robolectric.buildActivity(SelectStatisticsActivity.class, asked.intent).setup().get();
        // The subject dialog is the latest dialog the choice screen showed; its maths button fills
        // tv_subject.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_math).performClick();
        assertEquals("数学", text(select, R.id.tv_subject));
        ListView weeks = (ListView) select.findViewById(R.id.lv_select_statistics);
        // Position 2 is the third row, which is why the result later carries select_position "2".
        weeks.performItemClick(null, 2, 2);
        DateTimeEntity third = (DateTimeEntity) weeks.getAdapter().getItem(2);
        // Builds row 2 through the adapter as the list would, so its binding code has run before
        // the submit.
        weeks.getAdapter().getView(2, null, weeks);
        select.findViewById(R.id.tv_select_submit).performClick();
        assertTrue(select.isFinishing());
        Intent chosen = shadowOf(select).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("10011", ((VersionSyncData) chosen.getSerializableExtra("version_data")).getSubjectId());
        assertEquals("2", chosen.getStringExtra("select_position"));

        // Hands the choice to the report's result handling; idling the main looper then runs
        // whatever the report posted in answer.
        shadowOf(report).receiveResult(asked.intent, Activity.RESULT_OK, chosen);
        ShadowLooper.idleMainLooper();
        assertEquals("数学", text(report, R.id.tv_learning_subject));
        assertEquals(third.getWeek(), text(report, R.id.tv_learning_week));
        String url = shadowOf((WebView) report.findViewById(R.id.wv_statistics)).getLastLoadedUrl();
        // The start date is the first half of the week's range with dots turned to dashes: a range
        // such as 2026.12.07-2026.12.13 gives 2026-12-07.
        String begin = third.getBeginTimeAndEndTime().split("-")[0].replace(".", "-");
        // The url must carry that start date, subject id 10011 for the maths choice, and class id
        // 301 from the start intent.
        assertTrue(url, url.contains("/web/teacher/study-report?start-time=" + begin + "&subject-id=10011&class-id=301"));
    }

    @Test
    public void aJuniorHighSubjectTappedInTheChoiceIsReadBackByTheReport() {
        HomeTestSupport.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent start = new Intent().putExtra("class_id", "302").putExtra("grade_id", "1008").putExtra("class_name", "初二(2)班");
        StatisticsLearningActivity report = Robolectric.buildActivity(StatisticsLearningActivity.class, start).setup().get();
        Intent asked = shadowOf(report).getNextStartedActivityForResult().intent;
        SelectStatisticsActivity select = Robolectric.buildActivity(SelectStatisticsActivity.class, asked).setup().get();
        GridView subjects = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        // Row 3 of the subject grid is built and its label clicked; for grade 1008 the later
        // report shows 物理.
        subjects.getAdapter().getView(3, null, subjects).findViewById(R.id.tv_subject).performClick();
        // Leaves by the back button, so the subject reaches the next report without any submit.
        select.findViewById(R.id.ll_select_back).performClick();

        // The report opened again starts from the subject that was tapped.
        report = Robolectric.buildActivity(StatisticsLearningActivity.class, start).setup().get();
        assertEquals("物理", text(report, R.id.tv_learning_subject));
    }

    @Test
    public void eachRecentWeekKeepsItsOwnDates() {
        List<DateEntity> weeks = DateTimeUtils.getRecentWeeks();
        // 7*24*3600 is 604,800 and times 1000L gives 604,800,000 ms, one week; the newest week's
        // end date must lie exactly that far after the next one's.
        assertEquals(7 * 24 * 3600 * 1000L, weeks.get(0).endDate.getTime() - weeks.get(1).endDate.getTime());
    }
}
