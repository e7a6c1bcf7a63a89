package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

/** Where the intro screens send the user: a link of a page, opened outside the app. */
sealed interface PredictionsIntroNavEvent : NavigationEvent {
    data class OpenExternalUrl(val url: String) : PredictionsIntroNavEvent
}
