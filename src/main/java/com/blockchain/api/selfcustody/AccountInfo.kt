/*
 * Serializable account record that pairs an index and name with its list of public-key entries.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.Serializable

@Serializable
data class AccountInfo(
    val index: Int,
    val name: String,
    val pubKeys: List<AccountPubKeyInfo>
)
