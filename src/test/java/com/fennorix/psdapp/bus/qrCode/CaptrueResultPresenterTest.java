/*
 * Checks how CaptrueResultPresenter.process routes scanned text, using a view that records each
 * call as a string in shown. A single list comparison therefore checks which method was chosen,
 * its argument and the order of the calls. showToast records nothing, so toasts fall outside these
 * checks.
 */
package com.fennorix.psdapp.bus.qrCode;

import com.fennorix.psdapp.cbusiness.myinfo.more.qrcode1.QrCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** What a scanned code leads to: a homework, a video, a user page, a web page or a message. */
@RunWith(RobolectricTestRunner.class)
public class CaptrueResultPresenterTest {

    /**
     * JUnit makes a new instance for each test, so shown starts empty every time.
     */
    private final List<String> shown = new ArrayList<>();
    private final CaptrueResultPresenter presenter = new CaptrueResultPresenter(new CaptrueResultView() {
        @Override
        public void toHomeWork(QrCode qrCode) {
            shown.add("homework " + qrCode.getObjectId());
        }

        @Override
        public void toPlayVideo(QrCode qrCode) {
            shown.add("video " + qrCode.getObjectId());
        }

        @Override
        public void openWebBrowser(String url) {
            shown.add("web " + url);
        }

        @Override
        public void showText(String content) {
            shown.add("text " + content);
        }

        @Override
        public void toUserInfo(QrCode qrCode) {
            shown.add("user " + qrCode.getObjectId() + " " + qrCode.getUserSort());
        }

        @Override
        public void showToast(String msg) {
        }
    });

    @Test
    public void theAppsOwnLinksOpenWhatTheyName() {
        presenter.process("http://x/app?code=1001:U1:H9");
        presenter.process("https://x/app?code=1002:U1:V3");
        // A fourth colon part becomes the user sort, and toUserInfo records it after the object id
        // as "P5 1".
        presenter.process("http://x/app?code=1000:U1:P5:1");

        assertEquals("[homework H9, video V3, user P5 1]", shown.toString());
    }

    @Test
    public void otherLinksOpenInTheBrowserAndOtherCodesAreReported() {
        presenter.process("http://example.org/page");
        // An unknown code number in the app's own link and an empty string both end in the same
        // text message.
        presenter.process("http://x/app?code=1999:U1:Z");
        presenter.process("");

        assertEquals("[web http://example.org/page, text 二维码中没有内容！, text 二维码中没有内容！]", shown.toString());
    }
}
