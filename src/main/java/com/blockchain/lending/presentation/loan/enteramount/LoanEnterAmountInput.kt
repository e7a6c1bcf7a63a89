package com.blockchain.lending.presentation.loan.enteramount

import com.blockchain.coincore.balance.CryptoAccountWithBalance
import com.blockchain.outcome.getOrNull
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money

/** An amount as typed ([userInput]) and as read ([amount]). */
data class LoanEnterAmountInputState(
    val amount: Money,
    val userInput: String
)

/**
 * One side of a loan (collateral or borrow): its account, its amount, and for the collateral what
 * the account can spend on the tranche. The amount's fiat value is at the account balance's rate.
 */
data class LoanEnterAmountInput(
    val account: CryptoAccountWithBalance?,
    val fiatCurrency: FiatCurrency,
    val cryptoAmount: LoanEnterAmountInputState? = null,
    val spendableBalance: Money? = null,
    val isLoading: Boolean = false
) {
    val networkTicker: String?
        get() = account?.account?.currency?.networkTicker

    val displayTicker: String?
        get() = account?.account?.currency?.displayTicker

    val fiatAmount: Money?
        get() = cryptoAmount?.amount?.let { amount -> account?.balance?.getOrNull()?.exchangeRate?.convert(amount) }
            ?: Money.zero(fiatCurrency).takeIf { cryptoAmount == null }

    /** The collateral asked for is more than the account can spend. */
    val error: LoanEnterAmountError.InputError?
        get() = LoanEnterAmountError.InputError.NotEnoughFundsForCollateral.takeIf {
            spendableBalance != null && cryptoAmount != null && cryptoAmount.amount > spendableBalance
        }

    val key: String
        get() = "${account?.account?.id}${cryptoAmount?.userInput}"

    companion object {
        /** A side with no amount yet: a zero one where its account is chosen, none without. */
        fun empty(account: CryptoAccountWithBalance? = null, fiatCurrency: FiatCurrency) = LoanEnterAmountInput(
            account = account,
            fiatCurrency = fiatCurrency,
            cryptoAmount = account?.let { LoanEnterAmountInputState(Money.zero(it.account.currency), "0") }
        )
    }
}
