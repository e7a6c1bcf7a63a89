package com.blockchain.lending

import info.blockchain.balance.Currency

/**
 * availableRates lists the rates offered; rates holds the default and preferential values.
 */
data class PrincipalConfiguration(
    val currency: Currency,
    val availableRates: List<Double>,
    val rates: PrincipalRates
)
