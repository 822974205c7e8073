/*
 * The run command (README): the app started as its users start it. It starts the API stand-in,
 * then the launcher activity in Robolectric, the phone's stand-in, lets the splash timer run,
 * opens the ActMain that it starts, prints what the home screen shows and writes
 * target/home.png. Its name keeps it out of the normal test run.
 */
package com.evvitia.telenova.stubs;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvitia.telenova.Poll;
import com.evvitia.telenova.R;
import com.evvitia.telenova.activities.ActMain;
import com.evvitia.telenova.activities.ActSplash;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Each step waits before it reads on. Poll.until waits for the device to be registered in the stub
 * and for the loading view to be gone, and the main looper is idled so the splash timer and the
 * layout can run. The home screen is read from live views: slides are sorted by their left edge
 * once the pager keeps every page, and each category tile's title is parsed from its JSON tag.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class AppRun {

    @Test
    public void run() throws Exception {
        ApiStub api = ApiStub.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "run-device");
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        Poll.until(() -> api.devices.containsKey("run-device"));
        System.out.println("Device registered with token " + api.devices.get("run-device").get("notification_token"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActMain main = Robolectric.buildActivity(ActMain.class, next).setup().get();
        Poll.until(() -> main.findViewById(R.id.rel_loading).getVisibility() == View.GONE);
        // let the layout pass and the image loads (placeholders for what the stand-in lacks) finish
        for (int i = 0; i < 150; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        ViewPager pager = main.findViewById(R.id.viewpager_top_home);
        pager.setOffscreenPageLimit(pager.getAdapter().getCount());
        shadowOf(getMainLooper()).idle();
        List<View> slides = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) slides.add(pager.getChildAt(i));
        slides.sort(Comparator.comparingInt(View::getLeft));
        System.out.println("Slides:");
        for (View slide : slides) System.out.println("  " + text(slide, R.id.txt_titolo));

        System.out.println("Latest videos:");
        LinearLayout videos = main.findViewById(R.id.lin_video);
        for (int i = 0; i < videos.getChildCount(); i++) {
            System.out.println("  " + text(videos.getChildAt(i), R.id.txt_titolo) + " - " + text(videos.getChildAt(i), R.id.txt_data));
        }

        System.out.println("Categories:");
        RecyclerView categorie = main.findViewById(R.id.rec_categorie);
        for (int i = 0; i < categorie.getChildCount(); i++) {
            View row = categorie.getChildAt(i);
            List<String> titles = new ArrayList<>();
            ViewGroup tiles = row.findViewById(R.id.lin_programmi);
            for (int t = 0; t < tiles.getChildCount(); t++) {
                titles.add(JsonParser.parseString((String) tiles.getChildAt(t).getTag()).getAsJsonObject().get("pro_titolo").getAsString());
            }
            System.out.println("  " + text(row, R.id.txt_categoria) + ": " + String.join(", ", titles));
        }
        RecyclerView banner = main.findViewById(R.id.rec_banner);
        System.out.println("Banners: " + banner.getAdapter().getItemCount());

        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
        api.stop();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
