/*
 * Runs MainActivity under Robolectric and captures its first screen as printed text and a PNG. The
 * optional programme_url property is stored in default preferences before the activity is built,
 * so the activity can read it. Polling then waits for the programme pager to get pages. The decor
 * view is laid out at 480 by 800, printed via Screen.texts and drawn to a bitmap.
 */
package com.bravelio.alfforum.view;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bravelio.alfforum.R;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start, not a test: launches MainActivity as a launcher would, with programme_url
 * taken from -Dprogramme_url, waits for the downloaded programme, prints the screen's text and
 * saves it as target/start.png. Run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws InterruptedException, IOException {
        if (System.getProperty("programme_url") != null) {
            // commit writes synchronously, so the value is stored before buildActivity runs.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("programme_url", System.getProperty("programme_url")).commit();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.programme_pager);
        // Tries at most 100 times at 100 ms each, about ten seconds; if the adapter stays empty,
        // the screen is still captured.
        for (int i = 0; i < 100 && pager.getAdapter().getCount() == 0; i++) {
            Thread.sleep(100);
            // Runs main-thread tasks posted during the sleep, so posted updates can reach the
            // pager.
            shadowOf(Looper.getMainLooper()).idle();
        }

        View screen = activity.getWindow().getDecorView();
        // Views need an explicit measure and layout before drawing here; EXACTLY fixes the size
        // whatever the content asks.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        System.out.println(String.join("\n", Screen.texts(screen)));

        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
