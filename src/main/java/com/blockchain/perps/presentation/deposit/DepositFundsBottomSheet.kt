/*
 * Shows a bottom sheet listing the ways to deposit funds and sends a tap on an available method to
 * either the trading or the DeFi deposit flow. DepositFundsBottomSheet reads the deposit methods
 * from DepositFundsViewModel's view state and draws one row per method, with a shimmer card
 * beneath while they load. Each row gets its label and icon from the DepositMethod extensions and
 * is drawn by DepositMethodRow. Disabled methods are dimmed, show their reason as a subtitle, have
 * no chevron, and ignore taps.
 */
package com.blockchain.perps.presentation.deposit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.blockchain
import com.blockchain.componentlib.icons.card
import com.blockchain.componentlib.icons.chevronRight
import com.blockchain.componentlib.icons.qrCode
import com.blockchain.componentlib.icons.wallet
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallestSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.koin.payloadScope
import com.blockchain.perps.domain.transaction.Availability
import com.blockchain.perps.domain.transaction.DepositMethod
import com.blockchain.perps.domain.transaction.DepositMethodAvailability
import com.blockchain.perps.domain.transaction.DisabledReason
import com.blockchain.perps.presentation.viewmodel.DepositFundsViewModel
import com.blockchain.perps.presentation.viewmodel.TradingDepositOrigin
import com.blockchain.stringResources.R
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun DepositFundsBottomSheet(
    dismiss: () -> Unit,
    startDefiDeposit: () -> Unit,
    startTradingDeposit: (TradingDepositOrigin) -> Unit,
) {
    // The view model is resolved in payloadScope. Because viewState is read as Compose state, the
    // sheet recomposes whenever depositMethods changes.
    val viewState = koinViewModel<DepositFundsViewModel>(scope = payloadScope).viewState.collectAsStateLifecycleAware()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.backgroundSecondary),
    ) {
        SheetHeader(
            title = stringResource(R.string.how_you_want_deposit),
            backgroundColor = AppColors.backgroundSecondary,
            onClosePress = dismiss,
        )
        TinySpacer()
        // When the resource holds no data, dataOrNull gives null and no rows are drawn. An empty
        // list also draws nothing below the header.
        viewState.value.depositMethods.dataOrNull()?.forEach {
            DepositMethod(it) {
                // QR and TradingAccount both start the trading flow but pass different origins.
                // DefiWallet and CardOrBankAccount share the DeFi flow.
                when (it.method) {
                    DepositMethod.QR -> startTradingDeposit(TradingDepositOrigin.Qr)
                    DepositMethod.TradingAccount -> startTradingDeposit(TradingDepositOrigin.TradingAccount)
                    DepositMethod.DefiWallet, DepositMethod.CardOrBankAccount -> startDefiDeposit()
                }
            }
        }
        // The shimmer is added below any rows only in the Loading state. Every other state adds
        // nothing here.
        when (viewState.value.depositMethods) {
            is DataResource.Loading -> {
                ShimmerLoadingCard()
            }

            else -> {}
        }
    }
}

@Composable
private fun DepositMethod(methodAvailability: DepositMethodAvailability, onClick: () -> Unit) {
    val title = methodAvailability.method.title()
    // Only a Disabled availability yields a subtitle, the reason's text. Any other availability
    // leaves the row with just its label.
    val subtitle = when (val avail = methodAvailability.availability) {
        is Availability.Disabled -> avail.reason.title()
        else -> null
    }
    // enabled controls how the row looks; onClick is invoked only for an Available method.
    DepositMethodRow(
        enabled = methodAvailability.availability == Availability.Available,
        icon = methodAvailability.method.icon(),
        label = title,
        subtitle = subtitle,
        onClick = { if (methodAvailability.availability == Availability.Available) onClick() },
    )
}

@Composable
private fun DepositMethod.title(): String = when (this) {
    DepositMethod.TradingAccount -> stringResource(id = R.string.from_trading_account)
    DepositMethod.CardOrBankAccount -> stringResource(R.string.fund_with_bank_or_card)
    DepositMethod.QR -> stringResource(R.string.receive_qr)
    DepositMethod.DefiWallet -> stringResource(R.string.from_defi_wallet)
}

/**
 * The icon comes back untinted; DepositMethodRow applies the tint and background.
 */
private fun DepositMethod.icon() = when (this) {
    DepositMethod.TradingAccount -> Icons.blockchain
    DepositMethod.CardOrBankAccount -> Icons.card
    DepositMethod.QR -> Icons.qrCode
    DepositMethod.DefiWallet -> Icons.wallet
}

@Composable
private fun DisabledReason.title() = when ((this)) {
    DisabledReason.NoBalance -> stringResource(R.string.no_balance)
}

@Composable
private fun DepositMethodRow(
    enabled: Boolean = false,
    icon: ImageResource.Local = Icons.blockchain,
    label: String = "From your Trading Account",
    subtitle: String? = "No Balance",
    onClick: () -> Unit = {},
) {
    // The click modifier comes first so the padding is part of the touch target. Disabled rows
    // stay clickable and are drawn at half opacity; ignoring their taps is done by DepositMethod.
    Row(
        modifier = Modifier
            .clickableNoEffect(onClick = onClick)
            .alpha(if (enabled) 1.0f else 0.5f)
            .background(AppColors.backgroundSecondary)
            .padding(AppTheme.dimensions.smallSpacing),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The method icon is tinted in the title color and drawn on a light background.
        Image(
            imageResource = icon
                .withTint(AppColors.title)
                .withBackground(AppColors.light, 20.dp, 32.dp),
        )
        Column {
            Text(
                text = label,
                color = AppColors.title,
                style = AppTheme.typography.paragraph3,
            )
            // The subtitle and its spacer are added only when a subtitle is present, so enabled
            // rows stay single-line.
            subtitle?.let {
                SmallestSpacer()
                Text(
                    text = subtitle,
                    color = AppColors.body,
                    style = AppTheme.typography.caption2,
                )
            }
        }
        // This weighted spacer takes the leftover width and pushes the chevron to the end edge.
        Spacer(modifier = Modifier.weight(1f))
        // Only enabled rows get the chevron, marking them as tappable.
        if (enabled) {
            Image(
                imageResource = Icons.chevronRight
                    .withTint(AppTheme.colors.muted),
            )
        }
    }
}
