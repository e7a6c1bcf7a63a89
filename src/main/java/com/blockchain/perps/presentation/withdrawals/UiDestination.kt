package com.blockchain.perps.presentation.withdrawals

/**
 * Display model: the logos (the currency's, then the network's tag) are image URLs.
 */
data class UiDestination(
    val logos: List<String>,
    val title: String,
    val subtitle: String
)
