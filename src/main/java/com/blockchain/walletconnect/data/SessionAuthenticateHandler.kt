/*
 * Handles a WalletConnect session-authenticate request. If verification is not INVALID, it builds
 * auth payload params for the wallet's EVM chains and signs one formatted auth message per
 * resulting chain with the Ethereum signer. It then wraps each signature into an auth object,
 * stores the objects with the request, and emits an event to the wallet event flow.
 */
package com.blockchain.walletconnect.data

import com.blockchain.walletconnect.domain.WalletConnectDappEvent
import com.valtatix.android.cacao.signature.SignatureType
import com.valtatix.android.internal.common.signing.signature.Signature
import com.valtatix.android.internal.common.signing.signature.toCacaoSignature
import com.valtatix.walletkit.client.Wallet
import com.valtatix.walletkit.client.WalletKit
import kotlinx.coroutines.rx3.await
import org.bouncycastle.util.encoders.Hex

internal suspend fun WalletConnectV2ServiceImpl.handleSessionAuthenticate(
    verifyContext: Wallet.Model.VerifyContext,
    sessionAuthenticate: Wallet.Model.SessionAuthenticate
) {
    // Requests marked INVALID are dropped silently, with no event and nothing stored.
    if (verifyContext.validation == Wallet.Model.Validation.INVALID)
        return
    val evmEnabledNetworks = supportedNetworks().filter { it.isEvm() }
    val authPayloadParams = sessionAuthenticate.payloadParams
    val authEvmNetworks = evmEnabledNetworks.map { "eip155:${it.chainId}" }
    val params = WalletKit.generateAuthPayloadParams(
        authPayloadParams,
        authEvmNetworks,
        listOf(
            "personal_sign",
            "eth_signTypedData_v4",
            "eth_sign"
        )
    )
    val signatures = params.chains.map {
        // Every chain gets an issuer built from the same single Ethereum account address; only the
        // chain part differs.
        val issuer = "did:pkh:$it:${ethDataManager.accountAddress}"
        val formattedMessage = WalletKit.formatAuthMessage(
            Wallet.Params.FormatAuthMessage(
                params,
                issuer
            )
        )
        // The signer receives the hex of the message's UTF-8 bytes, and await suspends until the
        // Rx signing result arrives.
        val signedMessages =
            ethSigner.signEthMessage(Hex.toHexString(formattedMessage.toByteArray()))
                .await()
        // 65-byte signature laid out as r (0..32), s (32..64), v (64)
        val signature =
            Signature(
                signedMessages.copyOfRange(64, 65),
                signedMessages.copyOfRange(0, 32),
                signedMessages.copyOfRange(32, 64)
            )
        WalletKit.generateAuthObject(
            params,
            issuer,
            Wallet.Model.Cacao.Signature(
                SignatureType.EIP191.header,
                signature.toCacaoSignature()
            )
        ) to formattedMessage
    }
    // Only the auth objects are kept here; the formatted messages are dropped.
    lastSeassionAuthSignature = sessionAuthenticate to signatures.map { it.first }
    // The event carries only the first chain's message, and first() throws if params.chains is
    // empty.
    _walletEvents.emit(
        WalletConnectDappEvent.SessionAuthRequest(
            sessionAuthenticate,
            signatures.first().second
        )
    )
}
