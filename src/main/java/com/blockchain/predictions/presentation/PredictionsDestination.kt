package com.blockchain.predictions.presentation

import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg

/**
 * The screens and sheets of the predictions graph. Arguments travel as strings (ids, or JSON and
 * comma-separated values that the graph parses); optional ones go in the query.
 */
sealed class PredictionsDestination(override val route: String) : ComposeNavigationDestination {
    data object IntroScreen : PredictionsDestination("PREDICTIONS_INTRO")
    data object Positions : PredictionsDestination("PREDICTIONS_POSITIONS")
    data object Activity : PredictionsDestination("PREDICTIONS_ACTIVITY")
    data object Eventview : PredictionsDestination("PREDICTIONS_EVENT/${wrappedArg("PredictionsEventIdArg")}")
    data object BuyOutcome : PredictionsDestination(
        "PREDICTIONS_BUY_OUTCOME/${wrappedArg("PredictionsEventIdArg")}/${wrappedArg("PredictionsMarketIdArg")}/" +
            wrappedArg("PredictionsOutcomeIdArg")
    )
    data object PositionTradeBottomSheet : PredictionsDestination("PREDICTIONS_POSITION_TRADE/${wrappedArg("PredictionsPositionArg")}")
    data object BuyPosition : PredictionsDestination("PREDICTIONS_BUY_POSITION/${wrappedArg("PredictionsPositionArg")}")
    data object SellPosition : PredictionsDestination("PREDICTIONS_SELL_POSITION/${wrappedArg("PredictionsPositionArg")}")
    data object DepositFundsBottomSheet : PredictionsDestination("PREDICTIONS_DEPOSIT_FUNDS")
    data object TradingDepositAsset : PredictionsDestination("PREDICTIONS_TRADING_DEPOSIT_ASSET/${wrappedArg("PredictionsTradingDepositOrigin")}")
    data object TradingDepositAssetBottomSheet : PredictionsDestination("PREDICTIONS_TRADING_DEPOSIT_ASSET_SHEET")
    data object TradingDepositEnterAmountScreen : PredictionsDestination(
        "PREDICTIONS_TRADING_DEPOSIT_AMOUNT/${wrappedArg("PredictionsSelectedAccountIdArg")}" +
            "?PredictionsSelectedNetwork=${wrappedArg("PredictionsSelectedNetwork")}" +
            "&PredictionsSelectedCurrencyArg=${wrappedArg("PredictionsSelectedCurrencyArg")}"
    )
    data object QrDeposit : PredictionsDestination("PREDICTIONS_QR_DEPOSIT/${wrappedArg("PredictionsQrDepositPayload")}")
    data object DefiDepositAsset : PredictionsDestination("PREDICTIONS_DEFI_DEPOSIT_ASSET")
    data object DefiDepositAssetBottomSheet : PredictionsDestination("PREDICTIONS_DEFI_DEPOSIT_ASSET_SHEET")
    data object DefiDepositEnterAmountScreen : PredictionsDestination(
        "PREDICTIONS_DEFI_DEPOSIT_AMOUNT/${wrappedArg("PredictionsSelectedAccountIdArg")}" +
            "?PredictionsSelectedCurrencyArg=${wrappedArg("PredictionsSelectedCurrencyArg")}"
    )
    data object DepositExplanationBottomSheet : PredictionsDestination(
        "PREDICTIONS_DEPOSIT_EXPLANATION/${wrappedArg("PredictionsDepositSelectedMethod")}" +
            "?PredictionsSelectedAccountIdArg=${wrappedArg("PredictionsSelectedAccountIdArg")}" +
            "&PredictionsSelectedNetwork=${wrappedArg("PredictionsSelectedNetwork")}" +
            "&PredictionsSelectedCurrencyArg=${wrappedArg("PredictionsSelectedCurrencyArg")}"
    )
    data object WithdrawFundsBottomSheet : PredictionsDestination(
        "PREDICTIONS_WITHDRAW_FUNDS?PredictionsAvailableWithdrawalWallets=${wrappedArg("PredictionsAvailableWithdrawalWallets")}"
    )
    data object WithdrawalAsset : PredictionsDestination("PREDICTIONS_WITHDRAWAL_ASSET/${wrappedArg("PredictionsSelectedWithdrawalWallet")}")
    data object WithdrawalSelectNetwork : PredictionsDestination(
        "PREDICTIONS_WITHDRAWAL_NETWORK/${wrappedArg("PredictionsAvailableNetworks")}" +
            "?PredictionsSelectedNetwork=${wrappedArg("PredictionsSelectedNetwork")}" +
            "&PredictionsShowAllNetworks=${wrappedArg("PredictionsShowAllNetworks")}"
    )
    data object WithdrawalEnterAmount : PredictionsDestination(
        "PREDICTIONS_WITHDRAWAL_AMOUNT/${wrappedArg("PredictionsWithdrawalEnterAmountConfig")}"
    )
}
