package com.fennorix.psdapp.teacher.homework.readingzone;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** A reading article as a teacher opens it from the reading zone list: its likes and how each class read it. */
@RunWith(RobolectricTestRunner.class)
public class TeacherReadingZoneActivityTest {

    private static final String ARTICLE = "/m/readarticle/getArticleReadInfo.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // The default reply carries like count 7 and one class with 12 readers, and the first test
        // expects those figures verbatim on screen.
        backend = new BackendStandIn().answer(ARTICLE, ok("{\"article\":{\"articleId\":42,\"articleTitle\":\"春\","
                + "\"articleContent\":\"<p>盼望着</p>\",\"likeCount\":7,\"isLike\":0},"
                + "\"classReadList\":[{\"classId\":301,\"className\":\"初二(1)班\",\"alreadyCount\":12}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theArticleShowsItsLikesAndEachClassesReaders() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherReadingZoneActivity.class)
                .putExtra("articleId", 42L);
        Activity screen = Robolectric.buildActivity(TeacherReadingZoneActivity.class, intent).setup().get();
        waitFor(() -> "7".equals(text(screen, R.id.tv_praise_num)));

        // The extra is put as the long 42, yet the request is expected to carry it as the text
        // "42".
        assertEquals("42", backend.last(ARTICLE).params.get("articleId"));
        ListView classes = (ListView) screen.findViewById(R.id.lv_class);
        assertEquals(1, classes.getAdapter().getCount());
        assertEquals("初二(1)班", text(row(classes, 0), R.id.tv_class_name));
        assertEquals("12", text(row(classes, 0), R.id.tv_reading_count));
    }

    @Test
    public void anArticleSentWithoutAClassListShowsNoClasses() throws Exception {
        // This reply has no classReadList key at all, rather than an empty array, and the list is
        // still expected to end with zero rows.
        backend.answer(ARTICLE, ok("{\"article\":{\"articleId\":44,\"articleTitle\":\"风\",\"articleContent\":\"<p>风来了</p>\",\"likeCount\":2,\"isLike\":0}}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherReadingZoneActivity.class)
                .putExtra("articleId", 44L);
        Activity screen = Robolectric.buildActivity(TeacherReadingZoneActivity.class, intent).setup().get();
        waitFor(() -> "2".equals(text(screen, R.id.tv_praise_num)));

        assertEquals(0, ((ListView) screen.findViewById(R.id.lv_class)).getAdapter().getCount());
    }

    @Test
    public void anArticleWithNoLikeCountIsLiked() throws Exception {
        // likeCount is absent, so the count is expected to show 0. The like path is answered here
        // too because tapping the like button sends its own request.
        backend.answer(ARTICLE, ok("{\"article\":{\"articleId\":43,\"articleTitle\":\"雨\",\"articleContent\":\"<p>下雨了</p>\",\"isLike\":0},"
                + "\"classReadList\":[]}")).answer("/m/readarticle/likeArticle.se", ok("{}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherReadingZoneActivity.class)
                .putExtra("articleId", 43L);
        Activity screen = Robolectric.buildActivity(TeacherReadingZoneActivity.class, intent).setup().get();
        waitFor(() -> "0".equals(text(screen, R.id.tv_praise_num)));

        screen.findViewById(R.id.btn_spark).performClick();
        // One tap raises the shown count from 0 to 1, and the like request names the same article,
        // 43.
        waitFor(() -> "1".equals(text(screen, R.id.tv_praise_num)));
        assertEquals("43", backend.last("/m/readarticle/likeArticle.se").params.get("articleId"));
    }
}
