package com.blockchain.api.services

import com.blockchain.api.lending.LendingAmountDto

import info.blockchain.balance.Money

/**
 * Sends the decimal value as a string, with the currency's network ticker.
 */
internal fun Money.toLendingAmountDto(): LendingAmountDto =
    LendingAmountDto(
        amount = this.toBigDecimal().toString(),
        networkTicker = currency.networkTicker
    )
