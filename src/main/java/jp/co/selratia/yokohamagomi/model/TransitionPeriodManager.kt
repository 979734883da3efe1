/*
 * Decides which of three transition periods today's date falls in. This happens at first access
 * and whenever handleTransitionPeriodUpdateRequest is called, and the period does not advance on
 * its own while the app runs.
 */
package jp.co.selratia.yokohamagomi.model

import android.util.Log

import java.time.LocalDate

object TransitionPeriodManager {
    var currentPeriodType: TransitionPeriodType = TransitionPeriodType.TRANSITION_PERIOD_TYPE1
        private set

    init {
        checkCurrentPeriod()
    }

    fun handleTransitionPeriodUpdateRequest() {
        checkCurrentPeriod()
        // Must run after checkCurrentPeriod so the combined state is built from the new period.
        StateOfTransitionToPlasticResource.handleStateOfTransitionUpdateRequest()
    }

    private fun checkCurrentPeriod() {
        val currentDate = LocalDate.now()
        println("現在時刻: $currentDate")
        val firstPeriodCompareDate = LocalDate.of(2024, 10, 1)
        println("比較対象の日付: $firstPeriodCompareDate")
        val secondPeriodCompareDate = LocalDate.of(2025, 3, 31)
        println("比較対象の日付: $secondPeriodCompareDate")

        // isBefore and isAfter are strict, so both comparison dates themselves fall in TYPE2, and
        // the day after the second date is the first TYPE3 day. LocalDate.now() uses the device's
        // default time zone.
        if (currentDate.isBefore(firstPeriodCompareDate)) {
            // 現在時刻が1時期目の指定日付よりも前の時は1時期目
            currentPeriodType = TransitionPeriodType.TRANSITION_PERIOD_TYPE1
        } else if (currentDate.isAfter(secondPeriodCompareDate)) {
            // 現在時刻が2時期目の指定日付よりも後の時は3時期目
            currentPeriodType = TransitionPeriodType.TRANSITION_PERIOD_TYPE3
        } else {
            // 現在時刻が1時期目の指定日付よりも後で、かつ2時期目の指定日付よりも前の時は2時期目
            currentPeriodType = TransitionPeriodType.TRANSITION_PERIOD_TYPE2
        }
        Log.d("移行期間管理クラス", "移行期間: ${this.currentPeriodType}")
    }
}
