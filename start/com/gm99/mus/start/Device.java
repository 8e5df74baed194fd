package com.gm99.mus.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's side of runtime permissions under Robolectric, for the start command and the tests:
 * which of the manifest's permissions are granted, and the system prompt's answer.
 */
public final class Device {
    private Device() {
    }

    /**
     * Grants or takes back one of the permissions the manifest asks for. Robolectric's package
     * manager counts every permission the app's manifest asks for as granted, so one not granted
     * is left out of the app's requested permissions.
     */
    public static void setGranted(String permission, boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        List<String> names = new ArrayList<>(Arrays.asList(info.requestedPermissions));
        List<Integer> flags = new ArrayList<>();
        for (int flag : info.requestedPermissionsFlags != null ? info.requestedPermissionsFlags : new int[names.size()]) {
            flags.add(flag);
        }
        int at = names.indexOf(permission);
        if (granted && at < 0) {
            names.add(permission);
            flags.add(PackageInfo.REQUESTED_PERMISSION_GRANTED);
            shadowOf(app).grantPermissions(permission);
        } else if (!granted && at >= 0) {
            names.remove(at);
            flags.remove(at);
            shadowOf(app).denyPermissions(permission);
        }
        info.requestedPermissions = names.toArray(new String[0]);
        info.requestedPermissionsFlags = new int[flags.size()];
        for (int i = 0; i < flags.size(); i++) {
            info.requestedPermissionsFlags[i] = flags.get(i);
        }
    }

    /**
     * Answers the activity's last permission request as the system's prompt does: grants or
     * denies every permission in it, sets whether the app should explain before asking again,
     * and hands the result back to the activity.
     */
    public static void answerPermissions(Activity activity, boolean allow, boolean explainNext) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String permission = request.requestedPermissions[i];
            setGranted(permission, allow);
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, explainNext);
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, data);
    }
}
