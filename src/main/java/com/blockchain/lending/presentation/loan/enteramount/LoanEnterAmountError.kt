package com.blockchain.lending.presentation.loan.enteramount

/**
 * What stands in the way of a loan's amounts: an input's own error, or one of the whole
 * configuration. The one of highest [priority] decides the screen's button: a loan the tranche
 * cannot give outranks the wallet's funds for it.
 */
sealed interface LoanEnterAmountError {
    val priority: Int

    sealed interface InputError : LoanEnterAmountError {
        /** The collateral asked for is more than the account can spend on the tranche. */
        data object NotEnoughFundsForCollateral : InputError {
            override val priority = 1
        }
    }

    sealed interface GlobalError : LoanEnterAmountError {
        data object Generic : GlobalError {
            override val priority = 0
        }

        data object AmountTooSmall : GlobalError {
            override val priority = 2
        }

        data object InsufficientLiquidity : GlobalError {
            override val priority = 3
        }

        data object CannotLoadSpendableBalance : GlobalError {
            override val priority = 4
        }
    }
}
