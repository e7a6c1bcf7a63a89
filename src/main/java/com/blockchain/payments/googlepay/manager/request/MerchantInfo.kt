/*
 * Wraps one merchant name as a kotlinx-serializable data value.
 */
package com.blockchain.payments.googlepay.manager.request

import kotlinx.serialization.Serializable

@Serializable
internal data class MerchantInfo(
    val merchantName: String
)
