package com.blockchain.lending

import com.blockchain.coincore.balance.CryptoAccountWithBalance
import com.blockchain.data.DataResource
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.Flow

/**
 * DeFi (tranche) lending: borrowing against the DeFi wallet's EVM account, through the tranches
 * (lending pools) the backend lists, and the loans of that account.
 */
interface DefiLendingService {
    fun tranches(): Flow<DataResource<List<LendingTranche>>>

    /** The account's open loans, then its closed ones. */
    suspend fun loans(): Outcome<Exception, List<DefiLoan>>

    /**
     * The DeFi accounts that can post collateral, by how a tranche takes them with [preselectedTerm]
     * and a loan of [preselectedBorrowNetworkTicker] (either may be unset).
     */
    suspend fun collateralAccounts(
        preselectedTerm: Long?,
        preselectedBorrowNetworkTicker: String?
    ): Outcome<Exception, Map<LendingAccountState, List<CryptoAccountWithBalance>>>

    /** The DeFi accounts that can receive a loan, by how a tranche lends to them with the given term and collateral. */
    suspend fun borrowAccounts(
        preselectedTerm: Long?,
        preselectedCollateralNetworkTicker: String?
    ): Outcome<Exception, Map<LendingAccountState, List<CryptoAccountWithBalance>>>

    /** What [tranche] lends against [collateralAmountCrypto] of its collateral. */
    suspend fun estimatedBorrowAmounts(tranche: LendingTranche, collateralAmountCrypto: Money): Outcome<Exception, LoanEstimateAmounts>

    /** The collateral [tranche] asks to lend [borrowAmountCrypto]. */
    suspend fun estimatedCollateralAmounts(tranche: LendingTranche, borrowAmountCrypto: Money): Outcome<Exception, LoanEstimateAmounts>

    /**
     * The call data of a loan from [tranche] against [collateralAmount], sent with the collateral to the
     * tranche's collateral address; the loan goes to [destinationAddress].
     */
    suspend fun loanTransactionData(tranche: LendingTranche, collateralAmount: Money, destinationAddress: String): Outcome<Exception, String>
}
