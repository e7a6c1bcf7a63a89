/*
 * Serializable dashboard snapshot in which quick actions and the DeFi-unlocked flag are always
 * set, while balance, positions and categories may each be null.
 */
package piuk.blockchain.android.data.assetscache

import com.blockchain.perps.presentation.viewmodel.PerpsQuickAction
import kotlinx.serialization.Serializable

@Serializable
data class PerpsDashboardCachedState(
    val balance: PerpsUiBalanceDto?,
    val quickActions: List<PerpsQuickAction>,
    val positions: List<UIPerpsPositionDto>?,
    val categories: List<UiPerpsCategoryDto>?,
    val defiWalletUnlocked: Boolean,
)
