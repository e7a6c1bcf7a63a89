/*
 * Decodes the custodial payload, whose JSON key xChainGroups is read into the groups list.
 */
package com.blockchain.api.xchain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CustodialXChainsDto(
    @SerialName("xChainGroups")
    val groups: List<XChainGroupDto>,
)
