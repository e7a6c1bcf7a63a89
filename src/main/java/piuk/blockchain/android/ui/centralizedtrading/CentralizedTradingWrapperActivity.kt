package piuk.blockchain.android.ui.centralizedtrading

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.navigation.compose.rememberNavController
import com.blockchain.advancedtrading.navigation.advTradingGraph
import com.blockchain.advancedtrading.navigation.toAdvTradingActivity
import com.blockchain.advancedtrading.navigation.toAdvTradingEnterAmount
import com.blockchain.advancedtrading.navigation.toAdvTradingOrderDetail
import com.blockchain.centralizedtrading.enteramount.composable.CentralizedTradingEnterAmountArg
import com.blockchain.centralizedtrading.navigation.CentralizedTradingDestination
import com.blockchain.centralizedtrading.navigation.centralizedTradingGraph
import com.blockchain.centralizedtrading.navigation.toCentralizedTrading
import com.blockchain.centralizedtrading.navigation.toCentralizedTradingSelectOrderType
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.openMinimalInfoSheet
import com.blockchain.chrome.navhost.AppNavHost
import com.blockchain.chrome.navigation.AdvancedTradingFeatureNavigation
import com.blockchain.chrome.navigation.AssetActionsNavigation
import com.blockchain.chrome.navigation.AssetNavigation
import com.blockchain.chrome.navigation.BlockchainFeatureNavigation
import com.blockchain.chrome.navigation.CentralizedTradingFeatureNavigation
import com.blockchain.chrome.navigation.CrossSellFeatureNavigation
import com.blockchain.chrome.navigation.EligibilityFeatureNavigation
import com.blockchain.chrome.navigation.FiatActionFeatureNavigation
import com.blockchain.chrome.navigation.KycFeatureNavigation
import com.blockchain.chrome.navigation.PaymentMethodsFeatureNavigation
import com.blockchain.chrome.navigation.RecurringBuyFeatureNavigation
import com.blockchain.chrome.navigation.commonGraph
import com.blockchain.chrome.navigation.localAssetActionsNavigationProvider
import com.blockchain.chrome.navigation.localBlockchainFeatureNavigation
import com.blockchain.chrome.navigation.rememberBackNavigation
import com.blockchain.coincore.NonCustodialAccount
import com.blockchain.commonarch.presentation.base.BlockchainActivity
import com.blockchain.commonarch.presentation.base.setContent
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.commonarch.presentation.mvi_v2.compose.rememberBottomSheetNavigator
import com.blockchain.componentlib.theme.SystemColors
import com.blockchain.crosssell.navigation.crossSellGraph
import com.blockchain.crosssell.navigation.toCrossSellEarn
import com.blockchain.crosssell.navigation.toCrossSellRecurringBuy
import com.blockchain.crosssell.navigation.toCrossSellUpsellBuy
import com.blockchain.domain.earn.EarnProductType
import com.blockchain.domaincomponents.accountactions.AccountActionsArgs
import com.blockchain.domaincomponents.navigateToAccountActionLockedForCapability
import com.blockchain.domaincomponents.navigateToAccountActions
import com.blockchain.domaincomponents.navigateToBlockedForSanctions
import com.blockchain.domaincomponents.navigateToKycVerificationPrompt
import com.blockchain.domaincomponents.navigateToNoBalanceUpsell
import com.blockchain.earn.navigation.toActiveRewardsDetail
import com.blockchain.earn.navigation.toInterestDetail
import com.blockchain.earn.navigation.toStakingDetail
import com.blockchain.fiataction.presentation.navigation.fiatActionGraph
import com.blockchain.fiataction.presentation.navigation.toFiatDeposit
import com.blockchain.fiataction.presentation.navigation.toFiatWithdraw
import com.blockchain.chrome.navigation.FiatActionsNavigation
import com.blockchain.chrome.navigation.localFiatActionsNavigationProvider
import com.blockchain.koin.payloadScope
import com.blockchain.kycproviders.common.presentation.navigation.toKycStatusCheckFailed
import com.blockchain.navigation.NavArgument
import com.blockchain.paymentmethods.card.CardAcquirerCredentials
import com.blockchain.paymentmethods.navigation.paymentMethodsGraph
import com.blockchain.paymentmethods.navigation.toSelectPaymentMethod
import com.blockchain.paymentmethods.navigation.toSelectSettlement
import com.blockchain.transactions.buy.navigation.BuyDestination
import com.blockchain.transactions.buy.navigation.buyGraph
import com.blockchain.transactions.receive.navigation.receiveGraph
import com.blockchain.transactions.receive.navigation.toReceiveAccountDetail
import com.blockchain.transactions.receive.navigation.toReceiveAccounts
import com.blockchain.transactions.recurringbuy.navigation.RecurringBuyDestination
import com.blockchain.transactions.recurringbuy.navigation.recurringBuyGraph
import com.blockchain.transactions.recurringbuy.navigation.toRecurringBuyOnboarding
import com.blockchain.transactions.sell.toSellSelectAccount
import com.blockchain.utils.unsafeLazy
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * Hosts the centralized trading flow in a Compose nav host. Start it through intent() so the
 * required argument is attached. The other feature graphs are registered here too, so screens
 * reached from the flow open inside this activity.
 */
class CentralizedTradingWrapperActivity : BlockchainActivity(), KoinScopeComponent {

    /**
     * Koin lookups made through this component resolve against payloadScope.
     */
    override val scope: Scope = payloadScope

    // initialized in onCreate with the activity as a parameter
    private lateinit var assetActionsNavigation: AssetActionsNavigation
    private lateinit var fiatActionsNavigation: FiatActionsNavigation

    /**
     * Decoded on first access, which happens while the content is being composed, so the intent is
     * already set. If the extra is missing, checkNotNull throws IllegalStateException. If the JSON
     * does not match the class, Json throws. Either way the activity fails instead of showing an
     * empty flow.
     */
    private val arg: CentralizedTradingEnterAmountArg by unsafeLazy {
        checkNotNull(
            intent?.getStringExtra("ARG_CENTRALIZED_TRADING_INIT_ARG")?.let {
                Json.decodeFromString<CentralizedTradingEnterAmountArg>(it)
            }
        )
    }

    /**
     * Both lateinit navigations must be assigned before setContent, because the composition reads
     * them straight away into CompositionLocalProvider. If they are not, it throws
     * UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity is passed as a Koin parameter, so these objects can only be created once
        // the activity exists, not at field initialisation.
        assetActionsNavigation = payloadScope.get { parametersOf(this) }
        fiatActionsNavigation = payloadScope.get { parametersOf(this) }

        setContent {
            rememberSystemUiController().setStatusBarColor(Color.Transparent)

            NavHost(
                onBack = { finish() }
            )
        }
    }

    @Composable
    private fun NavHost(onBack: () -> Unit) {
        // With skipHalfExpanded set, bottom sheet destinations open fully and never rest
        // half-open.
        val bottomSheetNavigator = rememberBottomSheetNavigator(skipHalfExpanded = true)
        // The controller is built around the same bottom sheet navigator that is later given to
        // AppNavHost. Sheet destinations rely on that shared navigator.
        val navController = rememberNavController(bottomSheetNavigator)
        // The onBack passed here finishes the activity.
        val backNavigation = rememberBackNavigation(
            navController = navController,
            onBack = onBack
        )

        SystemColors()

        // Many entries are empty lambdas, so those navigation requests do nothing inside this
        // activity. centralizedTradingNavigation's enterAmount ignores its first two arguments and
        // always opens with the arg from the launching intent.
        val blockchainFeatureNavigation = BlockchainFeatureNavigation(
            toMinimalInfoScreen = { iconUrl, title, description, confirmCta, dismissCta ->
                navController.openMinimalInfoSheet(
                    iconUrl = iconUrl,
                    title = title,
                    description = description,
                    confirmCta = confirmCta
                )
            },
            toTradingLimits = {},
            toTransactionAttribute = {},
            {},
            swapComplete = { _, _ -> },
            {},
            { currency, card, paymentId ->
                navController.navigateTo(
                    BuyDestination.VerificationCvv,
                    listOf(
                        NavArgument("buyTicker", currency.networkTicker),
                        NavArgument("selectedPaymentMethodId", card.id),
                        NavArgument("paymentId", paymentId)
                    )
                )
            },
            { currency, credentials ->
                when (credentials) {
                    is CardAcquirerCredentials.Checkout -> {
                        navController.navigateTo(
                            BuyDestination.Verification3dsCheckout,
                            listOf(
                                NavArgument("buyTicker", currency.networkTicker),
                                NavArgument("apiKey", credentials.apiKey),
                                NavArgument(
                                    "paymentLink",
                                    URLEncoder.encode(credentials.paymentLink, StandardCharsets.UTF_8.toString())
                                ),
                                NavArgument(
                                    "exitLink",
                                    URLEncoder.encode(credentials.exitLink, StandardCharsets.UTF_8.toString())
                                )
                            )
                        )
                    }

                    is CardAcquirerCredentials.Stripe -> {
                        // Stripe needs the apiKey and clientSecret but no links.
                        navController.navigateTo(
                            BuyDestination.Verification3dsStripe,
                            listOf(
                                NavArgument("buyTicker", currency.networkTicker),
                                NavArgument("apiKey", credentials.apiKey),
                                NavArgument("clientSecret", credentials.clientSecret)
                            )
                        )
                    }

                    is CardAcquirerCredentials.Everypay -> {
                        // EveryPay needs only the encoded payment and exit links, with no apiKey.
                        navController.navigateTo(
                            BuyDestination.Verification3dsEveryPay,
                            listOf(
                                NavArgument("buyTicker", currency.networkTicker),
                                NavArgument(
                                    "paymentLink",
                                    URLEncoder.encode(credentials.paymentLink, StandardCharsets.UTF_8.toString())
                                ),
                                NavArgument(
                                    "exitLink",
                                    URLEncoder.encode(credentials.exitLink, StandardCharsets.UTF_8.toString())
                                )
                            )
                        )
                    }

                    is CardAcquirerCredentials.FakeCardAcquirer -> {
                        // FakeCardAcquirer opens the EveryPay verification screen with the same
                        // encoded link arguments.
                        navController.navigateTo(
                            BuyDestination.Verification3dsEveryPay,
                            listOf(
                                NavArgument("buyTicker", currency.networkTicker),
                                NavArgument(
                                    "paymentLink",
                                    URLEncoder.encode(credentials.paymentLink, StandardCharsets.UTF_8.toString())
                                ),
                                NavArgument(
                                    "exitLink",
                                    URLEncoder.encode(credentials.exitLink, StandardCharsets.UTF_8.toString())
                                )
                            )
                        )
                    }
                }
            },
            {},
            {
                toSellSelectAccount(
                    navController = navController
                )
            },
            { _, _ -> },
            { account ->
                toReceiveAccountDetail(
                    navController = navController,
                    account = account
                )
            },
            {
                toReceiveAccounts(navController = navController)
            },
            {},
            { type, currency ->
                when (type) {
                    // Each EarnProductType goes to its own detail screen, and the ticker is passed
                    // unchanged.
                    EarnProductType.INTEREST -> {
                        toInterestDetail(
                            navController = navController,
                            assetTicker = currency
                        )
                    }

                    EarnProductType.STAKING -> {
                        toStakingDetail(
                            navController = navController,
                            assetTicker = currency
                        )
                    }

                    EarnProductType.ACTIVE_REWARDS -> {
                        toActiveRewardsDetail(
                            navController = navController,
                            assetTicker = currency
                        )
                    }
                }
            },
            {},
            {},
            { action, account ->
                navController.navigateToNoBalanceUpsell(
                    action = action,
                    account = account
                )
            },
            recurringBuyFeatureNavigation = RecurringBuyFeatureNavigation(
                toAddNewRecurringBuy = { asset ->
                    toRecurringBuyOnboarding(
                        navController = navController,
                        assetTicker = asset
                    )
                },
                toRecurringBuyDetail = { recurringBuyId ->
                    navController.navigateTo(
                        RecurringBuyDestination.RecurringBuyDetail,
                        listOf(NavArgument("recurringBuyId", recurringBuyId))
                    )
                }
            ),
            advancedTradingFeatureNavigation = AdvancedTradingFeatureNavigation(
                enterAmount = { arg, onOrderResult ->
                    toAdvTradingEnterAmount(
                        navController = navController,
                        advTradingArg = arg,
                        onOrderResult = onOrderResult
                    )
                },
                advancedTrading = {
                    toAdvTradingActivity(
                        navController = navController
                    )
                },
                orderDetail = { orderId ->
                    toAdvTradingOrderDetail(
                        navController = navController,
                        orderId = orderId
                    )
                }
            ),
            centralizedTradingNavigation = CentralizedTradingFeatureNavigation(
                enterAmount = { _, _, onNextTapped ->
                    toCentralizedTrading(
                        navController = navController,
                        centralizedTradingEnterAmountArg = arg,
                        onNextTapped = onNextTapped
                    )
                },
                selectOrderType = { selectedType ->
                    toCentralizedTradingSelectOrderType(
                        navController = navController,
                        selectedType = selectedType
                    )
                }
            ),
            crossSellFeatureNavigation = CrossSellFeatureNavigation(
                toCrossSellUpsellBuy = { currencyBought ->
                    toCrossSellUpsellBuy(
                        navController = navController,
                        txCurrency = currencyBought
                    )
                },
                toCrossSellRecurringBuy = { currency,
                        orderId,
                        recurringBuyId,
                        frequency,
                        fiatAmount ->
                    toCrossSellRecurringBuy(
                        navController = navController,
                        buyCurrency = currency,
                        orderId = orderId,
                        recurringBuyId = recurringBuyId,
                        frequency = frequency,
                        fiatAmount = fiatAmount
                    )
                },
                toCrossSellEarn = { fromAccount,
                        toAccount,
                        amount ->
                    toCrossSellEarn(
                        navController = navController,
                        fromAccount = fromAccount,
                        toAccount = toAccount,
                        amount = amount
                    )
                }
            ),
            fiatActionFeatureNavigation = FiatActionFeatureNavigation(
                toFiatDeposit = { currency, linkedBankId ->
                    toFiatDeposit(
                        navController = navController,
                        currency = currency,
                        linkedBankId = linkedBankId
                    )
                },
                toFiatWithdraw = { currency, linkedBankId ->
                    toFiatWithdraw(
                        navController = navController,
                        currency = currency,
                        linkedBankId = linkedBankId
                    )
                },
            ),
            paymentMethodsFeatureNavigation = PaymentMethodsFeatureNavigation(
                toSelectPaymentMethod = { requestType,
                        selectedId,
                        feature,
                        selectPaymentMethodOption ->
                    toSelectPaymentMethod(
                        navController = navController,
                        paymentTypeRequestType = requestType,
                        selectedId = selectedId,
                        feature = feature,
                        selectPaymentMethodOption = selectPaymentMethodOption
                    )
                },
                toSelectSettlement = { paymentMethodId, feature ->
                    toSelectSettlement(
                        navController = navController,
                        selectedId = paymentMethodId,
                        feature = feature
                    )
                },
            ),
            eligibilityFeatureNavigation = EligibilityFeatureNavigation(
                openBlockedForSanctions = { reason ->
                    navController.navigateToBlockedForSanctions(
                        reason = reason
                    )
                }
            ),
            kycFeatureNavigation = KycFeatureNavigation(
                startKyc = {
                    navController.navigateToKycVerificationPrompt()
                },
                toKycStatusCheck = {
                    navController.toKycStatusCheckFailed()
                }
            ),
            assetNavigation = AssetNavigation(
                account = { account ->
                    navController.navigateToAccountActions(
                        arg = when (account) {
                            is NonCustodialAccount -> {
                                // Non-custodial accounts get NonCustodial action args.
                                AccountActionsArgs.NonCustodial(
                                    currencyNetworkTicker = account.currency.networkTicker,
                                    accountIdentifier = account.id
                                )
                            }

                            else -> {
                                // Any account that is not a NonCustodialAccount is treated as
                                // custodial and identified by its id.
                                AccountActionsArgs.Custodial.WithId(
                                    currencyNetworkTicker = account.currency.networkTicker,
                                    accountIdentifier = account.id
                                )
                            }
                        }
                    )
                },
                lockedAction = { currency, action ->
                    navController.navigateToAccountActionLockedForCapability(
                        currency = currency,
                        action = action
                    )
                }
            )
        )

        // Screens in every graph below read the nav controller and these navigation objects from
        // composition locals. They only see them because AppNavHost is composed inside this
        // provider.
        CompositionLocalProvider(
            localNavControllerProvider provides navController,
            localBlockchainFeatureNavigation provides blockchainFeatureNavigation,
            localAssetActionsNavigationProvider provides assetActionsNavigation,
            localFiatActionsNavigationProvider provides fiatActionsNavigation
        ) {
            // The flow always starts at EnterAmount with the decoded arg. Dismissing the
            // centralized trading, advanced trading or buy flows finishes the whole activity.
            // Closing payment methods instead pops back to the start destination and keeps it,
            // because inclusive is false.
            AppNavHost(
                modalBottomSheetNavigator = bottomSheetNavigator,
                navController = navController,
                startDestination = CentralizedTradingDestination.EnterAmount,
                builder = {
                    receiveGraph(
                        backNavigation = backNavigation,
                        openCrypto = {}
                    )

                    commonGraph()

                    centralizedTradingGraph(
                        backNavigation = backNavigation,
                        initArg = arg,
                        onDismiss = { finish() }
                    )

                    crossSellGraph(
                        backNavigation = backNavigation
                    )

                    recurringBuyGraph(
                        backNavigation = backNavigation
                    )

                    paymentMethodsGraph(
                        backNavigation = backNavigation,
                        onClose = {
                            // pop back to the start destination
                            navController.popBackStack(
                                destinationId = navController.graph.startDestinationId,
                                inclusive = false
                            )
                        }
                    )

                    advTradingGraph(
                        backNavigation = backNavigation,
                        onDismissRequest = this@CentralizedTradingWrapperActivity::finish
                    )

                    buyGraph(
                        backNavigation = backNavigation,
                        navController = navController,
                        onDismiss = this@CentralizedTradingWrapperActivity::finish
                    )

                    fiatActionGraph(
                        backNavigation = backNavigation
                    )
                }
            )
        }
    }

    /**
     * Screenshots are not forcibly disabled for this activity.
     */
    override val alwaysDisableScreenshots: Boolean
        get() = false

    companion object {
        /**
         * Serialises the argument to a JSON string under the same key the activity reads, so the
         * argument class must stay kotlinx-serializable.
         */
        fun intent(context: Context, arg: CentralizedTradingEnterAmountArg): Intent {
            return Intent(context, CentralizedTradingWrapperActivity::class.java).apply {
                putExtra(
                    "ARG_CENTRALIZED_TRADING_INIT_ARG",
                    Json.encodeToString<CentralizedTradingEnterAmountArg>(arg)
                )
            }
        }
    }
}
