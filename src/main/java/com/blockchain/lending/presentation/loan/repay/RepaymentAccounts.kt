package com.blockchain.lending.presentation.loan.repay

import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.balance.CryptoAccountWithBalance
import info.blockchain.balance.Money

/** The DeFi accounts that can repay the loan, and the one chosen. */
data class RepaymentAccounts(
    val accounts: List<CryptoAccountWithBalance>,
    val selectedAccountId: String
) {
    val selectedAccount: CryptoAccountWithBalance
        get() = accounts.first { it.account.id == selectedAccountId }
}

/** The repayment's network fee and the account that pays it. */
data class RepayLoanRepaymentFees(val feeAccount: CryptoAccount, val fees: Money)

/** The fee of sending the collateral back, in its own coin and in the collateral. */
data class RepayLoanCollateralFees(val networkFees: Money, val networkFeesInCollateralCurrency: Money)
