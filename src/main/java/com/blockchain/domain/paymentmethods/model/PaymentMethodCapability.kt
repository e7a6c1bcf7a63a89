/*
 * Holds one activity's enabled flag, its settlement options and optional server-side error info,
 * which defaults to null.
 */
package com.blockchain.domain.paymentmethods.model

import com.blockchain.domain.common.model.ServerSideUxErrorInfo
import kotlinx.serialization.Serializable

@Serializable
data class PaymentMethodCapability(
    val enabled: Boolean,
    val settlements: List<PaymentMethodSettlement>,
    val ux: ServerSideUxErrorInfo? = null
) : java.io.Serializable
