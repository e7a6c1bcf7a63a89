/*
 * Describes a reward by a money value, a payout currency string and an optional icon URL.
 */
package com.blockchain.quests.domain

import info.blockchain.balance.Money

data class Reward(
    val rewardValue: Money,
    val payoutCurrency: String,
    val iconUrl: String?
)
