package com.blockchain.predictions.data.user;

import com.blockchain.predictions.data.PredictionsMoneyKt;
import com.blockchain.predictions.domain.user.ClosedPosition;
import com.blockchain.predictions.domain.user.OpenOrder;

import info.blockchain.balance.FiatCurrency;
import info.blockchain.balance.Money;

import java.math.BigDecimal;

import kotlin.text.StringsKt__StringNumberConversionsJVMKt;

public abstract class PredictionsPositionsRepositoryKt {
    /**
     * The index i is used only to build a fallback id when the server sends none.
     */
    public static final OpenOrder toDomain(
            com.blockchain.api.predictions.generated.model.OpenOrder openOrder,
            int i,
            FiatCurrency userFiatCurrency
    ) {
        BigDecimal bigDecimal;
        String str2;
        String str3;
        Money money;
        String originalSize = openOrder.getOriginalSize();
        BigDecimal bigDecimal3 = null;
        if (originalSize != null) {
            bigDecimal = StringsKt__StringNumberConversionsJVMKt.toBigDecimalOrNull(originalSize);
        } else {
            bigDecimal = null;
        }
        String price = openOrder.getPrice();
        if (price != null) {
            bigDecimal3 = StringsKt__StringNumberConversionsJVMKt.toBigDecimalOrNull(price);
        }
        String id = openOrder.getId();
        if (id == null) {
            if (openOrder.getMarket() == null) {
                str3 = "";
            } else {
                str3 = openOrder.getMarket();
            }
            if (openOrder.getOutcomeId() == null) {
                str2 = "";
            } else {
                str2 = openOrder.getOutcomeId();
            }
            // Example: market "m1", outcome "o2" and index 3 give "order-m1-o2-3". A missing
            // market or outcome leaves an empty segment, as in "order--o2-3".
            id = "order-" + str3 + "-" + str2 + "-" + i;
        }
        String market = openOrder.getMarket();
        String outcome = openOrder.getOutcome();
        String side = openOrder.getSide();
        String icon = openOrder.getIcon();
        String str4 = openOrder.getMarketTitle();
        String str5 = openOrder.getEventTitle();
        // Total value is size times price in the user's fiat currency. For example, size 10 and
        // price 0.25 give 2.5. It is null if either value is missing or unparseable.
        if (bigDecimal == null || bigDecimal3 == null) {
            money = null;
        } else {
            money = Money.Companion.fromMajor(
                    userFiatCurrency,
                    bigDecimal.multiply(bigDecimal3)
            );
        }
        OpenOrder openOrder2 = new OpenOrder(
                id,
                market,
                outcome,
                side,
                bigDecimal,
                bigDecimal3,
                icon,
                str4,
                str5,
                money
        );
        return openOrder2;
    }

    /**
     * The id is conditionId, "-" and the index, e.g. "c1-0", so rows sharing a conditionId stay
     * distinct. A missing conditionId yields ids like "-0".
     */
    public static final ClosedPosition toDomain(
            com.blockchain.api.predictions.generated.model.ClosedPosition closedPosition,
            int i,
            FiatCurrency userFiatCurrency
    ) {
        BigDecimal bigDecimal;
        BigDecimal bigDecimal2;
        StringBuilder sb = new StringBuilder();
        String conditionId = closedPosition.getConditionId();
        if (conditionId == null) {
            conditionId = "";
        }
        sb.append(conditionId);
        sb.append("-");
        sb.append(i);
        String sb2 = sb.toString();
        String conditionId2 = closedPosition.getConditionId();
        if (conditionId2 == null) {
            conditionId2 = "";
        }
        String title = closedPosition.getTitle();
        String outcomeName = closedPosition.getOutcomeName();
        // Size and average price are null when absent or unparseable.
        String propertySize = closedPosition.getPropertySize();
        if (propertySize != null) {
            bigDecimal = StringsKt__StringNumberConversionsJVMKt.toBigDecimalOrNull(propertySize);
        } else {
            bigDecimal = null;
        }
        String avgPrice = closedPosition.getAvgPrice();
        if (avgPrice != null) {
            bigDecimal2 = StringsKt__StringNumberConversionsJVMKt.toBigDecimalOrNull(avgPrice);
        } else {
            bigDecimal2 = null;
        }
        ClosedPosition closedPosition2 = new ClosedPosition(
                sb2,
                conditionId2,
                title,
                outcomeName,
                bigDecimal,
                bigDecimal2,
                PredictionsMoneyKt.toUsdMoney(closedPosition.getValue(), userFiatCurrency),
                PredictionsMoneyKt.toUsdMoney(closedPosition.getRealizedPnl(), userFiatCurrency),
                closedPosition.getPercentPnl(),
                closedPosition.getIcon()
        );
        return closedPosition2;
    }
}
