package com.blockchain.api.selfcustody.activity

import kotlinx.serialization.Serializable

/** An entry of the activity feed: what it is and where, its state, its time, and its row. */
@Serializable
data class ActivityItemDto(
    val id: String,
    val network: String? = null,
    val pubKey: String? = null,
    val state: String,
    val timestamp: Long? = null,
    val summary: ActivityViewItemDto
)
