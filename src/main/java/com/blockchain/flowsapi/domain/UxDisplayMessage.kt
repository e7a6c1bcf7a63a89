/*
 * Serializable message with id, title and text; icon and actions may be null but have no defaults,
 * so keys are expected.
 */
package com.blockchain.flowsapi.domain

import kotlinx.serialization.Serializable

@Serializable
data class UxDisplayMessage(
    val id: String,
    val title: String,
    val message: String,
    val icon: Icon?,
    val actions: List<Action>?
)
