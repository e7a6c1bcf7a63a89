/*
 * Maps the two assignment-source strings to enum constants for kotlinx serialization, with a
 * lenient decode and a strict encode helper. Decode accepts a constant itself, or any value whose
 * text matches a constant's value without regard to case.
 */
package com.blockchain.api.experiments.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Source of the assignment: 'backend' or 'anonymous'.
 */
    @Serializable
    enum class AssignmentSource(val value: kotlin.String) {
        @SerialName(value = "backend") BACKEND("backend"), @SerialName(value = "anonymous") ANONYMOUS("anonymous");

        override fun toString(): kotlin.String = value
    companion object {
        fun decode(data: kotlin.Any?): AssignmentSource? {
            @Suppress("NAME_SHADOWING")
            data ?: return null
            val normalizedData = data.toString().lowercase()
            return AssignmentSource.values().find {
                // For example, "Backend" lowercases to "backend" and matches BACKEND, while a
                // value that matches no constant yields null.
                data == it || normalizedData == it.toString().lowercase()
            }
        }

        fun encode(data: kotlin.Any?): String? {
            return if (data is AssignmentSource) data.toString() else null
        }
    }
}
