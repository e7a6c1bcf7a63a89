/*
 * Refreshes the home-screen prices widget in the background with WorkManager. Each run reads the
 * coin list stored in the first widget's Glance state and asks the repository for top coins,
 * passing the cached coins only when every cached icon is fresh. It then reloads icons if needed,
 * renders sparkline bitmaps to a file cache, writes the coin JSON and a timestamp into every
 * widget's preferences, and redraws all widgets. Any exception leads to a retry until MAX_RETRIES,
 * then a failure. The companion schedules one-off and periodic runs under fixed unique names.
 */
package com.blockchain.homescreenwidget.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import coil3.ImageLoader
import coil3.asDrawable
import coil3.request.ImageRequest
import com.blockchain.homescreenwidget.domain.WidgetCoin
import com.blockchain.homescreenwidget.presentation.PricesGlanceWidget
import java.io.FileNotFoundException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class PricesWidgetRefreshWorker(
    private val context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params), KoinComponent {

    /**
     * Resolved lazily from Koin, because WorkManager builds the worker through the (context,
     * params) constructor.
     */
    private val repository: PricesWidgetRepository by inject()

    private val imageLoader: ImageLoader by lazy { ImageLoader(context) }

    override suspend fun doWork(): Result {
        return try {
            val glanceIds = GlanceAppWidgetManager(context).getGlanceIds(PricesGlanceWidget::class.java)

            val cachedCoins = readCachedCoins(glanceIds)
            // An empty cache, from no widgets or unreadable state, makes allFresh false. The
            // repository then gets an empty map and every icon is reloaded.
            val allCached = cachedCoins.isNotEmpty()
            // Cached coins are reused and icons are not reloaded only when every cached icon is still fresh
            val allFresh = allCached &&
                cachedCoins.none { PricesWidgetIconCache.isStale(context, it.currency.networkTicker) }

            // The cached coins are keyed by network ticker.
            val cachedPriceMap = if (allFresh) cachedCoins.associateBy { it.currency.networkTicker } else emptyMap()
            val coins = repository.getTopCoins(cachedPriceMap)

            if (!allFresh) {
                PricesWidgetIconCache.saveAll(context, loadIcons(coins))
            }

            renderSparklines(coins)

            // Every widget gets the same JSON, which is why readCachedCoins only has to read the
            // first one.
            val coinsJson = coins.encodeToJson()
            for (glanceId in glanceIds) {
                updateAppWidgetState(context, PreferencesGlanceStateDefinition, glanceId) { prefs ->
                    prefs.toMutablePreferences().apply {
                        this[PricesGlanceWidget.COINS_KEY] = coinsJson
                        this[PricesGlanceWidget.LAST_UPDATED_KEY] = System.currentTimeMillis().toString()
                    }
                }
            }

            // The state is written before updateAll so that the redraw reads the new values.
            PricesGlanceWidget().updateAll(context)
            Result.success()
        } catch (e: Exception) {
            // runAttemptCount starts at 0. With MAX_RETRIES = 2, attempts 0 and 1 retry and
            // attempt 2 fails, so there are at most three runs.
            if (runAttemptCount < MAX_RETRIES) Result.retry() else Result.failure()
        }
    }

    private suspend fun readCachedCoins(glanceIds: List<GlanceId>): List<WidgetCoin> {
        // A read or decode error is turned into an empty list by runCatching.
        val glanceId = glanceIds.firstOrNull() ?: return emptyList()
        return runCatching {
            getAppWidgetState(context, PreferencesGlanceStateDefinition, glanceId)[PricesGlanceWidget.COINS_KEY]
                ?.decodeToWidgetCoins()
        }.getOrNull() ?: emptyList()
    }

    /**
     * Coins with an empty logo are skipped and failed loads are dropped, so the map may hold fewer
     * entries than there are coins.
     */
    private suspend fun loadIcons(coins: List<WidgetCoin>): Map<String, Bitmap> =
        coins.filter { it.currency.logo.isNotEmpty() }
            .mapNotNull { coin -> loadBitmap(coin.currency.logo)?.let { coin.currency.networkTicker to it } }
            .toMap()

    @Throws(FileNotFoundException::class)
    private fun renderSparklines(coins: List<WidgetCoin>) {
        val density = context.resources.displayMetrics.density
        // 60×28 dp becomes pixels; at density 2.0 that is 120×56 px.
        val widthPx = (60f * density).toInt()
        val heightPx = (28f * density).toInt()
        coins.forEach { coin ->
            if (coin.sparklinePoints.size >= 2) {
                val bitmap = SparklineBitmapRenderer.render(
                    prices = coin.sparklinePoints,
                    positiveChange = coin.isPositiveChange,
                    widthPx = widthPx,
                    heightPx = heightPx,
                    density = density,
                )
                SparklineBitmapCache.save(context, coin.currency.networkTicker, bitmap)
            }
        }
    }

    private suspend fun loadBitmap(url: String): Bitmap? =
        withContext(Dispatchers.IO) {
            runCatching {
                val request = ImageRequest.Builder(context).data(url).build()
                val result = imageLoader.execute(request)
                (result.image?.asDrawable(context.resources) as? BitmapDrawable)?.bitmap
            }.getOrNull()
        }

    companion object {
        private const val TAG = "PricesWidgetWorker"
        private const val MAX_RETRIES = 2
        private const val PERIODIC_WORK_NAME = "prices_widget_periodic_refresh"
        private const val IMMEDIATE_WORK_NAME = "prices_widget_immediate_refresh"
        private const val REFRESH_INTERVAL_MINUTES = 15L

        /**
         * REPLACE cancels any pending or running immediate refresh and queues a new one.
         */
        fun enqueueImmediate(context: Context) {
            WorkManager.getInstance(context).enqueueUniqueWork(
                IMMEDIATE_WORK_NAME,
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<PricesWidgetRefreshWorker>().build(),
            )
        }

        /**
         * KEEP leaves an existing periodic schedule untouched, so repeated calls do not reset its
         * timing. Fifteen minutes is WorkManager's minimum periodic interval.
         */
        fun enqueuePeriodic(context: Context) {
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                PERIODIC_WORK_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequestBuilder<PricesWidgetRefreshWorker>(
                    REFRESH_INTERVAL_MINUTES,
                    TimeUnit.MINUTES,
                ).build(),
            )
        }
    }
}
