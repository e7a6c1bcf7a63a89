package piuk.blockchain.android.ui.settings.security.pin

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.blockchain.commonarch.presentation.mviv2.compose.MviScreen
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.pin.PinIndicator
import com.blockchain.componentlib.pin.PinIndicatorState
import com.blockchain.componentlib.pin.rememberPinIndicatorState
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import piuk.blockchain.android.R

/**
 * The PIN pad. Digits collect in the indicator; a complete PIN goes to the view model.
 */
@Composable
fun PinScreen(viewModel: PinViewModel) {
    val state = MviScreen(viewModel, onEventReceived = {})
    val indicator = rememberPinIndicatorState()

    LaunchedEffect(indicator.digits) {
        if (indicator.isComplete) {
            viewModel.onIntent(PinIntent.PinEntered(indicator.digits))
            indicator.clear()
        }
    }

    PinContent(state = state, indicator = indicator)
}

@Composable
private fun PinContent(state: PinViewState, indicator: PinIndicatorState) {
    val canType = !state.isLoading && state.stage != PinStage.UNLOCKED
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .padding(AppTheme.dimensions.standardSpacing),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SimpleText(
                text = stringResource(
                    when (state.stage) {
                        PinStage.CREATE -> R.string.pin_create_title
                        PinStage.CONFIRM -> R.string.pin_confirm_title
                        PinStage.ENTER -> R.string.pin_enter_title
                        PinStage.UNLOCKED -> R.string.pin_unlocked
                    }
                ),
                style = ComposeTypographies.Title2,
                color = ComposeColors.Title,
                gravity = ComposeGravities.Center,
            )
            StandardSpacer()
            PinIndicator(state = indicator, isError = state.error != null)
            SmallSpacer()
            Box(Modifier.height(24.dp), contentAlignment = Alignment.Center) {
                when {
                    state.isLoading -> LoadingIndicator(color = AppTheme.colors.primary)
                    state.error != null -> SimpleText(
                        text = stringResource(
                            when (state.error) {
                                PinError.MISMATCH -> R.string.pin_mismatch
                                PinError.INCORRECT_PIN -> R.string.pin_incorrect
                                PinError.FAILED -> R.string.pin_failed
                            }
                        ),
                        style = ComposeTypographies.Body2,
                        color = ComposeColors.Error,
                        gravity = ComposeGravities.Center,
                    )
                }
            }
        }
        PinKeypad(
            enabled = canType,
            onDigit = indicator::add,
            onDelete = indicator::delete,
        )
    }
}

@Composable
private fun PinKeypad(enabled: Boolean, onDigit: (Char) -> Unit, onDelete: () -> Unit) {
    val rows = listOf("123", "456", "789")
    Column(Modifier.fillMaxWidth()) {
        rows.forEach { row ->
            Row(Modifier.fillMaxWidth()) {
                row.forEach { digit -> PinKey(digit.toString(), enabled) { onDigit(digit) } }
            }
        }
        Row(Modifier.fillMaxWidth()) {
            Box(Modifier.weight(1f))
            PinKey("0", enabled) { onDigit('0') }
            PinKey(stringResource(R.string.pin_delete), enabled, onDelete)
        }
    }
}

@Composable
private fun RowScope.PinKey(label: String, enabled: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .weight(1f)
            .height(64.dp)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        SimpleText(
            text = label,
            style = ComposeTypographies.Title2,
            color = ComposeColors.Title,
            gravity = ComposeGravities.Center,
        )
    }
}
