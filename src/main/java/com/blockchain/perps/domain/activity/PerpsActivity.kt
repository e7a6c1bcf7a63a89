/*
 * One perps activity entry with its id, timestamp and an optional item.
 */
package com.blockchain.perps.domain.activity

import com.blockchain.unifiedcryptowallet.domain.activity.model.ActivityDataItem

data class PerpsActivity(
    val id: String,
    val item: ActivityDataItem?,
    val timestamp: Long
)
