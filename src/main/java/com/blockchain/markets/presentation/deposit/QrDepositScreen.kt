/*
 * Renders a full-screen deposit page for one currency: a navigation bar with a share action, a
 * fixed network badge for assets that have a coin network, a QR code of the wallet address,
 * optional fee and ETA text, an optional minimum-deposit warning, and a copy button pinned to the
 * bottom. QrDepositScreen decides which optional sections appear from its nullable inputs. It then
 * hands each section to a private composable: QrCode, FeeAndEta or MinDepositWarning. Sharing and
 * copying both use the full walletAddress, while the visible button label shows only an
 * abbreviated form.
 */
package com.blockchain.markets.presentation.deposit

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.MinimalSecondarySlashedButton
import com.blockchain.componentlib.icons.Copy
import com.blockchain.componentlib.icons.Error
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Share
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.navigation.NavigationBarButton
import com.blockchain.componentlib.network.NetworkSelector
import com.blockchain.componentlib.network.NetworkSelectorOptionUi
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.QRCodeEncoder
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.componentlib.utils.copyToClipboard
import com.blockchain.componentlib.utils.shareTextWithSubject
import com.blockchain.data.DataResource
import com.blockchain.image.LogoValueSource
import com.blockchain.markets.domain.MarketFeature
import com.blockchain.stringResources.R
import com.blockchain.utils.abbreviate
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/**
 * A null fee, ETA or minimum means that section is hidden, so callers pass only what they know;
 * onCloseClicked is wired to the navigation bar's back button.
 */
@Composable
fun QrDepositScreen(
    feature: MarketFeature,
    currency: Currency,
    walletAddress: String,
    networkFeeCrypto: Money? = null,
    networkFeeFiat: Money? = null,
    etaMillis: Long? = null,
    minDepositCrypto: Money? = null,
    minDepositFiat: Money? = null,
    onCloseClicked: () -> Unit,
) {
    // Captured here because CompositionLocals can only be read during composition, while the share
    // and copy lambdas run later from click handlers.
    val context = LocalContext.current
    // The same title serves as the navigation bar title and as the subject of the shared text.
    val title = stringResource(
        R.string.deposit_currency,
        currency.displayTicker
    )

    Column(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .fillMaxSize()
    ) {
        // The icon falls back to the plain currency logo when the currency is not an AssetInfo,
        // has no coin network, or its network does not support non-native assets.
        val logo = ImageResource.Remote(currency.logo)
        // Tokens on networks that carry non-native assets get the network logo as a tag
        val icon = (currency as? AssetInfo)?.coinNetwork
            ?.takeIf { it.supportsNonNativeAssets }
            ?.logoUrl
            ?.let { StackedIcon.SmallTag(logo, ImageResource.Remote(it)) }
            ?: StackedIcon.SingleIcon(logo)

        // The share button sends the full wallet address as text, with the screen title as its
        // subject.
        NavigationBar(
            title = title,
            icon = icon,
            onBackButtonClick = onCloseClicked,
            navigationBarButtons = listOf(
                NavigationBarButton.IconResource(
                    Icons.Share
                        .withTint(AppTheme.colors.title),
                    onIconClick = { shareTextWithSubject(context, walletAddress, title) }
                )
            )
        )
        // The inner scrolling column takes the remaining height through weight(1f), which keeps
        // the copy button visible below it however long the content grows.
        Column(
            modifier = Modifier.fillMaxSize().padding(AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Scrolls vertically so that the QR code, fee text and warning stay reachable on short
            // screens.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                (currency as? AssetInfo)?.coinNetwork?.let { coinNetwork ->
                    NetworkSelector(
                        selectedNetwork = DataResource.Data(
                            NetworkSelectorOptionUi.CoinNetworkOption(
                                id = coinNetwork.networkTicker,
                                selected = true,
                                logo = LogoValueSource.Remote(coinNetwork.logoUrl),
                                name = TextValue.StringValue(coinNetwork.name)
                            )
                        ),
                        expandable = false,
                        onClick = {}
                    )
                }
                StandardSpacer()
                // The QR code encodes the raw wallet address string exactly as passed in.
                QrCode(walletAddress)
                SmallSpacer()
                Text(
                    text = stringResource(R.string.your_token_address, currency.displayTicker),
                    color = AppTheme.colors.title,
                    style = AppTheme.typography.subheading4
                )
                // The fee/ETA row is skipped only when there is no crypto fee and the ETA is under
                // one second, with a null ETA counted as 0. For example, a null fee with etaMillis
                // 500 hides the row, and etaMillis 1500 shows it. A fiat fee alone never shows it,
                // because FeeAndEta uses the fiat fee only alongside a crypto fee.
                if (!(networkFeeCrypto == null && (etaMillis ?: 0L) < 1000L)) {
                    TinySpacer()
                    FeeAndEta(
                        networkFeeCrypto = networkFeeCrypto,
                        networkFeeFiat = networkFeeFiat,
                        etaMillis = etaMillis
                    )
                }
                // Zero or negative minimums are treated as absent, so a minimum of 0 produces no
                // warning.
                val minDepositCryptoPositive = minDepositCrypto?.takeIf { it.isPositive }
                val minDepositFiatPositive = minDepositFiat?.takeIf { it.isPositive }
                // Entering here does not guarantee a warning: for Predictions with only a crypto
                // minimum, MinDepositWarning returns without drawing.
                if (!(minDepositCryptoPositive == null && minDepositFiatPositive == null)) {
                    SmallSpacer()
                    MinDepositWarning(
                        feature = feature,
                        assetDisplayTicker = currency.displayTicker,
                        minDepositCrypto = minDepositCryptoPositive,
                        minDepositFiat = minDepositFiatPositive
                    )
                }
            }
            // The label shows an abbreviated address, but the clipboard receives the full address,
            // labelled with the currency's display ticker.
            MinimalSecondarySlashedButton(
                modifier = Modifier.fillMaxWidth(),
                label = walletAddress.abbreviate(6, 6),
                icon = Icons.Copy,
                onClick = {
                    copyToClipboard(
                        context,
                        currency.displayTicker,
                        walletAddress
                    )
                }
            )
        }
    }
}

/**
 * Unit sizes used by FeeAndEta to choose between seconds, minutes and hours.
 */
private const val SecondInMillis = 1000L
private const val MinuteInMillis = 60_000L
private const val HourInMillis = 3_600_000L

/**
 * Declared on ColumnScope so the box can use align(CenterHorizontally) inside the caller's column.
 */
@Composable
private fun ColumnScope.QrCode(
    walletAddress: String,
) {
    val windowInfo = LocalWindowInfo.current
    // The side length is one quarter of the window container height, converted from pixels to dp;
    // for example, 2400 px at density 3 gives 800 dp, so the side is 200 dp.
    val boxSize = with(LocalDensity.current) { windowInfo.containerSize.height.toDp() / 4 }
    // The bitmap is encoded at 800 and remembered per walletAddress, so it is rebuilt only when
    // the address changes, not on every recomposition.
    val bitmap by remember(walletAddress) {
        mutableStateOf(
            QRCodeEncoder.encodeAsBitmap(
                walletAddress,
                800
            )
        )
    }

    // When encoding yields null, nothing is drawn in its place and no placeholder appears.
    if (bitmap != null) {
        // The white background and padding give the code a light margin whatever the app theme's
        // background colour.
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .background(Color.White, AppTheme.shapes.large)
                .padding(AppTheme.dimensions.tinySpacing),
            contentAlignment = Alignment.TopStart
        ) {
            // The !! is needed because a delegated property cannot be smart-cast after the null
            // check above.
            Image(
                ImageResource.LocalWithResolvedBitmap(
                    bitmap = bitmap!!,
                    size = boxSize,
                    shape = RectangleShape
                )
            )
        }
    }
}

/**
 * Emits a single centred line combining whichever of fee and ETA are known, or nothing when
 * neither is.
 */
@Composable
private fun FeeAndEta(
    networkFeeCrypto: Money?,
    networkFeeFiat: Money?,
    etaMillis: Long?,
) {
    // ETAs of 1000 ms or more are shown in one unit picked by size and truncated down. For
    // example, 59_999 gives 59 seconds, 90_000 gives 1 minute and 7_200_000 gives 2 hours. The
    // same count selects the plural form and fills the format argument.
    val etaText = (etaMillis ?: 0L)
        .takeIf { it >= 1000L }
        ?.let { etaValue ->
            val (value, resId) = when {
                etaValue < MinuteInMillis -> (etaValue / SecondInMillis).toInt() to R.plurals.eta_seconds_short
                etaValue < HourInMillis -> (etaValue / MinuteInMillis).toInt() to R.plurals.eta_minutes_short
                else -> (etaValue / HourInMillis).toInt() to R.plurals.eta_hours_short
            }
            pluralStringResource(
                resId,
                value,
                value.toString(),
            )
        }

    // The fiat fee is appended as " (~…)" only when it is positive, and it is ignored entirely
    // without a crypto fee.
    val feeText =
        networkFeeCrypto?.let {
            it.toStringWithSymbol() +
                networkFeeFiat
                    ?.takeIf { fiatFee -> fiatFee.isPositive }
                    ?.let { fiatFee -> " (~${fiatFee.toStringWithSymbol()})" }
                    .orEmpty()
        }

    // The else branch returns from the composable before Text, so a missing fee and ETA leave no
    // empty line.
    val description = when {
        feeText != null && etaText != null -> stringResource(R.string.perps_qr_deposit_description_with_fee, etaText, feeText)
        feeText != null -> stringResource(R.string.perps_qr_deposit_description_fee_only, feeText)
        etaText != null -> stringResource(R.string.qr_deposit_description_eta_only, etaText)
        else -> return
    }

    Text(
        text = description,
        color = AppTheme.colors.body,
        textAlign = TextAlign.Center,
        style = AppTheme.typography.body2
    )
}

/**
 * Draws a bordered warning card whose wording depends on the market feature, or nothing when that
 * feature has no usable minimum.
 */
@Composable
private fun MinDepositWarning(
    feature: MarketFeature,
    assetDisplayTicker: String,
    minDepositCrypto: Money?,
    minDepositFiat: Money?,
) {
    // The message is computed first so that every early return happens before the Surface is
    // emitted.
    val message = when (feature) {
        MarketFeature.Perps -> {
            // Perps prefers the crypto minimum and falls back to the fiat minimum.
            val min = minDepositCrypto ?: minDepositFiat ?: return
            stringResource(
                R.string.perps_qr_deposit_min_warning,
                assetDisplayTicker,
                min.toStringWithSymbol()
            )
        }
        MarketFeature.Predictions -> {
            // Predictions looks only at the fiat minimum, so a crypto-only minimum yields no
            // warning here.
            val min = minDepositFiat ?: return
            stringResource(
                R.string.predictions_qr_deposit_min_warning,
                min.toStringWithSymbol()
            )
        }
    }
    // A one-dp border in the error colour marks the card as a warning against the secondary
    // background.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = AppTheme.shapes.large,
        color = AppTheme.colors.backgroundSecondary,
        border = BorderStroke(1.dp, AppTheme.colors.error)
    ) {
        Row(
            modifier = Modifier
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing,
                    vertical = AppTheme.dimensions.verySmallSpacing
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 14 dp error icon tinted to match the border sits to the left of the message.
            Image(
                Icons.Filled.Error
                    .withTint(AppTheme.colors.error)
                    .withSize(14.dp)
            )
            TinySpacer()
            Text(
                text = message,
                color = AppTheme.colors.title,
                style = AppTheme.typography.caption2
            )
        }
    }
}
