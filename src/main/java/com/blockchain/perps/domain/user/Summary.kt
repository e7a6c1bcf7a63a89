/*
 * Pairs the user's withdrawable amount with their total balance, both held as Money.
 */
package com.blockchain.perps.domain.user

import info.blockchain.balance.Money

data class Summary(
    val withdrawable: Money,
    val totalBalance: Money,
)
