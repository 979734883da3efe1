/*
 * Checks that each call-centre button asks before dialling: cancelling starts nothing, confirming
 * starts ACTION_DIAL with the button's number.
 */
package jp.co.selratia.yokohamagomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The call centre: each number is dialled only after the user confirms. */
@RunWith(RobolectricTestRunner.class)
public class CallCenterTest {

    @Test
    public void eachButtonDialsItsNumberAfterAsking() {
        CallCenterActivity screen = Robolectric.buildActivity(CallCenterActivity.class).setup().get();
        int[] buttons = {R.id.btn_callCenter_common, R.id.btn_callCenter_add};
        // Buttons and number strings are paired by index.
        int[] numbers = {R.string.tel_1, R.string.tel_2};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            // The negative button must leave no started intent, checked before the second click.
            Dialogs.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
            assertNull(shadowOf(screen).getNextStartedActivity());

            screen.findViewById(buttons[i]).performClick();
            Dialogs.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
            Intent dial = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            // The dial intent's data must equal the number string resource exactly.
            assertEquals(screen.getString(numbers[i]), dial.getDataString());
        }
    }
}
