/*
 * Models the inputs coin selection can take as a closed set of cases.
 */
package info.blockchain.wallet.payment

import info.blockchain.wallet.payload.model.Utxo
import java.math.BigInteger

sealed class CoinSelectionPaymentInput {
    data class UnspentOutput(val utxo: Utxo) : CoinSelectionPaymentInput()
    /**
     * Unlike the other two cases, pairs a list of outputs with an amount.
     */
    data class RbfUnspentOutputs(val utxos: List<Utxo>, val amount: BigInteger) : CoinSelectionPaymentInput()
    data class PaymentAmount(val amount: BigInteger) : CoinSelectionPaymentInput()
}
