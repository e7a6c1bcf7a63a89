/*
 * Live snapshot of a user's two balances, held positions and an optional last-update time.
 */
package com.blockchain.predictions.domain.liveservice

import com.blockchain.predictions.domain.user.Position

import info.blockchain.balance.Money

data class LiveUser(
    val balance: Money,
    val totalBalance: Money,
    val positions: List<Position>,
    val lastUpdate: Long?,
)
