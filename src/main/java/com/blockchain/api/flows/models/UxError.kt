/*
 * Serializable UX error whose six fields, actions and categories included, are all required plain
 * strings.
 */
package com.blockchain.api.flows.models

import kotlinx.serialization.Serializable

@Serializable
data class UxError(
    val id: String,
    val title: String,
    val message: String,
    val icon: String,
    val actions: String,
    val categories: String
)
