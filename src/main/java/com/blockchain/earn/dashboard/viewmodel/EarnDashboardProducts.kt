package com.blockchain.earn.dashboard.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blockchain.earn.savings.common.EarnDashboardContent
import com.blockchain.earn.savings.common.EarnExploreAssetUi
import com.blockchain.earn.savings.common.EarnExploreFilter
import com.blockchain.earn.savings.common.EarnUiMapper
import com.blockchain.earn.savings.common.toExploreAssetUi
import com.blockchain.savings.EarnService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * What the Earn tab shows: the user's earning positions and the products to explore, narrowed by
 * [exploreFilter].
 */
data class EarnDashboardProducts(
    val content: EarnDashboardContent? = null,
    val exploreFilter: EarnExploreFilter = EarnExploreFilter.ALL,
    val loading: Boolean = true,
    val failed: Boolean = false,
) {
    val availableExploreFilters: List<EarnExploreFilter>
        get() = content?.let(::availableExploreFilters) ?: listOf(EarnExploreFilter.ALL)

    /** The explore assets with an offer of the filter's product, with their rates. */
    val exploreAssets: List<EarnExploreAssetUi>
        get() = content?.let { content ->
            content.exploreAssets.mapNotNull {
                it.toExploreAssetUi(
                    filter = exploreFilter,
                    fixedAll = content.fixedRequiresKycUpgrade,
                    flexibleAll = content.flexibleRequiresKycUpgrade,
                    stakingAll = content.stakingRequiresKycUpgrade,
                    activeAll = content.activeRequiresKycUpgrade,
                    fixedAssets = content.fixedExploreAssetIdsRequiringKyc,
                    flexibleAssets = content.flexibleExploreAssetIdsRequiringKyc,
                    stakingAssets = content.stakingExploreAssetIdsRequiringKyc,
                    activeAssets = content.activeExploreAssetIdsRequiringKyc,
                )
            }
        }.orEmpty()
}

/**
 * The Earn tab's view model: loads the overview of the four products from [EarnService] and maps
 * it with [EarnUiMapper].
 */
class EarnDashboardViewModel(
    private val earnService: EarnService,
) : ViewModel() {

    private val _state = MutableStateFlow(EarnDashboardProducts())
    val state: StateFlow<EarnDashboardProducts> = _state.asStateFlow()

    init {
        load()
    }

    fun load(forceFresh: Boolean = false) {
        viewModelScope.launch {
            val content = runCatching {
                EarnUiMapper.buildContent(earnService.loadOverview(forceFreshBalances = forceFresh))
            }
            _state.update {
                it.copy(content = content.getOrNull() ?: it.content, loading = false, failed = content.isFailure)
            }
        }
    }

    fun selectFilter(filter: EarnExploreFilter) {
        _state.update { it.copy(exploreFilter = filter) }
    }
}
