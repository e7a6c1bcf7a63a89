/*
 * Signs EIP-712 typed data: the JSON goes through appendEip712DomainIfNeeded and is serialized to
 * a string. The Ethereum message signer signs that string, and the awaited result comes back in an
 * Outcome as a 0x-prefixed hex string.
 */
package com.blockchain.predictions.data.wallet

import com.blockchain.core.chains.ethereum.EthMessageSigner
import com.blockchain.markets.data.eip712.appendEip712DomainIfNeeded
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.utils.awaitOutcome
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

class Eip712MessageSigner(
    val ethMessageSigner: EthMessageSigner
) {
    suspend fun sign(typedData: JsonElement): Outcome<Throwable, String> {
        return ethMessageSigner.signEthTypedMessage(
            Json.encodeToString(JsonElement.serializer(), appendEip712DomainIfNeeded(typedData))
        ).awaitOutcome().map { "0x${it.toHexString()}" }
    }
}
