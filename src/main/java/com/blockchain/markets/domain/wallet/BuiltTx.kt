/*
 * Holds a built transaction as two JSON elements: the part to sign and the payload.
 */
package com.blockchain.markets.domain.wallet

import kotlinx.serialization.json.JsonElement

data class BuiltTx(val payloadToSign: JsonElement, val payload: JsonElement)
