/*
 * Opens the launcher activity named in the manifest under Robolectric with native graphics, then
 * prints what it shows and saves it as a PNG. The package manager supplies the launch intent. Host
 * binds the service before the activity is built. Host.idle lets queued work finish before the
 * title, grid, visible menu items and window are read.
 */
package com.priridex.bleled;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (see README): opens the manifest's launcher activity in Robolectric, the way a
 * phone does, with the host's part done by Host, then prints the screen and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherExample {

    @Test
    public void start() throws Exception {
        // The activity comes from the package manager, so whichever one the manifest marks as
        // launcher is opened. Without a launcher entry this is null and getComponent below fails.
        Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        // Bound before buildActivity, so the binding already exists when setup() takes the
        // activity through create, start and resume.
        Host.bindService();
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Host.idle();

        System.out.println("Screen: " + launch.getComponent().getShortClassName() + ", title \"" + activity.getTitle() + "\"");
        GridView grid = activity.findViewById(R.id.bleListView);
        System.out.println("Grid entries: " + grid.getAdapter().getCount());
        // getChildCount covers only the rows the grid has laid out, which can be fewer than the
        // adapter count printed above.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.itemName)).getText());
        }
        Menu menu = Host.menu(activity);
        StringBuilder items = new StringBuilder("Menu:");
        for (int i = 0; i < menu.size(); i++) {
            // Hidden items are left out of the printed line.
            if (menu.getItem(i).isVisible()) {
                items.append(" [").append(menu.getItem(i).getTitle()).append(']');
            }
        }
        System.out.println(items);

        View decor = activity.getWindow().getDecorView();
        // The decor view's laid-out size sets the bitmap size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launcher.png");
    }
}
