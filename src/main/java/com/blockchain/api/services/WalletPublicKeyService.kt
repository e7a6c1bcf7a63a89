package com.blockchain.api.services

import com.blockchain.api.selfcustody.AuthInfo
import com.blockchain.api.selfcustody.MidNightRedeemResponse
import com.blockchain.api.selfcustody.MidnightRedeemApi
import com.blockchain.api.selfcustody.MidnightRedeemBuildResponse
import com.blockchain.api.selfcustody.MidnightRedeemPushRequest
import com.blockchain.api.selfcustody.MidnightRedeemPushResponse
import com.blockchain.api.selfcustody.MidnightRedeemRequest
import com.blockchain.api.selfcustody.NetworkConfigDto
import com.blockchain.api.selfcustody.ModalDisplayResponse
import com.blockchain.api.selfcustody.Signature
import com.blockchain.api.selfcustody.SweepRequest
import com.blockchain.api.selfcustody.SweepResultDto
import com.blockchain.api.selfcustody.SweepableAccountDto
import com.blockchain.api.selfcustody.VipModalRequest
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map

/**
 * The self-custody service's calls for the signed-in wallet (its credential hashes go with each):
 * the Midnight redemption of the wallet's ADA key, and the networks the service knows.
 */
class WalletPublicKeyService(
    private val api: MidnightRedeemApi,
    private val credentials: SelfCustodyServiceAuthCredentials,
) {
    suspend fun midnightRedeemStatus(pubKey: String): Outcome<Exception, MidNightRedeemResponse> =
        auth().flatMapAuth { api.redeemStatus(MidnightRedeemRequest(it, pubKey)) }

    suspend fun buildRedeemTransaction(pubKey: String): Outcome<Exception, MidnightRedeemBuildResponse> =
        auth().flatMapAuth { api.buildRedeem(MidnightRedeemRequest(it, pubKey)) }

    suspend fun pushRedeemTransaction(unsignedTx: String, signatures: List<Signature>): Outcome<Exception, MidnightRedeemPushResponse> =
        auth().flatMapAuth { api.pushRedeem(MidnightRedeemPushRequest(it, unsignedTx, signatures)) }

    suspend fun coinNetworks(): Outcome<Exception, List<NetworkConfigDto>> =
        api.networkConfig().map { it.networks }

    suspend fun vipModalDisplay(): Outcome<Exception, ModalDisplayResponse> =
        auth().flatMapAuth { api.vipModalDisplay(VipModalRequest(it)) }

    /** Records what the user did with the VIP prompt: DISPLAYED, ACCEPTED or REJECTED. */
    suspend fun vipModalResponse(response: String): Outcome<Exception, ModalDisplayResponse> =
        auth().flatMapAuth { api.vipModalResponse(VipModalRequest(it, response)) }

    /** The wallet's old addresses of [kind] (IMPORTED or SOL_LEGACY) with what they hold. */
    suspend fun sweepableAccounts(kind: String): Outcome<Exception, List<SweepableAccountDto>> =
        auth().flatMapAuth { api.sweepableAccounts(SweepRequest(it, kind)) }.map { it.accounts }

    /** Moves what the old address [id] holds into the wallet's account of its currency. */
    suspend fun sweep(kind: String, id: String): Outcome<Exception, SweepResultDto> =
        auth().flatMapAuth { api.sweep(SweepRequest(it, kind, id)) }

    private fun auth(): AuthInfo? {
        val guidHash = credentials.hashedGuidOrNull ?: return null
        val sharedKeyHash = credentials.hashedSharedKeyOrNull ?: return null
        return AuthInfo(guidHash, sharedKeyHash)
    }

    private suspend fun <T> AuthInfo?.flatMapAuth(call: suspend (AuthInfo) -> Outcome<Exception, T>): Outcome<Exception, T> =
        this?.let { call(it) } ?: Outcome.Failure(IllegalStateException("No wallet is paired"))
}
