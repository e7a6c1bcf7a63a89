/*
 * Models the rows of a coin statistics list as a closed set of entry types, each pairing a typed
 * content payload with the action the row offers. Consumers can branch exhaustively on the subtype
 * or read the two abstract properties uniformly. Each action is fixed per subtype by a getter or
 * initializer rather than passed in, so callers choose only the content.
 */
package com.blockchain.coinview.presentation

sealed class StatsEntry {
    /**
     * Nullable because one entry type offers no action. Every other entry returns a non-null
     * value, narrowing this type in its override.
     */
    abstract val action: StatsEntryAction?
    abstract val content: StatsEntryContent

    /**
     * The action is declared in the body, not the constructor, so data-class equals, hashCode,
     * copy and toString consider only content.
     */
    data class AllTimeHigh(override val content: StatsEntryContent.KeyValueChange) : StatsEntry() {
        override val action: StatsEntryAction
            get() = StatsEntryAction.Tooltip
    }

    data class AllTimeLow(override val content: StatsEntryContent.KeyValueChange) : StatsEntry() {
        override val action: StatsEntryAction
            get() = StatsEntryAction.Tooltip
    }

    /**
     * Unlike most entries, this one requires percentage-shaped content.
     */
    data class CirculatingSupply(override val content: StatsEntryContent.KeyValuePercentage) : StatsEntry() {
        override val action: StatsEntryAction
            get() = StatsEntryAction.Tooltip
    }

    /**
     * This is the only entry whose action is Copy rather than Tooltip. It is also the only one
     * that takes slashed-values content.
     */
    data class Contract(override val content: StatsEntryContent.KeySlashedValues) : StatsEntry() {
        override val action: StatsEntryAction
            get() = StatsEntryAction.Copy
    }

    data class FDVTVLRatio(override val content: StatsEntryContent.KeyValues) : StatsEntry() {
        override val action: StatsEntryAction
            get() = StatsEntryAction.Tooltip
    }

    data class FullyDilutedValuation(override val content: StatsEntryContent.KeyValues) : StatsEntry() {
        override val action: StatsEntryAction
            get() = StatsEntryAction.Tooltip
    }

    data class GenesisDate(override val content: StatsEntryContent.KeyValues) : StatsEntry() {
        override val action: StatsEntryAction
            get() = StatsEntryAction.Tooltip
    }

    data class MarketCap(override val content: StatsEntryContent.KeyValues) : StatsEntry() {
        override val action: StatsEntryAction
            get() = StatsEntryAction.Tooltip
    }

    data class MarketCapFDVRatio(override val content: StatsEntryContent.KeyValues) : StatsEntry() {
        override val action: StatsEntryAction
            get() = StatsEntryAction.Tooltip
    }

    data class MarketCapRank(override val content: StatsEntryContent.KeyValues) : StatsEntry() {
        override val action: StatsEntryAction
            get() = StatsEntryAction.Tooltip
    }

    data class MarketCapTVLRatio(override val content: StatsEntryContent.KeyValues) : StatsEntry() {
        override val action: StatsEntryAction
            get() = StatsEntryAction.Tooltip
    }

    data class MaxSupply(override val content: StatsEntryContent.KeyValues) : StatsEntry() {
        override val action: StatsEntryAction
            get() = StatsEntryAction.Tooltip
    }

    data class Network(override val content: StatsEntryContent.KeyValues) : StatsEntry() {
        /**
         * The private setter limits writes to this class body, which never assigns it. So the
         * action stays null, and consumers must handle a row with no action.
         */
        override var action: StatsEntryAction? = null
            private set
    }

    data class Range(override val content: StatsEntryContent.KeyValues) : StatsEntry() {
        override val action: StatsEntryAction
            get() = StatsEntryAction.Tooltip
    }

    data class TotalSupply(override val content: StatsEntryContent.KeyValues) : StatsEntry() {
        override val action: StatsEntryAction
            get() = StatsEntryAction.Tooltip
    }

    data class TotalValueLocked(override val content: StatsEntryContent.KeyValues) : StatsEntry() {
        override val action: StatsEntryAction
            get() = StatsEntryAction.Tooltip
    }

    /**
     * Like the other Tooltip entries, this returns the same action on every read, regardless of
     * content.
     */
    data class TotalVolume(override val content: StatsEntryContent.KeyValues) : StatsEntry() {
        override val action: StatsEntryAction
            get() = StatsEntryAction.Tooltip
    }
}
