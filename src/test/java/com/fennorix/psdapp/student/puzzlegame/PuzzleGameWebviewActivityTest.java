/*
 * Checks the game page screen, which loads the chosen game's web page and exposes a bridge named
 * BHWEB to it. The test reads the loaded URL and then calls the bridge's methods directly, as the
 * page would.
 */
package com.fennorix.psdapp.student.puzzlegame;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.studenthomeworkrecord.StudentHomeworkListActivity;
import com.fennorix.psdapp.student.pk.PkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PuzzleGameWebviewActivityTest {

    @Before
    public void setUp() {
        PkTestSupport.signIn();
    }

    @Test
    public void loadsTheGamePageAndThePageCanSendTheUserToHomework() {
        PuzzleGame game = new PuzzleGame();
        game.setGameCode("sudoku");
        // The game list passes the chosen game as "model".
        PuzzleGameWebviewActivity activity = Robolectric.buildActivity(PuzzleGameWebviewActivity.class,
                new Intent().putExtra("model", game)).setup().get();
        WebView page = (WebView) activity.findViewById(R.id.wv_games_info);
        String url = shadowOf(page).getLastLoadedUrl();
        // The URL carries a token query parameter and ends with the game code taken from the model
        // extra.
        assertTrue(url, url.startsWith("http://127.0.0.1:18321/?token="));
        assertTrue(url, url.endsWith("&game-code=sudoku"));

        PuzzleGameWebviewActivity.JavaScript bridge = (PuzzleGameWebviewActivity.JavaScript) shadowOf(page).getJavascriptInterface("BHWEB");
        // The homework call starts the homework list with isshowback set to true.
        bridge.homework();
        Intent next = PkTestSupport.nextStarted(activity);
        assertEquals(StudentHomeworkListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isshowback", false));

        bridge.getPower("0"); // the page asks for power: the dialog opens over the game
        // The power dialog is added through queued main-thread work, so the looper is idled before
        // the dialog is looked up under the tag tili.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tili") instanceof PuzzleGameTlDialogFragment);
    }
}
