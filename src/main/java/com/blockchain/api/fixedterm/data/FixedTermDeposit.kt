/*
 * Holds one fixed-term deposit's amounts, rate, term and lifecycle fields in serializable form.
 */
package com.blockchain.api.fixedterm.data

import com.blockchain.fixedterm.fixedterm.FixedTermAmount
import kotlinx.serialization.Serializable

/**
 * Dates and status stay plain strings; nothing here parses or validates them.
 */
@Serializable
data class FixedTermDeposit(
    val id: String,
    val principalAmount: FixedTermAmount,
    val interestAtMaturity: FixedTermAmount,
    val interestRateApy: Double,
    val term: Term,
    val createdAt: String,
    val maturityDate: String,
    val status: String
)
