/*
 * Holds the state of the deposit amount-entry screen: the amount, which input currency is
 * selected, the raw typed text, the exchange rates, the current transaction, the source account
 * and any running operation. Its derived members read the deposit amount according to the selected
 * input and fail when the fiat side is needed but absent.
 */
package com.blockchain.perps.presentation.deposit.defi

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.data.DataResource
import com.raltarex.domain.DexAccount
import com.raltarex.domain.DexOperation
import com.raltarex.domain.DexTransaction
import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money

data class EnterAmountModelState(
    val depositAmount: DepositAmount,
    val selectedInput: InputCurrency = InputCurrency.Currency1,
    val userAmountInput: String = "",
    val feeToFiatExchangeRate: ExchangeRate?,
    val transaction: DexTransaction?,
    val exchangeRate: ExchangeRate? = null,
    val sourceAccount: DataResource<DexAccount>,
    val isLoading: Boolean = false,
    val operationInProgress: DexOperation = DexOperation.None
) : ModelState {

    val amount: Money
        get() = depositAmount.cryptoAmount

    /**
     * Currency1 maps to the fiat amount and Currency2 to the crypto amount; asking for Currency1
     * while fiatAmount is null throws.
     */
    fun amountOfInput(inputCurrency: InputCurrency): Money = when (inputCurrency) {
        InputCurrency.Currency1 -> depositAmount.fiatAmount ?: throw IllegalStateException("Fiat amount should not missing")
        InputCurrency.Currency2 -> depositAmount.cryptoAmount
    }

    val selectedCurrencyInput: Currency
        get() = when (selectedInput) {
            InputCurrency.Currency1 -> depositAmount.fiatAmount?.currency
                ?: throw IllegalStateException("Fiat amount should not missing")
            InputCurrency.Currency2 -> depositAmount.cryptoAmount.currency
        }
}
