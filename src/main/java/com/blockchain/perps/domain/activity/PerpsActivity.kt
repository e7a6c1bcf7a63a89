package com.blockchain.perps.domain.activity

import com.blockchain.unifiedcryptowallet.domain.activity.model.ActivityDataItem
import kotlinx.serialization.Serializable

/**
 * Property names are the serialized keys, so renaming one changes the encoded form.
 */
@Serializable
data class PerpsActivity(
    val id: String,
    val item: ActivityDataItem?,
    val timestamp: Long
)
