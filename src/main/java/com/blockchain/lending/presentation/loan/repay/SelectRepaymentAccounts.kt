/*
 * Selects the account with the largest total balance, counting a failed balance as zero in the
 * borrow asset; maxBy throws on an empty list.
 */
package com.blockchain.lending.presentation.loan.repay

import com.blockchain.coincore.balance.CryptoAccountWithBalance
import com.blockchain.lending.Loan
import com.blockchain.outcome.getOrNull
import info.blockchain.balance.Money

internal fun selectRepaymentAccounts(accounts: List<CryptoAccountWithBalance>, loan: Loan.Open): RepaymentAccounts =
    RepaymentAccounts(accounts,
        accounts.maxBy { it.balance.getOrNull()?.total ?: Money.zero(loan.tranche.borrowAsset) }.account.id
    )
