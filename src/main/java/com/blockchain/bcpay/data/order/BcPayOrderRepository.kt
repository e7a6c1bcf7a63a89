/*
 * Creates and fetches pay orders through the raw order API, converting the domain input into a
 * generated request and each response into a domain order expressed in the caller's target
 * currency.
 */
package com.blockchain.bcpay.data.order

import com.blockchain.api.bcpay.generated.model.CreateOrderRequest
import com.blockchain.bcpay.domain.order.BcPayCreateOrderInput
import com.blockchain.bcpay.domain.order.BcPayOrder
import com.blockchain.bcpay.domain.order.BcPayOrderService
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import info.blockchain.balance.Currency
import java.util.UUID

internal class BcPayOrderRepository(private val orderApi: BcPayOrderRawApi) : BcPayOrderService {
    /**
     * The pair is the target ticker, a hyphen, then the amount's ticker, so buying BTC with a USD
     * amount sends "BTC-USD". toPlainString keeps the amount free of exponent notation.
     */
    override suspend fun createOrder(input: BcPayCreateOrderInput): Outcome<Exception, BcPayOrder> =
        orderApi.createOrder(
            CreateOrderRequest(
                input.amount.toBigDecimal().toPlainString(),
                input.targetCurrency.networkTicker + "-" + input.amount.currency.networkTicker,
                input.quoteId,
                input.paymentMethodId,
                input.destinationAddress,
                input.paymentAttributes.toDto()
            )
        ).map {
            it.toDomain(input.targetCurrency)
        }

    override suspend fun getOrder(id: UUID, targetCurrency: Currency?): Outcome<Exception, BcPayOrder> =
        orderApi.getOrderById(id).map {
            it.toDomain(targetCurrency)
        }
}
