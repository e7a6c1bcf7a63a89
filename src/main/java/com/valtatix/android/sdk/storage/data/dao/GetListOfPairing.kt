/*
 * Bundles a pairing's topic, expiry, relay protocol, uri and methods with optional relay data,
 * proposal flag, name, description, url, icons and native value.
 */
package com.valtatix.android.sdk.storage.data.dao

/**
 * Only topic, expiry, relay_protocol, uri and methods are required; icons is the only list field.
 */
data class GetListOfPairing(
    val topic: String,
    val expiry: Long,
    val relay_protocol: String,
    val relay_data: String?,
    val uri: String,
    val methods: String,
    val is_proposal_received: Boolean?,
    val name: String?,
    val description: String?,
    val url: String?,
    val icons: List<String>?,
    val native: String?
)
