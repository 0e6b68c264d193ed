/*
 * Robolectric tests for the photo edit screen. It loads the photo named by the url extra, turns it
 * when the rotation button is pressed, and then either hands back a new file on confirm or starts
 * a crop that reads and writes the turned picture. Each test signs in, writes a 40 by 20 JPEG into
 * the cache directory, and waits until the loader shows the real photo rather than its placeholder
 * before pressing buttons. The last test shows that without a url the screen still shows a
 * drawable.
 */
package com.fennorix.psdapp.cbusiness.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditImageActivityTest {

    @Test
    public void aSelectedPhotoIsTurnedAndHandedBack() throws Exception {
        HomeTestSupport.signIn();
        // The cache directory gives a writable path that the screen can read by file path.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // SelectImageActivity's edit button hands over the first selected photo's path.
        final EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class,
                new Intent().putExtra("url", photo.getPath())).setup().get();
        final ImageView image = (ImageView) activity.findViewById(R.id.imageView);
        // The loader shows its 64-pixel placeholder at once; the photo (40 wide) comes after.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 40);

        // Turning makes the confirm button visible.
        activity.findViewById(R.id.rl_rotation).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_confirm).getVisibility());
        // Confirm finishes with RESULT_OK and the turned picture's path in the url extra.
        activity.findViewById(R.id.rl_confirm).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        File turned = new File(shadow.getResultIntent().getStringExtra("url"));
        // The result is a non-empty file at a different path from the source photo.
        assertTrue(turned.length() > 0);
        assertTrue(!turned.equals(photo));
    }

    @Test
    public void aTurnedPhotoIsCroppedTurned() throws Exception {
        HomeTestSupport.signIn();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        final EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class,
                new Intent().putExtra("url", photo.getPath())).setup().get();
        final ImageView image = (ImageView) activity.findViewById(R.id.imageView);
        // The photo is 40 wide, so this width tells it apart from the 64-pixel placeholder.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 40);

        activity.findViewById(R.id.rl_rotation).performClick();
        // Edit after turning starts a crop instead of finishing the screen.
        activity.findViewById(R.id.rl_edit).performClick();
        // The crop starts from the turned picture, which it then overwrites.
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // The output extra equals the data URI, so the crop writes over the same file it reads.
        assertEquals(crop.getParcelableExtra("output"), crop.getData());
    }

    @Test
    public void withoutAPhotoThePlaceholderTheCodeNamesByNumberShows() throws Exception {
        // "drawable://2130837635" in EditImageActivity keeps its value through res/values/public.xml.
        assertEquals(2130837635, R.drawable.pic_list_placeholder);
        HomeTestSupport.signIn();
        // With no url extra the screen has no photo to load.
        final EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class, new Intent()).setup().get();
        final ImageView image = (ImageView) activity.findViewById(R.id.imageView);
        // Any drawable ends the wait; the test checks only that something is shown.
        waitFor(() -> image.getDrawable() != null);
    }
}
