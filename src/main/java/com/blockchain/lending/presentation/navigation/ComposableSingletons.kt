/*
 * Each lambda reads string arguments from a back stack entry and resolves the currency for the
 * ticker. It then shows a result screen inside ChromeSingleScreen, and closing that screen goes
 * through the nav controller provider. If the ticker is missing or empty, a required argument is
 * missing, or the currency cannot be resolved, check throws IllegalStateException during
 * composition.
 */
package com.blockchain.lending.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.lending.presentation.loan.repay.LoanRepayState
import com.blockchain.lending.presentation.loan.repay.composable.LoanRepayStatus
import com.blockchain.lending.presentation.loan.status.composable.LoanStatus
import com.blockchain.presentation.currency.rememberCurrency

// Destination content for the loan origination and loan repayment result screens.
object ComposableSingletons {

    /**
     * IS_SUCCESSFUL is parsed with toBoolean, which gives true only for "true" in any letter case.
     * Any other text gives false, and only a missing argument fails the check.
     */
    internal val `lambda-1`: @Composable (NavBackStackEntry) -> Unit = { entry ->
        val navControllerProvider = localNavControllerProvider.current
        val ticker = entry.arguments?.getComposeArgument("TICKER")?.takeIf { it.isNotEmpty() }
        check(ticker != null)
        val isSuccessful = entry.arguments?.getComposeArgument("IS_SUCCESSFUL")?.toBoolean()
        check(isSuccessful != null)
        val currency = rememberCurrency(ticker = ticker)
        check(currency != null)

        ChromeSingleScreen {
            // Keying remember on the provider keeps the same function reference across
            // recompositions until the provider itself changes.
            val onClose = remember(navControllerProvider) {
                navControllerProvider::closeOriginateLoan
            }
            LoanStatus(
                currency = currency,
                isSuccessful = isSuccessful,
                onClose = onClose,
            )
        }
    }

    /**
     * STATUS must exactly match the name of a LoanRepayState constant. For any other text, valueOf
     * throws IllegalArgumentException before the null check runs.
     */
    internal val `lambda-2`: @Composable (NavBackStackEntry) -> Unit = { entry ->
        val navControllerProvider = localNavControllerProvider.current
        val ticker = entry.arguments?.getComposeArgument("TICKER")?.takeIf { it.isNotEmpty() }
        check(ticker != null)
        val status = entry.arguments?.getComposeArgument("STATUS")?.let { LoanRepayState.valueOf(it) }
        check(status != null)
        val currency = rememberCurrency(ticker = ticker)
        check(currency != null)

        ChromeSingleScreen {
            val onClose = remember(navControllerProvider) {
                navControllerProvider::closeRepayLoan
            }

            // The repay result screen takes the parsed enum state instead of a boolean and closes
            // through closeRepayLoan.
            LoanRepayStatus(
                currency = currency,
                loanRepayState = status,
                onClose = onClose,
            )
        }
    }
}
