/*
 * Keeps at most one permission dialog at a time and offers a toast helper.
 * showAlertPermissionDialog closes any earlier dialog through dismissAlertDialog, then shows a
 * non-cancelable dialog. Its Allow button opens this app's system settings page, and its Deny
 * button just closes it. Each public method and click handler catches exceptions and prints them
 * through DebugMode instead of throwing to the caller.
 */
package evvavik.wwephotoeditor.photoeditor.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.Constant;
import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.DebugMode;
import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.Utils;
import evvavik.wwephotoeditor.photoeditor.R;

public class AlertDialogManager {
    /**
     * The dialog this manager currently owns, or null after dismissAlertDialog.
     */
    private AlertDialog materialDialog;

    public void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                // cancel runs even when the dialog is not showing. The field is then cleared, so a
                // later call does nothing.
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            DebugMode.printException(e);
        }
    }

    public void showAlertPermissionDialog(final Activity activity) {
        try {
            // Clears an earlier dialog first, so this manager never leaves two permission dialogs
            // open.
            dismissAlertDialog();
            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(
                    Utils.GetDialogContext(activity));
            // allow_permission is a format string, and the app name fills its placeholder.
            alertbuilder.setMessage(String.format(activity.getString(R.string.allow_permission),
                    activity.getString(R.string.app_name)));
            // Not cancelable: Back or an outside tap does not close it, so the user must pick
            // Allow or Deny.
            alertbuilder.setCancelable(false);
            alertbuilder.setPositiveButton(R.string.btn_allow,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            try {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // Opens this package's app-details settings screen, where
                                // permissions can be granted by hand. The request code
                                // Constant.READ_WRITE_PERMISSION lets the activity's
                                // onActivityResult recognise the return.
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        activity.getPackageName(), null);
                                intent.setData(uri);
                                activity.startActivityForResult(intent,
                                        Constant.READ_WRITE_PERMISSION);
                            } catch (Exception e) {
                                DebugMode.printException(e);
                            }
                        }
                    });

            alertbuilder.setNegativeButton(R.string.btn_deny,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            if (dialog != null) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    DebugMode.printException(e);
                                }
                            }
                        }
                    });

            materialDialog = alertbuilder.create();
            materialDialog.show();

            // AlertDialog buttons exist only after show() has run, so the colours are set here.
            // getButton returns null before show.
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(activity.getResources().getColor(R.color.txt_light_gray));

        } catch (Exception e) {
            DebugMode.printException(e);
        }
    }

    /**
     * Shows a short toast; any exception is printed rather than thrown.
     */
    public void showAlertToast(Context context, String message) {
        try {
            Toast.makeText(context, message,
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            DebugMode.printException(e);
        }
    }
}
