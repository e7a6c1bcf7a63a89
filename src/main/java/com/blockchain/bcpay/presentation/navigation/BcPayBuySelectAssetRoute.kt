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
import com.blockchain.bcpay.presentation.buy.BcPayBuySelectAssetScreen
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
import com.blockchain.domaincomponents.toSelectAccount
import com.blockchain.koin.payloadScope
import com.blockchain.navigation.NavArgument
import com.blockchain.outcome.getOrNull
import com.blockchain.paymentmethods.card.addnew.AddCardActivity
import com.blockchain.paymentmethods.card.addnew.AddCardProviderKind
import com.blockchain.stringResources.R
import com.blockchain.utils.awaitOutcome
import info.blockchain.balance.AssetCatalogue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber

/**
 * The DeFi buy's first step: pick the asset, then the account it is bought into; registered by
 * [bcpayGraph].
 */
fun NavGraphBuilder.bcPayBuySelectAsset(
    navController: NavHostController,
    onClose: () -> Unit,
) {
    productAwareComposable(BcPayDestination.BuySelectAsset) { entry, product ->
        val scope = rememberCoroutineScope()
        ChromeSingleScreen {
            BcPayBuySelectAssetScreen(
                product = product,
                onAccountChosen = remember(scope, navController, product) {
                    { account, methodTypes ->
                        scope.launch(Dispatchers.Main) {
                            // If the receive address cannot be resolved, the error is logged and
                            // navigation does not happen.
                            val address = account.receiveAddress.awaitOutcome().getOrNull() ?: run {
                                Timber.e("BcPay defi buy: failed to resolve receive address for ${account.id}")
                                return@launch
                            }
                            // Only card and Google Pay methods are offered for a DeFi buy.
                            val providerTypes = methodTypes
                                .filter { it == PaymentMethodType.PAYMENT_CARD || it == PaymentMethodType.GOOGLE_PAY }
                            // Payment types are joined with "," so the DepositEnterAmount parser
                            // can split them again. For example, [PAYMENT_CARD, GOOGLE_PAY]
                            // becomes "PAYMENT_CARD,GOOGLE_PAY". If the filter leaves nothing,
                            // that screen draws nothing because its type list is empty.
                            navController.navigateTo(
                                destination = BcPayDestination.DepositEnterAmount,
                                listOf(
                                    NavArgument(
                                        key = "BcPayNavFromArg",
                                        value = providerTypes.joinToString("_") { bcPayEventsLabel(it) }
                                    ),
                                    NavArgument(
                                        key = "BcPayProductArg",
                                        value = product.name
                                    ),
                                    NavArgument(
                                        key = "BcPayDestinationArg",
                                        value = Json.encodeToString(
                                            BcPayDestinationDto.serializer(),
                                            com.blockchain.bcpay.domain.destination.BcPayDestination.DefiDestination(
                                                address = address.address,
                                                label = account.label,
                                                currency = account.currency
                                            ).toDto()
                                        )
                                    ),
                                    NavArgument(
                                        key = "BcPayPaymentMethodTypeArg",
                                        value = providerTypes.joinToString(",") { it.name }
                                    )
                                )
                            )
                        }
                    }
                },
                onMultiAccountClicked = remember(navController) {
                    { currency, accounts ->
                        navController.toSelectAccount(currency, accounts)
                    }
                },
                onBack = onClose
            )
        }
    }
}
