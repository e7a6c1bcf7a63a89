/*
 * Closed set of data-free exceptions naming ways a fiat deposit settlement can fail.
 */
package com.blockchain.fiataction.presentation.deposit.checkout

/**
 * Sealed, so a when over the four subclasses needs no else branch.
 */
sealed class FiatDepositSettlementError : Exception() {
    class RelinkBank : FiatDepositSettlementError()
    class InsufficientBalance : FiatDepositSettlementError()
    class UnknownBalance : FiatDepositSettlementError()
    class Generic : FiatDepositSettlementError()
}
