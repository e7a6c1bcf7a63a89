package com.blockchain.analytics.events

enum class DeepLinkAnalyticsEvent(val value: String) {
    SignedUp("sign_up"),
    FirstBuy("first_buy"),
    BrokerageCompleted("brokerage_completed"),
    BorrowStarted("borrow_started"),
    BorrowPreviewed("borrow_previewed"),
    PerpsHomeViewed("perps_home_viewed"),
    PerpsDepositClicked("perps_deposit_clicked"),
    PerpsDepositInstructed("perps_deposit_instructed"),
    PerpsTradeConfirmed("perps_trade_confirmed"),
}

enum class DeepLinkAnalyticsParam(val value: String) {
    Type("type"),
    TradedCurrency("traded_currency"),
    TradedCurrencyAmount("traded_currency_amount"),
    FiatAmount("fiat_amount"),
    FiatCurrency("fiat_currency"),
    Revenue("revenue"),
    OrderId("order_id"),
    TradeDirection("trade_direction"),
    Leverage("leverage"),
    IsFirstView("is_first_view"),
    BorrowAsset("borrow_asset"),
    BorrowAmount("borrow_amount"),
    BorrowAmountUsd("borrow_amount_usd"),
    InterestRate("interest_rate"),
}
