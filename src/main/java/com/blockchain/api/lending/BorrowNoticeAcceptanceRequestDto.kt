/*
 * Serializable request body of notice version, currency and string answers, where no field has a
 * default.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class BorrowNoticeAcceptanceRequestDto(
    val noticeVersion: String,
    val currency: String,
    val answers: Map<String, String>
)
