package com.blockchain.domaincomponents.accountselection.composable

import kotlinx.serialization.Serializable

/**
 * Identifies a chosen account by id and ticker (and the network picked with it, where one is);
 * serializable with kotlinx.serialization.
 */
@Serializable
data class SelectedAccount(val id: String, val ticker: String, val networkTicker: String? = null)
