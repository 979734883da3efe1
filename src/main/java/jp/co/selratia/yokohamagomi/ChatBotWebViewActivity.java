/*
 * Hosts a chatbot page in a WebView. It enables JavaScript, DOM storage, wide viewport and zoom,
 * clears the cache and allows mixed content in compatibility mode, then loads one URL from
 * resources. Link clicks stay inside the WebView, and the Back key walks the WebView's history
 * before leaving. When the activity is destroyed, the view is detached and destroyed with it.
 */
package jp.co.selratia.yokohamagomi;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ChatBotWebViewActivity extends Activity
{
    private WebView mWebview;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d("ChatBotWebViewActivity","onCreate");
        setContentView(R.layout.activity_chatbotwebview);
        mWebview = findViewById(R.id.chatBotView);

        //WebView設定
        Log.d("setMixedContentMode", "before setMixedContentMode:" + mWebview.getSettings().getMixedContentMode());
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setBuiltInZoomControls(true);
        // Passing true also drops cached disk files, so each launch fetches the page afresh.
        mWebview.clearCache(true);
        // In compatibility mode a secure page can load some insecure subresources, such as images,
        // while the riskier kinds stay blocked.
        mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        Log.d("setMixedContentMode", "after setMixedContentMode:" + mWebview.getSettings().getMixedContentMode());

        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("setWebViewClient", "shouldOverrideUrlLoading");
                Log.d("setWebViewClient", "type:" + view.getHitTestResult().getType());
                // The default returns false, so the WebView loads the clicked URL itself instead
                // of handing it to a browser. This override only adds logging.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("setWebViewClient", "onPageFinished");
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.d("setWebViewClient", "onLoadResource");
            }
        });

        mWebview.setWebChromeClient(new WebChromeClient());

        //ローカルデバッグ用
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        String url = getString(R.string.url_chatbot);
        // Loaded last, after the settings and clients are in place, so the first page already uses
        // them.
        mWebview.loadUrl(url);
    }

    public void onResume()
    {
        super.onResume();
        MyApplication.firebaseCurrentScreen(this, getResources().getString(R.string.google_analytics_sc_chatbotWebview));
    }

    public void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebview.stopLoading();
        // The view is removed from its parent before destroy(), so the WebView is no longer
        // attached to a window when it is torn down.
        ViewGroup parentVG = (ViewGroup)mWebview.getParent();
        if(parentVG != null) {
            parentVG.removeView(mWebview);
        }
        mWebview.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the WebView history. Only when there is no history left
        // does the default handler close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack())
        {
            mWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
