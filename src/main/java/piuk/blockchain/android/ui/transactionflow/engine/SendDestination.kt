/*
 * Models where a send can go: a specific single account, or one of the fixed Perps or Predictions
 * markets.
 */
package piuk.blockchain.android.ui.transactionflow.engine

import com.blockchain.coincore.SingleAccount

sealed class SendDestination {
    data class Account(
        val account: SingleAccount
    ) : SendDestination()

    sealed class Markets : SendDestination() {
        data object Perps : Markets()

        data object Predictions : Markets()
    }
}
