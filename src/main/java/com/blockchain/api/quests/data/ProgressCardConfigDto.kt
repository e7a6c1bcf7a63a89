/*
 * Serializable card data: title, icon URL, label and value text, plus nested progress settings.
 */
package com.blockchain.api.quests.data

import kotlinx.serialization.Serializable

@Serializable
data class ProgressCardConfigDto(
    val title: String,
    val iconUrl: String,
    val label: String,
    val value: String,
    val progress: ProgressConfigDto
)
