/*
 * Serializable response whose shouldShowNotice map of nullable strings defaults to empty when
 * absent.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class BorrowNoticeCheckResponseDto(
    val shouldShowNotice: Map<String, String?> = emptyMap()
)
