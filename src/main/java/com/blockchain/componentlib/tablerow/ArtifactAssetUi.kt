/*
 * Immutable value holding an asset's image URL, title, owner and network name.
 */
package com.blockchain.componentlib.tablerow

/**
 * Being a data class, equality and copy compare all four strings.
 */
data class ArtifactAssetUi(
    val imageUrl: String,
    val title: String,
    val owner: String,
    val networkName: String
)
