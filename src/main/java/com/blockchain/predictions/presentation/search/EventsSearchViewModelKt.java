package com.blockchain.predictions.presentation.search;

import com.blockchain.predictions.domain.events.Event;
import com.blockchain.predictions.domain.events.Market;
import com.blockchain.predictions.domain.events.MarketOutcome;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class EventsSearchViewModelKt {
    /**
     * The leader may be null, so the result can carry an event with nothing to highlight.
     */
    public static final EventSearchResult toSearchResult(Event event) {
        return new EventSearchResult(event, leader(event));
    }

    /**
     * Returns null when there is no market, no outcome list or no outcome to pick.
     */
    public static final EventLeader leader(Event event) {
        // Open markets are preferred; resolved ones are used only when nothing is open
        List list = (List) (!event.getUnresolvedMarkets().isEmpty() ? event.getUnresolvedMarkets() : event.getResolvedMarkets());
        return switch (event.getVariant()) {
            case Unimarket, SingleMoneyline -> {
                // Leader is the outcome of the first market with the highest implied probability
                Market market = (Market) CollectionsKt.firstOrNull(list);
                if (market == null) {
                    yield null;
                }
                List<MarketOutcome> outcomes = market.getOutcomes();
                if (outcomes == null) {
                    yield null;
                }
                Iterator iterator = outcomes.iterator();
                Object next;
                if (!iterator.hasNext()) {
                    next = null;
                } else {
                    next = iterator.next();
                    // A single outcome is returned without reading its percent.
                    if (iterator.hasNext()) {
                        Float percent = ((MarketOutcome) next).getImpliedProbabilityPercent();
                        float maxValue = percent != null ? percent.floatValue() : 0.0f;
                        do {
                            Object next2 = iterator.next();
                            Float percent2 = ((MarketOutcome) next2).getImpliedProbabilityPercent();
                            float maxValue2 = percent2 != null ? percent2.floatValue() : 0.0f;
                            // Strict comparison keeps the earlier outcome on ties, and a missing
                            // percent counts as 0. For example, percents [null, 40, 40] pick the
                            // second outcome.
                            if (Float.compare(maxValue, maxValue2) < 0) {
                                next = next2;
                                maxValue = maxValue2;
                            }
                        } while (iterator.hasNext());
                    }
                }
                MarketOutcome marketOutcome = (MarketOutcome) next;
                if (marketOutcome == null) {
                    yield null;
                }
                // The percent is only used for ranking; the displayed value is the string
                // probability.
                yield new EventLeader(marketOutcome.getImpliedProbability(), marketOutcome.getName());
            }
            case Multimarket, Moneyline -> {
                // Leader is the market whose first outcome has the highest implied probability
                Iterator it = list.iterator();
                Object next5;
                if (!it.hasNext()) {
                    next5 = null;
                } else {
                    next5 = it.next();
                    if (it.hasNext()) {
                        // A market with no outcomes, or with no percent on its first outcome,
                        // ranks as 0.
                        MarketOutcome outcome = (MarketOutcome) CollectionsKt.firstOrNull(((Market) next5).getOutcomes());
                        Float percent5 = outcome != null ? outcome.getImpliedProbabilityPercent() : null;
                        float maxValue5 = percent5 != null ? ((Number) percent5).floatValue() : 0.0f;
                        do {
                            Object next6 = it.next();
                            MarketOutcome outcome2 = (MarketOutcome) CollectionsKt.firstOrNull(((Market) next6).getOutcomes());
                            Float percent6 = outcome2 != null ? outcome2.getImpliedProbabilityPercent() : null;
                            float maxValue6 = percent6 != null ? ((Number) percent6).floatValue() : 0.0f;
                            // Ties keep the earlier market, as in the single-market branch.
                            if (Float.compare(maxValue5, maxValue6) < 0) {
                                next5 = next6;
                                maxValue5 = maxValue6;
                            }
                        } while (it.hasNext());
                    }
                }
                Market tMarket = (Market) next5;
                if (tMarket == null) {
                    yield null;
                }
                MarketOutcome outcome3 = (MarketOutcome) CollectionsKt.firstOrNull(tMarket.getOutcomes());
                // Probability is null when the leading market has no outcomes.
                String probability = outcome3 != null ? outcome3.getImpliedProbability() : null;
                String question = tMarket.getTitle();
                // Falls back to the question when the market has no title.
                if (question == null) {
                    question = tMarket.getQuestion();
                }
                yield new EventLeader(probability, question);
            }
            // Thrown only for a variant not listed above.
            default -> throw new kotlin.NoWhenBranchMatchedException();
        };
    }
}
