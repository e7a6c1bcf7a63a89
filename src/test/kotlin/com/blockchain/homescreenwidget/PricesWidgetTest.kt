package com.blockchain.homescreenwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.blockchain.homescreenwidget.data.SparklineBitmapCache
import com.blockchain.homescreenwidget.data.decodeToWidgetCoins
import com.blockchain.homescreenwidget.presentation.PricesGlanceWidget
import com.blockchain.homescreenwidget.presentation.PricesWidgetReceiver
import com.blockchain.homescreenwidget.presentation.formatChange
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.BlockchainApplication
import piuk.blockchain.android.backend.BackendStandInTest

/**
 * The prices widget as the launcher updates it: the update broadcast reaches the receiver, whose
 * refresh worker reads the prices of the backend stand-in (balances.json), writes them to the
 * widget's state (what the widget draws: five coins with their prices and 24h change) and renders
 * their sparklines.
 */
@RunWith(AndroidJUnit4::class)
class PricesWidgetTest : BackendStandInTest() {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `an update of the widget shows five coins with their prices`() {
        val context = ApplicationProvider.getApplicationContext<BlockchainApplication>()
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val provider = ComponentName(context, PricesWidgetReceiver::class.java)
        val launcher = shadowOf(appWidgetManager)
        val widgetId = 1
        launcher.addBoundWidget(widgetId, AppWidgetProviderInfo().apply { this.provider = provider })

        context.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId))
        )

        val glanceId = runBlocking { GlanceAppWidgetManager(context).getGlanceIdBy(widgetId) }
        val coins = awaitNotNull {
            runBlocking { getAppWidgetState(context, PreferencesGlanceStateDefinition, glanceId) }[PricesGlanceWidget.COINS_KEY]
                ?.decodeToWidgetCoins()
        }
        assertEquals(listOf("BTC", "ETH", "ADA", "DOGE", "SHIB"), coins.map { it.currency.networkTicker })
        assertEquals("$0.0920", coins.single { it.currency.networkTicker == "DOGE" }.formattedPrice)
        assertTrue(coins.all { it.sparklinePoints.size >= 2 })
        // What the widget draws for each coin: its price and change, and its sparkline.
        // DOGE is up from 0.08 a day ago, SHIB down from 0.00001.
        assertEquals("+15.00%", formatChange(coins.single { it.currency.networkTicker == "DOGE" }.change24h))
        assertEquals("-5.00%", formatChange(coins.single { it.currency.networkTicker == "SHIB" }.change24h))
        coins.forEach { assertTrue(SparklineBitmapCache.get(context, it.currency.networkTicker) != null) }
    }

    private fun <T : Any> awaitNotNull(read: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            ShadowLooper.idleMainLooper()
            read()?.let { return it }
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(50)
        }
    }
}
