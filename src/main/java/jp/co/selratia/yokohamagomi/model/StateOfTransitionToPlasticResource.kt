/*
 * Combines the current transition period and the residential ward group into one StateOfTransition
 * value, which SearchURLBuilder reads. The value is computed when the object is first accessed,
 * and that access also initializes TransitionPeriodManager and ResidentialWardManager. After that
 * it is recomputed only when one of those managers calls handleStateOfTransitionUpdateRequest
 * after changing its own input. Nothing here watches either source, so code that changes the
 * period or ward must call that method afterward.
 */
package jp.co.selratia.yokohamagomi.model

object StateOfTransitionToPlasticResource {
    /**
     * init replaces this initial value before any outside read, and only this object can assign
     * it.
     */
    var stateOfTransition: StateOfTransition = StateOfTransition.FIRST_PERIOD_AND_UNKNOWN_WARD
        private set


    init {
        checkStateOfTransition()
    }

    fun handleStateOfTransitionUpdateRequest() {
        checkStateOfTransition()
    }

    private fun checkStateOfTransition() {
        val currentPeriodType = TransitionPeriodManager.currentPeriodType
        val residentialWardGroup = ResidentialWardManager.residentialWardGroup

        // Three periods times three groups give nine states. For example, TYPE2 with SUBSEQUENT
        // yields SECOND_PERIOD_AND_SUBSEQUENT_WARD. Any group other than PRECEDING or SUBSEQUENT
        // maps to that period's UNKNOWN_WARD state.
        when (currentPeriodType) {
            TransitionPeriodType.TRANSITION_PERIOD_TYPE1 -> {
                when (residentialWardGroup) {
                    ResidentialWardGroup.PRECEDING -> {
                        stateOfTransition = StateOfTransition.FIRST_PERIOD_AND_PRECEDING_WARD
                    }

                    ResidentialWardGroup.SUBSEQUENT -> {
                        stateOfTransition = StateOfTransition.FIRST_PERIOD_AND_SUBSEQUENT_WARD
                    }

                    else -> {
                        stateOfTransition = StateOfTransition.FIRST_PERIOD_AND_UNKNOWN_WARD
                    }
                }
            }

            TransitionPeriodType.TRANSITION_PERIOD_TYPE2 -> {
                when (residentialWardGroup) {
                    ResidentialWardGroup.PRECEDING -> {
                        stateOfTransition = StateOfTransition.SECOND_PERIOD_AND_PRECEDING_WARD
                    }

                    ResidentialWardGroup.SUBSEQUENT -> {
                        stateOfTransition = StateOfTransition.SECOND_PERIOD_AND_SUBSEQUENT_WARD
                    }

                    else -> {
                        stateOfTransition = StateOfTransition.SECOND_PERIOD_AND_UNKNOWN_WARD
                    }
                }
            }

            TransitionPeriodType.TRANSITION_PERIOD_TYPE3 -> {
                when (residentialWardGroup) {
                    ResidentialWardGroup.PRECEDING -> {
                        stateOfTransition = StateOfTransition.THIRD_PERIOD_AND_PRECEDING_WARD
                    }

                    ResidentialWardGroup.SUBSEQUENT -> {
                        stateOfTransition = StateOfTransition.THIRD_PERIOD_AND_SUBSEQUENT_WARD
                    }

                    else -> {
                        stateOfTransition = StateOfTransition.THIRD_PERIOD_AND_UNKNOWN_WARD
                    }
                }
            }

            else -> {
                // 対象外の時はデータはそのまま
            }
        }
    }
}
