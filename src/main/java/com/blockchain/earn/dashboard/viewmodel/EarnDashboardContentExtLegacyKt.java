/*
 * Finds the highest rate among eligible assets on the Discover pages of legacy Earn dashboard
 * content, returning null when there is nothing to compare.
 */
package com.blockchain.earn.dashboard.viewmodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class EarnDashboardContentExtLegacyKt {
	/**
	 * Returns null if content is not Assets, if its pages list is null, or if no eligible Discover
	 * asset exists.
	 */
	public static final Double maxEligibleApy(EarnDashboardContentLegacy content) {
		EarnDashboardContentLegacy.Assets assets;
		if (content instanceof EarnDashboardContentLegacy.Assets) {
			assets = (EarnDashboardContentLegacy.Assets)content;
		} else {
			assets = null;
		}

		if (assets != null) {
			List pages = assets.getPages();
			if (pages != null) {
				// Keeps only Discover pages; other page kinds never contribute a rate.
				Collection discoverPages = new ArrayList();
				Iterator iterator = ((Iterable) pages).iterator();

				while(iterator.hasNext()) {
					Object page = iterator.next();
					if (page instanceof EarnDashboardPageLegacy.Discover) {
						discoverPages.add(page);
					}
				}

				Collection discoverAssets = new ArrayList();
				iterator = discoverPages.iterator();

				while(iterator.hasNext()) {
					// Flattens every Discover page's assets into one list, keeping duplicates.
					CollectionsKt.addAll(discoverAssets, (Iterable) ((EarnDashboardPageLegacy.Discover) iterator.next()).getAssets());
				}

				Collection eligibleAssets = new ArrayList();
				iterator = discoverAssets.iterator();

				while(iterator.hasNext()) {
					Object asset = iterator.next();
					if (((EarningAsset) asset).isEligible()) {
						eligibleAssets.add(asset);
					}
				}

				Collection rates = new ArrayList();
				iterator = eligibleAssets.iterator();

				while(iterator.hasNext()) {
					rates.add(((EarningAsset) iterator.next()).getRate());
				}

				// maxOrNull gives null for an empty list; eligible rates 2.5 and 4.0 give 4.0.
				return CollectionsKt.maxOrNull(rates);
			}
		}

		return null;
	}
}
