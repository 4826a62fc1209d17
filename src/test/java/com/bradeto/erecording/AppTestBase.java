package com.bradeto.erecording;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.bradeto.erecording.activity.adapter.Menus;
import com.bradeto.erecording.dao.core.DatabaseAdapter;
import com.bradeto.erecording.dao.core.DatabaseHelper;
import com.bradeto.erecording.framework.GuiceInjector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a phone would under Robolectric: the launcher intent first, then each activity
 * that the app itself starts. AsyncTasks run in order on the test thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void freshApp() {
        DatabaseHelper.resetInstance();
        DatabaseAdapter.resetHelper();
        GuiceInjector.reset();
        // DatabaseAdapter keeps the first test's context; the helper built here uses this test's.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void closeApp() {
        DatabaseHelper.resetInstance();
        DatabaseAdapter.resetHelper();
        GuiceInjector.reset();
    }

    /** Runs what the main looper has queued, including the results of AsyncTasks. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app from the manifest's launcher intent and returns the launcher activity. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /**
     * Starts the next activity of the app's own that it asked for, or returns null when it asked
     * for none. Implicit intents (the host's text-to-speech check, the installer) are passed over.
     */
    public static Activity next() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : start(intent);
    }

    /** Follows the started activities until the app settles, and returns the last one. */
    public static Activity launchAndSettle() {
        Activity current = launch();
        for (Activity started = next(); started != null; started = next()) {
            current = started;
        }
        return current;
    }

    /** Taps the grid tile (dashboard, reports) with this tag and returns the screen it starts, if any. */
    public static Activity tile(Activity screen, Menus.MenuItemName tag) {
        GridView grid = (GridView) screen.findViewById(R.id.menugrid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View view = grid.getAdapter().getView(i, null, grid);
            if (view.getTag(R.string.menu_item_tag) == tag) {
                grid.performItemClick(view, i, i);
                settle();
                return next();
            }
        }
        throw new AssertionError("no tile " + tag);
    }

    /** Saves a picture of the activity's window as target/NAME.png (needs NATIVE graphics). */
    public static void snapshot(Activity activity, String name) throws IOException {
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
