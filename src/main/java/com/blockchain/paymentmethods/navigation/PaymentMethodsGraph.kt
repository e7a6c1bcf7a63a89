/*
 * Registers the payment-method destinations (two selection sheets, a settlement sheet and a
 * phone-number screen) on a navigation graph, and provides NavHostController helpers that open
 * each one. Each helper turns its inputs into string arguments, using JSON for structured values,
 * under keys that the matching destination reads back from its back stack entry, so keys and
 * encodings must match on both sides. Results go back to the caller in one of two ways: the
 * previous entry's saved state handle, or setResult. After that the sheet navigates back. Request
 * types cross the boundary as a serializable form that carries only a currency ticker, which is
 * resolved to a fiat currency when the destination composes.
 */
package com.blockchain.paymentmethods.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.chrome.setResult
import com.blockchain.commonarch.presentation.mvi_v2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.componentlib.icons.Bank
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.screen.StatusScreenBasicError
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.domain.paymentmethods.PaymentMethodsRequestType
import com.blockchain.domain.paymentmethods.model.PaymentMethodsFeature
import com.blockchain.domain.paymentmethods.model.PhoneNumberNetwork
import com.blockchain.logging.RemoteLogger
import com.blockchain.navigation.NavArgument
import com.blockchain.paymentmethods.common.PaymentMethodsSelectAndAddTitle
import com.blockchain.paymentmethods.common.SelectPaymentMethodOption
import com.blockchain.paymentmethods.phonenumber.link.composable.LinkPhoneNumber
import com.blockchain.paymentmethods.phonenumber.networkselection.composable.SelectMobileNetwork
import com.blockchain.paymentmethods.selectmethod.composable.SelectPaymentMethod
import com.blockchain.paymentmethods.selectsettlement.composable.SelectSettlement
import com.blockchain.paymentmethods.wiretransferbanklink.navigation.wireTransferBankLinkGraph
import com.blockchain.presentation.currency.rememberCurrency
import com.blockchain.stringResources.R
import info.blockchain.balance.FiatCurrency
import kotlinx.collections.immutable.toImmutableSet
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.compose.currentKoinScope
import timber.log.Timber

fun NavGraphBuilder.paymentMethodsGraph(
    backNavigation: BackNavigation,
    close: (Boolean) -> Unit,
) {
    // The nested wire transfer graph is registered here too, and it is the only consumer of close
    // in this graph.
    wireTransferBankLinkGraph(backNavigation, close)

    bottomSheet(PaymentMethodsDestination.SelectPaymentMethod) { backStackEntry ->
        val arguments = backStackEntry.arguments
        // The request type is mandatory. If the argument is absent, error throws during
        // composition, and the message then shows null. A malformed JSON string instead fails
        // inside decodeFromString.
        val paymentMethodsRequestType = arguments?.getComposeArgument(
            "ARG_PAYMENT_METHODS_REQUEST_TYPE",
        )?.let {
            Json.decodeFromString(PaymentMethodsRequestTypeArg.serializer(), it).toDomain()
        } ?: error(
            "could not deserialize context ${arguments?.getComposeArgument("ARG_PAYMENT_METHODS_REQUEST_TYPE")}",
        )
        // Read only for the diagnostic message in the missing-feature branch below.
        val selectedPaymentMethodId = arguments?.getComposeArgument(
            "selectedPaymentMethodId",
        )
        // The feature is matched by enum name. An unknown or absent name yields null, which leads
        // to the error sheet rather than a crash.
        val feature = arguments?.getComposeArgument("paymentMethodsFeature")
            ?.let { feature -> PaymentMethodsFeature.values().firstOrNull { it.name == feature } }
        // Without an option argument, the sheet defaults to SelectAndAdd with individual titles:
        // the first is null and the second is the "other" string.
        val selectPaymentMethodOption = arguments?.getComposeArgument(
            "paymentMethodsOption",
        )?.let {
            Json.decodeFromString(SelectPaymentMethodOption.serializer(), it)
        }
            ?: SelectPaymentMethodOption.SelectAndAdd(
                PaymentMethodsSelectAndAddTitle.IndividualTitles(
                    null,
                    stringResource(id = R.string.select_payment_methods_other),
                ),
            )
        if (feature != null) {
            val navController = localNavControllerProvider.current
            // This is the saved state of the screen that opened the sheet. The chosen method id is
            // written there under "UPDATED_PAYMENT_METHOD_ID" before navigating back, so the
            // caller can read it on return. If there is no previous entry, the choice is dropped
            // but the sheet still closes.
            val savedStateHandle = navController.previousBackStackEntry?.savedStateHandle
            ChromeBottomSheet(onDismiss = { backNavigation.navigateBack(backStackEntry) }) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppColors.background),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // AddOnly gets the "add a payment method" title, and both other options share
                    // the "select" title.
                    SheetHeader(
                        title = when (selectPaymentMethodOption) {
                            is SelectPaymentMethodOption.SelectAndAdd, is SelectPaymentMethodOption.SelectOnly ->
                                stringResource(id = R.string.select_payment_method)
                            is SelectPaymentMethodOption.AddOnly -> stringResource(
                                id = R.string.add_a_payment_method,
                            )
                        },
                        onClosePress = { backNavigation.navigateBack(backStackEntry) },
                    )
                    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                        // No filters are applied, pager lock changes are ignored, and linking a
                        // new card moves on to ReceiveAccounts instead of closing the sheet.
                        SelectPaymentMethod(
                            navController = localNavControllerProvider.current,
                            requestType = paymentMethodsRequestType,
                            contentPadding = PaddingValues(
                                start = AppTheme.dimensions.smallSpacing,
                                end = AppTheme.dimensions.smallSpacing,
                                bottom = AppTheme.dimensions.verySmallSpacing,
                            ),
                            flowTypeOptions = { selectPaymentMethodOption },
                            filters = null,
                            feature = feature,
                            linkNewCardClicked = {
                                navController.navigateTo(PaymentMethodsDestination.ReceiveAccounts)
                            },
                            pagerStateLocked = { _, _ -> },
                            fiatPaymentMethodClicked = { _, methodId ->
                                savedStateHandle?.set(
                                    "UPDATED_PAYMENT_METHOD_ID",
                                    methodId,
                                )
                                backNavigation.navigateBack(backStackEntry)
                            },
                        )
                    }
                }
            }
        } else {
            // This branch is reached when the feature argument is missing or unrecognised. It
            // reports a non-fatal error and shows a basic error screen whose back action closes
            // the sheet.
            ChromeBottomSheet(onDismiss = { backNavigation.navigateBack(backStackEntry) }) {
                val scope = currentKoinScope()
                // Keyed on the Koin scope, so the logger is looked up once per scope rather than
                // on every recomposition.
                val logger = remember(scope) {
                    scope.get<RemoteLogger>()
                }
                // Feature is always null in this branch. The last part reads true when no selected
                // payment method id was passed.
                logger.logNonFatal(
                    Exception("Select settlement - feature $feature - id? ${selectedPaymentMethodId == null}"),
                )
                StatusScreenBasicError(
                    icon = Icons.Filled.Bank,
                    backNavigation = { backNavigation.navigateBack(backStackEntry) },
                )
            }
        }
    }
    // Both arguments are mandatory here, and a missing id or an unknown feature name throws. The
    // selected settlement is JSON-encoded and published under "SETTLEMENT_SELECTED" before the
    // sheet goes back.
    bottomSheet(PaymentMethodsDestination.SelectSettlement) { backStackEntry ->
        val paymentMethodId =
            backStackEntry.arguments?.getComposeArgument("selectedPaymentMethodId") ?: error(
                "no paymentMethodId",
            )
        val feature = backStackEntry.arguments?.getComposeArgument("paymentMethodsFeature")
            ?.let { feature -> PaymentMethodsFeature.values().firstOrNull { it.name == feature } }
            ?: error("no feature")
        val navController = localNavControllerProvider.current
        ChromeBottomSheet(onDismiss = { backNavigation.navigateBack(backStackEntry) }) {
            SelectSettlement(
                paymentMethodId = paymentMethodId,
                feature = feature,
                onSettled = {
                    navController.setResult("SETTLEMENT_SELECTED", Json.encodeToString(it))
                    backNavigation.navigateBack(backStackEntry)
                },
                onBack = { backNavigation.navigateBack(backStackEntry) },
            )
        }
    }
    // Shown as a full screen rather than a sheet. The ticker must resolve to a fiat currency; an
    // absent argument or a non-fiat currency throws.
    composable(PaymentMethodsDestination.LinkPhoneNumber) { backStackEntry ->
        val currency = backStackEntry.arguments?.getComposeArgument("ARG_CURRENCY")
            ?.let { rememberCurrency(it) as? FiatCurrency }
            ?: error("currency not provided")
        ChromeSingleScreen {
            LinkPhoneNumber(
                currency = currency,
                onBackPressed = { backNavigation.navigateBack(backStackEntry) },
            )
        }
    }
    bottomSheet(PaymentMethodsDestination.SelectMobileNetwork) { backStackEntry ->
        val networks = backStackEntry.arguments?.getComposeArgument("ARG_NETWORKS")?.let {
            // The nullable serializer decodes a JSON null to null, which then fails the same way
            // as a missing argument. An empty list "[]" passes and shows no networks.
            Json.decodeFromString(ListSerializer(PhoneNumberNetwork.serializer()).nullable, it)
        } ?: error("no networks")
        ChromeBottomSheet(onDismiss = { backNavigation.navigateBack(backStackEntry) }) {
            // Converting to a set collapses duplicate networks.
            SelectMobileNetwork(
                networks = networks.toImmutableSet(),
                onBack = { backNavigation.navigateBack(backStackEntry) },
            )
        }
    }
}

/**
 * Keeps only the ticker so the request type can be JSON-encoded as a navigation argument. A
 * Currency request with a null currency becomes a Currency arg with a null ticker, not
 * AllTradingCurrencies.
 */
private fun PaymentMethodsRequestType.toArg(): PaymentMethodsRequestTypeArg = when (this) {
    PaymentMethodsRequestType.AllTradingCurrencies -> PaymentMethodsRequestTypeArg.AllTradingCurrencies
    is PaymentMethodsRequestType.Currency -> {
        PaymentMethodsRequestTypeArg.Currency(networkTicker = currency?.networkTicker)
    }
}

/**
 * Composable because rememberCurrency must run in composition. For example, Currency(networkTicker
 * = null) maps to Currency(null), and a ticker resolving to a fiat currency maps to Currency of
 * that currency.
 */
@Composable
private fun PaymentMethodsRequestTypeArg.toDomain(): PaymentMethodsRequestType = when (this) {
    PaymentMethodsRequestTypeArg.AllTradingCurrencies -> PaymentMethodsRequestType.AllTradingCurrencies
    is PaymentMethodsRequestTypeArg.Currency -> {
        // A ticker that resolves to a non-fiat currency is treated the same as an unknown ticker;
        // no ticker leaves the currency to the backend.
        val currency = networkTicker?.let { rememberCurrency(it) as? FiatCurrency }
        // Fails only when a ticker was supplied but did not resolve, so a request for a specific
        // currency is never silently widened to a null currency.
        check(networkTicker == null || currency != null) { "currency not found $networkTicker" }
        PaymentMethodsRequestType.Currency(currency)
    }
}

/**
 * listOfNotNull drops the selected id argument when it is null, and the destination then reads it
 * as absent. The feature is read back by enum name, and the request type and option are
 * JSON-encoded to match the destination's decoders.
 */
fun NavHostController.toSelectPaymentMethod(
    requestType: PaymentMethodsRequestType,
    selectedPaymentMethodId: String?,
    feature: PaymentMethodsFeature,
    option: SelectPaymentMethodOption,
) = navigateTo(
    PaymentMethodsDestination.SelectPaymentMethod,
    listOfNotNull(
        NavArgument(
            key = "ARG_PAYMENT_METHODS_REQUEST_TYPE",
            value = Json.encodeToString(requestType.toArg()),
        ),
        selectedPaymentMethodId?.let { NavArgument(key = "selectedPaymentMethodId", value = it) },
        NavArgument(
            key = "paymentMethodsFeature",
            value = feature,
        ),
        NavArgument(
            key = "paymentMethodsOption",
            value = Json.encodeToString(option),
        ),

    ),
)

/**
 * The settlement sheet throws if either of these arguments cannot be read back, so both are always
 * sent.
 */
fun NavHostController.toSelectSettlement(
    paymentMethodId: String,
    feature: PaymentMethodsFeature,
) = navigateTo(
    PaymentMethodsDestination.SelectSettlement,
    listOfNotNull(
        NavArgument(
            key = "selectedPaymentMethodId",
            value = paymentMethodId,
        ),
        NavArgument(key = "paymentMethodsFeature", value = feature),
    ),
)

/**
 * Only the network ticker is passed. The destination re-resolves it and requires it to be a fiat
 * currency.
 */
fun NavHostController.toLinkPhoneNumberPaymentMethod(currency: FiatCurrency) = navigateTo(
    PaymentMethodsDestination.LinkPhoneNumber,
    listOf(
        NavArgument(
            key = "ARG_CURRENCY",
            value = currency.networkTicker,
        ),
    ),
)

/**
 * Encoded with the non-nullable list serializer. Its JSON is also accepted by the nullable variant
 * the destination decodes with.
 */
fun NavHostController.toSelectMobileNetwork(
    networks: List<PhoneNumberNetwork>,
) = navigateTo(
    PaymentMethodsDestination.SelectMobileNetwork,
    listOf(
        NavArgument(
            key = "ARG_NETWORKS",
            value = Json.encodeToString(ListSerializer(PhoneNumberNetwork.serializer()), networks),
        ),
    ),
)
