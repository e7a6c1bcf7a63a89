/*
 * Lists the two intents the predictions intro view model accepts: loading the intro screens and
 * opening an external URL.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface PredictionsIntroIntent : Intent<PredictionsIntroModelState> {
    data object LoadData : PredictionsIntroIntent

    data class OpenExternalUrl(val url: String) : PredictionsIntroIntent
}
