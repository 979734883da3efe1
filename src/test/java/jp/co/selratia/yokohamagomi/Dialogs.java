/*
 * Helpers that find the alert dialogs a screen has shown and press their buttons, then drain the
 * main looper so work the click posts has run before the test asserts.
 */
package jp.co.selratia.yokohamagomi;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Finds the dialogs a screen shows and answers them as a user would. */
final class Dialogs {
    private Dialogs() {
    }

    /** The newest showing dialog with this title, or null. */
    static AlertDialog titled(Context context, int title) {
        // Searches from the end of the shown list so the newest match wins when dialogs with the
        // same title were shown earlier; closed dialogs and dialogs that are not AlertDialogs are
        // skipped.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && dialog instanceof AlertDialog
                    && context.getString(title).contentEquals(shadowOf((AlertDialog) dialog).getTitle())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The click's handler may post further work, such as the next dialog, and idling runs it
        // now.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
