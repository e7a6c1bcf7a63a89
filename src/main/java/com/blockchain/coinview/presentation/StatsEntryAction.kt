package com.blockchain.coinview.presentation

/** What tapping a stats row does: explain the figure, or copy its value. */
enum class StatsEntryAction {
    Tooltip,
    Copy
}
