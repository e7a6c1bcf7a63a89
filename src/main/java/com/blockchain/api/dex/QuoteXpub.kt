/*
 * Serializable holder of a public key plus derivation and style strings.
 */
package com.blockchain.api.dex

import kotlinx.serialization.Serializable

@Serializable
data class QuoteXpub(
    val pubKey: String,
    val derivation: String,
    val style: String
)
