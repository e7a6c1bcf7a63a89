/*
 * Holds optional metadata decoded with kotlinx.serialization; every field has a default, so a
 * missing key leaves it null, or false for isOptional.
 */
package com.blockchain.api.flows.models

import kotlinx.serialization.Serializable

/**
 * Under default Json settings, fields still equal to their defaults are left out when encoding.
 */
@Serializable
data class MetaDto(
    val ux: UxDisplayMessageDto? = null,
    val kycQuestionContext: String? = null,
    val requiredData: List<String>? = null,
    val phoneNumber: String? = null,
    val requiredDocuments: List<String>? = null,
    val smsCooldownPeriod: Int? = null,
    val basicInfoPrefilled: BasicInfoPrefilledDto? = null,
    val addressDetailsPrefilled: AddressDetailsPrefilledDto? = null,
    val providerVerificationType: String? = null,
    val consent: UserConsentDto? = null,
    val taxbit: TaxbitDocDto? = null,
    val isOptional: Boolean = false
)
