package com.blockchain.walletconnect.data

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blockchain.core.chains.ethereum.EthDataManager
import com.blockchain.core.chains.ethereum.EthMessageSigner
import com.blockchain.unifiedcryptowallet.domain.balances.NetworkWalletsService
import com.blockchain.walletconnect.domain.WalletConnectDappEvent
import com.valtatix.walletkit.client.Wallet
import com.valtatix.walletkit.client.WalletKit
import info.blockchain.balance.CoinNetwork
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

/**
 * The WalletConnect v2 service: its pairing, relay and reply handlers live in the files beside it as
 * extension functions. A dapp's session and sign-in requests go to [handleSessionRequest] and
 * [handleSessionAuthenticate].
 */
class WalletConnectV2ServiceImpl(
    private val context: Context,
    internal val scope: CoroutineScope,
    internal val ethDataManager: EthDataManager,
    internal val ethSigner: EthMessageSigner,
    private val networkWalletsService: NetworkWalletsService
) {
    internal val _walletEvents = MutableSharedFlow<WalletConnectDappEvent>(extraBufferCapacity = 16)

    internal var walletConnectInitialised: Boolean = false

    /** The last auth request of a dapp with the auth objects signed for it, kept for the reply. */
    internal var lastSeassionAuthSignature: Pair<Wallet.Model.SessionAuthenticate, List<Wallet.Model>>? = null

    /** The last signing request of a dapp with its signature (0x-prefixed hex), kept until the user answers it. */
    internal var lastSessionRequestSignature: Pair<Wallet.Model.SessionRequest, String>? = null

    init {
        WalletKit.setWalletDelegate(object : WalletKit.WalletDelegate {
            override fun onSessionRequest(sessionRequest: Wallet.Model.SessionRequest, verifyContext: Wallet.Model.VerifyContext) {
                scope.launch { handleSessionRequest(verifyContext, sessionRequest) }
            }

            override fun onSessionAuthenticate(sessionAuthenticate: Wallet.Model.SessionAuthenticate, verifyContext: Wallet.Model.VerifyContext) {
                scope.launch { handleSessionAuthenticate(verifyContext, sessionAuthenticate) }
            }
        })
    }

    /** Opens the dapp's redirect link, back to the dapp. */
    internal fun redirectToDapp(redirectUrl: String) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    internal suspend fun supportedNetworks(): List<CoinNetwork> = networkWalletsService.activelySupportedNetworks()

    /**
     * Signs a dapp's message (personal_sign: [message, address]; eth_sign and eth_signTypedData_v4:
     * [address, message]) with the wallet's Ethereum key and keeps the signature until the user
     * answers the [WalletConnectDappEvent.SignRequest]; a request that cannot be signed is answered
     * as cancelled.
     */
    internal suspend fun ethSign(sessionRequest: Wallet.Model.SessionRequest) {
        try {
            val method = sessionRequest.request.method
            val params = Json.parseToJsonElement(sessionRequest.request.params).jsonArray
            val message = params[if (method == "personal_sign") 0 else 1].jsonPrimitive.content
            val signature = if (method == "eth_signTypedData_v4") {
                ethSigner.signEthTypedMessage(message).await()
            } else {
                ethSigner.signEthMessage(message).await()
            }
            lastSessionRequestSignature = sessionRequest to "0x" + signature.joinToString("") { "%02x".format(it) }
            _walletEvents.emit(WalletConnectDappEvent.SignRequest(sessionRequest, message))
        } catch (e: Exception) {
            singMessageFailure(sessionRequest)
        }
    }

    /** Sends the kept signature of [sessionRequest] to the dapp, which the user approved, and reopens the dapp. */
    internal suspend fun approveSessionRequest(sessionRequest: Wallet.Model.SessionRequest) {
        val (request, signature) = lastSessionRequestSignature?.takeIf { it.first == sessionRequest } ?: return
        lastSessionRequestSignature = null
        WalletKit.respondSessionRequest(
            Wallet.Params.SessionRequestResponse(
                request.topic,
                Wallet.Model.JsonRpcResponse.JsonRpcResult(id = request.request.id, result = signature)
            ),
            onSuccess = { request.peerMetaData?.redirect?.takeIf { it.isNotEmpty() }?.let(::redirectToDapp) }
        )
    }

    /** A transaction of the dapp's (eth_sendTransaction, eth_signTransaction): the build has no screen to confirm one, so it is answered as cancelled. */
    internal suspend fun ethSend(sessionRequest: Wallet.Model.SessionRequest, method: String) {
        sessionRequestFailed(sessionRequest)
    }

    /** A Solana or Tron message: no signer of these networks is in the build, so it is answered as cancelled. */
    internal suspend fun singMessage(network: CoinNetwork, sessionRequest: Wallet.Model.SessionRequest) {
        singMessageFailure(sessionRequest)
    }

    /** No Solana signer is in the build: the request is answered as cancelled. */
    internal suspend fun singSolanaTransaction(sessionRequest: Wallet.Model.SessionRequest) {
        singSolanaTransactionFailure(sessionRequest)
    }

    /** No Tron signer is in the build: the request is answered as cancelled. */
    internal suspend fun singTronTransaction(sessionRequest: Wallet.Model.SessionRequest) {
        singTronTransactionFailure(sessionRequest)
    }
}

internal fun CoinNetwork.isEvm() = type == "EVM"

internal fun CoinNetwork.isSol() = networkTicker == "SOL"

internal fun CoinNetwork.isTron() = networkTicker == "TRX"
