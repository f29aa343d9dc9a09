package evvavik.wwephotoeditor.photoeditor.Activity;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * The app class: sets up the ImageLoader singleton that the editor and the album use, and tells
 * the media scanner about pictures that are written or deleted.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity is created, so the shared ImageLoader is set up before any
        // screen can use it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public void refreshGallery(File f) {
        // The scanner adds or refreshes the media store entry for this path, so galleries see the
        // new file.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
    }

    /**
     * A scan of a path that no longer exists drops its media store entry.
     */
    public void refreshdeleteGallery(File f) {
        refreshGallery(f);
    }
}
