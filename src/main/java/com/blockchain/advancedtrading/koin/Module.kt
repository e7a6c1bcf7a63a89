/*
 * Registers Koin factory definitions for the advanced trading and exchange migration view models
 * inside the payload scope. Each factory builds a fresh instance on every request. Run-time
 * arguments arrive as Koin parameters, destructured by position. All other constructor
 * dependencies are resolved from the container with get().
 */
package com.blockchain.advancedtrading.koin

import com.blockchain.advancedtrading.AdvTradingDirection
import com.blockchain.advancedtrading.amount.AdvTradingEnterAmountViewModel
import com.blockchain.advancedtrading.checkout.AdvTradingCheckoutViewModel
import com.blockchain.advancedtrading.migration.ExchangeMigrationViewModel
import com.blockchain.advancedtrading.orderdetail.AdvTradingOrderDetailViewModel
import com.blockchain.advancedtrading.selectpair.AdvTradingSelectPairViewModel
import com.blockchain.chrome.navigation.AdvTradingArg
import com.blockchain.koin.payloadScopeQualifier
import info.blockchain.balance.Currency
import info.blockchain.balance.CurrencyPair
import info.blockchain.balance.Money
import org.koin.dsl.module

val advTradingPresentationModule = module {
    // Definitions declared here are only visible from a scope opened with payloadScopeQualifier,
    // not from the root scope.
    scope(payloadScopeQualifier) {
        factory {
            ExchangeMigrationViewModel(
                get(),
                get()
            )
        }

        // The caller must supply exactly one AdvTradingArg.Pair parameter, and the six remaining
        // dependencies are looked up by type.
        factory { (pair: AdvTradingArg.Pair) ->
            AdvTradingEnterAmountViewModel(
                pair,
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
        // Parameters bind positionally: direction comes first, then the nullable pair and
        // currency, for which callers may pass null.
        factory { (
            direction: AdvTradingDirection,
            pair: CurrencyPair?,
            currency: Currency?,
            ) ->
            AdvTradingSelectPairViewModel(
                direction,
                pair,
                currency,
                get(),
                get()
            )
        }
        // Both amounts are Money, so swapping them still type-checks; only the parameter order
        // decides which one is the from amount and which is the to amount.
        factory { (
            currencyPair: CurrencyPair,
            direction: AdvTradingDirection,
            fromAmount: Money,
            toAmount: Money
            ) ->
            AdvTradingCheckoutViewModel(
                currencyPair,
                direction,
                fromAmount,
                toAmount,
                get(),
                get(),
                get()
            )
        }
        // Needs only the order id from the caller.
        factory { (orderId: String) ->
            AdvTradingOrderDetailViewModel(
                orderId,
                get(),
                get()
            )
        }
    }
}
