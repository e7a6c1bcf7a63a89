/*
 * Pairs an order type with an optional price for display.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.perps.domain.user.OrderType
import info.blockchain.balance.Money

data class OpenOrderUI(val orderType: OrderType, val price: Money?)
