/*
 * Builds the stocks filter screen from two coroutines started at construction. One works out which
 * subcategories occur among stock assets, and the other mirrors the stored filters. Both write
 * into the model state, and reduce copies it field for field into the view state. Applying filters
 * updates the local state first and then saves the filters through the filters service.
 */
package com.blockchain.home.presentation.stocks.dashboard.viewmodel

import androidx.lifecycle.viewModelScope
import com.blockchain.AssetsCategoriesService
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.domain.tokenfilters.FiltersService
import com.blockchain.outcome.getOrNull
import com.blockchain.prices.domain.PricesService
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.collections.immutable.toImmutableList

class StocksFilterViewModel(
    private val filtersService: FiltersService,
    private val pricesService: PricesService,
    private val categoriesService: AssetsCategoriesService
) : MviViewModel<StocksFilterIntent, StocksFilterViewState, StocksFilterModelState, StocksFilterNavigation, ModelConfigArgs.NoArgs>(
    StocksFilterModelState()
) {

    /**
     * The two launches run concurrently, so filters may arrive before or after the subcategory
     * list.
     */
    init {
        viewModelScope.launch {
            // Each stock asset gives the subcategories of its category with id "STOCK", or none if
            // it has no such category.
            val subCategoriesPerAsset = pricesService.stocksAssets().map { asset ->
                asset.categories.firstOrNull { it.id == "STOCK" }?.subCategories.orEmpty()
            }
            // For example, assets with [A, B] and [B] give [A, B].
            val subCategories = subCategoriesPerAsset.flatten().distinct()

            // A failed lookup yields an empty list, so the state becomes Data with no
            // subcategories rather than an error.
            val subcategories = categoriesService.subcategories().getOrNull().orEmpty()

            // Keeps only the subcategory details whose subCategory occurs among stock assets,
            // sorted by name.
            updateState {
                copy(allSubcategories = DataResource.Data(
                    subcategories.filter { category ->
                        subCategories.contains(category.subCategory)
                    }.sortedBy { it.name },
                ))
            }

        }
        // collectLatest drops an unfinished update when a newer filter list arrives.
        viewModelScope.launch {
            filtersService.filters()
                .collectLatest { filters ->
                    updateState {
                        copy(
                            filters = filters.toImmutableList()
                        )
                    }
                }
        }
    }

    override fun StocksFilterModelState.reduce(): StocksFilterViewState {
        return StocksFilterViewState(
            allSubcategories = allSubcategories,
            filters = filters
        )
    }

    override suspend fun handleIntent(modelState: StocksFilterModelState, intent: StocksFilterIntent) {
        when (intent) {
            is StocksFilterIntent.ApplyFilters -> {
                // Setting the state first shows the choice at once, without waiting for the
                // service.
                updateState { copy(filters = intent.filters) }
                filtersService.updateFilters(intent.filters)
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}
}
