/*
 * Builds the BcPay deposit navigation graph: amount entry, a card-selector bottom sheet, a deposit
 * preview and a status screen, plus the buy select-asset destinations. Each screen gets its inputs
 * as string navigation arguments: the product name, a JSON-encoded destination and a
 * comma-separated list of payment method types. Each shown entry renders nothing when an argument
 * is missing or fails to parse. Amount entry passes the product and destination on to the preview,
 * and the card sheet hands its choice back through the previous entry's saved state. The preview
 * sends warnings and pending orders to the status screen, whose back-stack trimming decides where
 * that screen's buttons lead.
 */
package com.blockchain.bcpay.presentation.navigation

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.bcpay.domain.BcPayProduct
import com.blockchain.bcpay.domain.destination.BcPayDestinationDto
import com.blockchain.bcpay.domain.destination.toDestination
import com.blockchain.bcpay.domain.destination.toDto
import com.blockchain.bcpay.domain.navigation.BcPayDestination
import com.blockchain.bcpay.domain.navigation.BcPaySelectorResult
import com.blockchain.bcpay.domain.navigation.BcPayStatusArgs
import com.blockchain.bcpay.domain.navigation.BcPayStatusKind
import com.blockchain.bcpay.domain.navigation.bcPayEventsLabel
import com.blockchain.bcpay.presentation.deposit.BcPayCardSelectorBottomSheet
import com.blockchain.bcpay.presentation.deposit.BcPayCardSelectorViewModel
import com.blockchain.bcpay.presentation.deposit.BcPayDepositEnterAmountScreen
import com.blockchain.bcpay.presentation.deposit.BcPayDepositPreviewNavEvent
import com.blockchain.bcpay.presentation.deposit.BcPayDepositPreviewScreen
import com.blockchain.bcpay.presentation.error.BcPayStatusScreen
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mviv2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mviv2.compose.composable
import com.blockchain.commonarch.presentation.mviv2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.componentlib.screen.StatusScreenButton
import com.blockchain.componentlib.screen.StatusScreenButtonStyle
import com.blockchain.componentlib.screen.StatusScreenState
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.koin.payloadScope
import com.blockchain.navigation.NavArgument
import com.blockchain.outcome.getOrNull
import com.blockchain.paymentmethods.card.addnew.AddCardActivity
import com.blockchain.paymentmethods.card.addnew.AddCardProviderKind
import com.blockchain.stringResources.R
import com.blockchain.utils.awaitOutcome
import info.blockchain.balance.AssetCatalogue
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber

/**
 * Registers a destination whose content runs only when "BcPayProductArg" names a BcPayProduct
 * constant; a missing argument or an unknown name (valueOf throws and runCatching turns it into
 * null) leaves the entry blank instead of crashing.
 */
fun NavGraphBuilder.productAwareComposable(
    destination: BcPayDestination,
    content: @Composable (NavBackStackEntry, BcPayProduct) -> Unit
) {
    composable(destination) { entry ->
        val product = entry.arguments?.getComposeArgument("BcPayProductArg")
            ?.let { value -> runCatching { BcPayProduct.valueOf(value) }.getOrNull() }
            ?: return@composable
        content(entry, product)
    }
}

/**
 * Decodes a BcPayDestinationDto from JSON and maps it to the domain destination with the asset
 * catalogue; any failure, including an empty string from a missing argument or an exception thrown
 * by toDestination, yields null, which callers treat as a reason to render nothing.
 */
fun decodeDestination(
    json: String,
    assetCatalogue: AssetCatalogue
): com.blockchain.bcpay.domain.destination.BcPayDestination? =
    runCatching {
        Json.decodeFromString<BcPayDestinationDto>(json).toDestination(assetCatalogue)
    }.getOrNull()

fun NavGraphBuilder.bcpayGraph(
    navigation: BackNavigation,
    navController: NavHostController,
    onClose: () -> Unit,
    onOrderCompleted: (BcPayDepositPreviewNavEvent.OrderCompleted) -> Unit
) {
    // Packs the event's kind, title and message into one JSON argument for the status screen, then
    // trims the back stack according to the kind.
    val onNavigateToStatus: (BcPayDepositPreviewNavEvent.ShowStatus) -> Unit = { event ->
        navController.navigateTo(
            BcPayDestination.BcPayStatusScreen,
            listOf(
                NavArgument(
                    key = "BcPayStatusArgs",
                    value = Json.encodeToString(
                        BcPayStatusArgs.serializer(),
                        BcPayStatusArgs(event.kind, event.title, event.message)
                    )
                )
            )
        ) {
            // Warning → the preview goes, Try Again pops back to the amount entry; Pending → the amount
            // entry stays under the status, so Got it (onClose, which pops it) leaves the flow
            val popUpTo = when (event.kind) {
                BcPayStatusKind.Warning -> BcPayDestination.DepositPreview.route
                BcPayStatusKind.Pending -> BcPayDestination.DepositEnterAmount.route
            }
            // inclusive also removes the popUpTo target, so the stack ends as amount entry then
            // status in both cases: for Warning the preview is dropped, and for Pending everything
            // above the amount entry is dropped.
            popUpTo(popUpTo) { inclusive = event.kind == BcPayStatusKind.Warning }
        }
    }

    productAwareComposable(BcPayDestination.DepositEnterAmount) { entry, product ->
        val destinationJson = entry.arguments?.getComposeArgument("BcPayDestinationArg").orEmpty()
        val koinScope = payloadScope
        // The catalogue is looked up once per scope instance rather than on every recomposition.
        val assetCatalogue = remember(koinScope) { koinScope.get<AssetCatalogue>() }
        // Keyed on the raw JSON, so decoding reruns only when the argument changes.
        val destination = remember(destinationJson) {
            decodeDestination(destinationJson, assetCatalogue)
        } ?: return@productAwareComposable

        // Splits on commas, trims each part and drops names that are not PaymentMethodType
        // constants, so "A, B,Bogus" yields [A, B] when A and B are valid names.
        val eligibleTypes = entry.arguments?.getComposeArgument("BcPayPaymentMethodTypeArg")
            ?.split(",")
            ?.mapNotNull { runCatching { PaymentMethodType.valueOf(it.trim()) }.getOrNull() }
            .orEmpty()
        // An absent list, or one in which no name is recognised, leaves the screen blank.
        if (eligibleTypes.isEmpty()) return@productAwareComposable

        ChromeSingleScreen {
            BcPayDepositEnterAmountScreen(
                destination = destination,
                paymentMethodTypes = eligibleTypes,
                onBack = onClose,
                product = product,
                previewDeposit = remember(navController, product, destination) {
                    { selectedType ->
                        navController.navigateTo(
                            destination = BcPayDestination.DepositPreview,
                            listOf(
                                NavArgument(
                                    key = "BcPayNavFromArg",
                                    value = bcPayEventsLabel(selectedType)
                                ),
                                NavArgument(
                                    key = "BcPayProductArg",
                                    value = product.name
                                ),
                                NavArgument(
                                    key = "BcPayDestinationArg",
                                    value = Json.encodeToString(
                                        BcPayDestinationDto.serializer(),
                                        destination.toDto()
                                    )
                                )
                            )
                        )
                    }
                }
            )
        }
    }

    // Parses the product the same way productAwareComposable does; an unknown product leaves the
    // sheet empty.
    bottomSheet(
        destination = BcPayDestination.SelectCard
    ) { entry ->
        val product = entry.arguments?.getComposeArgument("BcPayProductArg")
            ?.let { value -> runCatching { BcPayProduct.valueOf(value) }.getOrNull() }
            ?: return@bottomSheet
        val preselectedJson = entry.arguments?.getComposeArgument("BcPayPreselectedMethodArg").orEmpty()
        // A missing or malformed preselection decodes to null and is passed to the sheet as such.
        val preselected = remember(preselectedJson) {
            runCatching { Json.decodeFromString<BcPaySelectorResult>(preselectedJson) }.getOrNull()
        }
        // A missing or non-numeric count falls back to 0; it is only used as the sheet's
        // loadingRowCount.
        val totalLinkedCards = entry.arguments?.getComposeArgument("BcPayTotalLinkedCardsArg")?.toIntOrNull() ?: 0
        // Parsed like the amount entry's list, but here an empty result does not stop the sheet
        // from showing.
        val eligibleTypes = entry.arguments?.getComposeArgument("BcPayPaymentMethodTypeArg")
            ?.split(",")
            ?.mapNotNull { runCatching { PaymentMethodType.valueOf(it.trim()) }.getOrNull() }
            .orEmpty()
        val onBack = remember(navigation, entry) {
            { navigation.navigateBack(entry) }
        }
        val context = LocalContext.current
        // Hands the selection to the previous back-stack entry, then closes the sheet.
        val onResult = remember(navController, onBack) {
            { result: BcPaySelectorResult ->
                navController.previousBackStackEntry?.savedStateHandle?.set(
                    "BcPaySelectorResult",
                    Json.encodeToString(BcPaySelectorResult.serializer(), result)
                )
                // The result is stored before onBack runs, because after the pop
                // previousBackStackEntry would no longer be the screen that opened the sheet.
                onBack()
            }
        }
        // A newly added card becomes the selection; without one the sheet closes.
        val addCardLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A non-OK result code does nothing, so the sheet stays open for another choice.
                val card = result.data?.extras?.getSerializable("card_key")
                (card as? PaymentMethod.Card)?.id?.let { onResult(BcPaySelectorResult.Card(it)) } ?: onBack()
            }
        }

        ChromeBottomSheet(
            onDismiss = onBack
        ) {
            // Resolved from the payload Koin scope, with the product as its construction
            // parameter.
            val cardSelectorViewModel = koinViewModel<BcPayCardSelectorViewModel>(
                scope = payloadScope,
                parameters = {
                    parametersOf(product)
                }
            )
            // Starts the add-card activity set up for BcPay with this product; the card it returns
            // arrives in addCardLauncher's callback above.
            val onAddCard = remember(addCardLauncher, context, product) {
                {
                    addCardLauncher.launch(
                        AddCardActivity.newIntent(context, AddCardProviderKind.BcPay(product))
                    )
                }
            }

            BcPayCardSelectorBottomSheet(
                result = preselected,
                loadingRowCount = totalLinkedCards,
                paymentMethodTypes = eligibleTypes,
                model = cardSelectorViewModel,
                onSelected = onResult,
                onAddNewCard = onAddCard,
                onClose = onBack
            )
        }
    }

    // Decodes the same destination JSON that previewDeposit encoded; if decoding fails the screen
    // is blank.
    productAwareComposable(BcPayDestination.DepositPreview) { entry, product ->
        val destinationJson = entry.arguments?.getComposeArgument("BcPayDestinationArg").orEmpty()
        val koinScope = payloadScope
        val assetCatalogue = remember(koinScope) { koinScope.get<AssetCatalogue>() }
        val destination = remember(destinationJson) {
            decodeDestination(destinationJson, assetCatalogue)
        } ?: return@productAwareComposable

        ChromeSingleScreen {
            // onBack pops only this entry and returns to amount entry, whereas exit leaves the
            // flow through onClose.
            val onBack = remember(navigation, entry) { { navigation.navigateBack(entry) } }
            BcPayDepositPreviewScreen(
                destination = destination,
                product = product,
                onBack = onBack,
                exit = onClose,
                onOrderCompleted = onOrderCompleted,
                onShowStatus = onNavigateToStatus
            )
        }
    }

    bcPayBuySelectAsset(navController, onClose)

    // The arguments come from the JSON that onNavigateToStatus writes; args that cannot be decoded
    // render nothing.
    composable(BcPayDestination.BcPayStatusScreen) { entry ->
        val argsJson = entry.arguments?.getComposeArgument("BcPayStatusArgs").orEmpty()
        val args = remember(argsJson) {
            runCatching { Json.decodeFromString<BcPayStatusArgs>(argsJson) }.getOrNull()
        } ?: return@composable
        // For Warning the preview was already removed, so this pop lands on the amount entry.
        val onPopBack: () -> Unit = remember(navController) { { navController.popBackStack() } }

        val state: StatusScreenState
        val buttonTitle: String
        val onPrimary: () -> Unit
        // Each branch must assign state, buttonTitle and onPrimary for these vals to compile, so a
        // new kind needs a branch here and a popUpTo choice in onNavigateToStatus.
        when (args.kind) {
            BcPayStatusKind.Warning -> {
                state = StatusScreenState.Warning
                buttonTitle = stringResource(R.string.common_try_again)
                onPrimary = onPopBack
            }

            BcPayStatusKind.Pending -> {
                state = StatusScreenState.Pending
                buttonTitle = stringResource(R.string.common_got_it)
                // For Pending the primary button ends the flow rather than returning to a screen.
                onPrimary = onClose
            }
        }

        ChromeSingleScreen {
            // The button's onClick and onPrimaryAction share onPrimary, while the secondary action
            // always goes to onClose whatever the kind.
            BcPayStatusScreen(
                title = args.title,
                subtitle = args.message,
                state = state,
                button = StatusScreenButton(
                    text = buttonTitle,
                    style = StatusScreenButtonStyle.Primary,
                    onClick = onPrimary
                ),
                onPrimaryAction = onPrimary,
                onSecondaryAction = onClose
            )
        }
    }
}
