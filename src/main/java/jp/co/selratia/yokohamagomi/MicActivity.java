/*
 * Searches an online item dictionary. Pressing Enter in the search box builds a search URL, and a
 * loader fetches and parses the result page in the background while a non-cancelable progress
 * dialog is shown. When the loader finishes, the activity stores the hit count, four paging links
 * and the parsed rows. It then fills the base frame with either a result list plus paging buttons
 * or a zero-hit view. Tapping a row passes that row's fields to MicSubActivity, and the paging
 * buttons rerun the loader with the stored link. Only loader 0 is used: it is restarted for each
 * request and destroyed in onPause.
 */
package jp.co.selratia.yokohamagomi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.List;

import jp.co.selratia.yokohamagomi.model.SearchURLBuilder;

/**
 * The activity is its own listener for clicks, keys, list rows, focus and loader callbacks, so
 * each handler tells its sources apart by view id or identity.
 */
public class MicActivity extends FragmentActivity implements View.OnClickListener, View.OnKeyListener,
    AdapterView.OnItemClickListener, View.OnFocusChangeListener, LoaderManager.LoaderCallbacks<List<String>>
{
    // 次ページ戻るボタン定義
    private static final int MIC_BACK_END = 0;
    /**
     * These indices address both m_pageButton and m_pageUrl, so the loader's links must come in
     * the order first, previous, next, last.
     */
    private static final int MIC_BACK = 1;
    private static final int MIC_NEXT = 2;
    private static final int MIC_NEXT_END = 3;

    // 検索結果件数表示用Text
    private TextView m_searchResult;
    private EditText m_searchEditText;
    // インジケータ
    private ProgressDialog m_pDialog;
    // 結果表示用ベースフレーム
    private FrameLayout m_baseFrameLayout;
    // ページ遷移用URL保持
    private String[] m_pageUrl;
    /**
     * Refilled from the result layout every time results are shown, because that layout is
     * inflated anew each time.
     */
    private final ImageButton[] m_pageButton = new ImageButton[4];
    // マイクショナリURL保持用
    private String k_mictionaryUrl;
    // マイクショナリview表示用変数
    private String k_serchZeroString;
    // 検索結果件数の保持
    private int m_searchNum = -1;
    // 検索結果全データの保持
    private ArrayList<MicSyncLoader.tableSearchArray> m_SearchAlldata;
    /**
     * Bundle key under which the URL travels from getSearchHTMLSource to onCreateLoader.
     */
    private final String k_urlKey = "urlString";
    // 問い合わせ先の電話番号
    private final String k_telNumber = "tel:0000000000 ";

    /**
     * アクティビティ生成時に呼び出すメソッド
     *
     * @param savedInstanceState
     * @return なし
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // ソフトキーボードを常に非表示で開始
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        LinearLayout layout;
        // ActivityへコンテンツViewを設定
        setContentView(R.layout.activity_mic);

        // 戻るボタン設定
        ImageButton m_button_return = (ImageButton) findViewById(R.id.btn_mic_top);
        m_button_return.setOnClickListener(this);

        m_searchEditText = (EditText) findViewById(R.id.edit_mic_search);
        m_searchEditText.setOnFocusChangeListener(this);
        m_searchEditText.setOnKeyListener(this);
        m_searchEditText.clearFocus();

        // 検索語句表示Textへの参照を取得
        m_searchResult = (TextView) findViewById(R.id.txt_mic_searchResult);

        // インジケーターの準備
        initLoadProgress(this);
        // 結果表示用ベースviewへの参照を取得
        m_baseFrameLayout = (FrameLayout) findViewById(R.id.layout_mic_baseFrame);

        // 結果の件数初期表示設定
        m_searchNum = -1;
        // 初期表示設定
        layout = (LinearLayout) getLayoutInflater().inflate(R.layout.mic_nosearch, null);
        // The frame starts with the "no search" layout. Later results replace it via
        // removeAllViews.
        m_baseFrameLayout.addView(layout);

        // Starts or reconnects loader 0 with no arguments, so onCreateLoader receives a null URL
        // here.
        getSupportLoaderManager().initLoader(0, null, this);

        // マイクショナリトップページURL設定: the folder of the search page, which the paging links
        // are relative to
        k_mictionaryUrl = BuildConfig.MICTIONARY_BASE_URL.substring(0, BuildConfig.MICTIONARY_BASE_URL.lastIndexOf('/') + 1);

        // 検索Zeroのページ設定
        k_serchZeroString = getString(R.string.mic_serchZero);

    }

    /**
     * 初回時の接続、または検索処理時の接続を行うメソッド
     *
     * @param urlString
     * @return なし
     */
    private void getSearchHTMLSource(String urlString)
    {
        Bundle bundle = new Bundle();
        // Shown before the loader restarts, so the spinner covers the whole load.
        m_pDialog.show();
        bundle.putString(k_urlKey, urlString);
        // restartLoader discards any load still running under id 0 and starts a new one with this
        // URL, so only the latest request reports back.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    public void onResume()
    {
        super.onResume();
        MyApplication.firebaseCurrentScreen(this, getResources().getString(R.string.google_analytics_sc_mic));
    }

    public void onStop()
    {
        super.onStop();
    }

    /**
     * 検索結果をListViewに表示し、ページ送りボタンを設定するメソッド
     *
     * @param results
     * @return なし
     */
    private void endSearchHTMLSource(String[] results)
    {

        LinearLayout layout;
        // m_searchNum cannot be -1 here, because onLoadFinished returns early in that case. This
        // test therefore separates positive counts from zero hits.
        if (m_searchNum != 0)
        {
            // 検索結果ありの場合
            // 結果一覧Viewを取得
            layout = (LinearLayout) getLayoutInflater().inflate(R.layout.mic_searchresult, null);
            m_baseFrameLayout.removeAllViews();
            m_baseFrameLayout.addView(layout);

            ListView gomiList = (ListView) layout.findViewById(R.id.list_mic_searchResult);
            gomiList.setOnItemClickListener(this);
            gomiList.setFocusable(true);
            gomiList.setFocusableInTouchMode(true);
            gomiList.setClickable(true);
            // ごみの一覧表示
            gomiList.setAdapter(new ArrayAdapter<String>(this, R.layout.common_customlistrow, R.id.txt_listrow, results));
            // GomiDataAdapter draws each name from results into an item_saerchlist row. Its
            // positions match m_SearchAlldata, which onItemClick relies on.
            gomiList.setAdapter(new GomiDataAdapter(this, R.layout.item_saerchlist, results));
            m_pageButton[MIC_BACK_END] = (ImageButton) layout.findViewById(R.id.btn_mic_backStart);
            m_pageButton[MIC_BACK] = (ImageButton) layout.findViewById(R.id.btn_mic_back);
            m_pageButton[MIC_NEXT] = (ImageButton) layout.findViewById(R.id.btn_mic_next);
            m_pageButton[MIC_NEXT_END] = (ImageButton) layout.findViewById(R.id.btn_mic_nextEnd);

            for (int i = 0; i < m_pageButton.length; i++)
            {
                m_pageButton[i].setOnClickListener(this);
                // A page button is enabled only when the loader supplied a link for its index; for
                // example, a null m_pageUrl[MIC_BACK] disables the one-back button. m_pageUrl
                // needs at least four entries.
                m_pageButton[i].setEnabled(m_pageUrl[i] != null);
            }
        }
        else
        {
            layout = (LinearLayout) getLayoutInflater().inflate(R.layout.mic_searchzero, null);
            TextView tv = (TextView) layout.findViewById(R.id.txt_mic_searchZero);
            tv.setText(k_serchZeroString);
            ImageButton ibtn = (ImageButton) layout.findViewById(R.id.btn_mic_office_list);
            // The zero-hit view offers a button that opens the collection office list; onClick
            // handles it by id.
            ibtn.setOnClickListener(this);
            m_baseFrameLayout.removeAllViews();
            m_baseFrameLayout.addView(layout);
        }

        // 件数表示
        m_searchResult.setText(getString(R.string.mic_serch_hit_1)
            + m_searchEditText.getText().toString() + getString(R.string.mic_serch_hit_2)
            + m_searchNum + getString(R.string.mic_serch_hit_3));
    }

    /**
     * 検索語を未入力に、結果を検索待機状態にリセットするメソッド
     *
     * @param なし
     * @return なし
     */
    private void resetSearchDisp()
    {
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.mic_nosearch,
            null);
        // Clears any result or zero-hit view, so a new query starts from the waiting layout.
        m_baseFrameLayout.removeAllViews();
        m_baseFrameLayout.addView(layout);
        // 件数文字表示
        m_searchResult.setText(getText(R.string.mic_searchWord));
    }

    /**
     * 読み込みに時間がかかるので、インジケータの初期化のみ
     *
     * @param context
     * @return なし
     */
    private void initLoadProgress(Context context)
    {
        // インジケータ準備
        m_pDialog = new ProgressDialog(context);
        m_pDialog.setTitle(R.string.tsuushin_dialog_title);
        m_pDialog.setMessage(getString(R.string.tsuushin_dialog_message));
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        m_pDialog.setMax(100);
        // Not cancelable, so Back cannot close it during a load. It is dismissed only in
        // onLoadFinished or onPause.
        m_pDialog.setCancelable(false);
    }

    /**
     * エラー時にアラートダイアログを表示するメソッド
     *
     * @param context
     * @return なし
     */
    private void showErrorDialog(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.web_conect_err_title);
        builder.setMessage(R.string.web_conect_err_msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // 表示用なので何もしない
            }
        });
        builder.create();
        builder.show(); // アラートダイアログの作成、表示
    }

    /**
     * onPause()時の処理
     *
     * @param なし
     * @return なし
     */
    public void onPause()
    {
        super.onPause();
        if (m_pDialog != null)
        {
            m_pDialog.dismiss();
        }
        // Destroying loader 0 means a load still running when the activity pauses delivers no
        // result.
        getSupportLoaderManager().destroyLoader(0);
    }

    @Override
    public void onClick(View v)
    {
        // Matching by id also works for the page buttons, even though endSearchHTMLSource inflates
        // new instances of them each time.
        int view_id = v.getId();
        // マイクじてんトップページへ戻る処理
        if (view_id == R.id.btn_mic_top)
        {
            finish();
        }
        // 一番始めのページへ飛ぶ
        else if (view_id == R.id.btn_mic_backStart)
        {
            eventTrack(R.string.google_analytics_la_mic_backstartButton, "");
            // Paging links are relative, so each one is appended to k_mictionaryUrl, the search
            // page's folder. For example, folder "a/b/" with link "p2" loads "a/b/p2".
            getSearchHTMLSource(k_mictionaryUrl + m_pageUrl[MIC_BACK_END]);
        }
        // one back
        else if (view_id == R.id.btn_mic_back)
        {
            eventTrack(R.string.google_analytics_la_mic_backButton, "");
            getSearchHTMLSource(k_mictionaryUrl + m_pageUrl[MIC_BACK]);
        }
        // next button
        else if (view_id == R.id.btn_mic_next)
        {
            eventTrack(R.string.google_analytics_la_mic_nextButton, "");
            getSearchHTMLSource(k_mictionaryUrl + m_pageUrl[MIC_NEXT]);
        }
        // next most
        else if (view_id == R.id.btn_mic_nextEnd)
        {
            eventTrack(R.string.google_analytics_la_mic_nextendButton, "");
            getSearchHTMLSource(k_mictionaryUrl + m_pageUrl[MIC_NEXT_END]);
        }
        else if (view_id == R.id.btn_mic_office_list)
        {
            eventTrack(R.string.google_analytics_la_mic_officeListButton, "");
            Uri uri = Uri.parse(getString(R.string.url_resources_and_waste_collection_office_list));
            final Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        String urlEndString;
        // Only the key-down of Enter starts a search. The key-up and all other keys return false,
        // so the EditText still handles them.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if (keyCode == KeyEvent.KEYCODE_ENTER)
            {
                urlEndString = ((EditText) v).getText().toString();
                if (urlEndString.isEmpty())
                {
                    // Empty input is consumed without searching, and the current display stays as
                    // it is.
                    return true;
                }
                // SearchURLBuilder turns the typed word into a full search URL. The count and
                // paging links for it come back through the loader.
                getSearchHTMLSource(SearchURLBuilder.Companion.createSearchURL(urlEndString));
                return true;
            }
        }
        return false;
    }

    @Override
    public Loader<List<String>> onCreateLoader(int id, Bundle args)
    {
        String urlStr = null;
        // args is null for the initial initLoader call, so urlStr stays null. The MicSyncLoader is
        // still created and started.
        if (args != null)
        {
            urlStr = args.getString(k_urlKey);
            Log.d("MicDebug", urlStr);
        }
        MicSyncLoader loader = new MicSyncLoader(getApplication(), urlStr);
        // forceLoad starts the background load as soon as the loader is created.
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<List<String>> loader, List<String> data)
    {
        MicSyncLoader micLoader = (MicSyncLoader) loader;
        m_pDialog.dismiss();
        // The count is read before the error check, so even a failed load overwrites m_searchNum.
        m_searchNum = micLoader.getSearchNum();
        Log.d("MicActivity", "LoaderFinish");
        // エラー状態が-1の場合は読み込み成功
        if (micLoader.getErrorState() == -1)
        {
            // -1 means no count was obtained. The spinner is already gone, and the current display
            // is left untouched.
            if (m_searchNum == -1)
            {
                // 検索件数が取得できていない場合に抜ける
                return;
            }
            // Links and rows are stored before rendering, because the page buttons and onItemClick
            // read them later.
            m_pageUrl = micLoader.getUrlStr();
            m_SearchAlldata = micLoader.getTableSearchArray();
            endSearchHTMLSource(searchResData());
            Log.d("MicDebug LoadFinish", String.valueOf(m_searchNum));
        }
        else
        {
            showErrorDialog(this);
        }
    }

    private String[] searchResData()
    {
        ArrayList<String> itemName = new ArrayList<String>();
        // Returns null before any successful load. Otherwise it returns the names in the same
        // order as m_SearchAlldata, so list positions map back to rows.
        if (m_SearchAlldata == null)
        {
            return null;
        }
        for (int i = 0; i < m_SearchAlldata.size(); i++)
        {
            itemName.add(m_SearchAlldata.get(i).itemName);
        }
        return itemName.toArray(new String[] {});
    }

    @Override
    public void onLoaderReset(Loader<List<String>> loader)
    {
        Log.d("MicActivity", "RESETLoader");
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3)
    {
        ListView listView = (ListView) adapter;
        // The row text is the item name. The other detail fields come from m_SearchAlldata at the
        // same position, which lines up because searchResData keeps the order.
        String str_item = (String) listView.getItemAtPosition(position);

        Bundle bundle = new Bundle();
        bundle.putString("detailTitle", str_item);
        bundle.putString("detailDesc", m_SearchAlldata.get(position).itemDesc);
        bundle.putString("detailPoint", m_SearchAlldata.get(position).itemPoint);
        bundle.putString("recycleMark", m_SearchAlldata.get(position).collection_mark);
        // 検索された物の詳細に飛ぶ
        Intent intent = new Intent(this, MicSubActivity.class);
        // All details travel as one Bundle under "micDataKey", with the inner keys detailTitle,
        // detailDesc, detailPoint and recycleMark.
        intent.putExtra("micDataKey", bundle);
        eventTrack(R.string.google_analytics_la_mic_listItem, "_" + str_item);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // This listener is registered only on the search box. Gaining focus resets the display to
        // the waiting layout, and losing focus hides the soft keyboard.
        if (m_searchEditText == v && hasFocus)
        {
            Log.d("MicDebug", "FOCUSCHANGE");
            resetSearchDisp();
        }
        else
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * GoogleAnalyticsのイベントトラッキング
     *
     * @param wordId
     * @param label
     */
    private void eventTrack(int wordId, String label)
    {
        // トラッキング処理
        MyApplication.firebasePushButton(this, getResources().getString(wordId) + label);
    }

    /**
     * Draws each search-result name into the given row layout, reusing a recycled row when the
     * list supplies one.
     */
    public static class GomiDataAdapter extends ArrayAdapter<String>
    {

        private final int view_id;
        private final String[] list;
        private final LayoutInflater inflater;

        GomiDataAdapter(Context context, int id, String[] results)
        {
            super(context, id, results);
            view_id = id;
            list = results;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View recycledView, ViewGroup parent)
        {
            View view = recycledView;
            if (view == null)
            {
                // Inflated with a null parent, so the row root's XML layout parameters are not
                // applied against the ListView.
                view = inflater.inflate(view_id, null);
            }

            ViewHolder holder = new ViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.list_search_item);

            // Reads from the array passed to the constructor, which is the same array handed to
            // the superclass.
            String str = list[position];
            holder.textView.setText(str);

            return view;
        }

        private static class ViewHolder
        {
            private TextView textView;
        }
    }
}
