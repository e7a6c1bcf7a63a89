package com.blockchain.predictions.data.events;

import com.blockchain.api.predictions.generated.model.CategoryResponse;
import com.blockchain.api.predictions.generated.model.MarketEventPageResponse;
import com.blockchain.api.predictions.generated.model.MarketEventResponse;
import com.blockchain.api.predictions.generated.model.MarketEventResponseMarketsInner;
import com.blockchain.api.predictions.generated.model.MarketEventResponseMarketsInnerOutcomesInner;
import com.blockchain.predictions.domain.events.Category;
import com.blockchain.predictions.domain.events.Event;
import com.blockchain.predictions.domain.events.EventVariant;
import com.blockchain.predictions.domain.events.EventsPage;
import com.blockchain.predictions.domain.events.Market;
import com.blockchain.predictions.domain.events.MarketOutcome;
import com.blockchain.predictions.domain.events.MoneylineRole;
import com.blockchain.predictions.domain.events.ResolutionStatus;
import com.blockchain.utils.DateExtensionsKt;

import info.blockchain.balance.FiatCurrency;
import info.blockchain.balance.Money;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.text.StringsKt;

public abstract class EventsRepositoryKt {
    /**
     * A category needs both an id and a title, or it maps to null. Slug and logo URL may be null.
     */
    public static final Category toDomain(CategoryResponse response) {
        Integer safeId = response.getId();
        if (safeId == null) {
            return null;
        }
        String title = response.getTitle();
        if (title == null) {
            return null;
        }
        return new Category(
                safeId,
                title,
                response.getSlug(),
                response.getLogoUrl()
        );
    }

    /**
     * A null event list gives an empty page. Dropped events do not change the cursor, so a page
     * can be empty and still have a next cursor.
     */
    public static final EventsPage toDomain(MarketEventPageResponse response, FiatCurrency fiatCurrency) {
        List<MarketEventResponse> events = response.getEvents();
        List<Event> domainEvents = new ArrayList<>();
        if (events != null) {
            for (MarketEventResponse event : events) {
                Event domainEvent = toDomain(event, fiatCurrency);
                if (domainEvent != null) {
                    domainEvents.add(domainEvent);
                }
            }
        }
        return new EventsPage(domainEvents, response.getNextCursor());
    }

    /**
     * Id and title are required, or the whole event maps to null. Other fields default: volume to
     * zero, live to false, and unparseable dates to null.
     */
    public static final Event toDomain(MarketEventResponse response, FiatCurrency fiatCurrency) {
        String eventId = response.getId();
        if (eventId == null) {
            return null;
        }
        String eventTitle = response.getTitle();
        if (eventTitle == null) {
            return null;
        }
        List<MarketEventResponseMarketsInner> markets = response.getMarkets();
        List<Market> domainMarkets = new ArrayList<>();
        if (markets != null) {
            for (MarketEventResponseMarketsInner market : markets) {
                Market domainMarket = toDomain(market, fiatCurrency);
                if (domainMarket != null) {
                    domainMarkets.add(domainMarket);
                }
            }
        }

        Boolean live = response.getLive();
        return new Event(
                eventId,
                eventTitle,
                response.getImage(),
                toLocalDate(response.getStartDate()),
                toLocalDate(response.getEndDate()),
                toMoneyOrZero(response.getVolume(), fiatCurrency),
                response.getContext(),
                response.getDescription(),
                domainMarkets,
                toEventVariant(response.getDisplayMode(), domainMarkets),
                live != null ? live : false
        );
    }

    public static final Market toDomain(MarketEventResponseMarketsInner inner, FiatCurrency fiatCurrency) {
        String marketId = inner.getId();
        if (marketId == null) {
            return null;
        }
        // A missing or unrecognised status becomes Unknown. The variant fallback does not count
        // Unknown as unresolved.
        ResolutionStatus fundingPhase = toResolutionStatus(inner.getResolutionStatus());

        String question = inner.getQuestion();
        // A missing question becomes an empty string. The title, image and colours may stay null.
        List<MarketEventResponseMarketsInnerOutcomesInner> outcomes = inner.getOutcomes();
        List<MarketOutcome> domainOutcomes = new ArrayList<>();
        if (outcomes != null) {
            for (MarketEventResponseMarketsInnerOutcomesInner outcome : outcomes) {
                MarketOutcome domainOutcome = toDomain(outcome);
                if (domainOutcome != null) {
                    domainOutcomes.add(domainOutcome);
                }
            }
        }

        // Unlike volume, the minimum order size stays null when it is missing or non-numeric. It
        // does not become zero.
        Money minimumLiquidity = null;
        String orderMinSize = inner.getOrderMinSize();
        if (orderMinSize != null) {
            BigDecimal decimal = StringsKt.toBigDecimalOrNull(orderMinSize);
            if (decimal != null) {
                minimumLiquidity = Money.Companion.fromMajor(fiatCurrency, decimal);
            }
        }

        Boolean showInChart = inner.getShowInChart();
        return new Market(
                marketId,
                inner.getConditionId(),
                inner.getTitle(),
                question != null ? question : "",
                inner.getImage(),
                domainOutcomes,
                fundingPhase,
                toMoneyOrZero(inner.getVolume(), fiatCurrency),
                minimumLiquidity,
                showInChart != null ? showInChart : false,
                inner.getChartColor(),
                toMoneylineRole(inner.getMoneylineRole()),
                inner.getTeamColor()
        );
    }

    /**
     * An outcome needs both an id and a name, or it maps to null. Probability and colours pass
     * through unchanged, including nulls.
     */
    public static final MarketOutcome toDomain(MarketEventResponseMarketsInnerOutcomesInner inner) {
        String id = inner.getOutcomeId();
        if (id == null) {
            return null;
        }
        String name = inner.getName();
        if (name == null) {
            return null;
        }
        return new MarketOutcome(
                id,
                name,
                inner.getImpliedProbability(),
                inner.getButtonColor(),
                inner.getButtonColorDark(),
                inner.getImpliedProbabilityColor()
        );
    }

    public static final ResolutionStatus toResolutionStatus(String s) {
        if (s == null) {
            return ResolutionStatus.Unknown;
        }
        // Matching ignores case. Null and unrecognised values map to Unknown.
        switch (s.toUpperCase(Locale.ROOT)) {
            case "PROPOSED":
                return ResolutionStatus.Proposed;
            case "UNRESOLVED":
                return ResolutionStatus.Unresolved;
            case "RESOLVED":
                return ResolutionStatus.Resolved;
            default:
                return ResolutionStatus.Unknown;
        }
    }

    /**
     * Null or unrecognised roles map to null, not to a default role.
     */
    public static final MoneylineRole toMoneylineRole(String s) {
        if (s == null) {
            return null;
        }
        switch (s.toUpperCase(Locale.ROOT)) {
            case "HOME":
                return MoneylineRole.Home;
            case "AWAY":
                return MoneylineRole.Away;
            case "DRAW":
                return MoneylineRole.Draw;
            default:
                return null;
        }
    }

    public static final EventVariant toEventVariant(String s, List<Market> markets) {
        if (s != null) {
            // Locale.ROOT keeps upper-casing independent of the device locale. A Turkish locale
            // would otherwise turn the "i" in "single_moneyline" into a dotted capital.
            switch (s.toUpperCase(Locale.ROOT)) {
                case "SINGLE_MONEYLINE":
                    return EventVariant.SingleMoneyline;
                case "MONEYLINE":
                    return EventVariant.Moneyline;
                case "SINGLE_MARKET":
                    return EventVariant.Unimarket;
                case "MULTI_MARKET":
                    return EventVariant.Multimarket;
                default:
                    // An unrecognised display mode falls through to the same count-based fallback
                    // as a missing one.
                    break;
            }
        }
        // this is a fallback for events without displayMode indicated by backend
        int nonResolvedMarkets = 0;
        for (Market market : markets) {
            if (market.getResolutionStatus() == ResolutionStatus.Unresolved) {
                nonResolvedMarkets++;
            }
        }
        // Exactly one unresolved market gives Unimarket, even among resolved ones. For example,
        // one unresolved and two resolved gives Unimarket. Zero or several unresolved, including
        // an empty list, give Multimarket.
        return nonResolvedMarkets == 1 ? EventVariant.Unimarket : EventVariant.Multimarket;
    }

    // Parses an ISO-8601 UTC date and converts it to local time; null when absent or unparseable.
    private static Date toLocalDate(String s) {
        if (s == null) {
            return null;
        }
        Date utcDate = DateExtensionsKt.fromIso8601ToUtc(s);
        return utcDate != null ? DateExtensionsKt.toLocalTime(utcDate) : null;
    }

    // Non-numeric or missing amounts become zero.
    private static Money toMoneyOrZero(String s, FiatCurrency fiatCurrency) {
        BigDecimal decimal = s != null ? StringsKt.toBigDecimalOrNull(s) : null;
        if (decimal == null) {
            decimal = BigDecimal.ZERO;
        }
        return Money.Companion.fromMajor(fiatCurrency, decimal);
    }
}
