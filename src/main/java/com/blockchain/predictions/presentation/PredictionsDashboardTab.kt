package com.blockchain.predictions.presentation

/**
 * The tab of the Predictions mode the dashboard shows: events to discover, live events, or the
 * user's portfolio.
 */
enum class PredictionsDashboardTab {
    Discover,
    Live,
    Portfolio
}
