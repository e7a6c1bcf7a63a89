package piuk.blockchain.android.backend

/** Every area of the backend stand-in; each part adds its own, one line each. */
fun areas(state: BackendState): List<Area> = listOf(
    NabuAuthArea(state),
    AiArea(state),
    WalletArea(state),
    BcPayArea(state),
)
