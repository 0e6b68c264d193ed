/*
 * onCreate launches the system picker once. onActivityResult copies the chosen image into the
 * cache directory with copyToCache and passes that file's path to
 * FileResourceClient.uploadToAppService. The upload handler finishes the activity with the result.
 * Every failure path, whether a copy error, an unsuccessful response or a transport failure, goes
 * through failed, which shows a toast before finishing.
 */
package com.fennorix.psdapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.FileResourceClient;
import com.fennorix.psdapp.common.http.Response;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks one picture from the gallery, uploads it to the app service and returns its stored key
 * as the "key" extra with RESULT_OK; cancelled or failed, it returns RESULT_CANCELED.
 */
public class PhotoActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker starts only on a fresh start; after recreation the pending result still
        // arrives, and starting it again would open a second picker.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // Backing out of the picker, or getting no Uri, ends quietly without the failure toast.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        File file;
        try {
            // The content is copied to a local file because the upload takes a file path, not a
            // content Uri.
            file = copyToCache(data.getData());
        } catch (Exception e) {
            failed();
            return;
        }
        // The activity stays open until the callback, which finishes it in both onResponse and
        // onFailure.
        FileResourceClient.uploadToAppService(this, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    failed();
                    return;
                }
                Intent result = new Intent();
                // The response's "path" field is returned under the "key" extra.
                result.putExtra("key", response.getString("path"));
                setResult(RESULT_OK, result);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                failed();
            }
        }, file.getAbsolutePath());
    }

    private File copyToCache(Uri uri) throws Exception {
        // The current time in the name gives each pick its own file in the cache directory.
        File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB blocks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Both streams are closed in finally, so the file is complete before the upload reads
            // it.
            in.close();
            out.close();
        }
        return file;
    }

    private void failed() {
        // Shows the toast, then sets RESULT_CANCELED and finishes, so callers see a failure the
        // same way as a cancelled pick.
        Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
