/*
 * Serializable holder for an optional UX error and optional KYC question context.
 */
package com.blockchain.api.flows.models

import kotlinx.serialization.Serializable

@Serializable
data class Meta(
    val ux: UxError?,
    val kycQuestionContext: String?
)
