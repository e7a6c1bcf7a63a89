/*
 * File-private data class implementing the amount input; equality compares both stored Money
 * values.
 */
package com.blockchain.centralizedtrading.enteramount

import info.blockchain.balance.Money

private data class CentralizedTradingAmountInputImpl(
    override val fiatAmount: Money,
    override val currencyAmount: Money,
) : CentralizedTradingAmountInput
