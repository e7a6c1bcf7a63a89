/*
 * Decides where the Earn explore screen goes for a chosen filter and the available offers. A
 * specific product filter always opens that product. The ALL filter looks at the distinct product
 * kinds among the offers. It then opens the single product, opens the combined fixed/flexible
 * view, or shows a chooser listing the kinds.
 */
package com.blockchain.earn.savings.common;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

public abstract class EarnExploreRoutingKt {
    public static final ExploreDestination resolveExploreDestination(EarnExploreFilter filter, List<EarnOffer> offers) {
        List<EarnProductKind> offerKinds = new ArrayList<>(offers.size());
        for (EarnOffer offer : offers) {
            offerKinds.add(offer.getKind());
        }
        // Duplicates are dropped and kinds are ordered by enum declaration order, so the chooser's
        // list does not depend on the order of the offers.
        List<EarnProductKind> sortedKinds = CollectionsKt.sortedWith(CollectionsKt.distinct(offerKinds), new Comparator<EarnProductKind>() {
            @Override
            public final int compare(EarnProductKind o1, EarnProductKind o2) {
                return ComparisonsKt.compareValues(o1.ordinal(), o2.ordinal());
            }
        });
        switch (filter) {
            case ACTIVE:
            case STAKING:
            case FLEXIBLE:
            case FIXED:
                // Maps the filter to the product kind constant with the same name; valueOf throws
                // IllegalArgumentException if no such constant exists.
                return new ExploreDestination.OpenProduct(EarnProductKind.valueOf(filter.name()));
            case ALL:
                if (sortedKinds.isEmpty()) {
                    return new ExploreDestination.ShowProductChooser(CollectionsKt.emptyList());
                }
                if (sortedKinds.size() == 1) {
                    return new ExploreDestination.OpenProduct((EarnProductKind) CollectionsKt.single(sortedKinds));
                }

                boolean onlyFixedOrFlexible = true;
                for (EarnProductKind kind : sortedKinds) {
                    if (kind != EarnProductKind.FIXED && kind != EarnProductKind.FLEXIBLE) {
                        onlyFixedOrFlexible = false;
                        break;
                    }
                }
                // At this point there are at least two distinct kinds, so this holds only when
                // they are exactly FIXED and FLEXIBLE, e.g. offers FIXED, FLEXIBLE, FIXED give
                // OpenFixedOrFlexible.
                if (onlyFixedOrFlexible) {
                    return ExploreDestination.OpenFixedOrFlexible.INSTANCE;
                } else {
                    return new ExploreDestination.ShowProductChooser(sortedKinds);
                }
            default:
                throw new IllegalStateException();
        }
    }
}
