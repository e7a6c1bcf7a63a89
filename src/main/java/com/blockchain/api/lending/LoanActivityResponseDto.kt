/*
 * Holds one page of loan activity items; an omitted next field decodes as null.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LoanActivityResponseDto(
    val items: List<LoanActivityDto>,
    val next: LoanActivityNextDto? = null
)
