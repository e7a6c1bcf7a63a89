/*
 * Wraps five checkout arguments in a no-argument function object so loanCheckoutParameters can be
 * called later with them.
 */
package com.blockchain.lending.presentation.loan.checkout.composable

import com.blockchain.lending.LendingType

class LoanCheckoutParametersLambda(
    val firstArgument: String,
    val secondArgument: String,
    val thirdArgument: String,
    val fourthArgument: String,
    val lendingType: LendingType
) : () -> Any? {

    override fun invoke(): Any? {
        // Each call runs loanCheckoutParameters again with the stored values.
        return loanCheckoutParameters(firstArgument, secondArgument, thirdArgument, fourthArgument, lendingType)
    }
}
