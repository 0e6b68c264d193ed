package com.fennorix.psdapp.teacher.util;

import com.fennorix.psdapp.teacher.TeacherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubs.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileUtilTest {

    private BackendStandIn backend;
    /**
     * One-element array so the anonymous listener can record its result; null means no callback
     * yet, and JUnit makes a new instance per test so each starts at null.
     */
    private final String[] outcome = new String[1];

    @Before
    public void setUp() throws Exception {
        // Only /res/plan.json is answered; the failure test relies on /res/missing.json having no
        // answer.
        backend = new BackendStandIn().answer("/res/plan.json", "{\"lesson\":\"一元二次方程\"}").begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void download(String path, File target) throws Exception {
        DownloadFileUtil.getInstance().downloadFile(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + BackendStandIn.LISTEN + path, target, "班海资源", "application/json", false,
                new DownloadFileUtil.DownloadFilelistener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(long fileSize, long downLoadFileSize) {
                    }

                    @Override
                    public void onSuccess() {
                        outcome[0] = "ok";
                    }

                    @Override
                    public void onFailure() {
                        outcome[0] = "failed";
                    }
                });
        // Start and progress callbacks are ignored; only the final outcome ends the wait.
        TeacherTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return outcome[0] != null;
            }
        });
    }

    @Test
    public void theFileIsWrittenWhereAsked() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.json");
        download("/res/plan.json", target);
        assertEquals("ok", outcome[0]);
        // The file must hold exactly the served body, compared as UTF-8 text.
        assertEquals("{\"lesson\":\"一元二次方程\"}", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFailedDownloadLeavesNoFile() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.json");
        download("/res/missing.json", target);
        assertEquals("failed", outcome[0]);
        // A failed download must not leave a file, even an empty one, at the target.
        assertFalse(target.exists());
    }
}
