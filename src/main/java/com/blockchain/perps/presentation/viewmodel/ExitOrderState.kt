/*
 * Holds an exit order's trigger price, estimated PnL and error, each nullable.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.perps.domain.positions.ExitOrderError
import info.blockchain.balance.Money

data class ExitOrderState(
    val triggerPrice : Money?,
    val estimatedPnl : Money?,
    val error : ExitOrderError?
)
