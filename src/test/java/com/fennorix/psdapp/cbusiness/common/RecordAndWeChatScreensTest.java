/*
 * Checks two screens. The recorder's button is held through HomeTestSupport, and the screen
 * finishes with result code 302, carrying the recorded file's path and its length in seconds. The
 * WeChat entry screen starts LaunchActivity when it gets a message, and toasts the message's
 * extInfo when asked to show it. The recorder tests need the audio and storage permissions granted
 * before the activity is built, which openRecorder does.
 */
package com.fennorix.psdapp.cbusiness.common;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.fennorix.psdapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.holdToRecord;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.touch;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The voice recorder screen the host opens, and the screen WeChat opens to hand the app a message. */
@RunWith(RobolectricTestRunner.class)
public class RecordAndWeChatScreensTest {

    @Test
    public void holdingTheButtonRecordsAndReturnsTheFileToTheCaller() throws Exception {
        Activity screen = openRecorder();
        View button = screen.findViewById(R.id.but_record);

        holdToRecord(button);
        // Lifting the finger after at least 0.6 s is what ends a normal recording and finishes the
        // screen.
        touch(button, MotionEvent.ACTION_UP);

        assertTrue(screen.isFinishing());
        assertEquals(302, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The path itself is the failure message, so a wrong extension shows the whole path.
        assertTrue(result.getStringExtra("recordPath"), result.getStringExtra("recordPath").endsWith(".amr"));
        assertTrue(result.getFloatExtra("seconds", 0) >= 0.6f);
    }

    @Test
    public void aRecordingThatReachesSixtySecondsIsReturnedToTheCaller() throws Exception {
        Activity screen = openRecorder();
        View button = screen.findViewById(R.id.but_record);

        holdToRecord(button);
        // the finger is still down; the count jumps to just short of the limit
        ReflectionHelpers.setField(button, "recordSeconds", 59.9f);
        // No ACTION_UP is sent: the button's own counting must carry it from 59.9 past the 60
        // second limit and finish the screen, so this loops the looper rather than asserting at
        // once.
        waitFor(screen::isFinishing);

        assertEquals(302, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getFloatExtra("seconds", 0) >= 60);
        // Reaching the limit also shows the record_prompt string as a toast.
        assertEquals(screen.getString(R.string.record_prompt), ShadowToast.getTextOfLatestToast());
    }

    private static Activity openRecorder() {
        // Granting the permissions up front keeps both the screen and the button from stopping at
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(RecordActivity.class).setup().get();
    }

    @Test
    public void aWeChatMessageBringsTheAppForwardAndShowsItsExtraInfo() {
        // The entry screen is built with an empty intent; the message is then handed to it through
        // its callbacks directly.
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();

        WXMediaMessage message = new WXMediaMessage();
        WXAppExtendObject extension = new WXAppExtendObject();
        extension.extInfo = "homework:42";
        message.mediaObject = extension;
        screen.onGetMessageFromWXReq(message);
        // The start is read from the application's shadow, not the screen's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        // Showing the message toasts the extInfo text exactly as set on the extension object.
        screen.onShowMessageFromWXReq(message);
        assertEquals("homework:42", ShadowToast.getTextOfLatestToast());
    }
}
