/*
 * Tests for the SplashScreenActivity start screen. After setup, both buttons are shown and an
 * alarm aimed at AlarmReceiver is scheduled. With storage permission, Start opens the gallery
 * picker; a picked file opens the editor with its path, and a Uri that cannot be resolved shows a
 * toast instead. Without permission, Start requests it, shows a dialog after a denial, and opens
 * the picker once a grant arrives.
 */
package evvavik.wwephotoeditor.photoeditor.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.Constant;
import evvavik.wwephotoeditor.photoeditor.R;
import evvavik.wwephotoeditor.photoeditor.TestSupport;
import evvavik.wwephotoeditor.photoeditor.alarmservice.AlarmReceiver;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private SplashScreenActivity start() {
        // setup() takes the activity through create, start and resume, so anything it arms on
        // launch has already happened.
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    /** Both buttons show and the reminder alarm is armed. */
    @Test
    public void startScreenShowsButtonsAndArmsReminder() {
        SplashScreenActivity a = start();
        assertTrue(a.findViewById(R.id.btnStart).isShown());
        assertTrue(a.findViewById(R.id.btnMyAlbum).isShown());
        AlarmManager am = (AlarmManager) a.getSystemService(Activity.ALARM_SERVICE);
        // If no alarm is scheduled, getNextScheduledAlarm returns null and this line fails;
        // otherwise the shadow's saved intent shows which receiver the alarm fires.
        Intent fired = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
    }

    /** With the permission: picker (292), picked file opens the editor, a bad pick toasts; My Album opens Album. */
    @Test
    public void startPicksPhotoAndOpensEditor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        SplashScreenActivity a = start();
        ShadowActivity sa = shadowOf(a);
        a.findViewById(R.id.btnStart).performClick();
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Constant.GALLERY_PICTURE, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick intent is also recorded among the plain started activities; clearing them makes
        // the next getNextStartedActivity return the editor.
        sa.clearNextStartedActivities();

        File photo = TestSupport.writePicture(new File(a.getCacheDir(), "p.png"), 20, 10, 0xFFFF0000, 0xFF0000FF);
        // Returns a file Uri as the picked data; the editor should receive that file's absolute
        // path as image_uri.
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent editor = sa.getNextStartedActivity();
        assertEquals(WildLiefPhotoEditor.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), editor.getStringExtra("image_uri"));

        // a content Uri that nothing resolves gives no path: a toast, no editor
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // No editor was started for the unresolvable pick.
        assertNull(sa.getNextStartedActivity());
        assertEquals(a.getString(R.string.cant_get_image), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.btnMyAlbum).performClick();
        assertEquals(Album.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
    }

    /** Without the permission: Start asks instead of picking; after a denial it shows the settings dialog; a grant picks. */
    @Test
    public void startWithoutPermissionAsksThenPicks() {
        SplashScreenActivity a = start();
        ShadowActivity sa = shadowOf(a);
        a.findViewById(R.id.btnStart).performClick();
        ShadowActivity.PermissionsRequest req = sa.getLastRequestedPermission();
        assertEquals(Constant.READ_WRITE_PERMISSION_DASHBOARD, req.requestCode);
        assertTrue(Arrays.asList(req.requestedPermissions).contains(WRITE_EXTERNAL_STORAGE));
        // the only activity started is the system's permission prompt, not the picker
        assertEquals(req.requestCode, sa.getNextStartedActivityForResult().requestCode);
        assertNull(sa.getNextStartedActivityForResult());

        // -1 is PackageManager.PERMISSION_DENIED, so both permissions come back refused.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{-1, -1});
        a.findViewById(R.id.btnStart).performClick();
        // After a denial, pressing Start shows a dialog instead of asking again, and no picker is
        // started.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(sa.getNextStartedActivityForResult());

        // The permissions are granted in the shadow before the result is delivered, so any
        // permission check the activity makes agrees with the granted result.
        shadowOf(a.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // 0 is PackageManager.PERMISSION_GRANTED; the activity then starts the picker straight
        // from the callback.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{0, 0});
        assertEquals(Constant.GALLERY_PICTURE, sa.getNextStartedActivityForResult().requestCode);
    }
}
