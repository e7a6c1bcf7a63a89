package com.blockchain.home.presentation.juneai

/**
 * Private to this file, so no other file can reference these entries.
 */
private enum class JuneFeature {
    Leaderboard,
}
