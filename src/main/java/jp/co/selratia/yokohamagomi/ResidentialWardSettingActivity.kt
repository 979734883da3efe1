/*
 * Shows the ward names from Ward.allWardNames in a list and lets the user choose their residential
 * ward by tapping a row. Each tap first reads, from the default SharedPreferences, the id of the
 * ward whose collection weekdays have already been set. If that id resolves to a ward other than
 * the tapped one, only an error alert is shown. Otherwise the tapped row is highlighted in the
 * adapter, ResidentialWardManager is told about the new ward, the plastic calendar event title is
 * refreshed, and a confirmation alert is shown. The adapter uses ward ids directly as row
 * positions, and the confirm button only closes the screen.
 */
package jp.co.selratia.yokohamagomi

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import java.util.Locale
import jp.co.selratia.yokohamagomi.model.ResidentialWardGroup
import jp.co.selratia.yokohamagomi.model.ResidentialWardManager
import jp.co.selratia.yokohamagomi.model.StateOfTransition
import jp.co.selratia.yokohamagomi.model.StateOfTransitionToPlasticResource
import jp.co.selratia.yokohamagomi.model.TransitionPeriodManager
import jp.co.selratia.yokohamagomi.model.TransitionPeriodType
import jp.co.selratia.yokohamagomi.model.Ward

// 横浜市の区からユーザーの居住区を指定するビュー
class ResidentialWardSettingActivity : AppCompatActivity() {

    /*-----------Private Properties-----------*/

    // リストビュー
    private lateinit var listView: ListView

    // アダプター
    private lateinit var adapter: WardAdaper

    /*-----------Overriden Methods-----------*/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_residential_ward_setting)

        // initWidgets looks up views with findViewById, so it has to run after setContentView;
        // called earlier, the lookups would find nothing.
        initWidgets()
    }

    /*-----------Private Methods-----------*/

    // 画面内ウィジェットの初期化
    private fun initWidgets() {
        // 確定ボタン
        findViewById<ImageButton>(R.id.btn_select)
            .setOnClickListener { v -> onBackButtonClick(v) }

        // 横浜市の全区を文字列のリストとして取得
        val wardNames = Ward.allWardNames

        // 区名リスト
        listView = findViewById(R.id.residential_ward_setting_list_ward)

        // アダプターを生成
        adapter = WardAdaper(
            this,
            R.layout.item_list_town,
            wardNames
        )

        // リストビューにアダプターをセット
        listView.adapter = adapter

        // リストの項目タップ
        listView.setOnItemClickListener { _, _, position, _ -> onListItemClick(position) }
    }

    // 確定ボタンタップ。前画面に戻る。
    private fun onBackButtonClick(view: View) {
        // Nothing is saved here, because every change is applied when a row is tapped, so
        // finishing simply returns to the previous screen.
        finish()
    }

    // リスト項目タップ
    private fun onListItemClick(position: Int) {
        // 居住区選択確定ダイアログの表示
        showResidentialWardSelectConfirmDialog(position)
    }

    // 居住区選択確定ダイアログの表示
    private fun showResidentialWardSelectConfirmDialog(position: Int) {
        // タップされた居住区
        val tappedWard = Ward.fromId(position) ?: return

        // ユーザーが選択した収集曜日が設定されている地区のIDを保持しているSharedPreferencesのKey
        val weekdaySettingWardIDKey = getString(R.string.keySelectedWardNumber)

        // 取得結果（未設定の場合は-1）
        val weekdaySettingWardFromSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
            .getInt(weekdaySettingWardIDKey, -1)

        // 収集曜日がすでに設定されている地区
        val weekdaySettingWard = Ward.fromId(weekdaySettingWardFromSharedPreferences)

        // 収集曜日が設定されている場合
        if (weekdaySettingWard != null) {

            // タップで選択した居住区と収集曜日が設定されている居住区が一致した場合
            if (tappedWard.id == weekdaySettingWardFromSharedPreferences) {
                // Here the stored id resolved to a ward and equals the tapped ward's id. The steps
                // below are the same as in the "not set" branch further down.
                Log.d("お住まいの区設定画面","選択した居住区と収集曜日の設定地区が一致")

                // 居住区を更新
                adapter.setSelectedPosition(tappedWard.id)

                // 居住区が変更されたことを通知
                postNotificationOfResidentialWardChanged(tappedWard.id)

                // カレンダーイベントを更新する
                updateCalendarEvent()

                // アラートを表示
                showAlertWithTitle(
                    getAlartTitle(tappedWard),
                    getAlartMessage(tappedWard)
                )
            }

            // 両者が不一致の場合
            else {
                // The tapped row is rejected. The adapter highlight, ResidentialWardManager and
                // the calendar stay unchanged, and the alert names the ward that already holds the
                // weekday setting.
                Log.d("お住まいの区設定画面","選択した居住区と収集曜日の設定地区が不一致")

                // エラーアラートを表示
                showAlertWithTitle(
                    getErrorAlartTitle(),
                    getErrorAlartMessage(weekdaySettingWard)
                )
            }
        }

        // 収集曜日が設定されていない場合
        else {
            // Reached when the preference is missing (read as -1) or when Ward.fromId returns null
            // for the stored value; any tapped ward is then accepted.
            Log.d("お住まいの区設定画面","収集曜日の設定地区が設定されていない")

            // 居住区を更新
            adapter.setSelectedPosition(tappedWard.id)

            // 居住区が変更されたことを通知
            postNotificationOfResidentialWardChanged(tappedWard.id)

            // カレンダーイベントを更新する
            updateCalendarEvent()

            // アラートを表示
            showAlertWithTitle(
                getAlartTitle(tappedWard),
                getAlartMessage(tappedWard)
            )
        }
    }

    // 居住区が変更されたことをResidentialWardManagerに通知
    private fun postNotificationOfResidentialWardChanged(
        wardId: Int
    ) {
        // Both accepting branches call this before updateCalendarEvent and before building the
        // alert text.
        ResidentialWardManager.handleResidentialWardChanged(wardId)
    }

    // OKボタンのみのアラート
    private fun showAlertWithTitle(
        title: String,
        message: String
    ) {
        // The dialog cannot be cancelled with back or an outside tap, so only the OK button closes
        // it; the null listener means OK just dismisses it.
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("OK", null)
            .setCancelable(false)
            .show()
    }

    // 居住区をセットにした旨のアラートのタイトル
    private fun getAlartTitle(ward: Ward): String {
        val wardName = ward.wardName
        val currentLanguage = Locale.getDefault().language
        // For Japanese and Korean the ward name comes before the resource text, and for every
        // other language after it. For example, with language "ja" the title is wardName followed
        // by the title string; with "en" it is the title string followed by wardName.
        return if (currentLanguage.startsWith("ja") || currentLanguage.startsWith("ko")) {
            wardName + getString(R.string.ResidentialWardUpdatedDialogTitle)
        } else {
            getString(R.string.ResidentialWardUpdatedDialogTitle) + wardName
        }
    }

    // 居住区をセットにした旨のアラートのメッセージ
    private fun getAlartMessage(ward: Ward): String {
        val group = ward.group
        val nowPeriodType = TransitionPeriodManager.currentPeriodType
        // PRECEDING wards get a message that depends on the period: TYPE1 gives the Period1
        // string, TYPE2 gives the Period2 string, and any other period gives "". SUBSEQUENT wards
        // always get the same string. Any other group gives an empty message, but the dialog is
        // still shown with its title.
        return when (group) {
            ResidentialWardGroup.PRECEDING -> {
                if (nowPeriodType == TransitionPeriodType.TRANSITION_PERIOD_TYPE1) {
                    getString(R.string.PrecedingWardUpdateDialogMessagePeriod1)
                } else if (nowPeriodType == TransitionPeriodType.TRANSITION_PERIOD_TYPE2) {
                    getString(R.string.PrecedingWardUpdateDialogMessagePeriod2)
                } else ""
            }

            ResidentialWardGroup.SUBSEQUENT -> {
                getString(R.string.SubsequentWardSelectDialogMessage)
            }
            else -> ""
        }
    }

    // 居住区選択枝がすでに変更されている旨のアラートのタイトル
    private fun getErrorAlartTitle(): String {
        return getString(R.string.ResidentialWardUpdateErrorDialogTitle)
    }

    // 居住区選択枝がすでに変更されている旨のアラートのメッセージ
    private fun getErrorAlartMessage(ward: Ward): String {

        // 居住区名
        val wardName = ward.wardName

        val prefix = getString(R.string.ResidentialWardUpdateErrorDialogMessagePrefix)
        val suffix = getString(R.string.ResidentialWardUpdateErrorDialogMessageSuffix)

        // The result is prefix + ward name + suffix, where the ward is the one stored in
        // preferences, not the one that was tapped.
        return prefix + wardName + suffix
    }

    // カレンダーイベントの名前を更新
    private fun updateCalendarEvent() {
        val context: Context = this
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The default is false, so if the sync flag was never saved, the method returns without
        // touching the calendar.
        val addPlaCaldouki = preferences.getBoolean(getString(R.string.caldoukiKey_pla_ONOFF), false)
        if (!addPlaCaldouki) {
            return  // 同期がオフの場合は処理終了
        }

        // READ_CALENDAR and WRITE_CALENDAR must both be granted. If either is missing, the update
        // is skipped silently and no permission request is made.
        if (!isCalendarPermissionsGranted()) {
            return  // 権限チェックができていない場合は処理終了
        }

        val eventTitle = getPlasticCalendarEventName()
        // The event id saved under the "plastic" key is passed to updateEventTitle unchecked.
        val eventId = CalendarControl.readPrefEventId(context, "plastic")

        val calendarManager = CalendarControl(this)
        calendarManager.updateEventTitle(context, eventId, eventTitle)
    }

    // カレンダー参照権限があるかどうかチェック
    private fun isCalendarPermissionsGranted(): Boolean {
        // アプリのコンテキストを使用
        val context = MyApplication.getAppContext()
        // The check uses the application context from MyApplication, not this activity.
        val readPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR)
        val writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR)
        return readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED
    }

    // プラごみ分別用途カレンダーイベント更新用
    private fun getPlasticCalendarEventName(): String {
        // プラごみ用途の移行期での状態を取得
        val stateOfTransition = StateOfTransitionToPlasticResource.stateOfTransition

        // 状態に応じたイベント名設定
        return when (stateOfTransition) {
            // In the first period every ward group, including unknown, gets set_pla. In the second
            // period only subsequent wards get it.
            StateOfTransition.FIRST_PERIOD_AND_PRECEDING_WARD,
            StateOfTransition.FIRST_PERIOD_AND_SUBSEQUENT_WARD,
            StateOfTransition.FIRST_PERIOD_AND_UNKNOWN_WARD,
            StateOfTransition.SECOND_PERIOD_AND_SUBSEQUENT_WARD -> getString(R.string.set_pla)
            // Preceding wards in the second period and all wards in the third period get
            // pre_set_pla. The else branch gives the same string for any other state.
            StateOfTransition.SECOND_PERIOD_AND_PRECEDING_WARD,
            StateOfTransition.THIRD_PERIOD_AND_PRECEDING_WARD,
            StateOfTransition.THIRD_PERIOD_AND_SUBSEQUENT_WARD,
            StateOfTransition.THIRD_PERIOD_AND_UNKNOWN_WARD -> getString(R.string.pre_set_pla)
            else -> {
                // そのほかの予期しない状態の場合のデフォルトのイベント名
                getString(R.string.pre_set_pla)
            }
        }
    }

    /*----------Privateクラス----------*/

    // ListViewAdapter
    private inner class WardAdaper(
        context: Context,
        private val resource: Int,
        objects: List<String>

    ) : ArrayAdapter<String>(context, resource, objects) {
        private val inflater: LayoutInflater = LayoutInflater.from(context)
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Rows are recycled through convertView. Text colour is set in both branches below, so
            // a reused row never keeps the red of a row that was selected before.
            val view = convertView ?: inflater.inflate(resource, parent, false)
            val townName = view.findViewById<TextView>(R.id.town_namelab)
            townName.text = getItem(position)

            // 選択された地域を色変更
            if (position == selectedPosition) {
                townName.setTextColor(Color.RED)
            } else {
                townName.setTextColor(Color.BLACK)
            }

            return view
        }

        // 選択済みの地域位置
        private var selectedPosition = ResidentialWardManager.residentialWardId

        /**
         * Takes a ward id and uses it as a list row index. This works because rows come from
         * Ward.allWardNames in id order, just as the initial value comes from
         * ResidentialWardManager.
         */
        fun setSelectedPosition(position: Int) {
            selectedPosition = position
            // Redrawing every visible row repaints the newly selected id red and turns the
            // previously red row back to black.
            notifyDataSetChanged() // ListViewに変更を通知
        }
    }
}
