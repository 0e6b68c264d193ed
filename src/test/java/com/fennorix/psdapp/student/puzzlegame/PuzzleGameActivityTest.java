/*
 * Tests the game list screen. The list fills from the games reply, and the current power comes
 * from a second reply. The screen then reacts to row clicks and to the add-power button. open
 * waits for both replies, since each arrives on its own. Only one game comes back, yet the list
 * holds two rows: the second is a placeholder that starts nothing.
 */
package com.fennorix.psdapp.student.puzzlegame;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.pk.PkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.pk.PkTestSupport.ok;
import static com.fennorix.psdapp.student.pk.PkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PuzzleGameActivityTest {

    private static final String GAMES = "/api/v1/game/games.se";
    private static final String POWER = "/api/v1/game/game-currency.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        PkTestSupport.signIn();
        backend = new BackendStandIn()
                .answer(GAMES, ok("{\"list\":[{\"gameCode\":\"sudoku\",\"name\":\"数独\",\"logo\":\"\",\"number\":8}]}"))
                .answer(POWER, ok("{\"gameCurrency\":0}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private PuzzleGameActivity open() throws Exception {
        // The home screen's game entry starts it with a plain intent.
        final PuzzleGameActivity activity = Robolectric.buildActivity(PuzzleGameActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_game);
        final TextView power = (TextView) activity.findViewById(R.id.tv_count);
        // The power text is the gameCurrency value followed by a space, here "0 ". The count of 2
        // is the one game plus the placeholder row.
        waitFor(() -> list.getAdapter().getCount() == 2 && "0 ".equals(power.getText().toString()));
        return activity;
    }

    @Test
    public void showsTheGamesAndOpensOneButNotThePlaceholder() throws Exception {
        PuzzleGameActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.lv_game);
        // The game's number, 8, is shown in the row's challengers text.
        assertEquals("8人正在挑战", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_count)).getText().toString());

        // No row view is passed, only the position and id. A click at the placeholder's position 1
        // must start no screen.
        list.performItemClick(null, 1, 1);
        assertNull(PkTestSupport.nextStarted(activity));
        list.performItemClick(null, 0, 0);
        Intent next = PkTestSupport.nextStarted(activity);
        assertEquals(PuzzleGameWebviewActivity.class.getName(), next.getComponent().getClassName());
        // The chosen game travels as a serialized PuzzleGame under "model", the extra
        // PuzzleGameWebviewActivity reads.
        assertEquals("sudoku", ((PuzzleGame) next.getSerializableExtra("model")).getGameCode());
    }

    @Test
    public void withNoPowerThePowerDialogSaysSoAndLeadsToThePk() throws Exception {
        PuzzleGameActivity activity = open();
        activity.findViewById(R.id.iv_tili_add).performClick();
        // The dialog fragment is added under the tag tili, and its view exists only once the
        // transaction has run, so both are polled.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("tili") != null
                && activity.getSupportFragmentManager().findFragmentByTag("tili").getView() != null);

        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("tili");
        ImageView state = (ImageView) dialog.getView().findViewById(R.id.iv_state);
        // With gameCurrency 0 the dialog shows the no-power image.
        assertEquals(R.drawable.img_puzzle_game_nopower, shadowOf(state.getDrawable()).getCreatedFromResId());

        dialog.getView().findViewById(R.id.iv_go_pk).performClick();
        Intent next = PkTestSupport.nextStarted(activity);
        // The dialog's go button leads to the arena home screen.
        assertEquals(com.fennorix.psdapp.student.pk.home.PkArenaHomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
