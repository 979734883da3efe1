/*
 * Walks the sorting guide: each menu button on SeparateActivity opens SeparateSubActivity, and the
 * tests check the category, item and how-to texts it shows, plus the bulky-garbage phone and web
 * buttons. open() feeds the intent the menu started into a new SeparateSubActivity, because
 * Robolectric records started activities without launching them. The phone-button test registers a
 * dialer with the shadow package manager between two screens to see the button change.
 */
package jp.co.selratia.yokohamagomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The sorting guide: ten categories, and the bulky-garbage phone and web buttons. */
@RunWith(RobolectricTestRunner.class)
public class SeparateTest {

    @Before
    public void setUp() throws Exception {
        AppState.fresh();
    }

    private SeparateSubActivity open(int button) {
        // A new menu is built on every call, so the started intent reflects that one button alone.
        SeparateActivity menu = Robolectric.buildActivity(SeparateActivity.class).setup().get();
        menu.findViewById(button).performClick();
        // The sub screen gets exactly the intent the menu started, so the category it shows comes
        // from that intent.
        return Robolectric.buildActivity(SeparateSubActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    private static String text(SeparateSubActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void eachCategoryShowsItsRules() {
        int[] buttons = {R.id.btn_separate_combustible, R.id.btn_separate_unburnable, R.id.btn_separate_battery,
                R.id.btn_separate_spray, R.id.btn_separate_plastic, R.id.btn_separate_metal, R.id.btn_separate_can,
                R.id.btn_separate_old_cloth, R.id.btn_separate_old_paper, R.id.btn_separate_bulky_garbage};
        // Today's period shows the pre_ texts where a category has them.
        int[][] texts = {
                {R.string.separateSub_category_combustible, R.string.pre_separateSub_item_combustible, R.string.pre_separateSub_howto_combustible},
                {R.string.separateSub_category_unburnable, R.string.separateSub_item_unburnable, R.string.separateSub_howto_unburnable},
                {R.string.separateSub_category_battery, R.string.separateSub_item_battery, R.string.separateSub_howto_battery},
                {R.string.separateSub_category_spray, R.string.separateSub_item_spray, R.string.pre_separateSub_howto_spray},
                {R.string.pre_separateSub_category_plastic, R.string.pre_separateSub_item_plastic, R.string.pre_separateSub_howto_plastic},
                {R.string.separateSub_category_metal, R.string.pre_separateSub_item_metal, R.string.separateSub_howto_metal},
                {R.string.separateSub_category_can, R.string.separateSub_item_can, R.string.pre_separateSub_howto_can},
                {R.string.separateSub_category_old_cloth, R.string.separateSub_item_old_cloth, R.string.separateSub_howto_old_cloth},
                {R.string.separateSub_category_old_paper, R.string.separateSub_item_old_paper, R.string.separateSub_howto_old_paper},
                {R.string.separateSub_category_bulky_garbage, R.string.pre_separateSub_item_bulky_garbage, R.string.separateSub_howto_bulky_garbage},
        };
        // Rows of texts line up with buttons by index, and each row gives the category, item and
        // how-to strings in that order.
        for (int i = 0; i < buttons.length; i++) {
            SeparateSubActivity screen = open(buttons[i]);
            assertEquals(screen.getString(texts[i][0]), text(screen, R.id.text_sep_Sub_category));
            assertEquals(screen.getString(texts[i][1]), text(screen, R.id.text_sepSub_item));
            assertEquals(screen.getString(texts[i][2]), text(screen, R.id.text_sepSub_howto));
            // Only index 9, bulky garbage, has the web button; for the other categories
            // findViewById returns null.
            assertEquals(i == 9, screen.findViewById(R.id.btn_separatesub_web) != null);
        }
    }

    @Test
    public void bulkyGarbageCallsWhenADialerIsThereAndOpensItsPageAfterAsking() {
        // With no activity resolving ACTION_DIAL, the phone button is disabled.
        assertFalse(open(R.id.btn_separate_bulky_garbage).findViewById(R.id.btn_separatesub_tell).isEnabled());

        // Registering a ResolveInfo for ACTION_DIAL with the shadow package manager makes a dialer
        // resolvable for screens opened afterwards.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL), dialer);
        // A new screen is opened after the registration, and this one enables the phone button.
        SeparateSubActivity screen = open(R.id.btn_separate_bulky_garbage);
        assertTrue(screen.findViewById(R.id.btn_separatesub_tell).isEnabled());
        screen.findViewById(R.id.btn_separatesub_tell).performClick();
        // Tapping the phone button opens CallCenterActivity rather than starting a dial intent
        // directly.
        assertEquals(CallCenterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.btn_separatesub_web).performClick();
        // Cancelling the confirm dialog starts nothing, so no next started activity is recorded.
        Dialogs.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.btn_separatesub_web).performClick();
        // Confirming opens url_bulkygarbege with ACTION_VIEW.
        Dialogs.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(screen.getString(R.string.url_bulkygarbege), web.getDataString());
    }
}
