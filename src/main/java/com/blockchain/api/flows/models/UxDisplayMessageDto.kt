/*
 * Serializable display message: id, title and text are required, while icon and actions may be
 * null.
 */
package com.blockchain.api.flows.models

import kotlinx.serialization.Serializable

@Serializable
data class UxDisplayMessageDto(
    val id: String,
    val title: String,
    val message: String,
    val icon: IconDto?,
    val actions: List<ActionDto>?
)
