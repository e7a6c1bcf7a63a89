/*
 * Renders a bottom sheet that shows one open perps position and lets the user reverse its
 * direction. FlipPositionSheet gets a FlipPositionViewModel for positionId. It reacts to the
 * model's navigation events by dismissing the sheet or showing an error toast, and it collects the
 * model's view state. Once that state is loaded, FlipPositionContent lays out direction, size,
 * liquidation price and fee rows above a flip button that sends FlipPositionIntent.Flip back to
 * the model. Each row appears only when its data is present, and all rows share FlipDetailsRow for
 * a left label and a right-aligned value.
 */
package com.blockchain.perps.presentation.manage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.componentlib.basic.ExtraInfoText
import com.blockchain.componentlib.basic.InfoSheetData
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.dataOrNull
import com.blockchain.koin.payloadScope
import com.blockchain.perps.domain.positions.Fees
import com.blockchain.perps.domain.user.PositionSide
import com.blockchain.perps.domain.user.opposite
import com.blockchain.perps.presentation.positions.displayUi
import com.blockchain.perps.presentation.viewmodel.FlipPosNavEvent
import com.blockchain.perps.presentation.viewmodel.FlipPositionIntent
import com.blockchain.perps.presentation.viewmodel.FlipPositionViewModel
import com.blockchain.perps.presentation.viewmodel.FlipPositionViewState
import com.blockchain.stringResources.R
import com.blockchain.toasts.domain.Icon
import com.blockchain.toasts.domain.PresetIcon
import com.blockchain.toasts.domain.Severity
import com.blockchain.toasts.domain.Toast
import com.blockchain.toasts.domain.ToastService
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun FlipPositionSheet(
    dismiss: () -> Unit,
    positionId: String,
) {
    // The view model is resolved from payloadScope, with positionId passed as its construction
    // parameter.
    val model: FlipPositionViewModel = koinViewModel(
        scope = payloadScope,
        parameters = { parametersOf(positionId) }
    )
    val toastService = koinInject<ToastService>()
    // Resolved during composition because stringResource is a composable call and cannot run
    // inside the LaunchedEffect coroutine below.
    val errorFlippingTitle = stringResource(R.string.flip_position_error)

    // navigation events are only collected while the lifecycle is at least STARTED
    val lifecycleOwner = LocalLifecycleOwner.current
    // remember keeps one wrapped flow across recompositions and rebuilds it only when the source
    // flow or the lifecycle owner changes.
    val navEventsFlowLifecycleAware = remember(model.navigationEventFlow, lifecycleOwner) {
        model.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }

    // Keyed on model, so the collector starts once per model instance; collectLatest cancels
    // handling of an earlier event when a newer one arrives.
    LaunchedEffect(model) {
        navEventsFlowLifecycleAware.collectLatest { event ->
            when (event) {
                // This is the caller's dismiss callback, the same one the header close button
                // uses.
                FlipPosNavEvent.Dismiss -> dismiss()

                is FlipPosNavEvent.ErrorWhenFlipping -> toastService.show(
                    Toast(
                        title = errorFlippingTitle,
                        icon = Icon.Preset(PresetIcon.ERROR),
                        severity = Severity.ERROR,
                    )
                )
            }
        }
    }

    // Recomposes the sheet whenever the model publishes a new FlipPositionViewState.
    val state by model.viewState.collectAsStateLifecycleAware()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(appColors.backgroundSecondary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SheetHeader(
            title = stringResource(R.string.flip_position_title),
            backgroundColor = appColors.backgroundSecondary,
            onClosePress = dismiss,
        )

        TinySpacer()

        // Until the state reports loaded, the sheet shows only the header and spacer, with no rows
        // and no flip button.
        if (state.loaded) {
            FlipPositionContent(
                state = state,
                onFlip = {
                    model.onIntent(FlipPositionIntent.Flip)
                }
            )
        }
    }
}

@Composable
private fun FlipPositionContent(
    state: FlipPositionViewState,
    onFlip: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = AppTheme.dimensions.smallSpacing)
            .background(appColors.light, shape = AppTheme.shapes.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // dataOrNull yields null when the position has not loaded or failed, and the direction row
        // is then left out.
        state.position.dataOrNull()?.let { position ->
            DirectionRow(side = position.side)
        }

        val size = state.size
        // An empty size string hides the size row instead of showing a blank value.
        if (size.isNotEmpty()) {
            SizeRow(size = size)
        }

        // The liquidation price can be null even for a loaded position, and in that case no
        // liquidation row is drawn.
        state.position.dataOrNull()?.liquidationPrice?.let { liqPrice ->
            LiqRow(price = liqPrice)
        }

        // The fees row appears only once fee data is available.
        state.fees.dataOrNull()?.let { fees ->
            FeesRow(fees = fees)
        }
    }

    // Enabled and loading appearance come from flipButtonState; each tap forwards to onFlip, which
    // sends the Flip intent.
    PrimaryButton(
        modifier = Modifier
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.standardSpacing,
            )
            .fillMaxWidth(),
        text = stringResource(R.string.flip),
        state = state.flipButtonState,
        onClick = onFlip,
    )
}

@Composable
private fun FeesRow(fees: Fees) {
    FlipDetailsRow {
        // The context is needed by displayUi to turn each fee component into display text.
        val context = LocalContext.current
        // Tapping the label opens an info sheet whose description lists one fee component per
        // line, joined with newline characters.
        ExtraInfoText(
            text = stringResource(R.string.common_fee),
            style = AppTheme.typography.paragraph3,
            color = AppTheme.colors.body,
            infoSheetData = InfoSheetData(
                title = stringResource(R.string.fee_with_colon),
                description = fees.components.joinToString("\n") { it.displayUi(context) },
            ),
        )

        // The weighted spacer takes all remaining width, pushing the value text to the row's right
        // edge; the other rows use the same layout.
        Spacer(Modifier.weight(1f))

        Text(
            text = fees.total,
            style = AppTheme.typography.paragraph3,
            color = appColors.title,
        )
    }
}

@Composable
private fun LiqRow(price: Money) {
    FlipDetailsRow {
        Text(
            text = stringResource(R.string.liquidation_price_short),
            style = AppTheme.typography.paragraph3,
            color = appColors.body,
        )

        Spacer(Modifier.weight(1f))

        Text(
            text = price.toStringWithSymbol(),
            style = AppTheme.typography.paragraph3,
            color = appColors.title,
        )
    }
}

@Composable
private fun SizeRow(size: String) {
    FlipDetailsRow {
        Text(
            text = stringResource(R.string.common_size),
            style = AppTheme.typography.paragraph3,
            color = appColors.body,
        )

        Spacer(Modifier.weight(1f))

        Text(
            text = size,
            style = AppTheme.typography.paragraph3,
            color = appColors.title,
        )
    }
}

@Composable
private fun DirectionRow(side: PositionSide) {
    FlipDetailsRow {
        Text(
            text = stringResource(R.string.common_direction),
            style = AppTheme.typography.paragraph3,
            color = appColors.body,
        )

        Spacer(Modifier.weight(1f))

        Text(
            text = stringResource(R.string.flip_direction_args, side.label(), side.opposite().label()),
            style = AppTheme.typography.paragraph3,
            color = appColors.title,
        )
    }
}

@Composable
private fun FlipDetailsRow(
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = Modifier
            .heightIn(min = 38.dp)
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.tinySpacing,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Content runs in RowScope, so callers can use Modifier.weight on their spacers.
        content()
    }
}

@Composable
private fun PositionSide.label(): String = when (this) {
    PositionSide.LONG -> stringResource(R.string.common_long)
    PositionSide.SHORT -> stringResource(R.string.common_short)
}
