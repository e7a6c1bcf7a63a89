package piuk.blockchain.android.backend

/** Every area of the backend stand-in; each part adds its own, one line each. */
fun areas(state: BackendState): List<Area> {
    val wallet = WalletArea(state)
    val kyc = KycArea(state)
    val settings = SettingsArea(state)
    val bcPay = BcPayArea(state, settings)
    val defiLending = DefiLendingArea(state)
    return listOf(
        NabuAuthArea(state),
        AiArea(state),
        wallet,
        DefiWalletArea(state, wallet),
        MemesArea(state),
        AssetInfoArea(state),
        ActivityArea(state),
        BalancesArea(state),
        SelfCustodyBalancesArea(state),
        ArtifactsArea(state, wallet),
        MidnightArea(state, wallet),
        VipArea(state, wallet),
        SweepArea(state, wallet),
        settings,
        WebAuthArea(wallet),
        bcPay,
        AccountArea(state),
        ProductsArea(state, kyc),
        PerpsArea(state, wallet, bcPay),
        PredictionsArea(state, bcPay),
        SavingsArea(state),
        TradingArea(state),
        AdvTradingArea(state),
        LendingArea(state),
        defiLending,
        EvmArea(state, defiLending),
        kyc,
        HandholdArea(state, kyc),
        KycVendorArea(kyc),
        TaxbitPageArea(),
        TransactionsArea(state, bcPay),
        SelfCustodyAddressArea(state),
        QuestsArea(state, "nabu-api"),
        QuestsArea(state, "perps"),
        WealthArea(state),
        AnnouncementsArea(state),
        TravelRuleArea(state),
        MobileMoneyArea(state),
        DexArea(state),
        OptionsArea(state),
    )
}
