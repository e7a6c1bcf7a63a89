/*
 * Registers the lending screens' view models with Koin. Each factory builds a new instance on
 * every request: the leading constructor arguments come from the caller's parameters in
 * declaration order, and the rest are resolved with get(). The checkout view model also receives a
 * fresh transaction from LendingTransactionFactory.newInstance() each time it is built.
 */
package com.blockchain.lending.presentation.koin

import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.lending.LendingTransactionFactory
import com.blockchain.lending.LendingType
import com.blockchain.lending.presentation.loan.accounts.borrow.BorrowAccountsViewModel
import com.blockchain.lending.presentation.loan.accounts.collateral.CollateralAccountsViewModel
import com.blockchain.lending.presentation.loan.checkout.LoanCheckoutViewModel
import com.blockchain.lending.presentation.loan.enteramount.LoanEnterAmountViewModel
import com.blockchain.lending.presentation.loan.loanhistory.LoanHistoryViewModel
import com.blockchain.lending.presentation.loan.repay.LoanRepayViewModel
import com.blockchain.tokenallowance.presentation.TokenAllowanceViewModel
import info.blockchain.balance.Currency
import org.koin.dsl.module

val loanPresentationModule = module {
    // Definitions inside this block resolve only from a Koin scope created with
    // payloadScopeQualifier. Within that scope, factory still yields a new instance per request.
    scope(payloadScopeQualifier) {
        // The ticker is nullable, so callers may pass null as the single parameter.
        factory { (assetTicker: String?) ->
            LoanEnterAmountViewModel(
                assetTicker,
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }
        // Parameters are matched by position, term first and ticker second. Passing them in the
        // other order fails the cast when the factory runs.
        factory { (preselectedTerm: Long?, preselectedTicker: String?) ->
            CollateralAccountsViewModel(
                preselectedTerm,
                preselectedTicker,
                get(),
            )
        }
        // This has the same parameter shape as the collateral factory, term then ticker, but
        // builds the borrow-side view model.
        factory { (preselectedTerm: Long?, preselectedTicker: String?) ->
            BorrowAccountsViewModel(
                preselectedTerm,
                preselectedTicker,
                get(),
            )
        }
        // Five positional arguments: tranche, collateral account, borrow account, amount, the amount's side.
        // Reordering them silently swaps the strings.
        factory { (
            trancheId: String,
            collateralAccountId: String,
            borrowAccountId: String,
            amount: String,
            lendingTypeOfAmount: LendingType
        ) ->
            LoanCheckoutViewModel(
                trancheId,
                collateralAccountId,
                borrowAccountId,
                amount,
                lendingTypeOfAmount,
                get(),
                get(),
                get<LendingTransactionFactory>().newInstance(),
                get()
            )
        }
        // The only parameter is an optional Currency that is handed straight to the constructor.
        factory { (toCurrency: Currency?) ->
            LoanHistoryViewModel(
                toCurrency,
                get(),
                get(),
            )
        }
        // Both parameters are Strings, so swapping the network ticker and the spender is not
        // caught by type and shows up only at runtime.
        factory { (assetNetworkTicker: String, spender: String) ->
            TokenAllowanceViewModel(assetNetworkTicker, spender, get(), get(), get(), get())
        }
        // The loan id is the only caller-supplied value, and the other five arguments are resolved
        // from the scope.
        factory { (loanId: String) ->
            LoanRepayViewModel(
                loanId,
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }
    }
}
