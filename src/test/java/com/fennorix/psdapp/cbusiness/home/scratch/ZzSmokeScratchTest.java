package com.fennorix.psdapp.cbusiness.home.scratch;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZzSmokeScratchTest {
    @Test
    public void all() throws Exception {
        String[] names = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/tmp/home-smoke-list.txt")), "UTF-8").trim().split(",");
        StringBuilder out = new StringBuilder();
        BackendStandIn b = new BackendStandIn().begin();
        for (String n : names) {
            if (n.isEmpty()) continue;
            HomeTestSupport.signIn();
            try {
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(n);
                Intent i = new Intent().putExtra("postId", 88L).putExtra("classId", "301").putExtra("url", "").putExtra("commentId", 1L)
                        .putExtra("newsId", "n1").putExtra("sessionId", "2002").putExtra("kid", "77").putExtra("kidName", "k").putExtra("grade_id", "8").putExtra("select_position", "0")
                        .putExtra("title_entity", new com.fennorix.psdapp.cbusiness.home.punchclock.personalcardrecord.PersonalCardRecordTitleEntity())
                        .putExtra("detailEntity", new com.fennorix.psdapp.cbusiness.home.punchclock.dailycardDetails.DailyCardDetailEntity());
                Activity a = Robolectric.buildActivity(c, i).setup().get();
                for (int k = 0; k < 20; k++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
                out.append("OK ").append(n).append('\n');
            } catch (Throwable t) {
                Throwable r = t; while (r.getCause() != null && r.getCause() != r) r = r.getCause();
                StackTraceElement where = null;
                for (StackTraceElement e : r.getStackTrace()) if (e.getClassName().startsWith("com.fennorix")) { where = e; break; }
                out.append("FAIL ").append(n).append(" : ").append(r).append(" @ ").append(where).append('\n');
            }
        }
        b.stop();
        java.nio.file.Files.write(java.nio.file.Paths.get("/tmp/home-smoke.txt"), out.toString().getBytes("UTF-8"));
    }
}
