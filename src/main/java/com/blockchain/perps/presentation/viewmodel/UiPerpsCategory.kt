/*
 * Category tags for filtering perps markets. All has a fixed id and a localized label, while each
 * distinct category uses its own id and name; every tag carries the markets it covers.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.componentlib.tag.button.TagButtonValue
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.stringResources.R

sealed class UiPerpsCategory : TagButtonValue {
    abstract val id: String
    abstract val markets: List<PerpsAssetInfo>

    data class All(
        override val markets: List<PerpsAssetInfo>
    ) : UiPerpsCategory() {
        override val id: String
            get() = "all_categories"
        override val stringVal: TextValue
            get() = TextValue.IntResValue(R.string.common_all)
    }

    data class DistinctCategory(
        override val id: String,
        val name: String,
        override val markets: List<PerpsAssetInfo>
    ) : UiPerpsCategory() {
        /**
         * The label is the raw name rather than a string resource, so it shows exactly as given.
         */
        override val stringVal: TextValue
            get() = TextValue.StringValue(name)
    }

    companion object
}
