package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request payload to update the KYC status of an applicant.
 */
@Serializable
data class UpdateKycStatusRequest(
    @SerialName(value = "applicantId")
    val applicantId: String,
)
