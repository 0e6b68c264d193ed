/*
 * Tests the photo picker against a fake media index that lists the files of a folder in the app's
 * cache. pictures() writes the files, points the Pictures provider at that folder and registers
 * it, so every test must call it before building the activity. The first test checks that picks
 * stop at the "count" extra and come back as "images". The second test routes a pick through
 * EditImageActivity and checks that the edited file replaces the one that was picked.
 */
package com.fennorix.psdapp.cbusiness.camera;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.Image;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo picker the question screen opens with the number of pictures still allowed. */
@RunWith(RobolectricTestRunner.class)
public class SelectImageActivityTest {

    /** The phone's picture index: the pictures of one camera folder. */
    public static class Pictures extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. pictures() sets it
         * before registering the provider, and query reads it on every call.
         */
        static File folder;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (File file : folder.listFiles()) {
                cursor.addRow(new Object[]{file.getPath()});
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The phone's camera folder holding the given files, each a small picture. */
    private static void pictures(String... names) throws Exception {
        HomeTestSupport.signIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every file is written to this folder, and Pictures.folder is pointed at it further down.
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        folder.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                // Every file holds a 40×20 JPEG whatever its extension, notes.txt included. The
                // grid count of 3 below therefore means the picker filters by name, not by
                // content.
                Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // Set before registering, so the activity's first query already finds the folder.
        Pictures.folder = folder;
        // Registered under MediaStore's authority, so the activity's queries of the media URIs
        // reach this provider instead of a real index.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
    }

    @Test
    public void upToTheAllowedNumberOfPhotosArePickedAndHandedBack() throws Exception {
        pictures("a.jpg", "b.png", "c.jpg", "notes.txt");
        // "count" is the number of pictures still allowed. Here it is 2, so the third pick below
        // goes over the limit.
        SelectImageActivity activity = Robolectric.buildActivity(SelectImageActivity.class, new Intent().putExtra("count", 2)).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gird_photo_list);
        // The pictures load asynchronously. The test polls until the three picture files (not
        // notes.txt) are in the grid.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals("还可以选择2张", text(activity, R.id.tx_count));

        // Three clicks with an allowance of 2: the first two are accepted and the third is refused
        // with a toast, after which the counter shows its full text.
        for (int i = 0; i < 3; i++) {
            // A null convertView makes getView build a fresh row whose select button is bound to
            // position i.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.id_item_select).performClick();
        }
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("图片数量已最大", text(activity, R.id.tx_count));
        assertEquals("确定", text(activity, R.id.btn_confrim));

        activity.findViewById(R.id.btn_confrim).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String[] picked = shadowOf(activity).getResultIntent().getStringArrayExtra("images");
        assertEquals(2, picked.length);
        // Which two files were picked is not asserted, only that each is a picture path.
        for (String path : picked) {
            assertTrue(path, path.endsWith(".jpg") || path.endsWith(".png"));
        }
    }

    @Test
    public void anEditedPhotoIsHandedBackInPlaceOfTheOneEdited() throws Exception {
        pictures("a.jpg", "b.jpg");
        SelectImageActivity activity = Robolectric.buildActivity(SelectImageActivity.class, new Intent().putExtra("count", 3)).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gird_photo_list);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // The path of the second photo, kept to check that the editor gets it and that it is
        // replaced afterwards.
        String original = ((Image) grid.getAdapter().getItem(1)).getPath();
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.id_item_select).performClick();
        // With one photo picked, the edit button starts EditImageActivity for a result and passes
        // the photo's path as "url".
        activity.findViewById(R.id.tx_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(original, edit.intent.getStringExtra("url"));

        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, edit.intent).setup().get();
        ImageView image = (ImageView) editor.findViewById(R.id.imageView);
        // The loader shows its 64-pixel placeholder at once; the photo (40 wide) comes after.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 40);
        // A rotation makes confirm save a new file, whose path comes back as "url".
        editor.findViewById(R.id.rl_rotation).performClick();
        editor.findViewById(R.id.rl_confirm).performClick();
        String edited = shadowOf(editor).getResultIntent().getStringExtra("url");
        // Robolectric does not carry results between activities, so the editor's result is handed
        // to the picker by hand.
        shadowOf(activity).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        activity.findViewById(R.id.btn_confrim).performClick();
        assertTrue(!edited.equals(original) && new File(edited).length() > 0);
        // Only one photo was picked, so the result array must hold exactly the edited path and no
        // longer the original.
        assertArrayEquals(new String[]{edited}, shadowOf(activity).getResultIntent().getStringArrayExtra("images"));
    }
}
