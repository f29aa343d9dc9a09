/*
 * Common base for the activities in this package. It gives each activity one Handler and one
 * AlertDialogManager, plus a getActivity accessor. It also holds the external-storage permission
 * check and request. openReadWritePermissionDialog asks for access, and the grant result arrives
 * in the activity's permission callback under the request code passed in.
 */
package evvavik.wwephotoeditor.photoeditor.Activity;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.Utils;
import evvavik.wwephotoeditor.photoeditor.android.dialog.AlertDialogManager;

public class BaseActivity extends AppCompatActivity {

    public AlertDialogManager alert = new AlertDialogManager();
    /**
     * Created with no Looper argument during activity construction, so it posts to the thread that
     * built the activity.
     */
    public Handler handler = new Handler();

    public FragmentActivity getActivity() {
        return BaseActivity.this;
    }

    /*****************************************
     * open read write permission
     **********************************/
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void openReadWritePermissionDialog(int permission_constant) {
        // Picks one path. If a rationale is pending for write, then for read, only that single
        // permission is requested. Otherwise the first call requests both and stores
        // firstTimePermission as false. Every later call with no rationale pending only shows the
        // permission alert. Example: on a fresh install nothing has been refused, the flag is
        // true, and both permissions are requested.
        boolean first_time_permission = Utils.getPref(getActivity(), "firstTimePermission", true);
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    permission_constant);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    permission_constant);
        } else if (first_time_permission) {
            Utils.setPref(getActivity(), "firstTimePermission", false);
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    permission_constant);
        } else {
            alert.showAlertPermissionDialog(getActivity());
        }
    }

    /****************************************
     * Read Write Permission Methods
     *************************************/
    public boolean canReadWritePermission() {
        // Below API 23 the check always passes. From API 23 on, write and read must both be
        // granted, and either one missing returns false.
        int currentapiVersion = Build.VERSION.SDK_INT;
        boolean ischeck = false;
        if (currentapiVersion < Build.VERSION_CODES.M) {
            ischeck = true;
        } else {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ischeck = false;
            } else if (ContextCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ischeck = false;
            } else {
                ischeck = true;
            }
        }
        return ischeck;
    }
}
