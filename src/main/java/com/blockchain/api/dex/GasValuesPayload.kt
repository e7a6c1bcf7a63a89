/*
 * Serializable wrapper whose payload, which may be null, carries the gas limit and gas price.
 */
package com.blockchain.api.dex

import kotlinx.serialization.Serializable

@Serializable
data class GasValuesPayload(
    val payload: Payload?
)
