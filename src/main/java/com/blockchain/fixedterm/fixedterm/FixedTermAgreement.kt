/*
 * Serializable fixed-term agreement record pairing principal and maturity-interest amounts with a
 * term; rate, dates and status may be absent.
 */
package com.blockchain.fixedterm.fixedterm

import kotlinx.serialization.Serializable

@Serializable
data class FixedTermAgreement(
    val id: String,
    val principalAmount: FixedTermAmount,
    val interestAtMaturity: FixedTermAmount,
    val interestRateApy: Double?,
    val term: Term,
    val createdAt: String?,
    val maturityDate: String?,
    val status: String?
)
