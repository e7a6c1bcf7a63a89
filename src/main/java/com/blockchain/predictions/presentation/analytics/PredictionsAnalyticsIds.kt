package com.blockchain.predictions.presentation.analytics

/** Analytics event identifiers for the Predictions feature set. */
object PredictionsAnalyticsIds {
    /**
     * pageIndex is appended unchanged, with no offset: 0 gives "PREDICTIONS_ONBOARDING_0".
     */
    fun introPage(pageIndex: Int): String = "PREDICTIONS_ONBOARDING_$pageIndex"
}
