/*
 * Kotlinx-serializable body pairing a money amount with a maturity term.
 */
package com.blockchain.api.savings

import kotlinx.serialization.Serializable

@Serializable
data class FixedTermSavingsPreviewRequestDto(
    val amount: SavingsMoneyDto,
    val maturity: SavingsMaturityDto,
)
