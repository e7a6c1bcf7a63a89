/*
 * Describes a serializable tax report request: a from and to range held as plain strings, plus
 * separate lists of keys and addresses for each chain and address type, each list empty unless
 * supplied.
 */
package com.blockchain.api.taxreports.data

import kotlinx.serialization.Serializable

/**
 * The from and to fields have no defaults, so decoding fails without them; with default Json
 * settings, list fields still at their empty default are left out when encoding.
 */
@Serializable
data class TaxReportRequestDto(
    val from: String,
    val to: String,
    val btcLegacyXPubs: List<String> = emptyList(),
    val btcBech32XPubs: List<String> = emptyList(),
    val btcLegacyImportedAddresses: List<String> = emptyList(),
    val btcBech32ImportedAddresses: List<String> = emptyList(),
    val btcTaprootAddresses: List<String> = emptyList(),
    val bchXPubs: List<String> = emptyList(),
    val bchAddresses: List<String> = emptyList(),
    val ethAddresses: List<String> = emptyList(),
    val xlmAddresses: List<String> = emptyList(),
    val stxAddresses: List<String> = emptyList(),
    val solAddresses: List<String> = emptyList()
)
