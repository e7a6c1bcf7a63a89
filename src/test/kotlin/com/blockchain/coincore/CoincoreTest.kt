package com.blockchain.coincore

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.coincore.balance.withBalance
import com.blockchain.coincore.impl.CryptoNonCustodialAccount
import com.blockchain.coincore.impl.CustodialRewardsAccount
import com.blockchain.coincore.impl.CustodialTradingAccount
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.preferences.AuthPrefs
import com.blockchain.preferences.CurrencyPrefs
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.awaitSingleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/**
 * The seeded user's accounts and balances through the Application's Koin graph and the backend
 * stand-in: ada@example.com holds BTC and ETH in her DeFi wallet (ADA empty), BTC and USDC in
 * trading (ETH empty) and ETH in rewards.
 */
@RunWith(AndroidJUnit4::class)
class CoincoreTest : BackendStandInTest() {

    private val koin get() = KoinPlatform.getKoin()
    private val coincore get() = payloadScope.get<Coincore>()
    private fun asset(ticker: String) = koin.get<AssetCatalogue>().assetInfoFromNetworkTicker(ticker)!!

    @Before
    fun pairWallet() {
        val wallet = backend.state.seed("wallet").getValue("wallets").jsonArray.first().jsonObject
        koin.get<AuthPrefs>().apply {
            walletGuid = wallet.getValue("guid").jsonPrimitive.content
            sharedKey = wallet.getValue("sharedKey").jsonPrimitive.content
        }
    }

    @After
    fun tearDown() = stopKoin()

    private fun signInToBackend() = backend.signInSeededUser(TOKEN)

    @Test
    fun `the DeFi accounts and their balances are the wallet's, priced in the user's currency`() = runBlocking {
        val accounts = coincore.activeWalletsInMode(WalletMode.NON_CUSTODIAL).first().accounts

        assertEquals(listOf("BTC.0", "ETH.0", "ADA.0", "USDC.0"), accounts.map { it.id })
        val balances = accounts.withBalance().associate { it.account.currency.networkTicker to it.balance.getOrNull()!! }
        assertEquals(Money.fromMajor(asset("BTC"), BigDecimal("0.25")), balances.getValue("BTC").total)
        assertEquals(Money.fromMajor(asset("ETH"), BigDecimal("1.5")), balances.getValue("ETH").total)
        assertTrue(balances.getValue("ADA").total.isZero)
        assertEquals("USD 10812.50", balances.getValue("BTC").totalFiat!!.let { "${it.currency} ${it.toBigDecimal()}" })
    }

    @Test
    fun `a balance loads without a fiat value where the backend has no price in the user's currency`() = runBlocking {
        koin.get<CurrencyPrefs>().selectedFiatCurrency = FiatCurrency.fromCurrencyCode("GBP")

        val balance = coincore.account("ETH.0", asset("ETH")).getOrNull()!!.balanceRx().firstOrError().await()

        assertEquals(Money.fromMajor(asset("ETH"), BigDecimal("1.5")), balance.total)
        assertNull(balance.totalFiat)
    }

    @Test
    fun `custodial trading and rewards accounts come with a backend session, and moved balances show`() = runBlocking {
        signInToBackend()

        val custodial = coincore.activeWalletsInMode(WalletMode.CUSTODIAL).first().accounts
        assertEquals(
            setOf("Trading.BTC", "Trading.USDC", "Trading.ETH", "Rewards.ETH"),
            custodial.map { it.id }.toSet()
        )
        val eth = asset("ETH")
        val rewards = coincore.accounts(eth, AssetFilter.Interest).getOrNull()!!.single()
        assertEquals(Money.fromMajor(eth, BigDecimal("0.3")), rewards.balanceRx().firstOrError().await().total)

        backend.area<piuk.blockchain.android.backend.BalancesArea>().holdings
            .move("ada@example.com", "BTC", 500_000.toBigInteger())
        val trading = coincore.account("Trading.BTC", asset("BTC")).getOrNull()!!
        assertEquals(Money.fromMajor(asset("BTC"), BigDecimal("0.02")), trading.balanceRx().firstOrError().await().total)
    }

    @Test
    fun `without a backend session only the DeFi accounts are there`() = runBlocking {
        val all = coincore.accounts(asset("BTC"), AssetFilter.All).getOrNull()!!

        assertEquals(listOf("BTC.0"), all.map { it.id })
        assertTrue(coincore.accounts(asset("BTC"), AssetFilter.Trading).getOrNull()!!.isEmpty())
        assertTrue(coincore.account("Trading.BTC", asset("BTC")) is Outcome.Failure)
    }

    @Test
    fun `an asset filter keeps its kind of account, and an asset with none of them has no group`() = runBlocking {
        signInToBackend()
        val eth = coincore[asset("ETH")]

        assertTrue(eth.accountGroup(AssetFilter.NonCustodial).awaitSingleOrNull()!!.accounts.single() is CryptoNonCustodialAccount)
        assertTrue(eth.accountGroup(AssetFilter.Trading).awaitSingleOrNull()!!.accounts.single() is CustodialTradingAccount)
        assertTrue(eth.accountGroup(AssetFilter.Interest).awaitSingleOrNull()!!.accounts.single() is CustodialRewardsAccount)
        assertEquals(3, eth.accountGroup().awaitSingleOrNull()!!.accounts.size)
        assertNull(coincore[asset("ADA")].accountGroup(AssetFilter.Trading).awaitSingleOrNull())
        assertEquals("ADA.0", coincore["ADA"]!!.defaultAccount(AssetFilter.NonCustodial).await().id)
    }

    @Test
    fun `an empty account locks what spends, a DeFi account offers no custodial action, rewards offer none`() = runBlocking {
        signInToBackend()
        suspend fun state(id: String, ticker: String, action: AssetAction) =
            coincore.account(id, asset(ticker)).getOrNull()!!.stateOfAction(action).await()

        assertEquals(ActionState.Available, state("Trading.ETH", "ETH", AssetAction.Buy))
        assertEquals(ActionState.LockedForBalance, state("Trading.ETH", "ETH", AssetAction.Sell))
        assertEquals(ActionState.Available, state("Trading.BTC", "BTC", AssetAction.Send))
        assertEquals(ActionState.Available, state("ADA.0", "ADA", AssetAction.Receive))
        assertEquals(ActionState.LockedForBalance, state("ADA.0", "ADA", AssetAction.Send))
        assertEquals(ActionState.Unavailable, state("BTC.0", "BTC", AssetAction.Buy))
        assertEquals(ActionState.Unavailable, state("BTC.0", "BTC", AssetAction.InterestDeposit))
        assertEquals(ActionState.Unavailable, state("Rewards.ETH", "ETH", AssetAction.Send))

        val canSend = coincore.walletsWithAction(
            setOf(asset("BTC"), asset("ETH"), asset("ADA")), AssetAction.Send
        ).await().map { it.id }.toSet()
        assertEquals(setOf("Trading.BTC", "BTC.0", "ETH.0"), canSend)
    }

    companion object {
        private const val TOKEN = "coincore-test-session"
    }
}
