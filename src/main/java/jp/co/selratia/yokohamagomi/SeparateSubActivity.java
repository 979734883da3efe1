/*
 * Shows the detail screen for one garbage-sorting category. The caller passes an eState_separate
 * in the intent extras, and onCreate builds three parallel ten-entry string lists (category, item
 * names, disposal method) whose contents depend on the current StateOfTransition. It then shows
 * the entries found at the enum's value used as an index. Item text that contains an img tag is
 * rendered through Html.fromHtml, with bundled drawables resized to the display. Only the
 * bulky-garbage state adds a phone button that opens CallCenterActivity and a web button that asks
 * for confirmation before opening a page. Screen views and button presses are passed to
 * MyApplication with names chosen from the state.
 */
package jp.co.selratia.yokohamagomi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.co.selratia.yokohamagomi.model.StateOfTransition;
import jp.co.selratia.yokohamagomi.model.StateOfTransitionToPlasticResource;

/**
 * 項目説明画面、サブ クラスです。
 */

public class SeparateSubActivity extends Activity {

    /**
     * 分別ステートキー
     */
	public static final String k_separateStareKey = "separateState";

    /**
     * ／＊注意＊／ resourceのIDと同じ並びにすること
     */
	public enum eState_separate {
		/**
		 * Each value is used directly as the index into categoryTextList, itemTextList and
		 * disposeTextList, so the numbers must run 0 to 9 in the same order as the entries of
		 * every array built in the three init methods. A new category needs a string at the same
		 * position in all six arrays.
		 */
		sepSub_combustible(0),		/**／＊可燃＊／				*/
		sepSub_unburnable(1),		/**／＊不燃＊／				*/
		sepSub_battery(2),			/**／＊乾電池、小型電気＊／		*/
		sepSub_spray(3),			/**／＊スプレー缶＊／			*/
		sepSub_plastic(4),			/**／＊プラスチック＊／			*/
		sepSub_metal(5),			/**／＊金属＊／				*/
		sepSub_can(6),				/**／＊缶＊／				*/
		sepSub_oldCloth(7),			/**／＊古着＊／				*/
		sepSub_oldPaper(8),			/**／＊古紙＊／				*/
		sepSub_bulkyGarbage(9);		/**／＊大型ゴミ＊／			*/

		/**
		 * enumの値
		 */
		private final int value;

		/**
		 * enumの値を設定
		 *
		 * @param value enumの値
		 */
		private eState_separate(final int value) {
			// Stores the number written in each constant's declaration; the list lookups use this
			// number, not the ordinal, so moving a constant without changing its number keeps its
			// texts.
			this.value = value;
		}

		/**
		 * enumの値を取得する
		 *
		 * @return enumの値
		 */
		public int getValue() {
			// The returned value is the list index read by setDescriptionText.
			return value;
		}
	}

	/** Class ステートオブジェクト							*/
	public eState_separate	m_state;

	/** Class クラスグローバル変数							*/
	public ImageButton	m_button_sepsub_return;			/**／＊戻るボタン＊／				*/
	/**
	 * The phone and web buttons are assigned only in inflateLayout, which runs only for
	 * sepSub_bulkyGarbage; for every other state both stay null.
	 */
	public ImageButton	m_button_sepsub_tell;			/**／＊電話ボタン＊／				*/
	public ImageButton	m_button_sepsub_web;			/**／＊HPボタン＊／				*/

    /**
     * These three views are looked up in onCreate before setDescriptionText writes to them.
     */
    public TextView     m_textView_sepsub_category;		/**／＊カテゴリ＊／		*/
    public TextView		m_textView_sepsub_item;			/**／＊品名＊／			*/
    public TextView		m_textView_sepsub_howto;		/**／＊捨て方＊／			*/

    /**
     * 表示項目カテゴリのテキストリスト
     */
    private List<String> categoryTextList;
    /**
     * 表示項目ものの品名の種類のテキストリスト
     */
    private List<String> itemTextList;
    /**
     * 表示項目分別のテキストリスト
     */
    private List<String> disposeTextList;









    /**
     * 画面生成時の処理です
     */
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);

		// The layout is set before the lookups below, and the three lists are built before
		// setDescriptionText, which indexes all of them.
		setContentView(R.layout.activity_separatesub);

        // 初期化処理

        /**　表示項目カテゴリのテキストリスト*/

        initCategoryTextList();

        /** 表示項目品名のテキストリスト */
        initItemTextList();

        /** 表示項目分別のテキストリスト */
        initDisposeTextList();





		// Only the return button lives in the base layout; the phone and web buttons come from the
		// layout added by inflateLayout.
		m_button_sepsub_return	= (ImageButton) findViewById(R.id.btn_return );		// 戻る
		m_textView_sepsub_category 	= (TextView) findViewById(R.id.text_sep_Sub_category  );	// カテゴリ
		m_textView_sepsub_item 	= (TextView) findViewById(R.id.text_sepSub_item  );	// 品目
		m_textView_sepsub_howto  = (TextView) findViewById(R.id.text_sepSub_howto );	// 捨て方

		// 戻るボタン
		m_button_sepsub_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Closes this screen and goes back to the caller.
                finish();
            }
        });

		// 呼び出し元から渡された分別ステートを取得する
    	Bundle extras = getIntent().getExtras();
    	// With no extras at all, m_state stays null and setDescriptionText is never called, so the
    	// text views keep their layout contents.
    	if( extras != null ) {
			// The enum arrives as a Serializable extra under k_separateStareKey. If that key is
			// missing, m_state becomes null and setDescriptionText blanks all three views through
			// its catch.
			m_state = (SeparateSubActivity.eState_separate) extras.get(k_separateStareKey);
			setDescriptionText(m_state);
			// Identity comparison on the enum; only bulky garbage gets the extra buttons.
			if( m_state == eState_separate.sepSub_bulkyGarbage ) {
				// 大型ゴミ　のみ、「分別電話」と　「リサイクル券の購入」を表示する。
				inflateLayout();
			}
		}
	}

	/**
     * 画面が表示されたときに、Firebaseに記録する処理です
     */
    @Override
    public void onResume() {
        // The screen name comes from textGetFromState, so it depends on m_state having been read
        // from the extras in onCreate.
        super.onResume();

		// 画面表示を記録
		MyApplication.firebaseCurrentScreen(this,	getResources().getString(textGetFromState(m_state)) );

    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * 移行状態に応じたカテゴリのテキストを文字列リソースから取得して変数に格納します
     */
    private void initCategoryTextList() {
        // Each init method reads the transition state from the same singleton. All three must
        // group the cases identically, or one screen would mix texts from both sets.
        StateOfTransition s = StateOfTransitionToPlasticResource.INSTANCE.getStateOfTransition();

        switch (s) {
            case FIRST_PERIOD_AND_PRECEDING_WARD: // 1期間　整合前
            case FIRST_PERIOD_AND_SUBSEQUENT_WARD: // 1期間　整合後
            case FIRST_PERIOD_AND_UNKNOWN_WARD: // 1期間不明な場所
            // These four states share the current text set; every other state falls to default,
            // which swaps in pre_ resources at some positions.
            case SECOND_PERIOD_AND_SUBSEQUENT_WARD: { // 2期間　整合後
                // Entry order must match eState_separate values 0 to 9.
                String[] categoryTextList = {
                        getString(R.string.separateSub_category_combustible),
                        getString(R.string.separateSub_category_unburnable),
                        getString(R.string.separateSub_category_battery),
                        getString(R.string.separateSub_category_spray),
                        getString(R.string.separateSub_category_plastic),
                        getString(R.string.separateSub_category_metal),
                        getString(R.string.separateSub_category_can),
                        getString(R.string.separateSub_category_old_cloth),
                        getString(R.string.separateSub_category_old_paper),
                        getString(R.string.separateSub_category_bulky_garbage),
                };

                // 変更不可能なリストにする
                this.categoryTextList = Collections.unmodifiableList(Arrays.asList(categoryTextList));
                break;
            }
            default:
                // Same order as above; only position 4, plastic, uses a pre_ resource in this set.
                String[] categoryTextList = {
                        getString(R.string.separateSub_category_combustible),
                        getString(R.string.separateSub_category_unburnable),
                        getString(R.string.separateSub_category_battery),
                        getString(R.string.separateSub_category_spray),
                        getString(R.string.pre_separateSub_category_plastic),
                        getString(R.string.separateSub_category_metal),
                        getString(R.string.separateSub_category_can),
                        getString(R.string.separateSub_category_old_cloth),
                        getString(R.string.separateSub_category_old_paper),
                        getString(R.string.separateSub_category_bulky_garbage),
                };

                // 変更不可能なリストにする
                this.categoryTextList = Collections.unmodifiableList(Arrays.asList(categoryTextList));
                break;
        }
    }

    /**
     * 移行状態に応じた品名のテキストを文字列リソースから取得して変数に格納します
     */
    private void initItemTextList() {

        StateOfTransition s = StateOfTransitionToPlasticResource.INSTANCE.getStateOfTransition();

        switch (s) {
            case FIRST_PERIOD_AND_PRECEDING_WARD: // 1期間　整合前
            case FIRST_PERIOD_AND_SUBSEQUENT_WARD: // 1期間　整合後
            case FIRST_PERIOD_AND_UNKNOWN_WARD: // 1期間不明な場所
            case SECOND_PERIOD_AND_SUBSEQUENT_WARD: { // 2期間　整合後

                // Entry order must match eState_separate values 0 to 9. These strings may contain
                // img tags, which setImageInText renders.
                String[] itemTextList = {

                        getString(R.string.separateSub_item_combustible),
                        getString(R.string.separateSub_item_unburnable),
                        getString(R.string.separateSub_item_battery),
                        getString(R.string.separateSub_item_spray),
                        getString(R.string.separateSub_item_plastic),
                        getString(R.string.separateSub_item_metal),
                        getString(R.string.separateSub_item_can),
                        getString(R.string.separateSub_item_old_cloth),
                        getString(R.string.separateSub_item_old_paper),
                        getString(R.string.separateSub_item_bulky_garbage),

                };

                // 変更不可能なリストにする
                this.itemTextList = Collections.unmodifiableList(Arrays.asList(itemTextList));
                break;
            }

            default: // その他の文字列
                // Here pre_ resources replace positions 0 (combustible), 4 (plastic), 5 (metal)
                // and 9 (bulky garbage); the other six are shared with the first set.
                String[] itemTextList = {

                        getString(R.string.pre_separateSub_item_combustible),
                        getString(R.string.separateSub_item_unburnable),
                        getString(R.string.separateSub_item_battery),
                        getString(R.string.separateSub_item_spray),
                        getString(R.string.pre_separateSub_item_plastic),
                        getString(R.string.pre_separateSub_item_metal),
                        getString(R.string.separateSub_item_can),
                        getString(R.string.separateSub_item_old_cloth),
                        getString(R.string.separateSub_item_old_paper),
                        getString(R.string.pre_separateSub_item_bulky_garbage),

                };

                // 変更不可能なリストにする
                this.itemTextList = Collections.unmodifiableList(Arrays.asList(itemTextList));
                break;
        }
    }

    /**
     * 移行状態に応じた捨て方のテキストを文字列リソースから取得して変数に格納します
     */
    private void initDisposeTextList() {

        StateOfTransition s = StateOfTransitionToPlasticResource.INSTANCE.getStateOfTransition();

        switch (s) {
            case FIRST_PERIOD_AND_PRECEDING_WARD: // 1期間　整合前
            case FIRST_PERIOD_AND_SUBSEQUENT_WARD: // 1期間　整合後
            case FIRST_PERIOD_AND_UNKNOWN_WARD: // 1期間不明な場所
            case SECOND_PERIOD_AND_SUBSEQUENT_WARD: { // 2期間　整合後

                // Disposal strings are shown as plain text; unlike item strings they are not
                // passed through setImageInText.
                String[] disposeTextList = {

                        getString(R.string.separateSub_howto_combustible),
                        getString(R.string.separateSub_howto_unburnable),
                        getString(R.string.separateSub_howto_battery),
                        getString(R.string.separateSub_howto_spray),
                        getString(R.string.separateSub_howto_plastic),
                        getString(R.string.separateSub_howto_metal),
                        getString(R.string.separateSub_howto_can),
                        getString(R.string.separateSub_howto_old_cloth),
                        getString(R.string.separateSub_howto_old_paper),
                        getString(R.string.separateSub_howto_bulky_garbage),
                };

                // 変更不可能なリストにする
                this.disposeTextList = Collections.unmodifiableList(Arrays.asList(disposeTextList));
                break;
            }
            default: // その他の文字列
                // Here pre_ resources replace positions 0 (combustible), 3 (spray), 4 (plastic)
                // and 6 (can); the rest match the first set.
                String[] disposeTextList = {

                        getString(R.string.pre_separateSub_howto_combustible),
                        getString(R.string.separateSub_howto_unburnable),
                        getString(R.string.separateSub_howto_battery),
                        getString(R.string.pre_separateSub_howto_spray),
                        getString(R.string.pre_separateSub_howto_plastic),
                        getString(R.string.separateSub_howto_metal),
                        getString(R.string.pre_separateSub_howto_can),
                        getString(R.string.separateSub_howto_old_cloth),
                        getString(R.string.separateSub_howto_old_paper),
                        getString(R.string.separateSub_howto_bulky_garbage),
                };

                // 変更不可能なリストにする
                this.disposeTextList = Collections.unmodifiableList(Arrays.asList(disposeTextList));
                break;
        }
    }

    /**
	 *  テキストを設定する
     *
     * @param state
     */
    public void setDescriptionText(eState_separate state) {
		// Empty defaults are what the views receive when any lookup fails.
		String category = "";
		CharSequence item = "";
		String howto = "";

        // Any exception in the three lookups resets all three values, so the screen never shows a
        // partial set. Causes include a null state, an index outside 0 to 9, or a failure while
        // loading an inline image for the item.
        try {
            category = categoryTextList.get(state.getValue());

            // 画像タグを含む場合は画像を読み込む
            item = setImageInText(itemTextList.get(state.getValue()));

            // 分別方法の表示
            howto = disposeTextList.get(state.getValue());
        } catch (Exception exception) {
            // 取得できなかった場合は空欄とする
            category = "";
            item = "";
            howto = "";
        } finally {
            // Runs on both paths, so the views are always written, either with the looked-up texts
            // or with blanks.
            m_textView_sepsub_category.setText(category);
            m_textView_sepsub_item.setText(item);
            m_textView_sepsub_howto.setText(howto);
        }
    }

	/**
	 *  描画レイアウト変更
	 */
	public void  inflateLayout() {
		// sepsub_inflate_point というIDのViewGroup(LinearLayout) にレイアウト separatesub_inflater を追加
		ViewGroup inflate_point = (ViewGroup)findViewById(R.id.sepsub_inflate_point) ;
		// Passing inflate_point as the root attaches the inflated views to it at once, so the
		// buttons can be found right after.
		getLayoutInflater().inflate(R.layout.separatesub_inflater, inflate_point);

		// btn_separatesub_tell というIDの ImageButton を取得
		m_button_sepsub_tell = ( ImageButton )inflate_point.findViewById( R.id.btn_separatesub_tell ) ;
		// This search covers the whole activity content rather than only inflate_point; it still
		// finds the button because the inflated views are already attached.
		m_button_sepsub_web  = ( ImageButton )findViewById( R.id.btn_separatesub_web ) ;

		// On each press an event is logged from the current screen name before CallCenterActivity
		// starts, and m_state is read at click time. This button is enabled at the end of the
		// method only when isDialerInstalled finds an ACTION_DIAL handler, while the web button
		// stays enabled on every device.
		m_button_sepsub_tell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
				// ボタン押下イベントを送信
				eventTrack(textGetFromState(m_state), ":" + getResources().getString(R.string.google_analytics_la_sepsub_telButton));

				// 「分別電話」ボタン(btn_separatesub_tell)を押したときの処理
				Intent intent  = new Intent(SeparateSubActivity.this, CallCenterActivity.class);
                startActivityForResult(intent, 0);

            }
        });

		// A web press logs its event and then only shows the confirmation dialog; the browser is
		// opened from the dialog's positive button.
		m_button_sepsub_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
				// ボタン押下イベントを送信
				eventTrack(textGetFromState(m_state), ":" + getResources().getString(R.string.google_analytics_la_sepsub_webButton));

				// 「HP」ボタン(btn_separatesub_web)を押したときの処理
				showAlertDialog();
         }
        });

		//HPはDialer判別と別処理で行う
		m_button_sepsub_tell.setEnabled( isDialerInstalled()==true );
	}

	// ダイアログを作成して表示する
	public void showAlertDialog() {
		// Each answer logs its own event label, and only the positive answer leaves the app.
		new AlertDialog.Builder(SeparateSubActivity.this)
			.setTitle(R.string.adviceSub_dialog_title)
			.setMessage(R.string.adviceSub_dialog_message)
			.setPositiveButton(R.string.adviceSub_dialog_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
					// ボタン押下イベントを送信
					eventTrack(textGetFromState(m_state), ":" + getResources().getString(R.string.google_analytics_la_sepsub_webdialog_yesButton));

					// 大型ゴミの案内ページをブラウザで開く
                    Uri uri = Uri.parse(getString(R.string.url_bulkygarbege));
                    // An implicit ACTION_VIEW with the page URI lets the system choose a browser
                    // or other viewer.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            })
			.setNegativeButton(R.string.adviceSub_dialog_no, new DialogInterface.OnClickListener() {
                // A negative answer only records the event; the dialog then closes by itself.
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
					// ボタン押下イベントを送信
					eventTrack(textGetFromState(m_state), ":" + getResources().getString(R.string.google_analytics_la_sepsub_webdialog_noButton));
                }
            })
			.create()
			.show();
	}



	/**
	 * テキストから通常のテキストと、画像を認識して読み込む
     *
     * @param text
     * @return CharSequence
	 */
	private CharSequence setImageInText(String text) {
		// Strings without an img tag are returned unchanged, so Html parsing and entity handling
		// apply only to text that holds one.
		if (!text.contains("<img src=")) {
			return text;
		}

        // A null tag handler leaves any other tags to Html's default handling.
        return Html.fromHtml(text, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable d;
                int id;

                // The img src value is taken as a drawable resource name in this package; for
                // example src="foo" loads R.drawable.foo. An unknown name gives id 0, and
                // getDrawable then throws, which setDescriptionText catches.
                id = getResources().getIdentifier(source, "drawable", getPackageName());
                d = getResources().getDrawable(id);

                // The cast requires a bitmap resource; any other drawable type throws a
                // ClassCastException, which is also caught by setDescriptionText.
                d = resizeImageToDisplaySize((BitmapDrawable) d);
                // The image span draws within these bounds, so they are set from the resized
                // bitmap's own size.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        }, null);
	}

	/**
	 * 画面サイズに応じて画像のサイズを変更する
     *
     * @param d
     * @return  BitmapDrawable リサイズの画像
	 */
    public BitmapDrawable resizeImageToDisplaySize(BitmapDrawable d) {
        Bitmap scaledBitmap;
        DisplayMetrics metrics;
        float pixcelWidth;
        float pixcelHeight;
        float scaledDensity;
        // The intrinsic size is first divided by 1.7; for example a 170x85 image gives a 100x50
        // base before the screen factors are applied.
        float resizeRatio = 1.7f;
        float resizeWidthRatio = d.getIntrinsicWidth() / resizeRatio;
        float resizeHeightRatio = d.getIntrinsicHeight() / resizeRatio;

        scaledBitmap = d.getBitmap();

        metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        pixcelWidth = metrics.widthPixels;
        // Worked case: on a 1080x1920 display with scaledDensity 3, the 100x50 base becomes
        // (int)(100 × 1.35 × 3) = 405 by (int)(50 × 1.5 × 3) = 225 pixels. The int casts truncate,
        // and the final false argument turns off filtering when scaling.
        pixcelHeight = metrics.heightPixels;

        // scaledDensity includes the user's font scale, so a larger system text size also enlarges
        // the inline images.
        scaledDensity = metrics.scaledDensity;

        // 基準解像度(800x1280)に対する画面サイズの比率で縮小する
        scaledBitmap = Bitmap.createScaledBitmap(
                scaledBitmap,
                (int) (resizeWidthRatio * (pixcelWidth / 800) * scaledDensity),
                (int) (resizeHeightRatio * (pixcelHeight / 1280) * scaledDensity),
                false);

        // Only a bitmap whose density is zero or negative gets 544; a density that is already set
        // is kept.
        if (scaledBitmap.getDensity() <= 0) {
            scaledBitmap.setDensity(544);
        }

        // getDrawable reads the bounds from this drawable's intrinsic size, which comes from the
        // scaled bitmap and its density.
        return new BitmapDrawable(scaledBitmap);
    }

    /**
     * ボタン押下イベントをFirebaseに送信します
     *
     * @param id_Category_intFrate
     * @param id_Action_Label
     */
	private void eventTrack(int id_Category_intFrate, String id_Action_Label) {
		// The screen-name string loses its last two characters before the action label is
		// appended. For example, a 10-character name keeps its first 8, followed by the label,
		// which callers start with a colon.
		MyApplication.firebasePushButton(this,
			getResources().getString(id_Category_intFrate).substring(0, getResources().getString(id_Category_intFrate).length()-2) + id_Action_Label);
	}

    /**
     * 分別ステートに対応する画面名の文字列リソースIDの取得
     *
     * @param sepState
     * @return 文字列リソースID、該当なしの場合は0
     */
	private int textGetFromState(eState_separate sepState){
		// Zero is returned only for a null state, because each of the ten constants has a branch
		// below.
		int ret = 0;
		if(sepState == eState_separate.sepSub_combustible){
			ret = R.string.google_analytics_sc_sepsub_combustible;
		}else if(sepState == eState_separate.sepSub_unburnable){
			ret = R.string.google_analytics_sc_sepsub_unburnable;
		}else if(sepState == eState_separate.sepSub_battery){
			ret = R.string.google_analytics_sc_sepsub_battery;
		}else if(sepState == eState_separate.sepSub_spray){
			ret = R.string.google_analytics_sc_sepsub_spray;
		}else if(sepState == eState_separate.sepSub_plastic){
			ret = R.string.google_analytics_sc_sepsub_plastic;
		}else if(sepState == eState_separate.sepSub_metal){
			ret = R.string.google_analytics_sc_sepsub_metal;
		}else if(sepState == eState_separate.sepSub_can){
			ret = R.string.google_analytics_sc_sepsub_can;
		}else if(sepState == eState_separate.sepSub_oldCloth){
			ret = R.string.google_analytics_sc_sepsub_cloth;
		}else if(sepState == eState_separate.sepSub_oldPaper){
			ret = R.string.google_analytics_sc_sepsub_paper;
		}else if(sepState == eState_separate.sepSub_bulkyGarbage){
			ret = R.string.google_analytics_sc_sepsub_bulky;
		}

		return ret;
	}

    /**
     * 電話アプリがインストールされているかを判別する。
     *
     * @return boolean 電話がインストールされているならtrue、それ以外はfalse
     */
    public boolean isDialerInstalled() {
		PackageManager packageManager = getPackageManager();
		// MATCH_DEFAULT_ONLY keeps only activities that accept the DEFAULT category, which an
		// implicit start requires; a null result means no app handles ACTION_DIAL.
		ResolveInfo resolveinfo = packageManager.resolveActivity( new Intent(Intent.ACTION_DIAL), PackageManager.MATCH_DEFAULT_ONLY);
		Log.d( "SeparateSubActivity", "Dialer is " + ((resolveinfo!=null) ?"installed":"not installed") );
		// The same null test drives the log text and the result, and inflateLayout uses the result
		// to enable the phone button.
		return resolveinfo!=null;
	}


}
