/*
 * Suspending extension that asks the view model's earnService to load the fixed catalog.
 */
package com.blockchain.earn.savings.detail.flexible

private suspend fun EarnFlexibleDetailViewModel.fixedCatalogDeferred() =
    earnService.loadFixedCatalog()
