/*
 * Runs item search end to end through MicActivity against a local SearchPageServer that serves
 * rows from items.tsv on the port of MICTIONARY_BASE_URL. Each test types a term and sends Enter,
 * then waits on Idle.until for the asynchronous load to change the screen before it checks the
 * result line, the list and the paging buttons. The server is started before the activity is built
 * and stopped after each test; one test stops it early to force a load failure.
 */
package jp.co.selratia.yokohamagomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URI;
import java.nio.file.Paths;

import searchpage.SearchPageServer;

/** Item search and item detail against the search page stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private SearchPageServer server;
    private MicActivity activity;

    @Before
    public void setUp() throws Exception {
        // The port comes from the build's search address, so the app's requests reach this server
        // unchanged.
        server = new SearchPageServer(URI.create(BuildConfig.MICTIONARY_BASE_URL).getPort(),
                Paths.get("stubs/host/searchpage/items.tsv"));
        server.start();
        activity = Robolectric.buildActivity(MicActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void search(String term) {
        EditText field = activity.findViewById(R.id.edit_mic_search);
        field.setText(term);
        // Only a key-down Enter is sent, and it is what starts the search.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private String resultText() {
        return ((TextView) activity.findViewById(R.id.txt_mic_searchResult)).getText().toString();
    }

    private ListView list() {
        return activity.findViewById(R.id.list_mic_searchResult);
    }

    @Test
    public void aTermListsItsHitsAndPages() throws Exception {
        search("ケース");
        // The list view is found only once results arrive, so the test waits for it rather than
        // asserting straight away.
        Idle.until(() -> list() != null);
        // There are 11 hits at 10 per page, so the first page lists 10, back is disabled and next
        // is enabled.
        assertEquals("「ケース」の検索結果：11件", resultText());
        assertEquals(10, list().getAdapter().getCount());
        assertEquals("卵のケース", list().getAdapter().getItem(0));
        assertFalse(activity.findViewById(R.id.btn_mic_back).isEnabled());
        assertTrue(activity.findViewById(R.id.btn_mic_next).isEnabled());

        activity.findViewById(R.id.btn_mic_next).performClick();
        // The second page holds the remaining hit; waiting for a count of 1 keeps the test from
        // asserting on the old page.
        Idle.until(() -> list() != null && list().getAdapter().getCount() == 1);
        assertEquals("ギターケース", list().getAdapter().getItem(0));
        assertTrue(activity.findViewById(R.id.btn_mic_backStart).isEnabled());
        // On the last page, going back to the start is enabled and jumping to the end is not.
        assertFalse(activity.findViewById(R.id.btn_mic_nextEnd).isEnabled());
    }

    @Test
    public void noHitsShowTheZeroView() throws Exception {
        search("存在しない品目");
        // With no hits, the zero view appears in place of the list, and the office-list button
        // opens its page by URL.
        Idle.until(() -> activity.findViewById(R.id.txt_mic_searchZero) != null);
        assertEquals("「存在しない品目」の検索結果：0件", resultText());
        assertEquals(activity.getString(R.string.mic_serchZero),
                ((TextView) activity.findViewById(R.id.txt_mic_searchZero)).getText().toString());

        activity.findViewById(R.id.btn_mic_office_list).performClick();
        assertEquals(activity.getString(R.string.url_resources_and_waste_collection_office_list),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aFailedLoadShowsTheErrorDialog() throws Exception {
        // Stopping the server before searching makes the load fail, so the connection-error dialog
        // must appear.
        server.stop();
        search("ケース");
        String error = activity.getString(R.string.web_conect_err_title);
        Idle.until(() -> error.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
    }

    @Test
    public void anItemOpensItsCategoryAndOffersTheRecycleLink() throws Exception {
        search("ペットボトル");
        Idle.until(() -> list() != null);
        shadowOf(list()).performItemClick(0);
        // The item click only records the detail intent, so it is fed into MicSubActivity by hand.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        MicSubActivity sub = Robolectric.buildActivity(MicSubActivity.class, detail).setup().get();

        assertEquals("ペットボトル", ((TextView) sub.findViewById(R.id.text_micSub_name)).getText().toString());
        TextView category = sub.findViewById(R.id.btn_micSub_gotoSeparate);
        assertEquals("缶・びん・ペットボトル", category.getText().toString());
        assertEquals(View.VISIBLE, sub.findViewById(R.id.btn_micsub_recycle).getVisibility());

        category.performClick();
        Intent separate = shadowOf(sub).getNextStartedActivity();
        assertEquals(SeparateSubActivity.class.getName(), separate.getComponent().getClassName());
        // The category button passes the category as the separateState extra, here sepSub_can.
        assertEquals(SeparateSubActivity.eState_separate.sepSub_can, separate.getSerializableExtra("separateState"));

        sub.findViewById(R.id.btn_micsub_recycle).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        // The recycle page opens only after the confirm dialog's positive button; the looper is
        // idled so the started activity is recorded before it is read.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.url_recycle_micsub), shadowOf(sub).getNextStartedActivity().getDataString());
    }
}
