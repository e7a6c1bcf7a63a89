/*
 * Shows the detail screen for one fixed-term earn position and turns its view model's one-shot
 * events into toasts. The view model is resolved per position id, and its view state picks between
 * a loading screen, an error screen and the content. The content shows a header with the balances,
 * then grouped rows: type, initial amount, APY, accrued interest, duration, the auto-renew switch
 * and the status tag. Each toggle of the auto-renew switch is sent to the view model as an intent.
 * The view model later reports the result as an `AutoRenewUpdated` or `AutoRenewFailed` event,
 * which is shown as a toast.
 */
package com.blockchain.earn.savings.detail.fixedterm.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.componentlib.R
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.InfoSheetData
import com.blockchain.componentlib.card.GroupedItemsContainer
import com.blockchain.componentlib.control.PrimarySwitch
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Question
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.navigation.NavigationBarButton
import com.blockchain.componentlib.tablerow.FlexibleTableRow
import com.blockchain.componentlib.tablerow.KeyValueTableRow
import com.blockchain.componentlib.tablerow.KeyValueTableRowValue
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.tag.TagType
import com.blockchain.componentlib.tag.TagViewState
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.topOnly
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.earn.savings.common.EarnAutoRenewUi
import com.blockchain.earn.savings.common.EarnContractStatus
import com.blockchain.earn.savings.common.EarnPosition
import com.blockchain.earn.savings.common.durationLabel
import com.blockchain.earn.savings.detail.common.EarnDetailBalanceRow
import com.blockchain.earn.savings.detail.common.EarnDetailLoading
import com.blockchain.earn.savings.detail.common.EarnDetailError
import com.blockchain.earn.savings.detail.common.EarnDetailValuesRow
import com.blockchain.earn.savings.detail.fixedterm.EarnFixedTermDetailIntent
import com.blockchain.earn.savings.detail.fixedterm.EarnFixedTermDetailNavigationEvent
import com.blockchain.earn.savings.detail.fixedterm.EarnFixedTermDetailViewModel
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R as StringR
import com.blockchain.toasts.domain.Icon
import com.blockchain.toasts.domain.PresetIcon
import com.blockchain.toasts.domain.Severity
import com.blockchain.toasts.domain.Toast
import com.blockchain.toasts.domain.ToastService
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Fixed-term position detail screen.
 */
@Composable
fun EarnFixedTermDetail(
    positionId: String,
    onBack: () -> Unit,
    onSupport: () -> Unit = onBack
) {
    // Keying by the position (contract) id gives each position its own view model instance within
    // the payload scope. The id is also passed in as a constructor parameter.
    val viewModel: EarnFixedTermDetailViewModel = koinViewModel(
        key = positionId,
        scope = payloadScope,
        parameters = { parametersOf(positionId) }
    )
    // One-shot auto-renew results are shown as toasts.
    val toastService: ToastService = koinInject()
    // The toasts are built during composition because `stringResource` can only be called there.
    // The effect below uses the instances captured when it started.
    val autoRenewOnToast = Toast(
        title = stringResource(StringR.string.savings_auto_renew_enabled_toast),
        icon = Icon.Preset(PresetIcon.SUCCESS),
        severity = Severity.SUCCESS
    )
    val autoRenewOffToast = Toast(
        title = stringResource(StringR.string.savings_auto_renew_disabled_toast),
        icon = Icon.Preset(PresetIcon.SUCCESS),
        severity = Severity.SUCCESS
    )
    val autoRenewFailedToast = Toast(
        title = stringResource(StringR.string.savings_auto_renew_failed_toast),
        icon = Icon.Preset(PresetIcon.ERROR),
        severity = Severity.ERROR
    )
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered per flow and lifecycle owner, so recomposition does not wrap the flow again.
    // `flowWithLifecycle` collects only while the lifecycle is at least `STARTED`, so no toast is
    // shown while the screen is stopped.
    val navEventsFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    // Keyed on the view model alone, so collection restarts only when a different view model is
    // resolved, as happens for a new `positionId`. `collectLatest` cancels the handling of one
    // event when the next one arrives.
    LaunchedEffect(viewModel) {
        navEventsFlowLifecycleAware
            .collectLatest {
                // A successful update picks the on or off toast from the new `enabled` value. A
                // failure always shows the error toast.
                when (it) {
                    is EarnFixedTermDetailNavigationEvent.AutoRenewUpdated ->
                        toastService.show(if (it.enabled) autoRenewOnToast else autoRenewOffToast)

                    EarnFixedTermDetailNavigationEvent.AutoRenewFailed ->
                        toastService.show(autoRenewFailedToast)
                }
            }
    }
    // The view model holds the state. This screen only reads it and sends intents back.
    val viewState by viewModel.viewState.collectAsStateLifecycleAware()
    when (val position = viewState.position) {
        // `Loading` is matched by equality, while `Error` and `Data` are matched by type. The
        // switch is interactive only when the position's own `autoRenew` reports `enabled` and no
        // update is in flight. A null `autoRenew` gives false. For example, `enabled=true` with
        // `autoRenewUpdating=true` gives a disabled switch until the view model clears the flag.
        DataResource.Loading -> EarnDetailLoading(onBack = onBack, onSupport = onSupport)
        is DataResource.Error -> EarnDetailError(onBack = onBack, onSupport = onSupport)
        is DataResource.Data -> EarnFixedTermDetailContent(
            position = position.data,
            autoRenewChecked = viewState.autoRenewChecked,
            autoRenewEnabled = position.data.autoRenew?.enabled == true && !viewState.autoRenewUpdating,
            onAutoRenewToggled = { viewModel.onIntent(EarnFixedTermDetailIntent.AutoRenewToggled(it)) },
            onBack = onBack,
            onSupport = onSupport
        )
    }
}

/**
 * Lays out a fixed header (navigation bar and balances) above a surface that scrolls and fills the
 * rest of the height. Rows whose data is missing from the position are left out rather than shown
 * empty.
 */
@Composable
private fun EarnFixedTermDetailContent(
    position: EarnPosition,
    autoRenewChecked: Boolean,
    autoRenewEnabled: Boolean,
    onAutoRenewToggled: (Boolean) -> Unit,
    onBack: () -> Unit,
    onSupport: () -> Unit
) {
    ChromeSingleScreen {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background)
        ) {
            // `maturity` is nullable. When it is null, the duration label is an empty string in
            // the title, and both the duration row and the maturity wording of the type row are
            // dropped.
            val maturity = position.maturity
            val durationText = maturity?.let { durationLabel(it) } ?: ""

            // Close calls `onBack`, and the question icon calls `onSupport`. By default
            // `onSupport` is the same callback as `onBack`.
            NavigationBar(
                title = stringResource(StringR.string.savings_fixed_reward_title, position.assetTicker, durationText),
                onCloseButtonClick = onBack,
                navigationBarButtons = listOf(NavigationBarButton.IconResource(Icons.Question, onSupport)),
                icon = StackedIcon.SingleIcon(ImageResource.Remote(url = position.logoUrl))
            )

            // The header is centred and shows the crypto balance above the fiat balance.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppTheme.dimensions.standardSpacing)
                    .padding(top = AppTheme.dimensions.standardSpacing)
                    .padding(bottom = AppTheme.dimensions.verySmallSpacing),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = position.cryptoBalanceDisplay,
                    color = AppTheme.colors.title,
                    style = AppTheme.typography.title1
                )
                Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
                // A blank fiat amount is shown as an em dash, so the line keeps its height.
                Text(
                    text = position.fiatBalanceDisplay.ifBlank { "—" },
                    color = AppTheme.colors.body,
                    style = AppTheme.typography.body2
                )
            }
            // `weight(1f)` gives the surface all the height left under the header in the parent
            // `Column`. Only the top corners are rounded.
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                shape = AppTheme.shapes.veryLarge.topOnly(),
                color = AppTheme.colors.background
            ) {
                // The list has three items: a leading spacer, the details group, and the status
                // group. There is no top content padding, because the first spacer provides that
                // gap.
                LazyColumn(
                    contentPadding = PaddingValues(
                        start = AppTheme.dimensions.smallSpacing,
                        end = AppTheme.dimensions.smallSpacing,
                        bottom = AppTheme.dimensions.smallSpacing
                    )
                ) {
                    item {
                        Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
                    }
                    item {
                        GroupedItemsContainer {
                            // With a maturity, the type reads as fixed term with its duration
                            // label. Without one, it falls back to the generic fixed-term reward
                            // text.
                            EarnDetailValuesRow(
                                title = stringResource(StringR.string.type),
                                values = listOf(
                                    maturity?.let {
                                        stringResource(
                                            StringR.string.savings_type_fixed_term_with_maturity,
                                            durationLabel(it)
                                        )
                                    } ?: stringResource(StringR.string.savings_type_fixed_term_reward)
                                )
                            )

                            // The initial amount row appears only when the crypto display is
                            // non-null. The fiat display is passed through as-is.
                            position.initialCryptoDisplay?.let {
                                EarnDetailBalanceRow(
                                    title = stringResource(StringR.string.savings_initial_amount),
                                    fiatBalance = position.initialFiatDisplay,
                                    cryptoBalance = it
                                )
                            }

                            // The APY row is skipped when the rate string is empty. Otherwise it
                            // is formatted with the APY tag string.
                            if (position.ratePercentDisplay.isNotEmpty()) {
                                EarnDetailValuesRow(
                                    title = stringResource(StringR.string.savings_apy),
                                    values = listOf(
                                        stringResource(
                                            StringR.string.earn_rate_apy_tag,
                                            position.ratePercentDisplay
                                        )
                                    )
                                )
                            }

                            // The accrued interest row appears only when the crypto display is
                            // non-null. It attaches an info sheet carrying the tooltip title and
                            // description.
                            position.accruedInterestDisplay?.let {
                                EarnDetailBalanceRow(
                                    title = stringResource(StringR.string.savings_accrued_interest),
                                    fiatBalance = position.accruedInterestFiatDisplay,
                                    cryptoBalance = it,
                                    null,
                                    infoSheetData = InfoSheetData(
                                        title = stringResource(StringR.string.savings_tooltip_accrued_interest_title),
                                        description = stringResource(StringR.string.savings_tooltip_accrued_interest_description)
                                    )
                                )
                            }

                            // The duration values hold the maturity label and then the range text
                            // when present, so the row shows one or two values.
                            maturity?.let {
                                EarnDetailValuesRow(
                                    title = stringResource(StringR.string.savings_duration),
                                    values = buildList {
                                        add(durationLabel(it))
                                        position.durationRangeDisplay?.let { range -> add(range) }
                                    }
                                )
                            }

                            // The row appears only when the position carries auto-renew data.
                            // `copy` replaces `checked` and `enabled` with the screen's state, so
                            // the switch follows the view model and not the position's stored
                            // values.
                            position.autoRenew?.let {
                                EarnAutoRenewRow(
                                    ui = it.copy(checked = autoRenewChecked, enabled = autoRenewEnabled),
                                    onToggle = onAutoRenewToggled
                                )
                            }
                        }
                    }
                    // The status group sits below the details group, separated by a standard-size
                    // spacer.
                    item {
                        Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
                        GroupedItemsContainer {
                            KeyValueTableRow(
                                key = stringResource(StringR.string.common_status),
                                value = KeyValueTableRowValue.Tag(
                                    TagViewState(
                                        value = statusLabel(position.status),
                                        type = statusTagType(position.status)
                                    )
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The switch shows `ui.checked` and `ui.enabled`. Each change is passed to `onToggle` with the new
 * value, which here becomes an `AutoRenewToggled` intent.
 */
@Composable
private fun EarnAutoRenewRow(ui: EarnAutoRenewUi, onToggle: (Boolean) -> Unit) {
    FlexibleTableRow(
        contentPadding = PaddingValues(
            start = dimensionResource(R.dimen.small_spacing),
            end = dimensionResource(R.dimen.very_small_spacing)
        ),
        title = {
            Text(text = stringResource(StringR.string.savings_auto_renew_title))
        },
        value = {
            PrimarySwitch(
                checked = ui.checked,
                enabled = ui.enabled,
                onCheckedChange = onToggle
            )
        }
    )
}

/**
 * This is composable because it resolves the string resources. Each contract status maps to its
 * own label, and `UNKNOWN` uses the shared unknown text.
 */
@Composable
private fun statusLabel(status: EarnContractStatus): String = when (status) {
    EarnContractStatus.ACTIVE -> stringResource(StringR.string.savings_status_active)
    EarnContractStatus.MATURED -> stringResource(StringR.string.savings_status_matured)
    EarnContractStatus.CLOSED -> stringResource(StringR.string.savings_status_closed)
    EarnContractStatus.UNKNOWN -> stringResource(StringR.string.common_unknown)
}

/**
 * Not composable, so it can be called outside composition. `ACTIVE` maps to success and `MATURED`
 * to warning, while `CLOSED` and `UNKNOWN` both use the default tag type.
 */
fun statusTagType(status: EarnContractStatus): TagType = when (status) {
    EarnContractStatus.ACTIVE -> TagType.Success()
    EarnContractStatus.MATURED -> TagType.Warning()
    EarnContractStatus.CLOSED -> TagType.Default()
    EarnContractStatus.UNKNOWN -> TagType.Default()
}
