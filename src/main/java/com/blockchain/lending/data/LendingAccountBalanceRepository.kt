package com.blockchain.lending.data

import com.blockchain.coincore.balance.CryptoAccountWithBalance
import com.blockchain.coincore.impl.CryptoNonCustodialAccount
import com.blockchain.lending.LendingAccountBalanceService
import com.blockchain.lending.LendingTranche
import com.blockchain.lending.LendingTransactionFactory
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import info.blockchain.balance.Money

/**
 * The account's withdrawable balance, less the network fee of the loan's send to the tranche's
 * collateral address where the fee is paid from the same account (the network's own coin).
 */
internal class LendingAccountBalanceRepository(
    private val transactionFactory: LendingTransactionFactory
) : LendingAccountBalanceService {
    override suspend fun spendableBalance(account: CryptoAccountWithBalance, onTranche: LendingTranche): Outcome<Exception, Money> {
        val defiAccount = account.account as? CryptoNonCustodialAccount
            ?: return Outcome.Failure(IllegalArgumentException("${account.account.label} is no DeFi account"))
        return account.balance.flatMap { balance ->
            // the fee of a contract call, whatever the loan's call data
            transactionFactory.newInstance().setup(defiAccount, onTranche.collateralDestinationAddress, CONTRACT_CALL, balance.withdrawable)
                .map { info ->
                    if (info.networkFeeAccount.currency != account.currency) {
                        balance.withdrawable
                    } else {
                        (balance.withdrawable - info.networkFees).takeIf { it.isPositive } ?: Money.zero(account.currency)
                    }
                }
        }
    }

    private companion object {
        const val CONTRACT_CALL = "0x00"
    }
}
