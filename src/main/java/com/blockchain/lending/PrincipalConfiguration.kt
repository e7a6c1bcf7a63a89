package com.blockchain.lending

import info.blockchain.balance.Currency

/**
 * availableRates is untyped; rates holds the default and preferential values.
 */
data class PrincipalConfiguration(
    val currency: Currency,
    val availableRates: List<Any>,
    val rates: PrincipalRates
)
