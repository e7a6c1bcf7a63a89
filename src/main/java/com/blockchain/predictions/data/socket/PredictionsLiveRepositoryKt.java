package com.blockchain.predictions.data.socket;

import com.blockchain.predictions.data.PredictionsMoneyKt;
import com.blockchain.predictions.domain.user.Position;

import info.blockchain.balance.FiatCurrency;

import kotlin.text.StringsKt__StringNumberConversionsJVMKt;

public abstract class PredictionsLiveRepositoryKt {
    /**
     * A position without conditionId maps to null, and other fields pass through and may be null.
     * Price and size use toBigDecimalOrNull, so text that will not parse becomes null instead of
     * throwing.
     */
    public static final Position toDomain(
            PredictionsWebsocketData.LiveUser.Position position,
            FiatCurrency userFiatCurrency
    ) {
        String conditionId = position.getConditionId();
        if (conditionId == null) {
            return null;
        }
        return new Position(
                conditionId,
                position.getOutcomeId(),
                position.getOutcomeName(),
                position.getOutcomeColor(),
                position.getOutcomeColorDark(),
                PredictionsMoneyKt.toUsdMoney(position.getCurrentValue(), userFiatCurrency),
                position.getCurrentPrice() != null ? StringsKt__StringNumberConversionsJVMKt.toBigDecimalOrNull(
                        position.getCurrentPrice()) : null,
                position.getSize() != null ? StringsKt__StringNumberConversionsJVMKt.toBigDecimalOrNull(
                        position.getSize()) : null,
                position.getPercentPnl(),
                position.getTitle(),
                position.getIcon()
        );
    }
}
