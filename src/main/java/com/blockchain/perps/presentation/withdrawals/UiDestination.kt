package com.blockchain.perps.presentation.withdrawals

/**
 * Display model. logos is a List<Any>, so its entries are not type-checked.
 */
internal data class UiDestination(
    val logos: List<Any>,
    val title: String,
    val subtitle: String
)
