package com.fennorix.psdapp.student.myinfo.more.parentbind;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;
import com.fennorix.psdapp.student.StudentOtherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * Binding a parent (from the my-info tab): the student's login name to copy, and the QR code the
 * server names, which opens enlarged only once it has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class UserParentBindingActivityTest {

    private BackendStandIn backend;
    /**
     * Temporary PNG that the QR code reply points at; it is created in setUp and deleted in
     * tearDown.
     */
    private File qrCode;

    @Before
    public void setUp() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        // The shown and copied name is the user's phoneReg value.
        AppUserConstant.getUser().setPhoneReg("lilei01");
        qrCode = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(qrCode)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The QR code URL is a file URL to the temp PNG, so the image loads without the network.
        backend = new BackendStandIn().answer("/wx/getQRCode.se",
                ok("{\"QRCode\":\"file://" + qrCode.getAbsolutePath() + "\"}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
        qrCode.delete();
    }

    @Test
    public void theLoginNameIsCopiedAndTheLoadedCodeOpensEnlarged() throws Exception {
        Activity screen = Robolectric.buildActivity(UserParentBindingActivity.class, new Intent()).setup().get();
        assertEquals("lilei01", text(screen, R.id.tv_binding_student_name));
        // The copy tap puts the login name in the clipboard as the first item of the primary clip.
        screen.findViewById(R.id.tv_binding_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("lilei01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Right after setup the code has not loaded, so the tap only shows a toast and the
        // enlarged view stays GONE.
        screen.findViewById(R.id.iv_binding).performClick();
        assertEquals("没有二维码没有加载出来呦！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.dialog_erweima).getVisibility());

        ImageView code = (ImageView) screen.findViewById(R.id.iv_binding);
        // The 8x8 code itself, not the loading placeholder: only its display makes the code openable.
        waitFor(() -> code.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth() == 8);
        // Once the real code shows, the operate button opens the enlarged view.
        screen.findViewById(R.id.tv_binding_operate).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dialog_erweima).getVisibility());
        // Cancel hides the enlarged view again.
        screen.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.dialog_erweima).getVisibility());
    }
}
