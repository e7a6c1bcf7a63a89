package com.blockchain.domaincomponents.accountselection.composable

import kotlinx.serialization.Serializable

/**
 * Identifies a chosen account by id and ticker; serializable with kotlinx.serialization.
 */
@Serializable
data class SelectedAccount(val id: String, val ticker: String)
