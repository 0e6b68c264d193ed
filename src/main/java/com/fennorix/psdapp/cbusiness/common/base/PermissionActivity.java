/*
 * Each time the screen resumes, it asks the system for any listed permission not yet granted,
 * until an answer comes back with a refusal. A refusal opens a dialog that only its buttons can
 * close, one of which opens the app's system settings page. Subclasses can replace the permissions
 * array before onResume runs to ask for other permissions.
 */
package com.fennorix.psdapp.cbusiness.common.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.fennorix.psdapp.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends BaseActivity {
  protected String[] permissions = {
      Manifest.permission.WRITE_EXTERNAL_STORAGE,};
  /**
   * Cleared after the first refused answer, so later resumes of this instance no longer ask again.
   */
  private boolean needPermissionCheck = true;

  @Override
  protected void onResume() {
    super.onResume();
    if (needPermissionCheck) {
      requestPermissions(permissions);
    }
  }

  private List<String> getDeniedPermissions(String[] permission) {
    List<String> deniedPermissions = new ArrayList<>();
    for (String per : permission) {
      // A permission is listed if it is not granted, or if the system says a rationale should be
      // shown for it.
      if (ContextCompat.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED ||
          ActivityCompat.shouldShowRequestPermissionRationale(this, per)) {
        deniedPermissions.add(per);
      }
    }
    return deniedPermissions;
  }

  private boolean isAllGranted(int[] grantResults) {
    boolean isAllGranted = true;
    for (int result : grantResults) {
      if (result != PackageManager.PERMISSION_GRANTED) {
        isAllGranted = false;
        break;
      }
    }
    return isAllGranted;
  }

  private void requestPermissions(String... permission) {
    final List<String> deniedPermissions = getDeniedPermissions(permission);
    // With nothing to ask for, no request is made and no result callback follows from here.
    if (deniedPermissions != null && deniedPermissions.size() > 0) {
      ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]),
          0);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == 0) {
      // An empty grantResults array counts as all granted, so a cancelled request shows no dialog
      // and the check stays on.
      if (!isAllGranted(grantResults)) {
        showSettingsDialog();
        needPermissionCheck = false;
      }
    }
  }

  public void showSettingsDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(PermissionActivity.this);
    builder.setTitle("申请权限");
    builder.setMessage("打开系统设置");

    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
      }
    });

    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        openAppSettings();
      }
    });
    builder.setCancelable(false);
    builder.show();
  }

  public void openAppSettings() {
    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    // The package: URI targets this app's own details page in the system settings.
    Uri uri = Uri.parse("package:" + getPackageName());
    intent.setData(uri);
    startActivity(intent);
  }
}
