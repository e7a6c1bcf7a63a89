package unnamed

import com.blockchain.outcome.Outcome
import java.math.BigDecimal

/** The options provider's terms. */
interface ProvidersService {
    /** The share of a payout the provider keeps at settlement, in percent. */
    suspend fun getSettlementFee(): Outcome<Exception, BigDecimal>
}
