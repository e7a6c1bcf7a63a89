/*
 * Wraps the list of groups read from the JSON key "groups".
 */
package com.blockchain.api.assetdiscovery.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DefiGroupsDto(
    @SerialName("groups")
    val groups: List<DefiGroupDto>
)
