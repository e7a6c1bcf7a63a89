/*
 * The public factory centralizedTradingAmount returns a private data-class implementation of
 * CentralizedTradingAmount, so callers see only the interface but still get value-based equality,
 * hashCode and toString.
 */
package com.blockchain.centralizedtrading.common

import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.nabu.datamanagers.TransferLimits

import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money

/**
 * Values are stored exactly as given: nothing checks fiatAmount against currencyAmount through
 * exchangeRate, and getBy is inherited from the interface.
 */
private data class CentralizedTradingAmountImpl(
    override val fiatAmount: Money,
    override val currencyAmount: Money,
    override val exchangeRate: ExchangeRate?,
    override val limits: TransferLimits?,
    override val preferredInput: InputCurrency
) : CentralizedTradingAmount

/** An amount of [currencyAmount] in the source's currency, worth [fiatAmount]. */
fun centralizedTradingAmount(
    fiatAmount: Money,
    currencyAmount: Money,
    exchangeRate: ExchangeRate?,
    limits: TransferLimits?,
    preferredInput: InputCurrency
): CentralizedTradingAmount =
    CentralizedTradingAmountImpl(fiatAmount, currencyAmount, exchangeRate, limits, preferredInput)
