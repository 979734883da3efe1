/*
 * Downloads one page on a background thread and reads it with a relaxed, non-validating XML pull
 * parser as a table of results. One pass fills three results that callers read through the getters
 * after loading: a tableSearchArray for each tr row, the number from the last strong element in
 * m_searchNum, and the first, previous, next and last page links in m_pageButtonUrl. currentTag
 * holds the td, a or strong element being read and routes each text event, and formClass picks
 * which row field a td's text joins. Network and parse failures are recorded in m_errorState
 * instead of being thrown.
 */
package jp.co.selratia.yokohamagomi;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import androidx.loader.content.AsyncTaskLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MicSyncLoader extends AsyncTaskLoader<List<String>> {
    /**
     * m_errorState starts at k_errorNone (-1), and any caught exception sets it to k_error (1).
     * Only the constructor sets it back, so a later load on the same instance still reports an
     * earlier error.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static final int k_error = 1;
    static final int k_errorNone = -1;

    /**
     * Replaced by a new empty list at each table start tag, so only rows after the last table
     * start remain. It is null if the page has no table.
     */
    private ArrayList<tableSearchArray> searchdataXml;
    /**
     * Slots 0 to 3 hold the first, previous, next and last page links. A slot stays null when its
     * link text never appears.
     */
    private final String[] m_pageButtonUrl = new String[4];
    private int m_searchNum = -1;
    private final List<String> m_nameList = new ArrayList<>();
    private final String m_urlStr;
    private int m_errorState;

    public MicSyncLoader(final Context context, final String url) {
        super(context);
        m_urlStr = url;
        Arrays.fill(m_pageButtonUrl, null);
        m_errorState = k_errorNone;
    }

    String[] getUrlStr() {
        return m_pageButtonUrl;
    }

    int getSearchNum() {
        return m_searchNum;
    }

    int getErrorState() {
        return m_errorState;
    }

    /**
     * Removes the first collected row, and returns the same list rather than a copy. Each call
     * removes one more row, and on an empty list remove(0) throws IndexOutOfBoundsException.
     */
    ArrayList<tableSearchArray> getTableSearchArray() {
        if (searchdataXml != null)
            searchdataXml.remove(0);
        return this.searchdataXml;
    }

    @Override
    public List<String> loadInBackground() {
        // With no URL the result is null rather than an empty list, and m_errorState is left
        // unchanged.
        if (m_urlStr == null)
            return null;

        // The language is read once per load. Non-Japanese locales take the recycle mark from img
        // alt attributes.
        final Locale locale = Locale.getDefault();
        InputStream iStream = null;
        final StringBuilder body = new StringBuilder();
        try {
            final URL url = new URL(m_urlStr);
            final URLConnection connection = url.openConnection();
            // ミリ秒
            connection.setReadTimeout(30000);
            // ミリ秒
            connection.setConnectTimeout(30000);
            connection.connect();
            iStream = connection.getInputStream();
            final XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setValidating(false);
            // Relaxed mode lets the parser accept HTML that is not well-formed XML, such as
            // unclosed tags or attributes without values.
            pullParserFactory.setFeature(Xml.FEATURE_RELAXED, true);
            pullParserFactory.setNamespaceAware(true);
            final XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(iStream, null);
            try {
                Log.d("MicSyncLoader", "Try parserSet");
                int eventType = parser.getEventType();
                String currentTag = "";
                String formClass = "";
                String itemLink = "";
                String itemName = "";
                String itemDesc = "";
                String itemCollectionMark = "";
                String itemPoint = "";
                String itemRecycleMark = "";
                // 直前に取得したテキスト
                String text = "";
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        final String name = parser.getName();
                        if (name.equals("table")){
                            searchdataXml = new ArrayList<>();
                        }
                        // Each tr start clears the row fields, so text from the previous row
                        // cannot leak into this one.
                        if (name.equals("tr")) {
                            itemLink = "";
                            itemName = "";
                            itemDesc = "";
                            itemCollectionMark = "";
                            itemRecycleMark = "";
                            itemPoint = "";
                        }
                        // currentTag is set only when it is empty. Inside a td, a nested a or
                        // strong keeps currentTag as td, so its text still goes to the td's field.
                        // Only the end tag with the same name clears it.
                        if (currentTag.equals("")
                                && (name.equals("td") || name.equals("a") || name.equals("strong"))) {
                            currentTag = name;
                        }
                        // tdが出たらclass取得
                        if(currentTag.equals("td")) {
                            // Runs for every start tag while inside a td, so a nested element with
                            // a class attribute also replaces formClass.
                            for (int count = 0; count < parser.getAttributeCount(); count++) {
                                if (parser.getAttributeName(count).equals("class")){
                                    formClass = parser.getAttributeValue(count);
                                }
                            }
                        }
                        // aタグが出たらリンクURLのみ取得
                        if (currentTag.equals("a")){
                            // formClass also receives the href value here, and itemLink keeps it
                            // for the link text that follows.
                            for(int count = 0; count < parser.getAttributeCount(); count++){
                                if(parser.getAttributeName(count).equals("href")){
                                    final String attrName = parser.getAttributeName(count);
                                    formClass = parser.getAttributeValue(count);
                                    if(attrName.equals("href")){
                                        itemLink = formClass;
                                    }
                                }
                            }
                        }
                        if (!locale.getLanguage().equals("ja")) {
                            // Any alt attribute on an img inside a td sets the ◎ mark, whatever
                            // its text. The next collection_mark text event uses up the mark.
                            if (currentTag.equals("td") && name.equals("img")) {
                                for (int count = 0; count < parser.getAttributeCount(); count++) {
                                    if (parser.getAttributeName(count).equals("alt")) {
                                        itemRecycleMark = "◎";
                                    }
                                }
                            }
                        }
                    } else if (eventType == XmlPullParser.TEXT) {
                        text = parser.getText();
                        // Text is routed by the outer element being read. Text outside td, a or
                        // strong is dropped.
                        switch (currentTag) {
                            // テーブルの各項目
                            case "td":
                                switch (formClass) {
                                    case "item_name":
                                        // Fields grow with += because one cell's text can arrive
                                        // as several text events, for example around nested tags.
                                        itemName += text;
                                        break;
                                    // For example, in English an img alt has set the mark: the
                                    // first text event adds one ◎ in place of its text and clears
                                    // the mark, and later text events in the same cell are added
                                    // as text.
                                    case "collection_mark":
                                        // 日本語以外ではimgのaltから得た◎を使う
                                        if (itemRecycleMark.equals("◎") && !locale.getLanguage().equals("ja")) {
                                            itemCollectionMark += itemRecycleMark;
                                            itemRecycleMark = "";
                                        } else itemCollectionMark += text;
                                        break;
                                    case "item_desc":
                                        itemDesc += text;
                                        break;
                                    case "item_point":
                                        itemPoint += text;
                                        break;
                                }
                                break;
                            case "strong":
                                body.append(text);
                                break;
                            // Link labels are matched against localized string resources, and the
                            // stored value is the href taken from this a element's start tag.
                            case "a":
                                // 最初の50件を追加
                                if (text.contains(getContext().getString(R.string.mic_50_first))) {
                                    m_pageButtonUrl[0] = itemLink;
                                    Log.e("getresult", "最初の50件: " + itemLink);
                                }
                                // 前の50件を追加
                                else if (text.contains(getContext().getString(R.string.mic_50_prev))) {
                                    m_pageButtonUrl[1] = itemLink;
                                    Log.e("getresult", "前の50件: " + itemLink);
                                }
                                // 次の50件を追加
                                else if (text.contains(getContext().getString(R.string.mic_50_next))) {
                                    m_pageButtonUrl[2] = itemLink;
                                    Log.e("getresult", "次の50件: " + itemLink);
                                }
                                // 最後の50件を追加
                                else if (text.contains(getContext().getString(R.string.mic_50_last))) {
                                    m_pageButtonUrl[3] = itemLink;
                                    Log.e("getresult", "最後の50件: " + itemLink);
                                }
                                break;
                        }
                    } else if (eventType == XmlPullParser.END_TAG) {
                        final String name = parser.getName();
                        // Only the end of the element held in currentTag resets state. Ends of
                        // nested tags are ignored unless they are tr.
                        if (currentTag.equals(name)) {
                            currentTag = "";
                            switch (name) {
                                case "td":
                                    formClass = "";
                                    break;
                                // strongタグが終わる
                                case "strong":
                                    // 件数を数字のみにする
                                    String getNum;
                                    // Assumes body equals the last text. For example, "123" has
                                    // body length 3 and gives "123"; "45件" drops the last char and
                                    // gives "45". body is emptied for the next strong; split text
                                    // makes body longer, so substring throws and is reported as a
                                    // parse error, as parseInt does for text that is no number.
                                    if (text.matches("^\\d+$")) {
                                        getNum = text.substring(0, body.length());
                                    } else {
                                        getNum = text.substring(0, body.length() - 1);
                                    }
                                    body.setLength(0);
                                    m_searchNum = Integer.parseInt(getNum);
                                    break;
                                case "a":
                                    itemLink = "";
                                    break;
                            }
                        } else if (name.equals("tr")) {
                            itemName = replaceText(itemName);
                            itemDesc = replaceText(itemDesc);
                            itemCollectionMark = replaceText(itemCollectionMark);
                            // Empty values get placeholders, "none" for the collection mark and
                            // two spaces for the point, so these two fields are never empty in a
                            // stored row.
                            if (itemCollectionMark.equals("")){
                                itemCollectionMark = "none";
                            }
                            itemPoint = replaceText(itemPoint);
                            if (itemPoint.equals("")) {
                                itemPoint = "  ";
                            }
                            searchdataXml.add(new tableSearchArray(itemName, itemCollectionMark, itemDesc, itemPoint));
                        }
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 解析エラー発生
                m_errorState = k_error;
                Log.i("exception", "1");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // 通信エラー発生
            m_errorState = k_error;
            Log.i("exception", "2");
        } finally {
            // 入力ストリームを閉じる
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // 通信エラー発生
                    m_errorState = k_error;
                    Log.i("exception", "3");
                }
            }
        }
        return m_nameList;
    }

    private String replaceText(String str) {
        // Strips every newline and tab only when the text contains a newline directly followed by
        // a tab. For example, "\n\tBottle\n" gives "Bottle", while "A\nB" is returned unchanged.
        if (str.contains("\n\t")) {
            str = str.replaceAll("\n", "");
            str = str.replaceAll("\t", "");
        }
        return str;
    }

    /**
     * ごみ分別HTMLパースデータ配列クラス
     */
    static class tableSearchArray {
        String itemName;            // 品名
        String itemDesc;            // 分別
        String collection_mark;     // 回収マーク
        String itemPoint;           // 注意点

        /**
         * The parameter order (name, collection mark, desc, point) differs from the field order,
         * and the call in loadInBackground follows the parameter order.
         */
        tableSearchArray(String itemName, String collectionMark, String itemDesc, String itemPoint) {

            this.itemName = itemName;
            collection_mark = collectionMark;
            this.itemDesc = itemDesc;
            this.itemPoint = itemPoint;
        }
    }
}
