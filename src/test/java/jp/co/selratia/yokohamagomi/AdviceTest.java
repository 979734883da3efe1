/*
 * Checks the tips screens, each test starting from AppState.fresh. open builds the tips menu,
 * clicks one button and builds the page from the intent the menu started, since Robolectric only
 * records started activities; heading reads which drawable resource the page's heading image came
 * from.
 */
package jp.co.selratia.yokohamagomi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Tips: six pages, the paper page's two parts, and links opened after a confirm. */
@RunWith(RobolectricTestRunner.class)
public class AdviceTest {

    @Before
    public void setUp() throws Exception {
        AppState.fresh();
    }

    private AdviceSubActivity open(int button) {
        AdviceActivity menu = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        menu.findViewById(button).performClick();
        return Robolectric.buildActivity(AdviceSubActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    private static int heading(Activity page) {
        return shadowOf(((ImageView) page.findViewById(R.id.img_adv_sub_category)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachPageShowsItsContent() {
        // buttons and headings are matched by index, so both arrays must keep the same order.
        int[] buttons = {R.id.btn_advice_top_plastic, R.id.btn_advice_top_old_paper, R.id.btn_advice_top_recycle,
                R.id.btn_advice_top_soil, R.id.btn_advice_top_material, R.id.btn_advice_top_3r};
        int[] headings = {R.drawable.pre_chie_p1_text01, R.drawable.chie_p2_1_text01, R.drawable.chie_p3_text01,
                R.drawable.chie_p5_text01, R.drawable.chie_p6_text01, R.drawable.chie_p7_text01};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(headings[i], heading(open(buttons[i])));
        }

        // The old-paper page switches between its two parts within one activity, so the same page
        // is read after each click.
        AdviceSubActivity paper = open(R.id.btn_advice_top_old_paper);
        paper.findViewById(R.id.adviceSub_btn_olopaper_goto2).performClick();
        assertEquals(R.drawable.chie_p2_2_text01, heading(paper));
        paper.findViewById(R.id.adviceSub_btn_oldpaper_return).performClick();
        assertEquals(R.drawable.chie_p2_1_text01, heading(paper));
    }

    @Test
    public void eachLinkOpensAfterItsConfirm() {
        // Each row holds the menu button, the link button on that page, and the string resource
        // with the expected address.
        int[][] links = {
                {R.id.btn_advice_top_recycle, R.id.adviceSub_btn_recycleHome, R.string.url_recycle_home},
                {R.id.btn_advice_top_recycle, R.id.adviceSub_btn_recyclePC, R.string.url_recycle_pc},
                {R.id.btn_advice_top_soil, R.id.adviceSub_btn_soil, R.string.url_soil},
                {R.id.btn_advice_top_3r, R.id.adviceSub_btn_3R, R.string.url_pla53},
        };
        for (int[] link : links) {
            AdviceSubActivity page = open(link[0]);
            page.findViewById(link[1]).performClick();
            // The browser intent is looked for only after the confirm dialog's positive button is
            // pressed.
            Dialogs.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
            Intent web = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            // The intent's data must equal the string resource exactly.
            assertEquals(page.getString(link[2]), web.getDataString());
        }
    }
}
