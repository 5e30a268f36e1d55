/*
 * Robolectric smoke run of the real launcher activity. It reads the launch intent from the package
 * manager, loads that class by name and drives it through setup(). It waits until every visible
 * grid cell has a thumbnail, then renders the decor view to a PNG and prints the title and photo
 * count.
 */
package com.ixlerel.dev1054586.app1182486;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as its launcher does, under Robolectric: opens the manifest's launcher activity,
 * prints what its screen shows and draws it into target/start.png. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager answers from the manifest's launcher entry; with none it returns
        // null and the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The unchecked cast holds because a launch intent always names an activity.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, as a real launch would.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView grid = screen.findViewById(R.id.recycler);
        // Only cells already attached are checked, so the picture waits for the photos that are on
        // screen.
        UserActions.idleUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) return false;
            }
            return true;
        });

        View window = screen.getWindow().getDecorView();
        // The bitmap matches the laid-out window, so the PNG shows exactly one screenful.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, where Maven's target folder lives.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getSimpleName() + ": \"" + screen.getTitle() + "\" shows "
                + grid.getAdapter().getItemCount() + " photos; drawn into target/start.png");
    }
}
