package com.blockchain.nfts

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.nfts.collection.NftCollectionViewModel
import com.blockchain.nfts.detail.NftDetailViewModel
import com.blockchain.nfts.domain.models.ArtifactAsset
import com.blockchain.nfts.domain.models.NftAsset
import com.blockchain.nfts.domain.models.NftContractType
import com.blockchain.nfts.domain.models.OrdinalAsset
import com.blockchain.nfts.domain.service.ArtifactsNetworkService
import com.blockchain.preferences.AuthPrefs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatform
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.backend.BackendStandInTest

/**
 * The NFTs tab through the Application's Koin graph and the artifacts stand-in (nfts.json): ada's
 * wallet holds two NFTs, one ordinal and one spam NFT; grace's holds none.
 */
@RunWith(AndroidJUnit4::class)
class NftsTest : BackendStandInTest() {

    private fun pair(email: String) {
        val wallet = backend.state.seed("wallet").getValue("wallets").jsonArray.map { it.jsonObject }
            .first { it["email"]?.jsonPrimitive?.content == email }
        KoinPlatform.getKoin().get<AuthPrefs>().apply {
            walletGuid = wallet.getValue("guid").jsonPrimitive.content
            sharedKey = wallet.getValue("sharedKey").jsonPrimitive.content
        }
    }

    @After
    fun tearDown() = stopKoin()

    private fun <T> await(read: () -> DataResource<T>): DataResource<T> = runBlocking {
        withTimeout(20_000) {
            var value: DataResource<T>
            do {
                ShadowLooper.idleMainLooper()
                value = read()
                if (value is DataResource.Loading) Thread.sleep(50)
            } while (value is DataResource.Loading)
            value
        }
    }

    private fun grid(): DataResource<List<ArtifactAsset>> {
        val model = payloadScope.get<NftCollectionViewModel>()
        model.viewCreated(ModelConfigArgs.NoArgs)
        return await { runBlocking { model.viewState.first().artifacts } }
    }

    @Test
    fun `the grid shows the wallet's artifacts without spam, and one opens with its details`() {
        pair("ada@example.com")
        val artifacts = (grid() as DataResource.Data).data
        assertEquals(listOf("Analytical Engine #12", "Punched Card #3", "Inscription 1815"), artifacts.map { it.name })

        val engine = artifacts.first() as NftAsset
        val detail = payloadScope.get<NftDetailViewModel> { parametersOf(engine.id) }
        detail.viewCreated(ModelConfigArgs.NoArgs)
        val shown = (await { runBlocking { detail.viewState.first().artifact } } as DataResource.Data).data as NftAsset
        assertEquals(NftContractType.ERC721, shown.contractType)
        assertEquals("Ethereum", shown.network.name)
        assertEquals(mapOf("Material" to "Brass", "Gears" to "42"), shown.attributes.associate { it.name to it.value })
        assertTrue(artifacts.last() is OrdinalAsset)
    }

    @Test
    fun `a wallet with no NFTs gets an empty grid, and an id it does not hold no detail`() {
        pair("grace@example.com")
        assertEquals(DataResource.Data(emptyList<ArtifactAsset>()), grid())

        val detail = payloadScope.get<NftDetailViewModel> { parametersOf("6162") }
        detail.viewCreated(ModelConfigArgs.NoArgs)
        assertNull((await { runBlocking { detail.viewState.first().artifact } } as DataResource.Data).data)
    }

    @Test
    fun `a wallet the service does not know gets an error, and the receive networks are listed`() {
        KoinPlatform.getKoin().get<AuthPrefs>().apply {
            walletGuid = "unknown-guid"
            sharedKey = "unknown-key"
        }
        assertTrue(grid() is DataResource.Error)
        val networks = runBlocking { payloadScope.get<ArtifactsNetworkService>().supportedNetworks() }
        assertEquals(listOf("ETH", "BTC"), networks.map { it.networkTicker })
    }
}
