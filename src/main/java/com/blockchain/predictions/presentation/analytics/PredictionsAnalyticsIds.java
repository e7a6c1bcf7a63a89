package com.blockchain.predictions.presentation.analytics;

/** Analytics event identifiers for the Predictions feature set. */
public final class PredictionsAnalyticsIds {
    public static final PredictionsAnalyticsIds INSTANCE = new PredictionsAnalyticsIds();

    /**
     * pageIndex is appended unchanged, with no offset: 0 gives "PREDICTIONS_ONBOARDING_0".
     */
    public final String introPage(int pageIndex) {
        return "PREDICTIONS_ONBOARDING_" + pageIndex;
    }
}
