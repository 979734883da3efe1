/*
 * Shows an information screen with a version label and five buttons. One button closes the screen,
 * and the other four each log an analytics event and open a fixed URL from resources in an
 * external viewer. All clicks go through one onClick that matches the view against the stored
 * buttons.
 */
package jp.co.selratia.yokohamagomi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class InfomationActivity extends Activity implements View.OnClickListener
{

	private ImageButton m_button_info_info;
	private ImageButton m_button_info_return;
	private ImageButton m_button_info_yokohama;
	private ImageButton m_button_info_hal;
	private ImageButton m_button_info_snap;

	/**
	 * アクティビティ生成時
	 *
	 * @param savedInstanceState
	 * @return なし
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infomation);

		m_button_info_info = (ImageButton) findViewById(R.id.btn_info_info);
		// The return button is found under the id btn_select.
		m_button_info_return = (ImageButton) findViewById(R.id.btn_select);
		m_button_info_yokohama = (ImageButton) findViewById(R.id.btn_info_yokohama);
		m_button_info_hal = (ImageButton) findViewById(R.id.btn_info_hal);
		m_button_info_snap = (ImageButton) findViewById(R.id.btn_info_snap);

		m_button_info_info.setOnClickListener(this);
		m_button_info_return.setOnClickListener(this);
		m_button_info_yokohama.setOnClickListener(this);
		m_button_info_hal.setOnClickListener(this);
		m_button_info_snap.setOnClickListener(this);

		TextView version = findViewById(R.id.textVer);
		// The label reads "ver." plus the literal from getVersion, giving "ver.1.11.0". The value
		// is not read from the installed package.
		version.setText("ver." + getVersion());
	}

	public void onResume()
	{
		super.onResume();
		// Reported on every resume, so coming back from an opened link logs the screen again.
		MyApplication.firebaseCurrentScreen(this, getResources().getString(R.string.google_analytics_sc_info));
	}

	public void onStop()
	{
		super.onStop();
	}

	/**
	 * OnClick時イベント
	 *
	 * @return なし
	 */
	public void onClick(View v)
	{
		Uri uri;
		// Each link branch records its event before starting the viewer.
		if (v == m_button_info_return)
		{
			finish();
		}
		else if (v == m_button_info_info)
		{
			// 「お知らせ」押下時処理
			eventTrack(R.string.google_analytics_la_info_infoButton);
			String url = getString(R.string.url_info);
			uri = Uri.parse(url);
			// ACTION_VIEW lets the system pick an app for the URL, normally the browser.
			final Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		}
		else if (v == m_button_info_yokohama)
		{
			// 「横浜市」押下時処理
			eventTrack(R.string.google_analytics_la_info_yokohamaButton);
			String url = getString(R.string.url_yokohama);
			uri = Uri.parse(url);
			final Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		}
		else if (v == m_button_info_hal)
		{
			eventTrack(R.string.google_analytics_la_info_halButton);
			String url = getString(R.string.url_hal);
			uri = Uri.parse(url);
			final Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		}
		else if (v == m_button_info_snap)
		{
			eventTrack(R.string.google_analytics_la_info_snapButton);
			String url = getString(R.string.url_snap);
			uri = Uri.parse(url);
			final Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		}
	}

	/**
	 * GoogleAnalyticsのイベントトラッキング
	 *
	 * @param wordId
	 */
	private void eventTrack(int wordId)
	{
		// トラッキング処理
		MyApplication.firebasePushButton(this, getResources().getString(wordId));
	}

	private static String getVersion(){
		// Returned as a literal, so the displayed version changes only when this literal is
		// changed.
		return "1.11.0";
	}
}
