/*
 * Serializable description of what the payer must do next. Every field defaults to null, so JSON
 * that leaves a key out still decodes.
 */
package com.blockchain.bcpay.data.order

import com.blockchain.api.bcpay.generated.model.NextactionBankTransferContent
import kotlinx.serialization.Serializable

@Serializable
data class BcPayOrderPaymentNextAction(
    val type: String? = null,
    val cardAcquirerName: String? = null,
    val cardAcquirerAccountCode: String? = null,
    val paymentLink: String? = null,
    val publishableApiKey: String? = null,
    val clientSecret: String? = null,
    /** A manual deposit's bank details. */
    val content: NextactionBankTransferContent? = null
)
