package com.blockchain.lending.koin

import com.blockchain.home.presentation.lending.HomeLendingViewModel
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.lending.presentation.activity.LendingActivityViewModel
import com.blockchain.lending.presentation.activity.detail.LendingActivityDetailViewModel
import com.blockchain.lending.presentation.collateral.promote.PromoteCollateralViewModel
import com.blockchain.lending.presentation.dashboard.LendingDashboardViewModel
import com.blockchain.lending.presentation.dashboard.intro.LendingIntroViewModel
import com.blockchain.lending.presentation.loan.balance.detail.LoanDetailViewModel
import com.blockchain.lending.presentation.loan.balance.interesthistory.InterestHistoryViewModel
import com.blockchain.lending.presentation.loan.balance.list.LoansViewModel
import com.blockchain.lending.presentation.analytics.BorrowAttributionTracker
import com.blockchain.lending.presentation.loan.borrow.BorrowTransaction
import com.blockchain.lending.presentation.loan.borrow.borrowQualifier
import com.blockchain.lending.presentation.loan.borrow.borrowScope
import com.blockchain.lending.presentation.loan.borrow.checkout.BorrowCheckoutViewModel
import com.blockchain.lending.presentation.loan.borrow.eligibility.BorrowEligibilityCheckViewModel
import com.blockchain.lending.presentation.loan.borrow.enteramount.BorrowEnterAmountViewModel
import com.blockchain.lending.presentation.loan.borrow.selectasset.SelectLoanAssetViewModel
import com.blockchain.lending.presentation.loan.borrow.status.BorrowStatusViewModel
import com.blockchain.lending.presentation.loan.repay.RepayTransaction
import com.blockchain.lending.presentation.loan.repay.checkout.RepayCheckoutViewModel
import com.blockchain.lending.presentation.loan.repay.enteramount.RepayEnterAmountViewModel
import com.blockchain.lending.presentation.loan.repay.repayQualifier
import com.blockchain.lending.presentation.loan.repay.repayScope
import com.blockchain.lending.presentation.loan.repay.status.RepayStatusViewModel
import com.blockchain.coincore.AccountsSorter
import com.blockchain.coincore.AccountsSorting
import com.blockchain.lending.presentation.collateral.add.AddCollateralTransaction
import com.blockchain.lending.presentation.collateral.add.addCollateralQualifier
import com.blockchain.lending.presentation.collateral.add.addCollateralScope
import com.blockchain.lending.presentation.collateral.add.checkout.AddCollateralCheckoutViewModel
import com.blockchain.lending.presentation.collateral.add.enteramount.AddCollateralEnterAmountViewModel
import com.blockchain.lending.presentation.collateral.add.selectaccount.SelectCollateralViewModel
import com.blockchain.lending.presentation.collateral.add.status.AddCollateralStatusViewModel
import com.blockchain.lending.presentation.collateral.balance.detail.CollateralBalanceDetailViewModel
import com.blockchain.lending.presentation.collateral.balance.list.CollateralBalancesViewModel
import com.blockchain.lending.presentation.collateral.remove.RemoveCollateralTransaction
import com.blockchain.lending.presentation.collateral.remove.checkout.RemoveCollateralCheckoutViewModel
import com.blockchain.lending.presentation.collateral.remove.enteramount.RemoveCollateralEnterAmountViewModel
import com.blockchain.lending.presentation.collateral.remove.removeCollateralQualifier
import com.blockchain.lending.presentation.collateral.remove.removeCollateralScope
import com.blockchain.lending.presentation.collateral.remove.status.RemoveCollateralStatusViewModel
import io.reactivex.rxjava3.core.Single
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The view models of the custodial lending screens and the home lending card, in the wallet's scope. */
val lendingPresentationModule = module {
    scope(payloadScopeQualifier) {
        viewModel {
            LendingDashboardViewModel(
                logger = get(),
                notificationReceiver = get(),
                collateralService = get(),
                loanService = get(),
                lendingPriceService = get(),
                lendingService = get(),
                lendingEligibilityService = get(),
                fiatCurrenciesService = get()
            )
        }
        viewModel {
            HomeLendingViewModel(lendingService = get(), loanService = get(), lendingEligibilityService = get())
        }
        viewModel { PromoteCollateralViewModel(collateralService = get(), lendingService = get()) }
        viewModel {
            LoansViewModel(
                logger = get(),
                loanService = get(),
                lendingService = get(),
                lendingEligibilityService = get(),
                collateralService = get()
            )
        }
        viewModel { (loanId: String) ->
            LoanDetailViewModel(
                loanId = loanId,
                logger = get(),
                loanService = get(),
                lendingService = get(),
                lendingEligibilityService = get(),
                collateralService = get()
            )
        }
        viewModel { (loanId: String) -> InterestHistoryViewModel(loanId = loanId, loanService = get()) }
        viewModel { params ->
            LendingActivityViewModel(loanId = params.getOrNull<String>(), loanService = get(), lendingService = get())
        }
        viewModel {
            SelectLoanAssetViewModel(
                logger = get(),
                loanService = get(),
                lendingEligibilityService = get(),
                collateralService = get()
            )
        }
        // The borrow and repay steps share their flow's transaction, held in the flow's scope.
        viewModel {
            BorrowEligibilityCheckViewModel(
                loanService = get(),
                transaction = borrowScope.get(),
                lendingEligibilityService = get()
            )
        }
        viewModel {
            BorrowEnterAmountViewModel(
                transaction = borrowScope.get(),
                logger = get(),
                inputFormatChecker = get(),
                loanService = get(),
                lendingPriceService = get(),
                borrowAttributionTracker = get()
            )
        }
        viewModel {
            BorrowCheckoutViewModel(transaction = borrowScope.get(), loanService = get(), borrowAttributionTracker = get())
        }
        viewModel { BorrowStatusViewModel(transaction = borrowScope.get(), loanService = get()) }
        viewModel {
            RepayEnterAmountViewModel(
                transaction = repayScope.get(),
                logger = get(),
                inputFormatChecker = get(),
                loanService = get(),
                lendingPriceService = get(),
                coincore = get()
            )
        }
        viewModel {
            RepayCheckoutViewModel(transaction = repayScope.get(), loanService = get(), lendingPriceService = get())
        }
        viewModel { RepayStatusViewModel(transaction = repayScope.get(), loanService = get()) }
        scoped {
            BorrowAttributionTracker(
                analytics = get(),
                deepLinkAnalytics = get(),
                exchangeRatesDataManager = get(),
                remoteLogger = get()
            )
        }
        viewModel { (activityId: String) ->
            LendingActivityDetailViewModel(activityId = activityId, lendingService = get())
        }
        viewModel { LendingIntroViewModel(lendingService = get(), loanService = get(), dismissRecorder = get()) }
        // The collateral steps: the add and remove flows share their transaction through their scopes.
        viewModel {
            SelectCollateralViewModel(
                logger = get(),
                collateralService = get(),
                coincore = get(),
                // the trading accounts in the order coincore gives them
                accountsSorting = object : AccountsSorting {
                    override fun sorter(): AccountsSorter = { Single.just(it) }
                }
            )
        }
        viewModel {
            AddCollateralEnterAmountViewModel(
                transaction = addCollateralScope.get(),
                inputFormatChecker = get(),
                collateralService = get(),
                loanService = get(),
                lendingPriceService = get()
            )
        }
        viewModel { AddCollateralCheckoutViewModel(transaction = addCollateralScope.get(), collateralService = get()) }
        viewModel { AddCollateralStatusViewModel(transaction = addCollateralScope.get(), collateralService = get()) }
        viewModel { CollateralBalancesViewModel(collateralService = get()) }
        viewModel { (collateralId: String) ->
            CollateralBalanceDetailViewModel(collateralId = collateralId, collateralService = get(), coincore = get())
        }
        viewModel {
            RemoveCollateralEnterAmountViewModel(
                environmentConfig = get(),
                transaction = removeCollateralScope.get(),
                collateralService = get(),
                lendingPriceService = get(),
                inputFormatChecker = get()
            )
        }
        viewModel { RemoveCollateralCheckoutViewModel(transaction = removeCollateralScope.get(), collateralService = get()) }
        viewModel { RemoveCollateralStatusViewModel(transaction = removeCollateralScope.get(), collateralService = get()) }
    }
    scope(addCollateralQualifier) { scoped { AddCollateralTransaction() } }
    scope(removeCollateralQualifier) { scoped { RemoveCollateralTransaction() } }
    scope(borrowQualifier) { scoped { BorrowTransaction() } }
    scope(repayQualifier) { scoped { RepayTransaction() } }
}
