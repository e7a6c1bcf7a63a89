package com.blockchain.prices.prices.custodial

import com.blockchain.commonarch.presentation.mvi_v2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.core.announcements.DismissRecorder
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.data.map
import com.blockchain.outcome.getOrElse
import com.blockchain.outcome.toDataResource
import com.blockchain.prices.domain.PricesService
import info.blockchain.balance.AssetCategory

/**
 * The prices of one category's assets, found by name or ticker, with the category's news. The
 * category's description shows until the user dismisses it, once for good.
 */
class CategoryPricesViewModel(
    private val category: AssetCategory,
    private val pricesService: PricesService,
    private val dismissRecorder: DismissRecorder,
) : MviViewModel<CategoryPricesIntent, CategoryPricesViewState, CategoryPricesModelState, EmptyNavEvent, ModelConfigArgs.NoArgs>(
    CategoryPricesModelState(showCategoryDescription = !dismissRecorder.isDismissed(DESCRIPTION_DISMISS_KEY + category.id))
) {
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun CategoryPricesModelState.reduce() = CategoryPricesViewState(
        data = assets.map { all ->
            all.filter {
                searchText.isBlank() ||
                    it.name.contains(searchText.trim(), ignoreCase = true) ||
                    it.displayTicker.contains(searchText.trim(), ignoreCase = true)
            }
        },
        news = news,
        searchText = searchText,
        showSearchField = !assets.dataOrNull().isNullOrEmpty(),
        showCategoryDescription = showCategoryDescription,
    )

    override suspend fun handleIntent(modelState: CategoryPricesModelState, intent: CategoryPricesIntent) {
        when (intent) {
            CategoryPricesIntent.LoadCategoryPrices -> {
                val assets = pricesService.assets(category).toDataResource()
                // The prices show without news when the news fail to load.
                val news = pricesService.news(category).getOrElse { emptyList() }
                updateState { copy(assets = assets, news = news) }
            }
            CategoryPricesIntent.DismissDescription -> {
                dismissRecorder.dismissForever(DESCRIPTION_DISMISS_KEY + category.id)
                updateState { copy(showCategoryDescription = false) }
            }
            is CategoryPricesIntent.Search -> updateState { copy(searchText = intent.term) }
        }
    }

    private companion object {
        const val DESCRIPTION_DISMISS_KEY = "CATEGORY_DESCRIPTION_DISMISS_KEY_"
    }
}
