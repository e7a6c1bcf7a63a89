/*
 * Shows a payment-method row built with Compose inside a classic Android view, so view-based
 * layouts can host it. Callers set the four state-backed properties, and any change recomposes
 * Content. Content draws nothing until data is set, then places PaymentMethodTableRow in a Surface
 * whose corners and chevron follow the two flags.
 */
package com.blockchain.composable

import android.content.Context
import android.util.AttributeSet
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.RectangleShape
import com.blockchain.componentlib.icons.Bank
import com.blockchain.componentlib.icons.ChevronRight
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.BaseAbstractComposeView
import com.blockchain.componentlib.utils.TextValue

class PaymentMethodTableRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseAbstractComposeView(context, attrs, defStyleAttr) {
    /**
     * A composable lambda rather than a plain style, so it is called inside composition and can
     * read theme values such as AppColors.
     */
    var data: (@Composable () -> PaymentMethodTableRowStyle)? by mutableStateOf(null)
    var onClick: (() -> Unit)? by mutableStateOf(null)
    /**
     * Defaults give a square-cornered row with a trailing chevron.
     */
    var withRoundedCorners: Boolean by mutableStateOf(false)
    var withChevron: Boolean by mutableStateOf(true)

    @Composable
    override fun Content() {
        // Sample data for the layout editor preview
        if (isInEditMode) {
            // Replaces data so the layout editor always has a row to draw.
            data = {
                PaymentMethodTableRowStyle.Detailed(
                    icon = StackedIcon.SingleIcon(
                        Icons.Filled.Bank.withTint(AppColors.title)
                    ),
                    shape = RectangleShape,
                    name = "Easy Bank Transfer",
                    detail = "Checking - *** 3888",
                    amount = TextValue.StringValue("Up to €5,000"),
                    settlement = PaymentMethodSettlementUi.Instant,
                    feeLevel = PaymentMethodFeeLevel.High,
                )
            }
        }

        // While data is null, neither the Surface nor the row is emitted.
        data?.let { retrievedModel ->
            Surface(
                shape = if (withRoundedCorners) AppTheme.shapes.large else RectangleShape,
                color = AppColors.backgroundSecondary
            ) {
                val dataMemoized = retrievedModel()
                val chevron = Icons.ChevronRight.withTint(AppColors.muted)

                PaymentMethodTableRow(
                    style = dataMemoized,
                    chevron = if (withChevron) chevron else null,
                    onClick = onClick
                )
            }
        }
    }
}
