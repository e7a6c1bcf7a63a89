package piuk.blockchain.android.fraud.domain.service

/** Device-risk checks run alongside a flow, from its start to its end. */
interface FraudService {
    fun trackFlow(flow: FraudFlow)

    fun endFlow(flow: FraudFlow)
}

enum class FraudFlow {
    SIGNUP,
    LOGIN,
}
