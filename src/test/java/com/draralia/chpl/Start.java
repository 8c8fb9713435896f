/*
 * Robolectric run that launches the app from its splash and runs the database update screen if the
 * main activity started one. It then prints the visible texts of the main window and of each shown
 * dialog fragment and saves a picture of the window. It asserts nothing: its result is the printed
 * text and target/start.png.
 */
package com.draralia.chpl;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.draralia.chpl.activities.MainActivity;
import com.weldanor.utils.db.embeded.DataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start command (see README): the app as Robolectric hosts it, from the launcher's splash to its first screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity main = App.start();
        // Non-null only when the main activity started another activity, which this run treats as
        // the update screen.
        Intent update = shadowOf(main).getNextStartedActivity();
        if (update != null) {
            App.runUpdate(update);
            System.out.println("database downloaded: " + DataBase.getInstance(main).getVersionDateAsString(main));
            // Idles so the main activity can react to the finished update before its screen is
            // read.
            App.idle();
        }
        View screen = main.getWindow().getDecorView();
        // Robolectric lays a window out only when it is shown: lay it out again for the picture
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        System.out.println("=== " + main.getClass().getSimpleName() + " ===\n" + App.texts(screen));
        for (Fragment shown : main.getSupportFragmentManager().getFragments()) {
            // A dialog fragment has its own window, so its texts are read from that window's decor
            // view.
            if (shown instanceof DialogFragment && ((DialogFragment) shown).getDialog() != null) {
                System.out.println("=== " + shown.getClass().getSimpleName() + " ===\n"
                        + App.texts(((DialogFragment) shown).getDialog().getWindow().getDecorView()));
            }
        }
        // The window must have a non-zero size, since createBitmap rejects zero width or height.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // A relative path, so the file is written under target in the working directory, which
        // must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }
}
