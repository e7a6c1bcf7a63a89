package piuk.blockchain.android.backend

/** Every area of the backend stand-in; each part adds its own, one line each. */
fun areas(state: BackendState): List<Area> {
    val kyc = KycArea(state)
    return listOf(
        NabuAuthArea(state),
        AiArea(state),
        WalletArea(state),
        kyc,
        KycVendorArea(kyc),
    )
}
