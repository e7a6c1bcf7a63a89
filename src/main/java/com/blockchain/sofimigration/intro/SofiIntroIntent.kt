/*
 * Intents the intro view model handles: loading the migration status, then continuing.
 */
package com.blockchain.sofimigration.intro

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed interface SofiIntroIntent : Intent<SofiIntroModelState> {
    object LoadData : SofiIntroIntent
    object Continue : SofiIntroIntent {
        /**
         * Valid only once a loaded status is present.
         */
        override fun isValidFor(modelState: SofiIntroModelState): Boolean =
            modelState.status != null
    }
}
