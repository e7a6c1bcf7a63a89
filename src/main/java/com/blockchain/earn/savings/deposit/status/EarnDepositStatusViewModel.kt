/*
 * Runs the status screen for an earn savings deposit. When the view model is created, it submits
 * the deposit held by the shared transaction and turns the result into view state. submit() reuses
 * any stored submission if one exists. Otherwise it checks the amount and then, by product kind,
 * sends either a fixed-term create request or a flexible transfer. Each path yields a contract or
 * position id. The transaction object owns the submission, and a Retry intent clears it before
 * submitting again, only for fixed-term deposits.
 */
package com.blockchain.earn.savings.deposit.status

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.core.custodial.domain.TradingService
import com.blockchain.data.DataResource
import com.blockchain.domain.product.Product
import com.blockchain.earn.domain.service.EarnRewardsService
import com.blockchain.earn.savings.common.EarnProductKind
import com.blockchain.earn.savings.common.EarnUiMapper
import com.blockchain.earn.savings.deposit.EarnDepositTransaction
import com.blockchain.nabu.datamanagers.CustodialWalletManager
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.outcome.toDataResource
import com.blockchain.savings.EarnService
import com.blockchain.savings.FixedTermSavingsCreateRequest
import com.blockchain.utils.awaitOutcome
import kotlinx.coroutines.launch

class EarnDepositStatusViewModel(
    private val transaction: EarnDepositTransaction,
    private val earnService: EarnService,
    private val custodialWalletManager: CustodialWalletManager,
    private val interestService: EarnRewardsService,
    private val tradingService: TradingService
) : MviViewModel<
    EarnDepositStatusIntent,
    EarnDepositStatusViewState,
    EarnDepositStatusModelState,
    Any,
    ModelConfigArgs.NoArgs
>(
    EarnDepositStatusModelState()
) {
    // Launching in init starts the deposit as soon as the view model exists, so viewCreated has
    // nothing left to trigger.
    init {
        viewModelScope.launch { submit() }
    }

    private val allowsRetry: Boolean
        get() = transaction.kind == EarnProductKind.FIXED

    // Every field except status and canDismiss comes straight from the transaction, so only those
    // two change between renders, and the screen cannot be dismissed while a submission is in
    // flight.
    override fun EarnDepositStatusModelState.reduce(): EarnDepositStatusViewState =
        EarnDepositStatusViewState(
            logoUrl = transaction.currency.logo,
            amount = transaction.amount,
            maturity = transaction.selectedTerm.maturity,
            assetTicker = transaction.currency.displayTicker,
            isFlexible = transaction.kind == EarnProductKind.FLEXIBLE,
            allowsRetry = allowsRetry,
            status = status,
            canDismiss = status !is DataResource.Loading
        )

    override suspend fun handleIntent(modelState: EarnDepositStatusModelState, intent: EarnDepositStatusIntent) {
        when (intent) {
            EarnDepositStatusIntent.Retry -> {
                // Only fixed-term deposits can be retried.
                if (!allowsRetry) return
                // Clear the previous submission so that submit() runs the deposit again.
                transaction.clearSubmission()
                submit()
            }
        }
    }

    private suspend fun submit() {
        // Submit exactly once: an existing submission is reused instead of creating a second position.
        transaction.submission?.let { existing ->
            updateState { it.copy(status = existing.toStatusResource()) }
            return
        }

        // Loading is set before the amount check, so a non-positive amount shows as a change from
        // Loading to Error.
        updateState { it.copy(status = DataResource.Loading) }

        // Guard the deposit invariant here so a non-positive amount surfaces as an error.
        if (!transaction.amount.isPositive) {
            updateState {
                it.copy(
                    status = DataResource.Error(IllegalArgumentException("Invalid deposit amount"))
                )
            }
            return
        }

        val outcome = transaction.submitOnce {
            when (transaction.kind) {
                EarnProductKind.FIXED -> createFixedDeposit()
                EarnProductKind.FLEXIBLE -> createFlexibleDeposit()
                // These kinds send no request and return a failure outcome, so the screen ends in
                // the error status instead of silently doing nothing.
                EarnProductKind.STAKING, EarnProductKind.ACTIVE ->
                    "${transaction.kind} is not supported in the savings deposit flow".let { msg ->
                        Outcome.Failure(IllegalStateException(msg))
                    }
            }
        }

        // A new submission's success or failure is stored the same way as a reused one, as Data or
        // Error.
        updateState { it.copy(status = outcome.toStatusResource()) }
    }

    // The id returned on success is the contract id of the created fixed-term position.
    private suspend fun createFixedDeposit(): Outcome<Exception, String> {
        // Checked explicitly rather than force-unwrapped, so a missing term surfaces as a failure.
        val maturity = transaction.selectedTerm.maturity
            ?: return Outcome.Failure(IllegalStateException("Missing fixed-term duration"))
        return earnService.createFixedTerm(
            FixedTermSavingsCreateRequest(
                transaction.amount,
                maturity,
                transaction.fundingSource,
                transaction.autoRenew,
                // Reused on every call so a repeated request cannot create a double deposit.
                transaction.idempotencyKey
            )
        ).map { it.contractId }
    }

    // Moves the amount from the BUY product to SAVINGS and awaits the transfer's result as an
    // Outcome instead of a reactive stream.
    private suspend fun createFlexibleDeposit(): Outcome<Exception, String> {
        val outcome = custodialWalletManager.executeEarnTransfer(
            transaction.amount,
            Product.BUY,
            Product.SAVINGS
        ).awaitOutcome()
        return when (outcome) {
            is Outcome.Success -> {
                // Earn and trading balances are marked stale only after a successful transfer, and
                // a failed transfer leaves them as they were.
                interestService.markBalancesAsStale()
                tradingService.markAsStale()
                // Synthetic position id per currency holding.
                Outcome.Success(EarnUiMapper.flexiblePositionId(transaction.currency))
            }
            is Outcome.Failure -> Outcome.Failure(outcome.failure)
        }
    }

    // Success becomes Data carrying the contract or position id, and failure is converted by the
    // library's toDataResource into the error form of the status.
    private fun Outcome<Exception, String>.toStatusResource(): DataResource<String> =
        when (this) {
            is Outcome.Success -> DataResource.Data(value)
            is Outcome.Failure -> toDataResource()
        }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        // Nothing to do: the deposit is submitted when the view model is created.
    }
}
