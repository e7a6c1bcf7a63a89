/*
 * Shows a bottom sheet that lists deposit methods from DepositFundsViewModel's state and turns
 * taps into navigation. DepositFundsBottomSheet draws one row per method through DepositMethod and
 * DepositMethodRow. A tap on an available method either calls onDefiWalletClick directly or sends
 * an intent to the view model. The view model's navigation events come back through a
 * lifecycle-aware flow and are passed to startKyc, startTradingDeposit or startBcPayDeposit.
 * Private extension functions turn each DepositMethod and DisabledReason value into its label and
 * icon.
 */
package com.blockchain.predictions.presentation.deposit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icons.Blockchain
import com.blockchain.componentlib.icons.Card
import com.blockchain.componentlib.icons.ChevronRight
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.QrCode
import com.blockchain.componentlib.icons.Wallet
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallestSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.koin.payloadScope
import com.blockchain.predictions.domain.transaction.Availability
import com.blockchain.predictions.domain.transaction.DepositMethod
import com.blockchain.predictions.domain.transaction.DepositMethodAvailability
import com.blockchain.predictions.domain.transaction.DisabledReason
import com.blockchain.stringResources.R
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun DepositFundsBottomSheet(
    onClose: () -> Unit,
    onDefiWalletClick: () -> Unit,
    startTradingDeposit: (origin: TradingDepositOrigin) -> Unit,
    startBcPayDeposit: (paymentMethodType: PaymentMethodType) -> Unit,
    startKyc: () -> Unit
) {
    // The view model is resolved from Koin's payloadScope rather than the default scope, so its
    // dependencies come from that scope.
    val viewModel = koinViewModel<DepositFundsViewModel>(scope = payloadScope)

    val viewState by viewModel.viewState.collectAsStateLifecycleAware()

    val lifecycleOwner = LocalLifecycleOwner.current
    // The remember keys make the wrapped flow get rebuilt only when the event flow or the
    // lifecycle owner changes. flowWithLifecycle collects only while the lifecycle is at least
    // STARTED by default, so events are not handled while the screen is in the background.
    val navEventsFlow = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle)
    }

    // Keying on navEventsFlow restarts collection whenever remember produces a new wrapped flow.
    // collectLatest cancels an unfinished handler if a newer event arrives.
    LaunchedEffect(navEventsFlow) {
        navEventsFlow.collectLatest { event ->
            when (event) {
                // The when covers all three event kinds, and each kind maps to exactly one
                // caller-supplied callback.
                DepositFundsNavEvent.StartKyc -> startKyc.invoke()
                is DepositFundsNavEvent.StartTradingDeposit -> startTradingDeposit.invoke(event.origin)
                is DepositFundsNavEvent.StartBcPayDeposit -> startBcPayDeposit.invoke(event.paymentMethodType)
            }
        }
    }

    Column(
        Modifier
            .fillMaxWidth()
            .background(color = appColors.backgroundSecondary)
    ) {
        SheetHeader(
            title = stringResource(R.string.deposit_from),
            backgroundColor = appColors.backgroundSecondary,
            onClosePress = onClose,
        )

        TinySpacer()
        // A row is drawn only when the state holds data. Rows keep the order of the list the view
        // model provides.
        viewState.depositMethods.dataOrNull()?.forEach { depositMethod ->
            DepositMethod(
                depositMethod = depositMethod,
                onClick = {
                    // only methods that are fully available react to clicks
                    when {
                        // Rows for disabled methods are still clickable, because the row modifier
                        // does not depend on enabled, so this branch is what turns their taps into
                        // no-ops.
                        depositMethod.availability != Availability.Available -> Unit
                        else -> when (depositMethod.method) {
                            // The DeFi wallet tap goes straight to the caller. Every other method
                            // becomes an intent, and its result arrives later as a navigation
                            // event in the collector above.
                            DepositMethod.DefiWallet -> onDefiWalletClick.invoke()
                            // Trading account and QR both send TradingDepositClicked and differ
                            // only in the origin they carry.
                            DepositMethod.TradingAccount -> viewModel.onIntent(
                                DepositFundsIntent.TradingDepositClicked(TradingDepositOrigin.TradingAccount)
                            )

                            DepositMethod.QR -> viewModel.onIntent(
                                DepositFundsIntent.TradingDepositClicked(TradingDepositOrigin.Qr)
                            )

                            // Google Pay and Card both send BcPayDepositClicked and differ only in
                            // the PaymentMethodType they carry.
                            DepositMethod.GooglePay -> viewModel.onIntent(
                                DepositFundsIntent.BcPayDepositClicked(PaymentMethodType.GOOGLE_PAY)
                            )

                            DepositMethod.Card -> viewModel.onIntent(
                                DepositFundsIntent.BcPayDepositClicked(PaymentMethodType.PAYMENT_CARD)
                            )
                        }
                    }
                }
            )
        }

        // The shimmer placeholder is drawn only while depositMethods is Loading, and it appears
        // below any rows already drawn.
        if (viewState.depositMethods is DataResource.Loading) ShimmerLoadingCard(showEndBlocks = false)
    }
}

@Composable
private fun DepositMethod(
    depositMethod: DepositMethodAvailability,
    onClick: () -> Unit
) {
    // Any availability other than Available counts as disabled. That dims the row and hides its
    // chevron.
    val isAvailable = depositMethod.availability == Availability.Available
    val method = depositMethod.method
    // The subtitle appears only for Availability.Disabled, where it shows the reason text. Every
    // other availability passes null, so the row shows the title alone.
    DepositMethodRow(
        onClick = onClick,
        enabled = isAvailable,
        title = method.title(),
        resource = method.icon(),
        analyticsEvent = when (method) {
            // Each method has its own analytics event name, which is handed to clickableNoEffect.
            // Because the when is exhaustive, adding a DepositMethod value forces a new name here.
            DepositMethod.TradingAccount -> "TRADING_DEPOSIT_METHOD_CLICKED"
            DepositMethod.GooglePay -> "GOOGLE_PAY_DEPOSIT_METHOD_CLICKED"
            DepositMethod.Card -> "CARD_DEPOSIT_METHOD_CLICKED"
            DepositMethod.QR -> "QR_DEPOSIT_METHOD_CLICKED"
            DepositMethod.DefiWallet -> "DEFI_DEPOSIT_METHOD_CLICKED"
        },
        subtitle = (depositMethod.availability as? Availability.Disabled)?.reason?.title()
    )
}

@Composable
private fun DepositMethodRow(
    enabled: Boolean,
    resource: ImageResource,
    title: String,
    analyticsEvent: String,
    subtitle: String?,
    onClick: () -> Unit
) {
    // Modifier order matters. Clickable comes first, so the whole padded row is the tap target.
    // Alpha comes before background, so a disabled row's background is faded to half opacity along
    // with its content.
    Row(
        modifier = Modifier
            .clickableNoEffect(analyticsEvent, onClick = onClick)
            .alpha(if (enabled) 1f else 0.5f)
            .background(appColors.backgroundSecondary)
            .padding(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
    ) {
        Image(resource)

        Column {
            Text(
                text = title,
                color = appColors.title,
                style = AppTheme.typography.paragraph3
            )

            if (subtitle != null) {
                SmallestSpacer()
                Text(
                    text = subtitle,
                    color = appColors.body,
                    style = AppTheme.typography.caption2
                )
            }
        }
        // The weighted spacer takes up the remaining width, which pushes the chevron to the end
        // edge.
        Spacer(Modifier.weight(1f))

        // The chevron is drawn only for enabled rows.
        if (enabled) {
            Image(Icons.ChevronRight.withTint(appColors.muted))
        }
    }
}

@Composable
private fun DepositMethod.title(): String = when (this) {
    DepositMethod.TradingAccount -> stringResource(R.string.to_trading_account)
    DepositMethod.GooglePay -> stringResource(R.string.google_pay)
    DepositMethod.Card -> stringResource(R.string.common_card)
    // The QR method is labelled with the external wallets string.
    DepositMethod.QR -> stringResource(R.string.external_wallets)
    DepositMethod.DefiWallet -> stringResource(R.string.to_defi_wallet)
}

@Composable
private fun DepositMethod.icon(): ImageResource = when (this) {
    // Trading account, Card, QR and DeFi wallet share one style: the icon is tinted with the title
    // colour and placed on a light background, with medium and large spacing passed as the
    // background sizes.
    DepositMethod.TradingAccount -> Icons.Blockchain
        .withTint(appColors.title)
        .withBackground(
            appColors.light,
            AppTheme.dimensions.mediumSpacing,
            AppTheme.dimensions.largeSpacing
        )

    // The Google Pay mark keeps its own colours. ColorMatrix() is the identity matrix, so the
    // filter changes no pixel, and unlike the other four icons it gets no background.
    DepositMethod.GooglePay -> ImageResource.Local(
        com.blockchain.predictions.presentation.R.drawable.google_pay_mark,
        colorFilter = ColorFilter.colorMatrix(ColorMatrix())
    )

    DepositMethod.Card -> Icons.Card
        .withTint(appColors.title)
        .withBackground(
            appColors.light,
            AppTheme.dimensions.mediumSpacing,
            AppTheme.dimensions.largeSpacing
        )

    DepositMethod.QR -> Icons.QrCode
        .withTint(appColors.title)
        .withBackground(
            appColors.light,
            AppTheme.dimensions.mediumSpacing,
            AppTheme.dimensions.largeSpacing
        )

    DepositMethod.DefiWallet -> Icons.Wallet
        .withTint(appColors.title)
        .withBackground(
            appColors.light,
            AppTheme.dimensions.mediumSpacing,
            AppTheme.dimensions.largeSpacing
        )
}

@Composable
private fun DisabledReason.title(): String = when (this) {
    // These strings become the subtitle of a disabled row. The when is exhaustive, so a new
    // DisabledReason value needs a string here.
    DisabledReason.NoBalance -> stringResource(R.string.no_balance)
    DisabledReason.ComingSoon -> stringResource(R.string.coming_soon)
}
