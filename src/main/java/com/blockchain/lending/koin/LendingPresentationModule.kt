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
        viewModel { (activityId: String) ->
            LendingActivityDetailViewModel(activityId = activityId, lendingService = get())
        }
    }
}
