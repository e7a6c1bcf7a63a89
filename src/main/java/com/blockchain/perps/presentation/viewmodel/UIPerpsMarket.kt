/*
 * Holds one perps market's display fields: volume and price as Money, maximum leverage, and a
 * value change.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.componentlib.tablerow.ValueChange
import info.blockchain.balance.Money

data class UIPerpsMarket(
    val id: String,
    val icon: String,
    val name: String,
    val symbol: String,
    val volume: Money,
    val price: Money,
    val maxLeverage: Int,
    val valueChange: ValueChange
)
