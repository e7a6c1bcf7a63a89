package com.blockchain.lending.presentation.loan.loanhistory

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.data.firstOutcome
import com.blockchain.data.map
import com.blockchain.lending.DefiLendingService
import com.blockchain.lending.DefiLoan
import com.blockchain.lending.OpenLoanStatus
import com.blockchain.lending.presentation.loan.repay.RefreshForRemainingTime
import com.blockchain.lending.presentation.loan.repay.getRemainingTimeMillis
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency
import java.text.DateFormat
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The DeFi wallet's loans, open ones first: all of them, or those that borrow or post [currency]
 * (the coin view's recent loans). An open loan opens its repayment, or, once repaid and pending,
 * the repayment in progress.
 */
class LoanHistoryViewModel(
    private val currency: Currency?,
    private val lendingService: DefiLendingService,
    private val logger: RemoteLogger
) : MviViewModel<LoanHistoryIntent, LoanHistoryViewState, LoanHistoryModelState, LoanHistoryNavigation,
    ModelConfigArgs.NoArgs>(LoanHistoryModelState()) {

    private var ticker: Job? = null

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun LoanHistoryModelState.reduce() = LoanHistoryViewState(
        allLoans = loans.map { loans ->
            loans.map { it.toViewState() }.groupBy {
                if (it is LoanViewState.Open) LoanStatusViewState.Open else LoanStatusViewState.Closed
            }.let { sections -> LoanStatusViewState.entries.associateWith { sections[it].orEmpty() } }
        },
        isOriginateButtonVisible = anyTranchesAvailable.dataOrNull() == true,
        ptrRefreshing = isRefreshing
    )

    override suspend fun handleIntent(modelState: LoanHistoryModelState, intent: LoanHistoryIntent) {
        when (intent) {
            LoanHistoryIntent.LoadData -> load()
            LoanHistoryIntent.Refresh -> {
                updateState { it.copy(isRefreshing = true) }
                load()
            }
            is LoanHistoryIntent.LoanClicked -> {
                val loan = modelState.loans.dataOrNull()?.firstOrNull { it.id == intent.loanId } as? DefiLoan.Open ?: return
                when (val status = loan.status) {
                    OpenLoanStatus.Open -> navigate(LoanHistoryNavigation.RepayLoan(loan.id))
                    is OpenLoanStatus.Pending ->
                        navigate(LoanHistoryNavigation.RepaymentInProgress(loan.tranche.borrowAsset, status.explorerUrl))
                }
            }
        }
    }

    private suspend fun load() {
        val tranches = when (val result = lendingService.tranches().firstOutcome()) {
            is Outcome.Success -> DataResource.Data(
                result.value.any { currency == null || it.borrowAsset == currency || it.collateralAsset == currency }
            )
            is Outcome.Failure -> DataResource.Error(result.failure)
        }
        val loans = when (val result = lendingService.loans()) {
            is Outcome.Success -> DataResource.Data(
                result.value.filter { currency == null || it.tranche.borrowAsset == currency || it.tranche.collateralAsset == currency }
            )
            is Outcome.Failure -> {
                logger.logNonFatal(result.failure, "LoanHistoryViewModel")
                DataResource.Error(result.failure)
            }
        }
        updateState { it.copy(anyTranchesAvailable = tranches, loans = loans, isRefreshing = false) }
        if (ticker == null) {
            ticker = viewModelScope.launch {
                while (isActive) {
                    delay(TimeUnit.MINUTES.toMillis(1))
                    updateState { it.copy(refreshForRemainingTime = RefreshForRemainingTime()) }
                }
            }
        }
    }

    private fun DefiLoan.toViewState(): LoanViewState = when (this) {
        is DefiLoan.Open -> LoanViewState.Open(
            id = id,
            loanDurationSeconds = tranche.loanDurationSeconds,
            borrowAssetName = tranche.borrowAsset.name,
            borrowedAmount = borrowedAmount,
            borrowedAmountFiat = borrowedAmountFiat,
            borrowedAssetLogo = tranche.borrowAsset.logo,
            collateralAssetLogo = tranche.collateralAsset.logo,
            status = status,
            timeRemainingSeconds = TimeUnit.MILLISECONDS.toSeconds(getRemainingTimeMillis())
        )
        is DefiLoan.Repaid -> closed(LoanStatusClosedReason.Repaid, repaidAtDate.timeInMillis)
        is DefiLoan.Defaulted -> closed(LoanStatusClosedReason.Defaulted, expirationDate.timeInMillis)
    }

    private fun DefiLoan.closed(reason: LoanStatusClosedReason, closedAt: Long) = LoanViewState.Closed(
        id = id,
        loanDurationSeconds = tranche.loanDurationSeconds,
        borrowAssetName = tranche.borrowAsset.name,
        borrowedAmount = borrowedAmount,
        borrowedAmountFiat = borrowedAmountFiat,
        borrowedAssetLogo = tranche.borrowAsset.logo,
        collateralAssetLogo = tranche.collateralAsset.logo,
        reason = reason,
        closeDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(closedAt)
    )
}
