/*
 * Visibility rules for the Earn earning section and its see-all control, both forced on by
 * compounding or tabs.
 */
package com.blockchain.earn.dashboard.viewmodel;

public final class EarnDashboardViewStateKt {
	public static final boolean shouldShowEarningSection(int activeEarn, boolean compoundingEnabled, boolean showTabs) {
		return activeEarn > 0 || compoundingEnabled || showTabs;
	}

	public static final boolean shouldShowEarningSeeAll(int activeEarn, int maxAllowed, boolean compoundingEnabled, boolean showTabs) {
		// Needs strictly more than maxAllowed: 3 active with maxAllowed 3 gives false unless a
		// flag is set.
		return activeEarn > maxAllowed || compoundingEnabled || showTabs;
	}
}
