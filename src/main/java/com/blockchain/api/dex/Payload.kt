/*
 * Serializable holder of gas limit and gas price, each a HexValue that may be null.
 */
package com.blockchain.api.dex

import kotlinx.serialization.Serializable

@Serializable
data class Payload(
    val gasLimit: HexValue?,
    val gasPrice: HexValue?
)
