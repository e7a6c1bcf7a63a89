/*
 * Serializable page of contracts; a missing next field decodes to null, so the page carries no
 * cursor.
 */
package com.blockchain.api.savings

import kotlinx.serialization.Serializable

@Serializable
data class FixedTermSavingsPageDto(
    val items: List<FixedTermSavingsContractDto>,
    val next: FixedTermSavingsNextDto? = null
)
