/*
 * Renders the confirmation step for adding collateral to a loan, showing the amount, a table of
 * detail rows and a confirm button that moves on to the status screen. AddCollateralCheckout
 * obtains its view model from Koin in the payload scope, collects its view state in a
 * lifecycle-aware way and passes the amount, row list and button state to the stateless
 * AddCollateralCheckoutScreen. Each row is turned into a label, a value and a colour by three
 * small mapping functions, and the values can be loading or failed. LendingDisclaimer builds the
 * legal text with two tappable links.
 */
package com.blockchain.lending.presentation.collateral.add.checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle

import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.ScreenActionsContainer
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.CheckoutTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.componentlib.utils.openUrl
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrElse
import com.blockchain.koin.payloadScope
import com.blockchain.lending.LtvChange
import com.blockchain.lending.presentation.collateral.navigation.toAddCollateralStatus
import com.blockchain.lending.presentation.common.CheckoutAmount
import com.blockchain.componentlib.uiTestTag
import com.blockchain.presentation.preview.previewBTCAmount
import com.blockchain.stringResources.R
import com.blockchain.utils.formatPercent

import info.blockchain.balance.Money

import kotlinx.coroutines.flow.collectLatest

import org.koin.compose.viewmodel.koinViewModel

@Composable
fun AddCollateralCheckout(
    onBack: () -> Unit,
    onClose: () -> Unit
) {
    val navController = localNavControllerProvider.current

    // The view model comes from the payload scope, so its dependencies resolve there rather than
    // in the root Koin scope.
    val viewModel: AddCollateralCheckoutViewModel = koinViewModel(scope = payloadScope)

    val lifecycleOwner = LocalLifecycleOwner.current
    // The remember keys make sure the lifecycle-bound flow is rebuilt only when the view model's
    // flow or the lifecycle owner changes, not on every recomposition.
    val navEvents = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow
            .flowWithLifecycle(
                lifecycle = lifecycleOwner.lifecycle,
                minActiveState = Lifecycle.State.STARTED,
            )
    }

    LaunchedEffect(viewModel) {
        navEvents.collectLatest { }
    }

    // Each new state emitted by the view model recomposes the screen, and collection follows the
    // lifecycle through collectAsStateLifecycleAware.
    val viewState = viewModel.viewState.collectAsStateLifecycleAware().value

    // Confirming only navigates to the status destination through the nav controller, and nothing
    // is sent to the view model from here.
    AddCollateralCheckoutScreen(
        amount = viewState.amount,
        checkoutItems = viewState.checkoutItems,
        buttonState = viewState.buttonState,
        onConfirm = {
            navController.toAddCollateralStatus()
        },
        onBack = onBack,
        onClose = onClose
    )
}

/**
 * The when has no else branch, so every new kind of checkout item needs a label here before this
 * compiles.
 */
@Composable
private fun title(item: AddCollateralCheckoutItem) =
    when (item) {
        is AddCollateralCheckoutItem.From -> stringResource(id = R.string.common_from)
        is AddCollateralCheckoutItem.To -> stringResource(id = R.string.common_to)
        is AddCollateralCheckoutItem.ProcessingTime -> stringResource(id = R.string.processing_time)
        is AddCollateralCheckoutItem.BorrowingPowerAdded -> stringResource(id = R.string.borrowing_power_added)
        is AddCollateralCheckoutItem.LtvChange -> stringResource(id = R.string.account_ltv_change)
    }

/**
 * The From, To and ProcessingTime rows are fixed strings wrapped in Data, while the other two pass
 * the Loading or Error state of their source through, so the table row can show a placeholder or
 * error for them.
 */
@Composable
private fun endTitle(item: AddCollateralCheckoutItem): DataResource<String> =
    when (item) {
        AddCollateralCheckoutItem.From -> DataResource.Data(data = stringResource(id = R.string.trading_account))
        AddCollateralCheckoutItem.To -> DataResource.Data(data = stringResource(id = R.string.collateral_account))
        AddCollateralCheckoutItem.ProcessingTime -> DataResource.Data(data = stringResource(id = R.string.common_instant))
        is AddCollateralCheckoutItem.BorrowingPowerAdded -> when (val borrowingPower = item.value) {
            is DataResource.Error -> DataResource.Error(borrowingPower.error)
            is DataResource.Data -> DataResource.Data(data = borrowingPower.data.toStringWithSymbol())
            // The Error and Loading branches keep the source state and change only the payload
            // type from Money to String.
            DataResource.Loading -> DataResource.Loading
        }
        is AddCollateralCheckoutItem.LtvChange -> when (val ltvResource = item.value) {
            is DataResource.Error -> DataResource.Error(ltvResource.error)
            is DataResource.Data -> {
                // As an example, the preview's currentLtv 25.0 and newLtv 50.0 are each formatted
                // by formatPercent and joined with a spaced right arrow to give "old → new".
                val ltv = ltvResource.data
                DataResource.Data(
                    ltv.currentLtv.formatPercent() + " \u2192 " + ltv.newLtv.formatPercent()
                )
            }
            DataResource.Loading -> DataResource.Loading
        }
    }

/**
 * ProcessingTime is the only row drawn in the success colour, and every other row uses the title
 * colour.
 */
@Composable
private fun endTitleColor(item: AddCollateralCheckoutItem) =
    when (item) {
        AddCollateralCheckoutItem.From -> appColors.title
        AddCollateralCheckoutItem.To -> appColors.title
        AddCollateralCheckoutItem.ProcessingTime -> appColors.success
        is AddCollateralCheckoutItem.BorrowingPowerAdded -> appColors.title
        is AddCollateralCheckoutItem.LtvChange -> appColors.title
    }

/**
 * The screen is stateless and gets all its data and callbacks from its parameters, which lets the
 * preview drive it with fixed values.
 */
@Composable
private fun AddCollateralCheckoutScreen(
    amount: Money,
    checkoutItems: List<AddCollateralCheckoutItem>,
    buttonState: ButtonState,
    onConfirm: () -> Unit,
    onBack: () -> Unit,
    onClose: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background)
    ) {
        NavigationBar(
            title = stringResource(R.string.common_confirm),
            onBackButtonClick = onBack,
            onCloseButtonClick = onClose
        )
        Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
        Column {
            // weight(1f) gives this column all the height left under the navigation bar, which
            // keeps the confirm button at the bottom.
            Column(
                Modifier
                    .weight(1f)
                    .padding(AppTheme.dimensions.smallSpacing)
            ) {
                CheckoutAmount(amount)
                Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
                LazyColumn {
                    // Rows are keyed by their class, so the list may hold at most one item of each
                    // kind. A duplicate key makes LazyColumn throw at runtime.
                    roundedCornersItems(
                        items = checkoutItems,
                        key = { it.javaClass },
                    ) { model ->
                        CheckoutTableRow(
                            title = title(item = model),
                            value = endTitle(item = model),
                            valueColor = endTitleColor(model)
                        )
                    }
                }
                Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
                LendingDisclaimer()
            }

            Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
            ScreenActionsContainer {
                // The button has two test tags, "CTA" from the modifier and "CONFIRM" from the
                // parameter, so tests that look it up by either one find it.
                PrimaryButton(
                    text = stringResource(R.string.common_confirm),
                    modifier = Modifier
                        .uiTestTag("CTA")
                        .fillMaxWidth(),
                    state = buttonState,
                    testTag = "CONFIRM",
                    onClick = { onConfirm() }
                )
            }
        }
    }
}

/**
 * The disclaimer is one Text made of five styled spans, in order: prefix, terms link, separator,
 * privacy link and suffix. The spaces between them are added here, not in the string resources.
 */
@Composable
private fun LendingDisclaimer() {
    val context = LocalContext.current
    Text(
        text = buildAnnotatedString {
            // Each SpanStyle sets its own colour, so body and primary colours override the colour
            // passed to Text.
            withStyle(SpanStyle(AppTheme.colors.body)) {
                append(stringResource(R.string.lending_checkout_disclaimer_prefix) + " ")
            }
            withStyle(SpanStyle(AppTheme.colors.primary)) {
                // The link annotations pass null styles, so the link text gets only the primary
                // colour from the enclosing span. Tapping it opens the address in a browser
                // through the context.
                withLink(
                    LinkAnnotation.Clickable(
                        tag = "LendingTerms",
                        styles = null,
                        linkInteractionListener = {
                            context.openUrl(url = "https://www.wallet.example/legal/crypto-backed-loans")
                        }
                    )
                ) {
                    append(stringResource(R.string.lending_terms_of_service))
                }
            }
            withStyle(SpanStyle(AppTheme.colors.body)) {
                append(" " + stringResource(R.string.lending_checkout_disclaimer_separator) + " ")
            }
            withStyle(SpanStyle(AppTheme.colors.primary)) {
                // This is the same clickable pattern as the terms link, with its own tag and
                // privacy address.
                withLink(
                    LinkAnnotation.Clickable(
                        tag = "PrivacyNotice",
                        styles = null,
                        linkInteractionListener = {
                            context.openUrl(url = "https://wallet.example/privacy")
                        }
                    )
                ) {
                    append(stringResource(R.string.lending_privacy_notice))
                }
            }
            withStyle(SpanStyle(AppTheme.colors.body)) {
                append(stringResource(R.string.lending_checkout_disclaimer_suffix))
            }
        },
        style = AppTheme.typography.caption2,
        color = AppTheme.colors.title,
        modifier = Modifier.fillMaxWidth()
    )
}

@PreviewLightDark
@Composable
private fun PreviewAddCollateralCheckoutScreen() {
    // The preview uses one item of each kind, all with loaded data, which satisfies the
    // one-per-class key rule of the list.
    val items = listOf(
        AddCollateralCheckoutItem.From,
        AddCollateralCheckoutItem.To,
        AddCollateralCheckoutItem.BorrowingPowerAdded(DataResource.Data(previewBTCAmount)),
        AddCollateralCheckoutItem.LtvChange(DataResource.Data(LtvChange(currentLtv = 25.0, newLtv = 50.0))),
        AddCollateralCheckoutItem.ProcessingTime
    )
    AddCollateralCheckoutScreen(
        amount = previewBTCAmount,
        buttonState = ButtonState.Enabled,
        checkoutItems = items,
        onConfirm = {},
        onBack = {},
        onClose = {}
    )
}
