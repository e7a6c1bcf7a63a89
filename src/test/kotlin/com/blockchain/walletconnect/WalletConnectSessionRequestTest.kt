package com.blockchain.walletconnect

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.core.chains.ethereum.EthDataManager
import com.blockchain.core.chains.ethereum.Keccak
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.koin.payloadScope
import com.blockchain.walletconnect.data.WalletConnectV2ServiceImpl
import com.blockchain.walletconnect.domain.WalletConnectDappEvent
import com.valtatix.walletkit.client.Wallet
import com.valtatix.walletkit.client.WalletKit
import fr.acinq.bitcoin.ByteVector64
import fr.acinq.bitcoin.Crypto
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/**
 * A dapp's requests on a WalletConnect session, as the relay hands them to the service built from the
 * app's Koin graph with ada's wallet opened: a message to sign is signed with the wallet's Ethereum key
 * and, once approved, answered; a sign-in request is signed for the chains the wallet's networks share.
 */
@RunWith(AndroidJUnit4::class)
class WalletConnectSessionRequestTest : BackendStandInTest() {

    private val events = Collections.synchronizedList(mutableListOf<WalletConnectDappEvent>())
    private lateinit var service: WalletConnectV2ServiceImpl
    private lateinit var address: String

    @Before
    fun openWallet() {
        backend.signInSeededUser("walletconnect-token")
        val koin = KoinPlatform.getKoin()
        koin.get<PayloadDataManager>()
            .initializeAndDecrypt("57e354ab-cbb6-4cde-abf8-d6e25b0a209b", "6e648ce3-57b7-4a69-a452-5cd2c2083219", "Ada-Lovelace-1815")
            .blockingAwait()
        val ethDataManager = EthDataManager(koin.get())
        address = ethDataManager.accountAddress
        service = WalletConnectV2ServiceImpl(
            ApplicationProvider.getApplicationContext<Application>(), CoroutineScope(Dispatchers.IO), ethDataManager, koin.get(), payloadScope.get()
        )
        CoroutineScope(Dispatchers.Unconfined).launch { service._walletEvents.collect { events += it } }
    }

    @After
    fun tearDown() = stopKoin()

    /** The address whose key made [signature] (r ‖ s ‖ v, hex) over [message] as personal_sign signs it. */
    private fun signer(signature: String, message: ByteArray): String {
        val bytes = signature.removePrefix("0x").chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        val hash = Keccak.hash256("\u0019Ethereum Signed Message:\n${message.size}".toByteArray() + message)
        val publicKey = Crypto.recoverPublicKey(ByteVector64(bytes.copyOfRange(0, 64)), hash, bytes[64] - 27)
        return "0x" + Keccak.hash256(publicKey.toUncompressedBin().copyOfRange(1, 65)).copyOfRange(12, 32).joinToString("") { "%02x".format(it) }
    }

    @Test
    fun `a message a dapp asks to sign is answered with the wallet's signature once approved`() {
        val text = "Log in to the dapp"
        val hex = "0x" + text.toByteArray().joinToString("") { "%02x".format(it) }
        val request = Wallet.Model.SessionRequest(
            topic = "session-1",
            peerMetaData = Wallet.Model.AppMetaData(redirect = null),
            request = Wallet.Model.SessionRequest.JSONRPCRequest(41, "personal_sign", """["$hex","$address"]""")
        )
        WalletKit.receiveSessionRequest(request, Wallet.Model.VerifyContext(Wallet.Model.Validation.VALID))

        val asked = readUntil({ events.toList() }) { it.isNotEmpty() }.single() as WalletConnectDappEvent.SignRequest
        assertEquals(hex, asked.message)
        runBlocking { service.approveSessionRequest(request) }

        val answer = WalletKit.responses.last()
        assertEquals("session-1", answer.sessionTopic)
        val result = answer.jsonRpcResponse as Wallet.Model.JsonRpcResponse.JsonRpcResult
        assertEquals(41L, result.id)
        assertEquals(address, signer(result.result, text.toByteArray()))
    }

    @Test
    fun `a sign-in request is signed for the wallet's Ethereum chain only, and one that failed verification is dropped`() {
        val payload = Wallet.Model.PayloadAuthRequestParams(
            chains = listOf("eip155:1", "eip155:137"),
            domain = "dapp.example",
            nonce = "n-7",
            aud = "https://dapp.example/login",
            iat = "2026-12-19T00:00:00Z",
            statement = "Sign in to the dapp"
        )
        WalletKit.receiveSessionAuthenticate(
            Wallet.Model.SessionAuthenticate(8, payload), Wallet.Model.VerifyContext(Wallet.Model.Validation.INVALID)
        )
        WalletKit.receiveSessionAuthenticate(
            Wallet.Model.SessionAuthenticate(9, payload), Wallet.Model.VerifyContext(Wallet.Model.Validation.VALID)
        )

        val asked = readUntil({ events.toList() }) { it.isNotEmpty() }.single() as WalletConnectDappEvent.SessionAuthRequest
        assertEquals(9L, asked.sessionAuthenticate.id)
        assertTrue(asked.formattedMessage, asked.formattedMessage.contains("$address\n") && asked.formattedMessage.contains("Chain ID: 1\n"))
        val signed = service.lastSeassionAuthSignature!!.second.map { it as Wallet.Model.Cacao }
        assertEquals(listOf("did:pkh:eip155:1:$address"), signed.map { it.issuer })
        assertEquals("eip191", signed.single().signature.t)
        assertEquals(address, signer(signed.single().signature.s, asked.formattedMessage.toByteArray()))
    }
}
