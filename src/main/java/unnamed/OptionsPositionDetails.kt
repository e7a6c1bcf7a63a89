package unnamed

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.tradingoptions.domain.position.OptionsPosition
import com.blockchain.tradingoptions.domain.position.OptionsPositionType
import java.math.BigDecimal

sealed interface OptionsPositionDetailsIntent : Intent<OptionsPositionDetailsModelState>

object BackPressedIntent : OptionsPositionDetailsIntent

/** [positionDetails] is the live feed's last copy of the position, [position] the loaded one. */
data class OptionsPositionDetailsModelState(
    val position: OptionsPosition?,
    val positionDetails: OptionsPosition?,
    val currentPrice: BigDecimal?,
    val currentTime: Long,
    val settlementFee: BigDecimal?,
) : ModelState

data class OptionsPositionDetailsState(
    val assetName: String,
    val description: String?,
    val type: OptionsPositionType,
    val price: BigDecimal?,
    val ask: BigDecimal?,
    val strike: BigDecimal?,
    val currentPrice: BigDecimal?,
    val last: BigDecimal?,
    val expiryTime: Long?,
    val expiresIn: Long?,
    val minValue: BigDecimal?,
    val maxValue: BigDecimal?,
    val contracts: BigDecimal?,
    val actualInValue: BigDecimal?,
    val actualInDecimal: BigDecimal?,
    val actualOutValue: BigDecimal?,
    val settled: Boolean,
    val isSettled: Boolean?,
    val breakEvenPrice: BigDecimal?,
    val initialPrice: BigDecimal?,
    val fee: BigDecimal?,
    val settlementFee: BigDecimal?,
    val isLoading: Boolean,
    val maturityPrice: BigDecimal?,
    val settlementLabel: String?,
) : ViewState
