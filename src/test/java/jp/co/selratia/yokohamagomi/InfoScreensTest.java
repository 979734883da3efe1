/*
 * Checks three plain screens: the disaster-sorting screen opens its web page only after the user
 * agrees, the information screen shows the build's version name and opens one page per button, and
 * the chatbot web view loads its page with JavaScript on. For the chatbot, the back key first
 * walks the web view's own history instead of closing the activity.
 */
package jp.co.selratia.yokohamagomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Disaster sorting, app information and the chatbot page. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void disasterSortingOpensItsPageAfterAsking() {
        DisasterSeparateActivity screen = Robolectric.buildActivity(DisasterSeparateActivity.class).setup().get();
        screen.findViewById(R.id.disasterseparatesub_btn).performClick();
        // Declining the dialog must start nothing, so getNextStartedActivity is null; the second
        // tap is answered yes and must open url_disaster with ACTION_VIEW.
        Dialogs.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.disasterseparatesub_btn).performClick();
        Dialogs.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(screen.getString(R.string.url_disaster), web.getDataString());
    }

    @Test
    public void informationShowsTheVersionAndItsLinks() {
        InfomationActivity screen = Robolectric.buildActivity(InfomationActivity.class).setup().get();
        assertEquals("ver." + BuildConfig.VERSION_NAME, ((TextView) screen.findViewById(R.id.textVer)).getText().toString());
        int[] buttons = {R.id.btn_info_info, R.id.btn_info_yokohama, R.id.btn_info_hal, R.id.btn_info_snap};
        int[] urls = {R.string.url_info, R.string.url_yokohama, R.string.url_hal, R.string.url_snap};
        // Buttons and urls are parallel arrays; getNextStartedActivity consumes each intent, so
        // each pass sees only the one its own click started.
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            Intent web = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            assertEquals(screen.getString(urls[i]), web.getDataString());
        }
    }

    @Test
    public void theChatbotPageLoadsAndBackWalksItsHistory() {
        ChatBotWebViewActivity screen = Robolectric.buildActivity(ChatBotWebViewActivity.class).setup().get();
        WebView page = screen.findViewById(R.id.chatBotView);
        assertEquals(screen.getString(R.string.url_chatbot), shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());

        // The page's own history, as the web view records it: the chatbot page, then a link from it.
        shadowOf(page).pushEntryToHistory(screen.getString(R.string.url_chatbot));
        shadowOf(page).pushEntryToHistory("https://www.city.yokohama.lg.jp/next");
        // onKeyDown must return true, step the web view back to the chatbot page, and leave the
        // activity open; after that there is no history left to go back to.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(screen.getString(R.string.url_chatbot), page.getUrl());
        assertFalse(page.canGoBack());
        assertFalse(screen.isFinishing());
    }
}
