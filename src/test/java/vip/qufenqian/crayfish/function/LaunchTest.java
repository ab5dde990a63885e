/*
 * Drives the app from its launcher intent through the new-user flow and records each screen under
 * target/launch. The launch helper is given write as a callback. After it returns, the test idles,
 * writes the main screen, and then makes each later tab current in turn and writes it too. write
 * lays out a window that has no size on the display's size, draws it over white, and saves a PNG
 * and a view dump. assertReadable is used by other tests on the bitmap that write returns, to
 * check that a view is visible and that the centre of its area has enough contrast.
 */
package vip.qufenqian.crayfish.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import vip.qfq.component.AppStartTestBase;
import vip.qfq.component.ServerTestBase;

/**
 * The README's start command: the app from its launcher intent against the server replacement,
 * through what a new user sees (privacy → agree → splash → main tabs); each screen is written to
 * target/launch/ as a PNG and a one-line-per-view text dump.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends AppStartTestBase {
    /**
     * A relative path, resolved against the working directory. Every caller of write shares this
     * folder, so a repeated name overwrites the earlier files.
     */
    private static final File OUT = new File("target/launch");

    @Test
    public void newUserGoesFromTheLauncherToTheMainTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the launch so the start that follows runs with the server's module template
        // on.
        server.useModuleConfig = true;
        // The same intent a home-screen tap fires, so the flow begins at whichever activity the
        // manifest marks as the launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = launch(launcher, LaunchTest::write);
        // The idle lets posted layout and callbacks run before the main screen is drawn.
        ServerTestBase.idle(500);
        write("3-main", main);
        // Starting at 1 leaves page 0 to the 3-main picture. Each later page is made current,
        // idled, and written under a name such as 4-tab2-QFQ_MINE.
        for (int i = 1; i < main.qfqPager.getPageSize(); i++) {
            main.qfqPager.setCurPage(i);
            ServerTestBase.idle(300);
            write("4-tab" + i + "-" + main.qfqPager.getPage(i).getConfig().getName(), main);
        }
        // Only the main picture is checked: a non-empty PNG means the decor view had a size and
        // drew.
        assertTrue(new File(OUT, "3-main.png").length() > 0);
    }

    private static void write(String name, Activity activity) throws Exception {
        // Writes the whole window through its decor view, not only the content view.
        write(name, activity.getWindow().getDecorView());
    }

    /** Writes the window under root (off-window: laid out on the screen's size) over white; returns the picture. */
    public static Bitmap write(String name, View root) throws Exception {
        OUT.mkdirs();
        // A width of 0 means the view was never laid out. Measuring it EXACTLY to the display and
        // laying it out at 0,0 gives it a size; without this, createBitmap would throw for a zero
        // dimension.
        if (root.getWidth() == 0) {
            DisplayMetrics screen = root.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Erasing to white first makes transparent areas come out white, so assertReadable
        // measures against a white ground.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        // try-with-resources closes each stream even when compress or dump throws.
        try (FileOutputStream png = new FileOutputStream(new File(OUT, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter dump = new PrintWriter(new File(OUT, name + ".txt"), "UTF-8")) {
            dump(root, "", dump);
        }
        // Returned so callers can sample pixels without reading the PNG back.
        return bitmap;
    }

    /**
     * The view is shown (it and each parent visible, with a size) and can be read on the picture:
     * the middle of its area holds a light and a dark shade at least 3:1 apart, as words on their
     * ground do (WCAG's ratio for large text); a blank or same-coloured area has one shade.
     */
    public static void assertReadable(Bitmap picture, View view) {
        // A zero size would run no samples, leaving the ratio at 0.05/1.05 and failing as
        // unreadable; this check names the real cause.
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        int left = 0;
        int top = 0;
        // Walks up to the root, checking visibility at every level and summing each left or top
        // minus its scroll. The result is the view's position in the root's coordinates, which
        // match the bitmap when that root was drawn. Example: a title at left 10, in an item at
        // 200, in a bar at 0, gives left 210.
        for (View v = view; ; v = (View) v.getParent()) {
            assertEquals(view + " hidden", View.VISIBLE, v.getVisibility());
            left += v.getLeft() - v.getScrollX();
            top += v.getTop() - v.getScrollY();
            // Stops at the first parent that isn't a View, whether null or a window root, after
            // adding the top view's own offset.
            if (!(v.getParent() instanceof View)) {
                break;
            }
        }
        // Inverted start values, so the first pixel sets both bounds.
        double dark = 1;
        double light = 0;
        // Samples the middle half each way. A 40x20 view at 210,100 reads x 220 to 239 and y 105
        // to 114. The view must lie inside the picture, or getPixel throws.
        for (int x = left + view.getWidth() / 4; x < left + view.getWidth() * 3 / 4; x++) {
            for (int y = top + view.getHeight() / 4; y < top + view.getHeight() * 3 / 4; y++) {
                double shade = Color.luminance(picture.getPixel(x, y));
                dark = Math.min(dark, shade);
                light = Math.max(light, shade);
            }
        }
        // The contrast ratio (L1+0.05)/(L2+0.05): black on white gives 1.05/0.05 = 21, and one
        // shade gives exactly 1, which fails.
        assertTrue(view + " unreadable", (light + 0.05) / (dark + 0.05) >= 3);
    }

    /**
     * One line per view, each child indented two spaces past its parent and listed in child order,
     * for example TextView #title "Home" [0,120 180x48]. The position is relative to the parent.
     */
    private static void dump(View view, String indent, PrintWriter out) {
        // Only positive ids are looked up; View.NO_ID is -1.
        String id = view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " gone" : " invisible";
        out.println(indent + view.getClass().getSimpleName() + id + text + shown
                + " [" + view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight() + "]");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }

    /**
     * getResourceEntryName throws for an id with no resource entry, such as a generated one. The
     * catch leaves the name out, so the dump keeps going.
     */
    private static String safeName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
