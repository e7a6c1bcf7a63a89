/*
 * Turns a stream of transactions into a stream of price inputs, emitting one PriceInputs per
 * transaction in upstream order.
 */
package com.blockchain.bcpay.domain.transaction

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BcPayTransactionInputsFlow(
    private val upstream: Flow<BcPayTransaction>
) : Flow<BcPayTransactionProcessor.PriceInputs> {
    override suspend fun collect(collector: FlowCollector<BcPayTransactionProcessor.PriceInputs>) {
        // Nothing runs until collected, and each collector collects upstream again; a missing
        // destination gives null currency and address rather than skipping the item.
        upstream.collect { transaction ->
            collector.emit(
                BcPayTransactionProcessor.PriceInputs(
                    amount = transaction.amount,
                    paymentMethodType = transaction.paymentMethodType,
                    targetCurrency = transaction.destination?.asset,
                    walletAddress = transaction.destination?.address
                )
            )
        }
    }
}
