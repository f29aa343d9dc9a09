/*
 * Hosts one text-input dialog on a transparent full-screen window and returns the entered text to
 * the caller. onCreate reads an optional starting text from the edit_text extra and opens the
 * dialog. OK stores the text under the edttext_path result extra with RESULT_OK. Both buttons
 * dismiss the dialog, and the dismiss listener finishes the activity. Cancel sets no result, so
 * the caller gets the default canceled result.
 */
package evvavik.wwephotoeditor.photoeditor.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.EditText;

import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.Utils;
import evvavik.wwephotoeditor.photoeditor.R;

public class EditTextDialogActivity extends BaseActivity {

    /**
     * Starting text for the input; stays empty when the launching intent has no edit_text extra.
     */
    String edit_text = "";
    private AlertDialog materialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text_dialog);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("edit_text")) {
                edit_text = getIntent().getExtras().getString("edit_text");
            }
        }

        openEditTextFonts();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

    }

    /******************************************
     * Dismiss the dialog
     *******************************/
    private void dismissAlertDialog() {
        // Closes and drops a dialog left by an earlier openEditTextFonts call; with none, it does
        // nothing.
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing())
                    materialDialog.dismiss();
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }

    public void openEditTextFonts() {
        final EditText editText;
        try {
            dismissAlertDialog();

            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            alertbuilder.setTitle(R.string.enter_text);
            // Not cancelable, so the back key and outside taps do not close the dialog; only its
            // two buttons do.
            alertbuilder.setCancelable(false);

            editText = new EditText(getActivity());
            editText.setHint(R.string.enter_your_text);
            editText.setText(edit_text);
            // Plain text class with no multi-line flag, so the input stays on a single line.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);

            alertbuilder.setView(editText);

            alertbuilder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int whichButton) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        String YouEditTextValue = editText.getText().toString();

                        Intent intent = new Intent();
                        intent.putExtra("edttext_path", YouEditTextValue);
                        // The result is set here, and the activity then finishes through the
                        // dismiss listener, so this is the value the caller receives.
                        setResult(RESULT_OK, intent);

                    } catch (Exception e) {
                        System.out.println("" + e.toString());
                    }
                }
            });

            alertbuilder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (dialog != null) {
                        try {
                            dialog.dismiss();

                        } catch (Exception e) {
                            System.out.println("" + e.toString());
                        }
                    }
                }
            });

            alertbuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Every way the dialog closes passes through this listener, so it is the only
                    // place the activity finishes.
                    finish();
                }
            });

            materialDialog = alertbuilder.create();
            materialDialog.show();
            // Looked up only after show(), because AlertDialog creates its buttons when it is
            // shown.
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));

        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }

}
