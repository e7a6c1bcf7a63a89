package com.blockchain.perps.presentation.analytics

object PerpsAnalyticsIds {
    /**
     * Page 2 yields "PERPS_ONBOARDING_2".
     */
    fun introPage(pageNumber: Int): String {
        return "PERPS_ONBOARDING_" + pageNumber
    }

    fun marketDetails(market: String): String {
        // The market comes first, so "BTC" gives "BTC_PERPS_MARKETVIEW".
        return market + "_PERPS_MARKETVIEW"
    }

    fun managePosition(market: String): String {
        return market + "_PERPS_POSITION_DETAIL"
    }
}
