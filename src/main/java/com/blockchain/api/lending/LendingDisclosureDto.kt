/*
 * Serializable payload: only required is mandatory; version, locale, cta and content become null
 * when absent.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LendingDisclosureDto(
    val required: Boolean,
    val version: String? = null,
    val locale: String? = null,
    val cta: String? = null,
    val content: String? = null
)
