/*
 * Both buttons take the same path: check the storage permission, then act or ask for it with a
 * request code. onRequestPermissionsResult uses that code to resume the same action. A picked
 * photo comes back in onActivityResult, is turned into a file path and handed to the editor.
 */
package evvavik.wwephotoeditor.photoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.Constant;
import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.UriHelper;
import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.Utils;
import evvavik.wwephotoeditor.photoeditor.R;

/**
 * Start screen, also opened by the reminder notification: Start picks a photo for the editor,
 * My Album opens the saved pictures. Both need the storage permission first.
 */
public class SplashScreenActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        findViewById(R.id.btnStart).setOnClickListener(this);
        findViewById(R.id.btnMyAlbum).setOnClickListener(this);
        // Arms the first reminder; each alarm arms the next one.
        Utils.changeReminderAlarm(true, this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnStart) {
            openGallery();
        } else if (view.getId() == R.id.btnMyAlbum) {
            openAlbum();
        }
    }

    private void openGallery() {
        if (canReadWritePermission()) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, Constant.GALLERY_PICTURE);
        } else {
            // The request code records which button asked, so a later grant resumes the gallery
            // and not the album.
            openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION_DASHBOARD);
        }
    }

    private void openAlbum() {
        if (canReadWritePermission()) {
            startActivity(new Intent(this, Album.class));
        } else {
            openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION_MYWORKS);
        }
    }

    /**
     * A grant carries on with the action that asked for it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads the current permission state instead of grantResults; a denial does nothing, and
        // the user can tap the button again to be asked again.
        if (canReadWritePermission()) {
            if (requestCode == Constant.READ_WRITE_PERMISSION_DASHBOARD) {
                openGallery();
            } else if (requestCode == Constant.READ_WRITE_PERMISSION_MYWORKS) {
                openAlbum();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data is ignored with no message.
        if (requestCode == Constant.GALLERY_PICTURE && resultCode == RESULT_OK && data != null) {
            String path = UriHelper.getPath(this, data.getData());
            // UriHelper gives null when the Uri is neither a file Uri nor backed by the media
            // store's DATA column; an empty path counts as a failure too.
            if (path != null && path.length() != 0) {
                Intent intent = new Intent(this, WildLiefPhotoEditor.class);
                // The editor receives a plain file path under "image_uri", not a Uri.
                intent.putExtra("image_uri", path);
                startActivity(intent);
            } else {
                alert.showAlertToast(this, getString(R.string.cant_get_image));
            }
        }
    }
}
