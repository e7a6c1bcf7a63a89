// Stand-in for the device-risk SDK behind FraudService (a renamed vendor SDK no registry serves):
// it logs each flow's start and end.
package piuk.blockchain.android.fraud.data

import piuk.blockchain.android.fraud.domain.service.FraudFlow
import piuk.blockchain.android.fraud.domain.service.FraudService
import timber.log.Timber

class StandInFraudService : FraudService {
    override fun trackFlow(flow: FraudFlow) {
        Timber.d("Fraud flow started: %s", flow)
    }

    override fun endFlow(flow: FraudFlow) {
        Timber.d("Fraud flow ended: %s", flow)
    }
}
