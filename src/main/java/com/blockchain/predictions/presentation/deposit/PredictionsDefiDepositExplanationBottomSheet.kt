/*
 * Shows a bottom sheet explaining a predictions deposit: the chosen asset's logo, an arrow, the
 * provider's collateral token logo and a got-it button. On first composition it records a
 * permanent dismissal keyed by the asset's network ticker. It then looks up the collateral
 * currency asynchronously and renders nothing until that lookup yields a currency. logoWithNetwork
 * picks the left-hand logo, adding a network tag only when a network is passed and that network
 * supports non-native assets.
 */
package com.blockchain.predictions.presentation.deposit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.icon.CustomStackedIcon
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.arrowRight
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.toStackedIcon
import com.blockchain.core.announcements.DismissRecorder
import com.blockchain.image.LogoValue
import com.blockchain.koin.payloadScope
import com.blockchain.markets.presentation.components.MarketsCustomStackedIcons
import com.blockchain.outcome.getOrNull
import com.blockchain.predictions.domain.providers.PredictionsProvider
import com.blockchain.predictions.domain.providers.ProvidersService
import com.blockchain.presentation.currency.getAssetLogoWithNetwork
import com.blockchain.stringResources.R
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Currency
import org.koin.compose.koinInject

@Composable
fun PredictionsDefiDepositExplanationBottomSheet(
    onClose: () -> Unit,
    currency: Currency,
    network: CoinNetwork? = null,
    onGotIt: () -> Unit
) {
    val recorder = koinInject<DismissRecorder>()

    // Once shown, the explanation is not shown again for this network ticker
    LaunchedEffect(currency.networkTicker) {
        // The ticker is appended with no separator, so a ticker of "ETH" gives the key ending
        // "explanationETH". The effect is keyed on the ticker, so it reruns only when the ticker
        // changes, not on every recomposition.
        recorder.dismissForever("predictions_defi_deposit_asset_explanation${currency.networkTicker}")
    }

    val collateral = koinInject<AssetCatalogue>()
    val providerService = koinInject<ProvidersService>(scope = payloadScope)
    // The state starts as null, and a coroutine fills it in. It stays null if the provider call
    // fails, if the result is not a PredictionsProvider, if there are no collateral tokens, or if
    // the catalogue has no asset for the symbol. In any of those cases the elvis return exits and
    // the sheet draws nothing. Only the first collateral token is ever shown.
    val collateralCurrency = produceState<Currency?>(null) {
        value = (providerService.provider().getOrNull() as? PredictionsProvider)?.collateralTokens?.firstOrNull()?.symbol?.let {
            collateral.assetInfoFromNetworkTicker(it)
        }
    }.value ?: return

    // This is recomputed on each recomposition. It decides which branch of the icon when-block
    // below is taken.
    val value = logoWithNetwork(currency, network)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.backgroundSecondary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SheetHeader(
            title = stringResource(R.string.swap_and_fund),
            backgroundColor = AppTheme.colors.backgroundSecondary,
            onClosePress = onClose
        )

        TinySpacer()

        Column(
            modifier = Modifier
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.largeSpacing),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(
                    R.string.predictions_deposit_defi_explanation,
                    collateralCurrency.displayTicker
                ),
                color = AppTheme.colors.body,
                style = AppTheme.typography.body2,
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // A SmallTag logo, meaning an asset with a network tag, uses the markets stacked
                // icon with a 3dp border. Every other logo shape goes to the generic stacked icon.
                when (val stackedIcon = value.toStackedIcon()) {
                    is StackedIcon.SmallTag -> {
                        MarketsCustomStackedIcons(
                            tag = stackedIcon,
                            size = 72.dp,
                            borderWidth = 3.dp,
                            tagSize = 24.dp
                        )
                    }
                    else -> {
                        CustomStackedIcon(
                            icon = value.toStackedIcon(),
                            size = 72.dp,
                            tagIconSize = 24.dp
                        )
                    }
                }

                TinySpacer()

                Image(
                    imageResource = Icons.arrowRight
                        .withTint(AppTheme.colors.title)
                        .withSize(32.dp)
                )

                TinySpacer()

                // The collateral logo is loaded from its URL at 72dp, the same size as the asset
                // icon, so both sides of the arrow match.
                Image(
                    imageResource = ImageResource.Remote(
                        collateralCurrency.logo,
                    ).withSize(72.dp)
                )
            }

            // The dismissal is already recorded when the sheet appears, so this button only
            // reports the tap. Closing through the header also leaves the explanation marked as
            // seen.
            PrimaryButton(
                modifier = Modifier
                    .padding(bottom = AppTheme.dimensions.largeSpacing)
                    .fillMaxWidth(),
                text = stringResource(R.string.common_got_it),
                onClick = { onGotIt() }
            )
        }
    }
}

/**
 * Builds the logo for the deposited asset, with or without a network badge.
 */
fun logoWithNetwork(currency: Currency, network: CoinNetwork?): LogoValue {
    return if (network == null) {
        // With no network given, the logo comes from the currency's own asset-and-network
        // extension.
        currency.getAssetLogoWithNetwork()
    } else {
        // takeIf yields null when the network does not support non-native assets. That case falls
        // through to a single plain currency icon. For example, a network with
        // supportsNonNativeAssets true gives SmallTag(main = currency.logo, tag =
        // network.logoUrl).
        val networkLogo = network.logoUrl.takeIf { network.supportsNonNativeAssets }
        networkLogo?.let {
            LogoValue.SmallTag(main = currency.logo, tag = networkLogo)
        } ?: LogoValue.SingleIcon(url = currency.logo)
    }
}
