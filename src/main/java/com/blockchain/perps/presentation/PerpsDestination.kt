/*
 * Maps each perps screen and bottom sheet to the route string it is registered under for
 * navigation. Screens that take input add one placeholder per argument, built by wrappedArg from
 * the names in PerpsDestinationKt and separated by slashes. The other entries use their bare name
 * as the route. Navigating to an entry must fill its placeholders in the order they appear in its
 * route.
 */
package com.blockchain.perps.presentation

import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg

enum class PerpsDestination(override val route: String) : ComposeNavigationDestination {
    MarketView("MarketView/${wrappedArg(PerpsMarketDetailsArg)}"),
    PositionView("PositionView/${wrappedArg(PerpsPositionDetailsArg)}"),
    DepositFundsBottomSheet("DepositFundsBottomSheet"),
    /**
     * This route is the literal prefix, then wrappedArg of the currency name, a slash, then
     * wrappedArg of the account id name. DefiDepositEnterAmountScreen and
     * TradingDepositEnterAmountScreen use the same pair in the same order.
     */
    DefiDepositExplanationBottomSheet(
        "DefiDepositExplanationBottomSheet/${wrappedArg(PerpsSelectedCurrencyArg)}/${wrappedArg(
            PerpsSelectedAccountIdArg
        )}"
    ),
    DefiDepositAsset("DefiDepositAsset"),
    DefiDepositAssetBottomSheet("DefiDepositAssetBottomSheet"),
    AllMarkets("AllMarkets"),
    DefiDepositEnterAmountScreen(
        "DefiDepositEnterAmountScreen/${wrappedArg(PerpsSelectedCurrencyArg)}/${wrappedArg(
            PerpsSelectedAccountIdArg
        )}"
    ),
    AllPositions("AllPositions"),
    SelectCandleInterval("SelectCandleInterval/${wrappedArg(SelectedIntervalArg)}"),
    OpenPositionEnterAmount(
        "OpenPositionEnterAmount/${wrappedArg(PerpsPositionSideArg)}/${wrappedArg(PerpsMarketDetailsArg)}"
    ),
    UpdateLeverageBottomSheet("UpdateLeverageBottomSheet/${wrappedArg(PerpsMarketDetailsArg)}"),
    OpenPositionConfirmation("OpenPositionConfirmation"),
    ManagePositionBottomSheet("ManagePositionBottomSheet/${wrappedArg(PerpsPositionDetailsArg)}"),
    ClosePositionBottomSheet("ClosePositionBottomSheet/${wrappedArg(PerpsPositionDetailsArg)}"),
    FlipPositionBottomSheet("FlipPositionBottomSheet/${wrappedArg(PerpsPositionDetailsArg)}"),
    UpdateMargin("UpdateMargin/${wrappedArg(PerpsUpdateMarginArg)}/${wrappedArg(PerpsPositionDetailsArg)}"),
    AutoClosePosition("AutoClosePosition/${wrappedArg(PerpsTpSlModeArg)}"),
    Intro("Intro"),
    TradingDepositAsset("TradingDepositAsset/${wrappedArg(PerpsTradingDepositOriginArg)}"),
    QrDeposit("QrDeposit/${wrappedArg(PerpsQrDepositPayloadArg)}"),
    TradingDepositEnterAmountScreen(
        "TradingDepositEnterAmountScreen/${wrappedArg(PerpsSelectedCurrencyArg)}/${wrappedArg(PerpsSelectedAccountIdArg)}"
    ),
    WithdrawFundsBottomSheet("WithdrawFundsBottomSheet"),
    /**
     * These two routes pass their argument names as string literals, not as constants from
     * PerpsDestinationKt. Code that reads these arguments must use exactly the same strings.
     */
    WithdrawalSelectAsset("WithdrawalSelectAsset/${wrappedArg("PerpsSelectedWithdrawalDestinationType")}"),
    WithdrawalEnterAmountScreen("WithdrawalEnterAmountScreen/${wrappedArg("WithdrawalEnterAmountScreenConfig")}");
}
