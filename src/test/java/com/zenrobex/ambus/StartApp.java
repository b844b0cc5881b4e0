/*
 * Runs the app's launcher activity under Robolectric on a 360x640dp screen with native graphics,
 * so drawing the decor view gives real pixels. start() builds the launcher intent and passes it to
 * launch(). It keeps launching whatever a finishing activity started. It then prints the final
 * screen's texts through printTexts() and saves its bitmap.
 */
package com.zenrobex.ambus;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.zenrobex.ambus.stub.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): does the host's part only. It resolves the launcher activity from the
 * manifest, launches it the way the system would (following the activities it starts), writes a
 * PNG of the screen to target/start-screen.png and prints the texts the screen shows. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendStub.ensureStarted();
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // If the package declares no launcher activity, get(0) throws. With several launcher
        // activities, the first match is used.
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        Intent intent = new Intent(main).setClassName(context, launchers.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = launch(intent);
        // The chain is followed only while the current activity has finished itself after starting
        // another, as a splash screen does. An activity that starts another but stays open is the
        // one reported. Each getNextStartedActivity call takes one intent off the shadow's queue.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null
                && activity.isFinishing(); ) {
            activity = launch(next);
        }
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The decor view has a size here because setup() laid out the window at the configured
        // qualifiers. A zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. If target/ does not exist,
        // FileOutputStream throws.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static Activity launch(Intent intent) throws Exception {
        // The class name is read from the intent's explicit component. An intent without one fails
        // here, and a non-Activity class makes asSubclass throw.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs the tasks already posted to the main looper, such as a start posted from onCreate,
        // before the caller looks for a next started activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in brackets, so an empty field hinted "Phone"
            // prints "[Phone]". With no hint as well, nothing is printed.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The walk is depth-first with children in index order, so texts print in layout
            // order.
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
