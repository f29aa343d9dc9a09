/*
 * Shows a loading dialog with a spinning wheel over an Activity: no title, transparent background,
 * no dimming, and not cancelable by default. The constructor builds the dialog and sets up the
 * wheel. Running the thread posts a task to the activity's UI thread that shows the dialog and
 * starts the spin. ClosePD dismisses it if it is showing. Exceptions are caught and passed to
 * DebugMode.printException, so a failed constructor leaves fields null, which the checks in run
 * and ClosePD then skip.
 */
package evvavik.wwephotoeditor.photoeditor.android.progressview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.DebugMode;
import evvavik.wwephotoeditor.photoeditor.R;

@SuppressLint("InflateParams")
public class MaterialProgressDialog extends Thread {
    private Dialog pd;
    private Activity act;
    private View view;
    private ProgressWheel wheel;
    private String TAG = getClass().getSimpleName();

    public MaterialProgressDialog(Activity a) {
        try {
            this.act = a;
            pd = new Dialog(act);
            pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets only the inflated layout show.
            pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Clearing the dim flag keeps the activity behind at full brightness.
            pd.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Neither back press nor an outside touch closes the loader; setCancelableLoader can
            // re-enable back press only.
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);

            LayoutInflater inflater = act.getLayoutInflater();
            view = inflater.inflate(R.layout.md_progress, null);
            pd.setContentView(view);
            wheel = (ProgressWheel) view
                    .findViewById(R.id.progress_wheel);
            wheel.setSpinSpeed(0.333f);
            wheel.setProgress(0.5f);
            wheel.setBarColor(ContextCompat.getColor(a, R.color.loader));

        } catch (Exception e) {
            DebugMode.printException(e);

        }
    }

    public void setCancelableLoader(boolean type) {
        try {
            if (pd != null)
                pd.setCancelable(type);
        } catch (Exception e) {
            DebugMode.printException(e);
        }
    }

    public void setLoaderColor(int Color) {
        wheel.setBarColor(Color);
    }

    @Override
    public void run() {
        super.run();
        try {
            if (act != null) {
                // Dialog.show and the wheel animation must run on the UI thread, so this
                // background thread only posts the work.
                act.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (pd != null) {
                            pd.show();
                            wheel.spin();
                        }
                    }
                });
            }

        } catch (Exception e) {
            DebugMode.printException(e);
        }
    }

    public void ClosePD() {
        try {
            if (pd != null) {
                // Dismissing only while showing means repeated ClosePD calls do nothing.
                if (pd.isShowing()){

                    pd.dismiss();
                }

            }

        } catch (Exception e) {
            DebugMode.printException(e);
        }
    }

}
