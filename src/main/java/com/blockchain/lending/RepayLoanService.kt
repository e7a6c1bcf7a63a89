package com.blockchain.lending

import com.blockchain.coincore.balance.CryptoAccountWithBalance
import com.blockchain.data.FreshnessStrategy
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency

/** The repayment of an open DeFi loan: an on-chain send of its borrowed amount to the tranche. */
interface RepayLoanService {
    /** The open loan [loanId] of the DeFi wallet. */
    suspend fun loan(freshnessStrategy: FreshnessStrategy, loanId: String): Outcome<Exception, DefiLoan.Open>

    /** The DeFi accounts that can repay a loan of [asset], with their balances. */
    suspend fun repaymentAccounts(asset: Currency): Outcome<Exception, List<CryptoAccountWithBalance>>

    /** The call data of the repayment of [loan], sent to its tranche's repayment address. */
    suspend fun transactionData(loan: DefiLoan.Open): Outcome<Exception, String>

    /** The network fee of sending [loan]'s collateral back, in the fee's own coin and in the collateral. */
    suspend fun estimateRepaymentCollateralFees(loan: DefiLoan.Open): Outcome<Exception, CollateralAmountFees>

    /** Tells the backend the hash of [loan]'s sent repayment. */
    suspend fun submitRepaidTransactionHash(loan: DefiLoan.Open, transactionHash: String): Outcome<Exception, Unit>
}
