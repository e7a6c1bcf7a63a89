/*
 * Describes one funds movement as JSON read and written by kotlinx.serialization, with its kind,
 * its Money amount and its status. The timestamps stay raw strings. completedAt and failedAt
 * default to null, so JSON may omit them.
 */
package com.blockchain.api.autoearn.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FlexibleSavingMovement(
    @SerialName("id")
    val id: String,
    @SerialName("type")
    val type: Type,
    @SerialName("amount")
    val amount: Money,
    @SerialName("status")
    val status: Status,
    @SerialName("insertedAt")
    val insertedAt: String,
    @SerialName("completedAt")
    val completedAt: String? = null,
    @SerialName("failedAt")
    val failedAt: String? = null,
) {
    @Serializable
    enum class Status(val value: String) {
        @SerialName("PENDING")
        PENDING("PENDING"),
        @SerialName("COMPLETED")
        COMPLETED("COMPLETED"),
        @SerialName("FAILED")
        FAILED("FAILED"),
    }

    /**
     * Decoding also fails by default on a movement kind not listed here.
     */
    @Serializable
    enum class Type(val value: String) {
        @SerialName("DEPOSIT")
        DEPOSIT("DEPOSIT"),
        @SerialName("WITHDRAWAL")
        WITHDRAWAL("WITHDRAWAL"),
        @SerialName("OFFBOARD")
        OFFBOARD("OFFBOARD"),
    }
}
