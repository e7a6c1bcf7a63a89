/*
 * Serializable pair of a required title and a nullable url.
 */
package com.blockchain.flowsapi.domain

import kotlinx.serialization.Serializable

@Serializable
data class Action(
    val title: String,
    val url: String?
)
