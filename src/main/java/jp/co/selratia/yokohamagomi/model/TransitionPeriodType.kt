/*
 * Three periods in time order, selected by date in TransitionPeriodManager.
 */
package jp.co.selratia.yokohamagomi.model

enum class TransitionPeriodType {
    TRANSITION_PERIOD_TYPE1,
    TRANSITION_PERIOD_TYPE2,
    TRANSITION_PERIOD_TYPE3
}
