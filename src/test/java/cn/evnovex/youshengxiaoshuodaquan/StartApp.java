/*
 * Launches the app from its launch intent, then keeps following each activity the shown one starts
 * until the wait runs out, so the activity left at the end is the last of the start-up chain. It
 * prints that activity's class and the text of its visible views. If the window has no size it
 * lays it out at 480 by 800, then draws it into a PNG under target/screenshots; the native
 * graphics mode lets the drawing produce real pixels.
 */
package cn.evnovex.youshengxiaoshuodaquan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start: runs the app as Android would, with Robolectric as its host (README: mvn -B test -Dtest=StartApp). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity[] shown = {follow(launch)};
        // The condition always returns false, so waitFor polls until its limit and follows every
        // hop along the way. ClassNotFoundException is wrapped because the lambda cannot throw a
        // checked exception.
        waitFor(() -> {
            Intent next = nextStarted(shown[0]);
            if (next != null) {
                try {
                    shown[0] = follow(next);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            return false;
        });
        System.out.println("Showing: " + shown[0].getClass().getName());
        View root = shown[0].getWindow().getDecorView().getRootView();
        printTexts(root);
        // A window that was never laid out has zero size, and a bitmap cannot be created with zero
        // width or height, so the root is first measured at exactly 480 by 800.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and mkdirs creates the folder
        // on the first run.
        File out = new File("target/screenshots/home.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View v) {
        // An invisible view ends the walk for its whole subtree, so texts inside a hidden
        // container are never printed. Empty texts are skipped, and the output is depth-first in
        // child order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  text: " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
    }
}
