package com.blockchain.home.presentation.juneai

/**
 * The features the info sheet presents.
 */
internal enum class JuneFeature {
    Leaderboard,
}
