/*
 * Models one currency's savings limits as read from JSON by kotlinx.serialization.
 */
package com.blockchain.api.savings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Amounts stay as strings; nothing here parses them.
 */
@Serializable
data class SavingsLimitDto(
    @SerialName("currency")
    val currency: String,
    @SerialName("lockUpDuration")
    val lockUpDuration: Int,
    @SerialName("maxWithdrawalAmount")
    val maxWithdrawalAmount: String,
    @SerialName("minDepositAmount")
    val minDepositAmount: String
)
