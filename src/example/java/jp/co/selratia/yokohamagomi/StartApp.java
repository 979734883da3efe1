/*
 * Boots the app under Robolectric the way a launcher tap would, then reports its first screen as
 * text and as a picture. start finds the launcher activity through the manifest's launch intent,
 * runs its lifecycle and advances the paused main looper so delayed work runs. It then prints the
 * view tree and any open alert dialogs, and paints the activity and then those dialogs onto one
 * bitmap. clearEndedAnimations must run before that drawing pass.
 */
package jp.co.selratia.yokohamagomi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import calendarprovider.CalendarProvider;

/**
 * The start: Robolectric plays the device, with the calendar provider stand-in registered. It
 * creates MyApplication and the launcher activity as Android does, lets the splash finish, prints what the screen shows and saves a picture of it to
 * target/start-screen.png. Run it with the command in README.md; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The device's calendar provider, which the app syncs collection days into.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarProvider.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names the activity the manifest marks as the launcher entry, and its
        // class is loaded from that name, so the activity is never named here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the window is attached and laid out.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The main looper stays paused, so delayed posts run only when its clock advances; three
        // seconds runs all that is due by then, and later work stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        System.out.println("== " + launcher.getSimpleName());
        View decor = activity.getWindow().getDecorView();
        print(decor, "  ");
        // getShownDialogs keeps every dialog shown during the run, including ones since dismissed,
        // hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog) {
                AlertDialog alert = (AlertDialog) dialog;
                System.out.println("== dialog: " + shadowOf(alert).getTitle());
                System.out.println("  " + shadowOf(alert).getMessage());
                // Negative prints before positive; a dialog without a given button returns null
                // for it, and hidden buttons are skipped.
                for (int which : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
                    Button button = alert.getButton(which);
                    if (button != null && button.getVisibility() == View.VISIBLE) {
                        System.out.println("  [" + button.getText() + "]");
                    }
                }
            }
        }

        // A device draws a finished animation with its end state; the drawing pass here would restart it.
        clearEndedAnimations(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                // The window manager dims what lies behind a dialog.
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                if ((attributes.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    // dimAmount runs 0 to 1; for example 0.6 gives alpha 153, a black wash over
                    // everything drawn so far, earlier dialogs included.
                    canvas.drawColor(Color.argb((int) (255 * attributes.dimAmount), 0, 0, 0));
                }
                View window = dialog.getWindow().getDecorView();
                // save and restore keep one dialog's translation from shifting the next.
                canvas.save();
                // Each dialog window is centred on the picture: a 280-wide window on a 320-wide
                // bitmap is drawn 20 pixels in.
                canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f,
                        (bitmap.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getPath());
    }

    private static void clearEndedAnimations(View view) {
        if (view.getAnimation() != null && view.getAnimation().hasEnded()) {
            view.clearAnimation();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearEndedAnimations(group.getChildAt(i));
            }
        }
    }

    /**
     * A view that is not visible is skipped with its whole subtree, since the return comes before
     * the recursion; every line gets the same indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An id-less view prints with an empty name; otherwise the id's resource entry name is
        // used.
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        // Button is tested first because it is also a TextView; an ImageButton has no text, so
        // only its name and state print.
        if (view instanceof Button || view instanceof ImageButton) {
            System.out.println(indent + "button " + name + (view.isEnabled() ? "" : " (disabled)")
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text " + name + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
