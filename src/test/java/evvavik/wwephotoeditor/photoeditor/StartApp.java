/*
 * Builds the splash activity through setup, renders its whole decor view into an ARGB bitmap, and
 * saves it as a PNG at quality 100. Nothing is asserted; the test only produces the image.
 */
package evvavik.wwephotoeditor.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import evvavik.wwephotoeditor.photoeditor.Activity.SplashScreenActivity;

/**
 * The README's start command: launches the start screen under Robolectric and writes what it
 * shows to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The relative path resolves against the JVM's working directory. The target directory
        // must already exist, or FileOutputStream throws.
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // Prints the absolute path so the image is easy to find.
        System.out.println("Start screen written to " + out.getAbsolutePath());
    }
}
