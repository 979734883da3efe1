/*
 * Checks two pieces that item search rests on, without a network: the query address
 * SearchURLBuilder builds for each StateOfTransition, and how MicSyncLoader reads a result page.
 * The address test swaps a private static field by reflection and restores it afterwards. The page
 * tests write HTML to a temporary file and point the loader at its file URI, so the same parsing
 * runs on fixed input.
 */
package jp.co.selratia.yokohamagomi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import jp.co.selratia.yokohamagomi.model.SearchURLBuilder;
import jp.co.selratia.yokohamagomi.model.StateOfTransition;
import jp.co.selratia.yokohamagomi.model.StateOfTransitionToPlasticResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules item search rests on: the search address and how the result page is read. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    @Test
    public void onlyTheSecondPeriodAsksForTheExpansion() throws Exception {
        // The term "缶 a" is percent-encoded as UTF-8, with the space turned into '+'; every state
        // starts from this address.
        String plain = BuildConfig.MICTIONARY_BASE_URL + "?q=%E7%BC%B6+a&charset=UTF-8&lang=ja";
        // stateOfTransition is private and static, so it is read and set through reflection with a
        // null receiver; the saved value is put back in finally so later tests see the original
        // state.
        Field field = StateOfTransitionToPlasticResource.class.getDeclaredField("stateOfTransition");
        field.setAccessible(true);
        Object saved = field.get(null);
        try {
            for (StateOfTransition state : StateOfTransition.values()) {
                field.set(null, state);
                String expected = plain;
                // The preceding-ward state adds expansion=1, the subsequent-ward state adds
                // expansion=0, and every other state leaves the address plain.
                if (state == StateOfTransition.SECOND_PERIOD_AND_PRECEDING_WARD) {
                    expected += "&expansion=1";
                } else if (state == StateOfTransition.SECOND_PERIOD_AND_SUBSEQUENT_WARD) {
                    expected += "&expansion=0";
                }
                assertEquals(state.name(), expected, SearchURLBuilder.Companion.createSearchURL("缶 a"));
            }
        } finally {
            field.set(null, saved);
        }
    }

    private MicSyncLoader load(String body) throws Exception {
        File page = File.createTempFile("search", ".html");
        page.deleteOnExit();
        // The snippet is wrapped in an XML declaration and html/body tags so the loader gets a
        // complete document.
        Files.write(page.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><html><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8));
        MicSyncLoader loader = new MicSyncLoader(RuntimeEnvironment.getApplication(), page.toURI().toString());
        // loadInBackground is called directly on the test thread, so its results are ready when it
        // returns.
        loader.loadInBackground();
        return loader;
    }

    @Test
    public void theCountIsReadWithOrWithoutItsUnit() throws Exception {
        assertEquals(12, load("<p><strong>12件</strong></p>").getSearchNum());
        assertEquals(7, load("<p><strong>7</strong></p>").getSearchNum());
        // A page with no count reads back as -1.
        assertEquals(-1, load("<p>no count</p>").getSearchNum());
        // Of two strong elements, the count comes from the one with 件 (12), not from the page
        // number 1; the header row with th is not counted as a hit.
        MicSyncLoader twoStrong = load("<p><strong>1</strong>ページ目 <strong>12件</strong></p><table><tr><th>品名</th></tr>"
                + "<tr><td class=\"item_name\">傘</td></tr></table><a href=\"p2\">次の10件</a>");
        assertEquals(MicSyncLoader.k_errorNone, twoStrong.getErrorState());
        assertEquals(12, twoStrong.getSearchNum());
        assertEquals(1, twoStrong.getTableSearchArray().size());
        // Link slots are positional: the "次の10件" link goes to slot 2, and slots with no matching
        // link stay null.
        assertArrayEquals(new String[]{null, null, "p2", null}, twoStrong.getUrlStr());
    }

    @Test
    public void cellsLinksAndTheHeaderRowAreReadFromThePage() throws Exception {
        MicSyncLoader loader = load("<strong>2件</strong><table>"
                + "<tr><th>品名</th></tr>"
                + "<tr><td class=\"item_name\">\n\t空き缶\n\t</td><td class=\"collection_mark\">◎</td>"
                + "<td class=\"item_desc\">缶・びん・ペットボトル</td><td class=\"item_point\">すすぐ</td></tr>"
                + "<tr><td class=\"item_name\">傘</td><td class=\"collection_mark\"></td>"
                + "<td class=\"item_desc\">燃えないごみ</td><td class=\"item_point\"></td></tr>"
                + "</table><a href=\"p1\">最初の10件</a><a href=\"p3\">次の10件</a>");
        assertEquals(MicSyncLoader.k_errorNone, loader.getErrorState());
        assertArrayEquals(new String[]{"p1", null, "p3", null}, loader.getUrlStr());
        List<MicSyncLoader.tableSearchArray> rows = loader.getTableSearchArray();
        assertEquals(2, rows.size());
        // Cell text is trimmed of its surrounding newlines and tabs; an empty mark reads back as
        // "none" and an empty point as two spaces.
        assertEquals("空き缶", rows.get(0).itemName);
        assertEquals("◎", rows.get(0).collection_mark);
        assertEquals("缶・びん・ペットボトル", rows.get(0).itemDesc);
        assertEquals("すすぐ", rows.get(0).itemPoint);
        assertEquals("none", rows.get(1).collection_mark);
        assertEquals("  ", rows.get(1).itemPoint);
    }

    @Test
    public void aRowOutsideATableIsAParseError() throws Exception {
        // Error state 1 is reported for a row outside any table, against k_errorNone for a page
        // that parsed.
        assertEquals(1, load("<tr><td class=\"item_name\">傘</td></tr>").getErrorState());
    }
}
