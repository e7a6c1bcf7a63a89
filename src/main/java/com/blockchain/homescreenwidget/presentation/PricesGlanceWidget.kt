/*
 * Renders a Glance home-screen widget that lists coin prices from its own Preferences state.
 * COINS_KEY holds an encoded coin list, which decodeToWidgetCoins turns into WidgetCoin values.
 * LAST_UPDATED_KEY holds a millisecond timestamp stored as text. provideGlance reads both keys
 * each time the content composes and hands them to WidgetContent. WidgetContent draws a header, a
 * divider and then either one weighted CoinRow per coin or an empty-state message. Coin icons and
 * sparklines come from bitmap caches keyed by network ticker, and the header's refresh glyph runs
 * PricesWidgetRefreshAction.
 */
package com.blockchain.homescreenwidget.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.blockchain.homescreenwidget.R
import com.blockchain.homescreenwidget.data.PricesWidgetIconCache
import com.blockchain.homescreenwidget.data.SparklineBitmapCache
import com.blockchain.homescreenwidget.data.decodeToWidgetCoins
import com.blockchain.homescreenwidget.domain.WidgetCoin
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PricesGlanceWidget : GlanceAppWidget() {

    /**
     * Preferences-backed state is what makes currentState<Preferences>() and the two companion
     * keys work; changing the definition would change how the content reads its data.
     */
    override val stateDefinition = PreferencesGlanceStateDefinition

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            // Reads the cached coins and last update time from the widget state and renders them
            val prefs = currentState<Preferences>()
            // A missing key gives null, and orEmpty turns that into an empty list, which leads
            // WidgetContent to EmptyState.
            val coins = prefs[COINS_KEY]?.decodeToWidgetCoins().orEmpty()
            // Text that does not parse as a Long, such as a blank value, becomes null and then an
            // empty string, so the header omits the time line.
            val lastUpdated = prefs[LAST_UPDATED_KEY]
                ?.toLongOrNull()
                ?.let(Companion::formatTime)
                .orEmpty()
            WidgetContent(coins, lastUpdated)
        }
    }

    companion object {
        /**
         * The key names are the contract with whatever writes this state, so renaming either
         * string makes existing widgets show empty data.
         */
        val COINS_KEY: Preferences.Key<String> = stringPreferencesKey("prices_widget_coins")
        val LAST_UPDATED_KEY: Preferences.Key<String> = stringPreferencesKey("prices_widget_last_updated")

        /**
         * Treats ts as epoch milliseconds and formats it as 12-hour time with an AM/PM marker in
         * the device's default locale and time zone. A new formatter is built on each call, so
         * there is no shared formatter state.
         */
        fun formatTime(ts: Long): String {
            val fmt = SimpleDateFormat("h:mm a", Locale.getDefault())
            return fmt.format(Date(ts))
        }
    }
}

/**
 * The widget uses fixed ARGB colours, so it looks the same whatever the system theme.
 */
val ColorBackground = ColorProvider(Color(0xFF0D1015))
val ColorDivider = ColorProvider(Color(0xFF1C2333))
val ColorTextPrimary = ColorProvider(Color(0xFFFFFFFF))
val ColorTextMuted = ColorProvider(Color(0xFF677489))
val ColorPositive = ColorProvider(Color(0xFF00C087))
val ColorNegative = ColorProvider(Color(0xFFE34040))

/**
 * provideGlance passes the formatted last-update time in the explorerDomain parameter, and
 * WidgetHeader shows it under the company name only when it is not empty.
 */
@Composable
fun WidgetContent(coins: List<WidgetCoin>, explorerDomain: String) {
    Column(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(ColorBackground)
            .padding(horizontal = 12.dp, vertical = 6.dp),
    ) {
        WidgetHeader(explorerDomain)
        Spacer(GlanceModifier.height(3.dp))
        // An empty Box, 1dp tall and filled with ColorDivider, draws the horizontal rule under the
        // header.
        Box(
            modifier = GlanceModifier
                .fillMaxWidth()
                .height(1.dp)
                .background(ColorDivider),
        ) {}
        Spacer(GlanceModifier.height(2.dp))

        if (coins.isEmpty()) {
            EmptyState()
        } else {
            // Each row gets defaultWeight, so the rows split the space left below the header
            // equally. Three coins, for example, each take a third of it, however tall the widget
            // is.
            coins.forEach { coin ->
                CoinRow(
                    coin = coin,
                    modifier = GlanceModifier.fillMaxWidth().defaultWeight(),
                )
            }
        }
    }
}

@Composable
private fun WidgetHeader(explorerDomain: String) {
    Row(
        modifier = GlanceModifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val context = LocalContext.current

        Image(
            provider = ImageProvider(R.drawable.ic_blockchain_icon),
            contentDescription = null,
            modifier = GlanceModifier.size(26.dp),
        )
        Spacer(GlanceModifier.width(8.dp))
        Text(
            text = context.getString(R.string.homescreen_widget_top_by_volume),
            style = TextStyle(
                color = ColorTextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            ),
        )
        // This weighted spacer takes up the free width, pushing the link column and the refresh
        // glyph to the right edge.
        Spacer(GlanceModifier.defaultWeight())
        // The same VIEW intent is attached to both the small icon and the company name, so tapping
        // either opens the explorer URL from resources.
        val openLinkAction = actionStartActivity(
            Intent(
                "android.intent.action.VIEW",
                Uri.parse(context.getString(R.string.homescreen_widget_explorer_url)),
            ),
        )
        Column(
            modifier = GlanceModifier.padding(end = 6.dp),
            horizontalAlignment = Alignment.End,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    provider = ImageProvider(R.drawable.ic_blockchain_icon),
                    contentDescription = null,
                    modifier = GlanceModifier
                        .size(12.dp)
                        .clickable(openLinkAction),
                )
                Spacer(GlanceModifier.width(3.dp))
                Text(
                    text = context.getString(R.string.homescreen_widget_company_name),
                    modifier = GlanceModifier.clickable(openLinkAction),
                    style = TextStyle(
                        color = ColorTextMuted,
                        fontSize = 11.sp,
                    ),
                )
            }
            if (explorerDomain.isNotEmpty()) {
                Text(
                    text = explorerDomain,
                    style = TextStyle(
                        color = ColorTextMuted,
                        fontSize = 10.sp,
                    ),
                )
            }
        }
        // Tapping the glyph runs PricesWidgetRefreshAction, which queues the refresh worker; the
        // widget does not redraw here.
        Text(
            text = "↻",
            modifier = GlanceModifier.clickable(
                onClick = actionRunCallback<PricesWidgetRefreshAction>(),
            ),
            style = TextStyle(
                color = ColorTextMuted,
                fontSize = 26.sp,
            ),
        )
    }
}

@Composable
private fun CoinRow(coin: WidgetCoin, modifier: GlanceModifier = GlanceModifier) {
    Row(
        modifier = modifier.padding(vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val context = LocalContext.current

        // A null bitmap means no icon is cached for this ticker. A blank 24dp box takes its place
        // so the ticker text stays in line with other rows.
        val iconBitmap = PricesWidgetIconCache.get(context, coin.currency.networkTicker)
        if (iconBitmap != null) {
            Image(
                provider = ImageProvider(iconBitmap),
                contentDescription = coin.currency.displayTicker,
                modifier = GlanceModifier.size(24.dp),
            )
        } else {
            Box(modifier = GlanceModifier.size(24.dp)) {}
        }

        Column(
            modifier = GlanceModifier.defaultWeight().padding(start = 10.dp),
        ) {
            Text(
                text = coin.currency.displayTicker,
                style = TextStyle(
                    color = ColorTextPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                ),
            )
            Text(
                text = coin.currency.name,
                style = TextStyle(
                    color = ColorTextMuted,
                    fontSize = 11.sp,
                ),
                maxLines = 1,
            )
        }
        // With no cached sparkline, a fixed-width spacer holds the space so the price column keeps
        // its position.
        val sparklineBitmap = SparklineBitmapCache.get(context, coin.currency.networkTicker)
        if (sparklineBitmap != null) {
            Image(
                provider = ImageProvider(sparklineBitmap),
                contentDescription = null,
                modifier = GlanceModifier
                    .width(56.dp)
                    .height(24.dp)
                    .padding(start = 8.dp),
            )
        } else {
            Spacer(GlanceModifier.width(64.dp))
        }
        // The fixed 84dp width keeps the price and change columns right-aligned across rows
        // whatever the length of the text.
        Column(
            modifier = GlanceModifier.width(84.dp),
            horizontalAlignment = Alignment.End,
        ) {
            Text(
                text = coin.formattedPrice,
                style = TextStyle(
                    color = ColorTextPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                ),
            )
            // The colour comes from coin.isPositiveChange, while the sign in the text comes from
            // formatChange.
            val isPositive = coin.isPositiveChange
            Text(
                text = formatChange(coin.change24h),
                style = TextStyle(
                    color = if (isPositive) ColorPositive else ColorNegative,
                    fontSize = 11.sp,
                ),
            )
        }
    }
}

@Composable
private fun EmptyState() {
    Box(
        modifier = GlanceModifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = LocalContext.current.getString(R.string.homescreen_widget_empty_state),
            style = TextStyle(color = ColorTextMuted, fontSize = 12.sp),
        )
    }
}

/**
 * Locale.US forces a dot decimal separator. The sign test uses the raw value, so 1.234 gives
 * "+1.23%", -0.5 gives "-0.50%", 0.0 gives "+0.00%" and -0.001 gives "-0.00%".
 */
fun formatChange(change24h: Double): String {
    val formatted = String.format(Locale.US, "%.2f", change24h)
    return if (change24h >= 0) "+$formatted%" else "$formatted%"
}
