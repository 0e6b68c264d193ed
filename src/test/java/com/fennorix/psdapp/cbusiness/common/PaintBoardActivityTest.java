/*
 * Drives the paint board end to end: the picture source panel's paint board button starts it for a
 * result, and a stroke drawn on the paper view is saved as a PNG file whose path comes back in the
 * "images" extra. The panel then passes that same array on to its own caller. The board is built
 * from the exact intent the panel started, so the result fed back to the panel matches the request
 * it made. Native graphics mode is needed so the saved pixels can be decoded and compared.
 */
package com.fennorix.psdapp.cbusiness.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.camera.AddImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paint board, opened from the picture source panel: the drawing comes back as a picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintBoardActivityTest {

    @Test
    public void aDrawingIsSavedAndHandedBackThroughThePictureSourcePanel() throws Exception {
        AddImageActivity panel = Robolectric.buildActivity(AddImageActivity.class, new Intent()).setup().get();
        panel.findViewById(R.id.but_addpaintboard).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(panel).getNextStartedActivityForResult();
        // The panel must start the board with request code 3; the test feeds the result back under
        // the same started intent.
        assertEquals(3, opened.requestCode);

        PaintBoardActivity board = Robolectric.buildActivity(PaintBoardActivity.class, opened.intent).setup().get();
        // The board's views have no ids to look up, so they are reached by position: the root's
        // first child is the tool bar and its second is the drawing surface, and reordering the
        // layout breaks these casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup bar = (ViewGroup) root.getChildAt(0);
        View paper = root.getChildAt(1);
        // A horizontal drag at y=40 from x=10 to x=200 passes over x=100, which the pixel check
        // reads, while y=80 stays untouched.
        paper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 40, 0));
        paper.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 40, 0));
        paper.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 40, 0));
        // The done button is found as the bar's third child, and its label is checked before it is
        // clicked.
        Button done = (Button) bar.getChildAt(2);
        assertEquals("完成", done.getText().toString());
        done.performClick();

        assertTrue(board.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(board).getResultCode());
        Intent drawn = shadowOf(board).getResultIntent();
        String[] images = drawn.getStringArrayExtra("images");
        // The first path is read back from disk, so the file must be written before the result is
        // set.
        byte[] png = Files.readAllBytes(Paths.get(images[0]));
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The saved bitmap is as wide as the paper view, so its pixel coordinates line up with the
        // touch coordinates.
        assertEquals(paper.getWidth(), saved.getWidth());
        assertEquals(Color.BLACK, saved.getPixel(100, 40));
        assertEquals(Color.WHITE, saved.getPixel(100, 80));

        // Feeding the board's result to the panel finishes the panel as well, with the path array
        // passed through unchanged.
        shadowOf(panel).receiveResult(opened.intent, Activity.RESULT_OK, drawn);
        assertTrue(panel.isFinishing());
        assertArrayEquals(images, shadowOf(panel).getResultIntent().getStringArrayExtra("images"));
    }
}
