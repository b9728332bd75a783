/*
 * Runs the app from its launcher activity to MainActivity under Robolectric and writes a PNG of
 * each screen it reaches. start() grants storage permission and loops through show(), which builds
 * the activity the intent names, lets queued work and one second of main-looper time run, then
 * calls save() to render the window. On GuideActivity the loop also clicks the jump button, saves
 * that page and clicks the "see" button before following the next started activity.
 */
package com.talrilia.yougudashi.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.talrilia.yougudashi.AppTest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.GuideActivity;
import com.talrilia.yougudashi.activity.MainActivity;
import com.talrilia.yougudashi.util.MyPermissionCheck;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** The start command (README, Start): starts the app from the manifest's launcher activity with the stand-in
 *  server, follows it to MainActivity (on the guide: skip, then "look around") and saves each screen as target/start-N-name.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {
    /**
     * One counter for every save() call. It is pre-incremented, so file numbers start at 1 and
     * follow the order in which screens were reached.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MyPermissionCheck.P_STORAGE);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity a = show(intent);
        // The loop ends only once a MainActivity is shown. Each pass follows whatever activity the
        // current screen started last.
        while (!(a instanceof MainActivity)) {
            if (a instanceof GuideActivity) {
                a.findViewById(R.id.iv_guide_jump).performClick();
                save(a);
                a.findViewById(R.id.tv_guide_see).performClick();
            }
            a = show(shadowOf(a).getNextStartedActivity());
        }
    }

    private Activity show(Intent intent) throws Exception {
        // The class to build comes from the intent's component name, so the launcher entry and
        // each later screen are built as named, with their intent passed through.
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        pump(1000);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        save(a);
        return a;
    }

    private void save(Activity a) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View v = a.getWindow().getDecorView();
        // The size comes from the @Config qualifiers: 360x640dp at xhdpi gives 720x1280 pixels.
        // NATIVE graphics mode makes draw() produce real pixels.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // ++shot runs before the name is joined, so the third save made on a GuideActivity is
        // written as target/start-3-GuideActivity.png, relative to the working directory.
        try (FileOutputStream out = new FileOutputStream("target/start-" + ++shot + "-" + a.getClass().getSimpleName() + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
