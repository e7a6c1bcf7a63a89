/*
 * Holds the state of the deposit amount screen: fiat and crypto amounts, which of the two is being
 * typed into, the raw typed text, rates, the source account and the current transaction and
 * operation. The two methods map an input side to money or a currency, with Currency1 always
 * resolving to the fiat amount and Currency2 to the crypto amount.
 */
package com.blockchain.markets.presentation.deposit

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.componentlib.control.InputCurrency.Currency1
import com.blockchain.componentlib.control.InputCurrency.Currency2
import com.blockchain.data.DataResource
import com.raltarex.domain.DexOperation
import com.raltarex.domain.DexTransaction
import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money
import timber.log.Timber

data class EnterAmountModelState(
    val depositAmount: DepositAmount,
    val selectedInput: InputCurrency = InputCurrency.Currency1,
    val userAmountInput: String = "",
    val feeToFiatExchangeRate: ExchangeRate?,
    val transaction: DexTransaction?,
    val exchangeRate: ExchangeRate? = null,
    val sourceAccount: DataResource<LabelledSourceAccount>,
    val isLoading: Boolean = false,
    val operationInProgress: DexOperation = DexOperation.None,
) : ModelState {
    /**
     * Returns the amount for the given side; a missing fiat amount is logged as wtf and yields
     * null instead of throwing, while the crypto amount is returned as is.
     */
    fun amountOfInput(currency: InputCurrency): Money? {
        return when (currency) {
            Currency1 -> depositAmount.fiatAmount ?: run {
                Timber.wtf("Fiat amount should not missing")
                null
            }

            Currency2 -> {
                depositAmount.cryptoAmount
            }
        }
    }

    /**
     * Applies the same side mapping to selectedInput but returns only the currency, so a missing
     * fiat amount also gives null here.
     */
    fun getSelectedCurrencyInput(): Currency? =
        when (selectedInput) {
            Currency1 -> depositAmount.fiatAmount?.currency ?: run {
                Timber.wtf("Fiat amount should not missing")
                null
            }
            Currency2 -> depositAmount.cryptoAmount.currency
        }
}
