package com.blockchain.bcpay.domain.order

import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency
import java.util.UUID

interface BcPayOrderService {
    suspend fun createOrder(input: BcPayCreateOrderInput): Outcome<Exception, BcPayOrder>

    /**
     * Reading an order needs its asset currency as well as its id.
     */
    suspend fun getOrder(orderId: UUID, assetCode: Currency?): Outcome<Exception, BcPayOrder>
}
