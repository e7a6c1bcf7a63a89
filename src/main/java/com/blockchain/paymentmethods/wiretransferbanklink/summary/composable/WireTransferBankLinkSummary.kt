/*
 * Shows a review screen for linking a bank account by wire transfer, then moves on to a status
 * step once the user confirms. The public entry composable gets its view model from Koin, sends it
 * the account data once, and reads its view state. It hands that state to a private stateless
 * screen. Checkbox changes go back to the view model as intents. The confirm tap goes straight to
 * the nav controller and reuses the entry's own parameters. The screen shows up to three detail
 * sections in a scrolling list above a footer that stays in place and holds the checkbox and the
 * confirm button.
 */
package com.blockchain.paymentmethods.wiretransferbanklink.summary.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import org.koin.androidx.compose.koinViewModel

import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.commonarch.presentation.mvi_v2.compose.NavArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.componentlib.basic.AppDivider
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.control.Checkbox
import com.blockchain.componentlib.control.CheckboxState
import com.blockchain.componentlib.sheets.SheetFlatHeader
import com.blockchain.componentlib.tablerow.KeyValueTableRow
import com.blockchain.componentlib.tablerow.KeyValueTableRowData
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.paymentmethods.wiretransferbanklink.navigation.WireTransferBankLinkDestination
import com.blockchain.paymentmethods.wiretransferbanklink.summary.WireTransferBankLinkAccountDetail
import com.blockchain.paymentmethods.wiretransferbanklink.summary.WireTransferBankLinkIntermediaryBankDetail
import com.blockchain.paymentmethods.wiretransferbanklink.summary.WireTransferBankLinkSummaryIntent
import com.blockchain.paymentmethods.wiretransferbanklink.summary.WireTransferBankLinkSummaryViewModel
import com.blockchain.paymentmethods.wiretransferbanklink.summary.WireTransferBankLinkSummaryViewState
import com.blockchain.paymentmethods.wiretransferbanklink.summary.WireTransferBankLinkUserDetail
import com.blockchain.stringResources.R

import kotlinx.coroutines.flow.collectLatest

/**
 * Entry point that wires the view model to the screen. The account, routing, bank and optional
 * intermediary values arrive as raw strings. They are used twice: once to seed the view model
 * through LoadData, and again, unchanged, as navigation arguments when the user confirms.
 */
@Composable
fun WireTransferBankLinkSummary(
    accountRoutingNumber: String,
    accountNumber: String,
    bankName: String,
    intermediaryBankName: String?,
    intermediaryBankAccountNumber: String?,
    intermediaryBankRoutingNumber: String?,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    // Read during composition so that the confirm lambda below can capture it; the lambda runs
    // later and cannot read a CompositionLocal itself.
    val navController = localNavControllerProvider.current
    // Resolved from payloadScope rather than the default Koin scope, so this screen and anything
    // else using that scope share the same definitions.
    val wireTransferBankLinkSummaryViewModel =
        koinViewModel<WireTransferBankLinkSummaryViewModel>(
            scope = payloadScope
        )
    // Keyed only on the view model, so LoadData is sent once per view model instance. If the
    // caller recomposes with different parameters while the same view model is kept, no new
    // LoadData is sent and the view state keeps the first values.
    LaunchedEffect(key1 = wireTransferBankLinkSummaryViewModel) {
        wireTransferBankLinkSummaryViewModel.onIntent(
            WireTransferBankLinkSummaryIntent.LoadData(
                accountRoutingNumber = accountRoutingNumber,
                accountNumber = accountNumber,
                bankName = bankName,
                intermediaryBankName = intermediaryBankName,
                intermediaryBankAccountNumber = intermediaryBankAccountNumber,
                intermediaryBankRoutingNumber = intermediaryBankRoutingNumber
            )
        )
    }

    // The owner is read here so the lifecycle-gated flow below follows this screen's lifecycle
    // rather than a parent's.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered on both the flow and the owner, so the flowWithLifecycle wrapper is not rebuilt
    // on every recomposition. It is rebuilt only if either of them changes.
    val navEventsFlowLifecycleAware = remember(
        wireTransferBankLinkSummaryViewModel.navigationEventFlow,
        lifecycleOwner
    ) {
        // Events pass through only while the lifecycle is at least STARTED; collection stops below
        // that state and restarts when the screen returns to STARTED.
        wireTransferBankLinkSummaryViewModel.navigationEventFlow
            .flowWithLifecycle(
                lifecycle = lifecycleOwner.lifecycle,
                minActiveState = Lifecycle.State.STARTED
            )
    }
    // Events are still drained with an empty collector, so nothing is done with them. The confirm
    // navigation does not go through this flow; it calls navController directly in onConfirmClick.
    LaunchedEffect(key1 = wireTransferBankLinkSummaryViewModel) {
        // this screen has no navigation events of its own to handle
        navEventsFlowLifecycleAware.collectLatest { }
    }

    // Property delegation makes every read of state return the latest emitted view state, and a
    // new emission recomposes this function.
    val state: WireTransferBankLinkSummaryViewState by wireTransferBankLinkSummaryViewModel.viewState
        .collectAsStateLifecycleAware()

    // confirmEnabled is passed apart from isConfirmationChecked, so the button's state comes from
    // whatever the view model puts in its view state, not from this composable checking the
    // checkbox.
    WireTransferSummaryScreen(
        accountDetail = state.accountDetail,
        intermediaryBankDetail = state.intermediaryBankDetail,
        userDetail = state.userDetail,
        confirmationChecked = state.isConfirmationChecked,
        confirmEnabled = state.confirmEnabled,
        onConfirmationCheckedChange = {
            wireTransferBankLinkSummaryViewModel.onIntent(
                WireTransferBankLinkSummaryIntent.ConfirmationCheckChanged(
                    it
                )
            )
        },
        onConfirmClick = {
            navController.navigateTo(
                WireTransferBankLinkDestination.Status, listOfNotNull(
                    NavArgument(key = "accountRoutingNumber", value = accountRoutingNumber),
                    NavArgument(key = "accountNumber", value = accountNumber),
                    NavArgument(key = "bankName", value = bankName),
                    intermediaryBankName?.let {
                        NavArgument(key = "intermediaryBankName", value = it)
                    },
                    intermediaryBankAccountNumber?.let {
                        NavArgument(key = "intermediaryBankAccountNumber", value = it)
                    },
                    intermediaryBankRoutingNumber?.let {
                        NavArgument(key = "intermediaryBankRoutingNumber", value = it)
                    }
                )
            )
        },
        onBackClick = onBackClick,
        onCloseClick = onCloseClick
    )
}

/**
 * Stateless layout that draws only what it is given. Below a header, a list weighted to fill the
 * leftover height sits above a footer that always stays visible under it, however long the list
 * is.
 */
@Composable
private fun WireTransferSummaryScreen(
    accountDetail: WireTransferBankLinkAccountDetail?,
    intermediaryBankDetail: WireTransferBankLinkIntermediaryBankDetail?,
    userDetail: WireTransferBankLinkUserDetail?,
    confirmationChecked: Boolean,
    confirmEnabled: Boolean,
    onConfirmationCheckedChange: (Boolean) -> Unit,
    onConfirmClick: () -> Unit,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A tiny gap above the header.
        Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
        // The header's icon is wired to onBackClick and its close action to onCloseClick, so back
        // and close can lead to different places in the caller.
        SheetFlatHeader(
            title = stringResource(id = R.string.wire_transfer),
            onIconClick = onBackClick,
            onCloseClick = onCloseClick
        )
        // weight(1f) inside the outer Column gives the list all the height left after the header
        // and footer are measured. The footer is never pushed off screen, and only the list
        // scrolls.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing,
                    vertical = AppTheme.dimensions.verySmallSpacing
                )
        ) {
            // Each detail that is not null adds one list item, and a null detail leaves no trace.
            accountDetail?.let {
                item {
                    AccountInfo(this@Column, accountDetail = it)
                }
            }

            // The standard spacer sits inside the item, before the section it separates. If
            // accountDetail is null, this section still starts with that gap at the top of the
            // list.
            intermediaryBankDetail?.let {
                item {
                    Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
                    IntermediaryBankInfo(this@Column, intermediaryBankDetail = it)
                }
            }

            // Same pattern as the intermediary item: a leading gap, then the section, shown only
            // when userDetail is present.
            userDetail?.let {
                item {
                    Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
                    UserInfo(this@Column, userDetail = it)
                }
            }
        }
        // The footer sits outside the LazyColumn, so it does not scroll with the details.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing,
                    vertical = AppTheme.dimensions.verySmallSpacing
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Aligned to Top, so a confirmation text that wraps onto several lines grows downward
            // while the checkbox stays level with its first line.
            Row(Modifier, Arrangement.Start, Alignment.Top) {
                // The checkbox keeps no state of its own. Its look follows confirmationChecked,
                // and a tap only reports the new value through onConfirmationCheckedChange. It
                // changes on screen once the view model emits a new state.
                Checkbox(
                    state = if (confirmationChecked) CheckboxState.Checked else CheckboxState.Unchecked,
                    onCheckedChange = onConfirmationCheckedChange
                )
                Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
                Text(
                    text = stringResource(id = R.string.wire_transfer_summary_confirmation),
                    style = AppTheme.typography.caption2,
                    color = AppTheme.colors.body,
                )
            }

            Spacer(modifier = Modifier.size(AppTheme.dimensions.verySmallSpacing))

            // The button state maps a plain Boolean: false gives Disabled, true gives Enabled.
            // onClick is passed in both cases.
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.common_confirm),
                state = if (confirmEnabled) ButtonState.Enabled else ButtonState.Disabled,
                onClick = onConfirmClick
            )
        }
    }
}

/**
 * Draws a section title and a rounded secondary-colored card with three rows separated by
 * dividers: bank name, routing number and account number, in that order. It takes the outer
 * ColumnScope as a parameter.
 */
@Composable
private fun AccountInfo(scope: ColumnScope, accountDetail: WireTransferBankLinkAccountDetail) {
    Text(
        modifier = Modifier.padding(vertical = AppTheme.dimensions.verySmallSpacing),
        text = stringResource(id = R.string.wire_transfer_summary_bank_info),
        style = AppTheme.typography.body3,
        color = AppTheme.colors.body,
    )

    Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))

    // The Surface gives the card its large rounded shape and secondary background. Because the
    // rows sit inside it, the dividers stay within the card.
    Surface(
        shape = AppTheme.shapes.large,
        color = AppColors.backgroundSecondary,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            KeyValueTableRow(
                data = KeyValueTableRowData(
                    key = stringResource(id = R.string.name),
                    value = accountDetail.bankName
                ),
            )

            AppDivider()

            KeyValueTableRow(
                data = KeyValueTableRowData(
                    key = stringResource(id = R.string.wire_transfer_summary_routing_number),
                    value = accountDetail.accountRoutingNumber
                ),
            )

            AppDivider()

            KeyValueTableRow(
                data = KeyValueTableRowData(
                    key = stringResource(id = R.string.account_number),
                    value = accountDetail.accountNumber
                ),
            )
        }
    }
}

/**
 * Same layout as AccountInfo, filled from the intermediary detail: name, intermediary account
 * number, then intermediary routing number. The row labels use intermediary-specific strings,
 * except the shared name label.
 */
@Composable
private fun IntermediaryBankInfo(scope: ColumnScope, intermediaryBankDetail: WireTransferBankLinkIntermediaryBankDetail) {
    Text(
        modifier = Modifier.padding(vertical = AppTheme.dimensions.verySmallSpacing),
        text = stringResource(id = R.string.wire_transfer_summary_intermediary_bank_info),
        style = AppTheme.typography.body3,
        color = AppTheme.colors.body,
    )

    Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))

    Surface(
        shape = AppTheme.shapes.large,
        color = AppColors.backgroundSecondary,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            KeyValueTableRow(
                data = KeyValueTableRowData(
                    key = stringResource(id = R.string.name),
                    value = intermediaryBankDetail.intermediaryBankName
                ),
            )

            AppDivider()

            // This label uses the same string resource as elsewhere in wire-transfer flows, not a
            // summary-specific one like the routing-number row below it.
            KeyValueTableRow(
                data = KeyValueTableRowData(
                    key = stringResource(id = R.string.wire_transfer_intermediary_bank_account_number_title),
                    value = intermediaryBankDetail.intermediaryBankAccountNumber
                ),
            )

            AppDivider()

            KeyValueTableRow(
                data = KeyValueTableRowData(
                    key = stringResource(id = R.string.wire_transfer_summary_intermediary_bank_info_routing_number),
                    value = intermediaryBankDetail.intermediaryBankRoutingNumber
                ),
            )
        }
    }
}

/**
 * Same card pattern with two rows, full name then full address, taken as already-formatted strings
 * from the user detail.
 */
@Composable
private fun UserInfo(scope: ColumnScope, userDetail: WireTransferBankLinkUserDetail) {
    Text(
        modifier = Modifier.padding(vertical = AppTheme.dimensions.verySmallSpacing),
        text = stringResource(id = R.string.wire_transfer_summary_user_info),
        style = AppTheme.typography.body3,
        color = AppTheme.colors.body,
    )

    Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))

    Surface(
        shape = AppTheme.shapes.large,
        color = AppColors.backgroundSecondary,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            KeyValueTableRow(
                data = KeyValueTableRowData(
                    key = stringResource(id = R.string.name),
                    value = userDetail.fullName
                ),
            )

            AppDivider()

            // The address is shown as a single value, so any line breaks or formatting depend on
            // how fullAddress was built before it reached this screen.
            KeyValueTableRow(
                data = KeyValueTableRowData(
                    key = stringResource(id = R.string.common_address),
                    value = userDetail.fullAddress
                ),
            )
        }
    }
}
