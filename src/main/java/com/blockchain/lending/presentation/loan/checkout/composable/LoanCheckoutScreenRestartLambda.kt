/*
 * Captures the screen's data resource, error, flags, button state, callbacks and actions plus two
 * flag ints, and exposes them as a (Composer, Int) function.
 */
package com.blockchain.lending.presentation.loan.checkout.composable

import androidx.compose.runtime.Composer
import com.blockchain.data.DataResource
import com.blockchain.lending.presentation.loan.checkout.LoanCheckoutButtonState
import com.blockchain.lending.presentation.loan.checkout.LoanCheckoutError

// Re-runs the checkout screen with its captured arguments when it has to be recomposed
class LoanCheckoutScreenRestartLambda(
    val resource: DataResource<*>,
    val error: LoanCheckoutError?,
    val callback: Function1<*, *>,
    val firstFlag: Boolean,
    val secondFlag: Boolean,
    val thirdFlag: Boolean,
    val secondCallback: Function1<*, *>,
    val buttonState: LoanCheckoutButtonState,
    val firstAction: Function0<*>,
    val secondAction: Function0<*>,
    val thirdAction: Function0<*>,
    val fourthAction: Function0<*>,
    val changedFlags: Int,
    val defaultFlags: Int
) : (Composer, Int) -> Any? {

    /**
     * Forwards the stored values in constructor order, then the composer and changed int it was
     * called with, to loanCheckoutScreenRestart and returns its result; changedFlags and
     * defaultFlags stay fixed while changed comes fresh from each call.
     */
    override fun invoke(composer: Composer, changed: Int): Any? {
        return loanCheckoutScreenRestart(
            resource,
            error,
            callback,
            firstFlag,
            secondFlag,
            thirdFlag,
            secondCallback,
            buttonState,
            firstAction,
            secondAction,
            thirdAction,
            fourthAction,
            changedFlags,
            defaultFlags,
            composer,
            changed
        )
    }
}
