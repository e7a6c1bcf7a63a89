/*
 * Result of placing an order; execute reads only success and errorMsg.
 */
package com.blockchain.predictions.domain.trade

data class OrderResult(
    val success: Boolean,
    val orderId: String?,
    val status: String?,
    val errorMsg: String?
)
