/*
 * Holds the chosen ward for the whole process. The ward id is loaded from default shared
 * preferences when the object is first accessed, and saved again on each valid change. The three
 * public fields are always filled together from one Ward, so they stay consistent.
 * StateOfTransitionToPlasticResource reads the group from here.
 */
package jp.co.selratia.yokohamagomi.model

import jp.co.selratia.yokohamagomi.MyApplication

/// アプリ全体で居住区の情報を管理するクラス
object ResidentialWardManager {

    // MARK: Public Properties
    var residentialWardId: Int = -1
    var residentialWardName: String = ""
    var residentialWardGroup = ResidentialWardGroup.UNKNOWN

    // MARK: Public instance methods

    fun handleResidentialWardChanged(id: Int) {
        // 選択された値のチェックをしてから設定
        val selected: Ward? = Ward.fromId(id)
        if (selected != null) {
            saveResidentialWardId(id)
            residentialWardId = selected.id
            residentialWardName = selected.wardName
            residentialWardGroup = selected.group
        }
        // This runs even when the id is rejected. It comes after the fields are set so that the
        // recomputed state sees the new group.
        StateOfTransitionToPlasticResource.handleStateOfTransitionUpdateRequest()
    }

    init {
        initResidentialWard()
    }

    // MARK: Private methods

    private fun initResidentialWard() {
        val loadID = loadResidentialWardId()
        val selected: Ward? = Ward.fromId(loadID)
        if (selected != null) {
            residentialWardId = selected.id
            residentialWardName = selected.wardName
            residentialWardGroup = selected.group
        }
    }

    private fun saveResidentialWardId(wardId: Int) {
        val prefs = android.preference.PreferenceManager.
        getDefaultSharedPreferences(MyApplication.getAppContext())
        prefs.edit().putInt("SelectedResidentialWard", wardId).apply()
    }

    private fun loadResidentialWardId(): Int {
        val prefs = android.preference.PreferenceManager.
        getDefaultSharedPreferences(MyApplication.getAppContext())
        return prefs.getInt("SelectedResidentialWard", -1)
    }
}
