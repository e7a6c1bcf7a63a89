package com.blockchain.lending.koin

import com.blockchain.home.presentation.lending.HomeLendingViewModel
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.lending.presentation.activity.LendingActivityViewModel
import com.blockchain.lending.presentation.activity.detail.LendingActivityDetailViewModel
import com.blockchain.lending.presentation.collateral.promote.PromoteCollateralViewModel
import com.blockchain.lending.presentation.dashboard.LendingDashboardViewModel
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
    }
    scope(borrowQualifier) { scoped { BorrowTransaction() } }
    scope(repayQualifier) { scoped { RepayTransaction() } }
}
