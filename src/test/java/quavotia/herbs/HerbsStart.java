package quavotia.herbs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import quavotia.herbs.ui.HerbsActivity;

/**
 * Starts the app on its host here, Robolectric, as a phone would from the manifest; prints the
 * toolbar title and the rows on screen and writes a picture of the window to target/screen.png.
 * Not a test, and left out of the test run: start it with  mvn test -Dtest=HerbsStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class HerbsStart {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start, resume and visible, as a launch would.
        HerbsActivity activity = Robolectric.buildActivity(HerbsActivity.class).setup().get();
        // Picasso delivers the category images from its own thread.
        for (int i = 0; i < 10; i++) {
            // Each call advances the main looper's clock by 300 ms and runs what is due, so ten
            // calls give the image callbacks 3 s to post and run.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }

        System.out.println(activity.getSupportActionBar().getTitle());
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.problemsExpandableListView);
        // getChildCount counts only the rows laid out on screen, not every category.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.problemsListViewItemTextView)).getText());
        }

        View window = activity.getWindow().getDecorView();
        // The decor view is laid out at the configured w411dp-h891dp size; a zero width or height
        // would make createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/screen.png");
    }
}
