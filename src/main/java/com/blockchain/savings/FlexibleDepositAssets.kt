/*
 * Holds a currency list, an unavailable flag, and an optional failure cause that defaults to null.
 */
package com.blockchain.savings

import info.blockchain.balance.Currency

data class FlexibleDepositAssets(
    val assets: List<Currency>,
    val unavailable: Boolean,
    val failure: Exception? = null
)
