/*
 * An activity that shows nothing but a text-entry dialog over a transparent, full-window
 * background. It reads an optional "edit_text" extra to prefill the field and then builds the
 * dialog. Pressing OK returns the typed text under Constant.edttext_path with RESULT_OK. Every way
 * the dialog closes finishes the activity, so closing the dialog also returns to the caller.
 */
package evvavik.wwephotoeditor.photoeditor.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.EditText;

import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.Constant;
import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.DebugMode;
import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.Utils;
import evvavik.wwephotoeditor.photoeditor.R;

public class TextStickerEditDilog extends BaseActivity {

    /**
     * The one dialog this activity shows. dismissAlertDialog clears it, so openEditTextFonts never
     * leaves two dialogs stacked.
     */
    private AlertDialog materialDialog;

    /**
     * The prefill text. It stays empty when the launching intent has no "edit_text" extra.
     */
    String edit_text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text_dialog);
        // The transparent window background and full-window layout leave only the dialog visible
        // over the previous screen.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Read the text to edit before the dialog is built so it can be prefilled
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("edit_text")) {
            edit_text = getIntent().getExtras().getString("edit_text");
        }

        openEditTextFonts();

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

    }

    /**
     * Dismisses the dialog if it is showing, cancels it and drops the reference; errors are only
     * logged. A dialog built by openEditTextFonts runs its dismiss listener when closed, and that
     * listener finishes this activity.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            DebugMode.printException(e);
        }
    }

    public void openEditTextFonts() {
        try {
            dismissAlertDialog();
            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            alertbuilder.setTitle(R.string.enter_text);
            // With cancelable false, the back key and outside touches do not close the dialog, so
            // only the two buttons end it.
            alertbuilder.setCancelable(false);
            final EditText editText = new EditText(getActivity());
            editText.setHint(R.string.enter_your_text);
            editText.setText(edit_text);
            // TYPE_CLASS_TEXT gives a plain single-line text field.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            alertbuilder.setView(editText);
            alertbuilder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The caller reads the text from the result extra keyed by
                        // Constant.edttext_path. setResult only reaches the caller if it runs
                        // before the activity finishes.
                        String YouEditTextValue = editText.getText().toString();
                        Intent intent = new Intent();
                        intent.putExtra(Constant.edttext_path, YouEditTextValue);
                        setResult(Activity.RESULT_OK, intent);
                    } catch (Exception e) {
                        DebugMode.printException(e);
                    }

                }
            });
            // Cancel never calls setResult, so the caller gets the default RESULT_CANCELED and no
            // text extra.
            alertbuilder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        DebugMode.printException(e);
                    }
                }
            });
            // OK, Cancel and any programmatic dismiss all come through here, so the activity never
            // outlives its dialog.
            alertbuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                    finish();
                }
            });
            materialDialog = alertbuilder.create();
            materialDialog.show();
            // The buttons are colored only after show(), because AlertDialog.getButton returns
            // null until the dialog has been created.
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));
        } catch (Exception e) {
            DebugMode.PrintException(e);
        }
    }

}
