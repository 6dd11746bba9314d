package com.evvalia.wifi.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class WifiSearchActivityPermissionsDispatcher {
  private static final int REQUEST_SSIDACCESS = 2;

  private static final String[] PERMISSION_SSIDACCESS = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private WifiSearchActivityPermissionsDispatcher() {
  }

  /**
   * Runs ssidAccess at once when both location permissions are already held. Otherwise it shows
   * the rationale first if the system advises it, and asks the system directly if not.
   */
  static void ssidAccessWithPermissionCheck(WifiSearchActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SSIDACCESS)) {
      target.ssidAccess();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SSIDACCESS)) {
        target.showRationale(new WifiSearchActivitySsidAccessPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SSIDACCESS, REQUEST_SSIDACCESS);
      }
    }
  }

  /**
   * Only REQUEST_SSIDACCESS is handled. ssidAccess runs only when the grant results all report
   * granted. A denial shows showNeverAskAgain once the system no longer advises a rationale, and
   * showDenied otherwise.
   */
  static void onRequestPermissionsResult(WifiSearchActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SSIDACCESS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.ssidAccess();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SSIDACCESS)) {
          target.showNeverAskAgain();
        } else {
          target.showDenied();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity weakly so a pending rationale does not keep a finished activity alive.
   * proceed asks again and cancel shows showDenied; both do nothing once the activity is gone.
   */
  private static final class WifiSearchActivitySsidAccessPermissionRequest implements PermissionRequest {
    private final WeakReference<WifiSearchActivity> weakTarget;

    private WifiSearchActivitySsidAccessPermissionRequest(WifiSearchActivity target) {
      this.weakTarget = new WeakReference<WifiSearchActivity>(target);
    }

    @Override
    public void proceed() {
      WifiSearchActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SSIDACCESS, REQUEST_SSIDACCESS);
    }

    @Override
    public void cancel() {
      WifiSearchActivity target = weakTarget.get();
      if (target == null) return;
      target.showDenied();
    }
  }
}
