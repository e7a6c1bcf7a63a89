package com.blockchain.bcpay.domain.banktransfer

import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency
import java.util.UUID

/** Orders of a bank-transfer deposit: one is initiated on a quote, then read until it can be paid. */
interface OrderService {
    suspend fun initiateOrder(orderType: OrderType, quoteId: String, destination: Currency): Outcome<Exception, UUID>

    suspend fun getOrder(orderId: UUID, destination: Currency): Outcome<Exception, Order>
}
