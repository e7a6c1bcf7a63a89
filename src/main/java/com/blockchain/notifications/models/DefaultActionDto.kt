/*
 * Holds a notification action's required type and optional data string.
 */
package com.blockchain.notifications.models

import kotlinx.serialization.Serializable

/**
 * Defaulting data to null lets input without that field still deserialize.
 */
@Serializable
data class DefaultActionDto(
    val type: String,
    val data: String? = null
)
