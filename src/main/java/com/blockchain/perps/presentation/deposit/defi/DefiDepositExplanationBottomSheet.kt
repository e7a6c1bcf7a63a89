/*
 * Shows a bottom sheet that pictures a deposit of the given currency ending up as US dollars, with
 * the asset's logo, an arrow and the dollar logo above a confirm button. When the sheet first
 * composes, it permanently records a dismissal keyed by the currency's network ticker. A caller
 * that checks that key can then skip the sheet later. The header's close action calls dismiss, and
 * the button calls startDefiDeposit.
 */
package com.blockchain.perps.presentation.deposit.defi

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.icon.CustomStackedIcon
import com.blockchain.componentlib.icons.ArrowRight
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.toStackedIcon
import com.blockchain.core.announcements.DismissRecorder
import com.blockchain.perps.presentation.components.PerpsCustomStackedIcons
import com.blockchain.presentation.currency.getAssetLogoWithNetwork
import com.blockchain.stringResources.R
import info.blockchain.balance.Currency
import info.blockchain.balance.FiatCurrency
import org.koin.compose.koinInject

/**
 * Only a prefix: the network ticker is appended, so each network gets its own record, e.g.
 * "defi_deposit_asset_explanation" + "ETH" becomes "defi_deposit_asset_explanationETH".
 */
const val DEFI_DEPOSIT_DISMISS_KEY = "defi_deposit_asset_explanation"

@Composable
fun DefiDepositExplanationBottomSheet(
    dismiss: () -> Unit,
    currency: Currency,
    startDefiDeposit: () -> Unit,
) {
    // Taken from the Koin container, so the same recorder the caller reads can see this write.
    val dismissRecorder = koinInject<DismissRecorder>()

    // Showing the explanation once is enough for this asset's network
    LaunchedEffect(Unit) {
        // The Unit key runs this once per entry into composition, not on recomposition. The record
        // is written as soon as the sheet is shown, even if the user then closes it from the
        // header without pressing the button.
        dismissRecorder.dismissForever(DEFI_DEPOSIT_DISMISS_KEY + currency.networkTicker)
    }

    Column(
        Modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.backgroundSecondary),
    ) {
        SheetHeader(
            title = stringResource(id = R.string.swap_and_fund),
            backgroundColor = AppTheme.colors.backgroundSecondary,
            onClosePress = dismiss,
        )

        TinySpacer()

        Column(
            modifier = Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.largeSpacing),
        ) {
            Text(
                text = stringResource(id = R.string.deposit_defi_usd_explanation),
                color = AppTheme.colors.body,
                style = AppTheme.typography.body2,
            )

            // A logo that converts to a SmallTag stacked icon is drawn by PerpsCustomStackedIcons
            // with 3dp padding. The let block returns Unit, which is non-null, so the
            // CustomStackedIcon fallback runs only when the cast yields null.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                (currency.getAssetLogoWithNetwork().toStackedIcon() as? StackedIcon.SmallTag)?.let { stackedIcon ->
                    PerpsCustomStackedIcons(
                        icon = stackedIcon,
                        size = 72.dp,
                        padding = 3.dp,
                        tagSize = 24.dp,
                    )
                } ?: CustomStackedIcon(
                    icon = currency.getAssetLogoWithNetwork().toStackedIcon(),
                    size = 72.dp,
                    tagIconSize = 24.dp,
                )

                TinySpacer()

                // Tinted with the title colour so the arrow reads as the asset turning into
                // dollars.
                Image(
                    Icons.ArrowRight
                        .withTint(AppTheme.colors.title)
                        .withSize(32.dp),
                )

                TinySpacer()

                // The dollar logo is fetched remotely and sized at 72dp to match the asset icon on
                // the left.
                Image(
                    ImageResource.Remote(
                        FiatCurrency.Dollars.logo,
                    ).withSize(72.dp),
                )
            }

            // Pressing this only calls startDefiDeposit and does not call dismiss here.
            PrimaryButton(
                modifier = Modifier
                    .padding(bottom = AppTheme.dimensions.largeSpacing)
                    .fillMaxWidth(),
                text = stringResource(id = R.string.common_got_it),
                onClick = { startDefiDeposit() },
            )
        }
    }
}
