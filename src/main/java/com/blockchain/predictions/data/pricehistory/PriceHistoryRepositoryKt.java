package com.blockchain.predictions.data.pricehistory;

import com.blockchain.api.predictions.generated.model.PriceHistoryResponse;
import com.blockchain.api.predictions.generated.model.PriceHistoryResponseHistoryValueInner;
import com.blockchain.api.predictions.generated.model.PriceHistoryResponseHistoryValueInnerHistoryInner;
import com.blockchain.predictions.domain.pricehistory.OutcomePriceSeries;
import com.blockchain.predictions.domain.pricehistory.PricePoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt__MapsJVMKt;
import kotlin.collections.MapsKt__MapsKt;

public abstract class PriceHistoryRepositoryKt {
    /**
     * A null history becomes an empty map. LinkedHashMap keeps the response's key order, and each
     * list keeps its entries' order.
     */
    public static final Map toDomain(PriceHistoryResponse priceHistoryResponse) {
        Map history = priceHistoryResponse.getHistory();
        if (history == null) {
            history = MapsKt__MapsKt.emptyMap();
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(MapsKt__MapsJVMKt.mapCapacity(history.size()));
        Iterator it = history.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            // Each value is cast to Iterable with no null check, so a null list under a key
            // throws.
            Iterable iterable = (Iterable) entry.getValue();
            // The initial capacity is the source size when it is a collection, else 10.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            Iterator it2 = iterable.iterator();
            while (it2.hasNext()) {
                arrayList.add(toDomain((PriceHistoryResponseHistoryValueInner) it2.next()));
            }
            linkedHashMap.put(key, arrayList);
        }
        return linkedHashMap;
    }

    /**
     * Never returns null. A missing outcomeId or name becomes an empty string, and a missing point
     * list becomes an empty series.
     */
    public static final OutcomePriceSeries toDomain(PriceHistoryResponseHistoryValueInner priceHistoryResponseHistoryValueInner) {
        String outcomeId = priceHistoryResponseHistoryValueInner.getOutcomeId();
        String empty = "";
        if (outcomeId == null) {
            outcomeId = empty;
        }
        String name = priceHistoryResponseHistoryValueInner.getName();
        if (name == null) {
            name = empty;
        }
        List<PriceHistoryResponseHistoryValueInnerHistoryInner> history = priceHistoryResponseHistoryValueInner.getHistory();
        if (history == null) {
            history = CollectionsKt.emptyList();
        }
        Iterable<PriceHistoryResponseHistoryValueInnerHistoryInner> iterable = history;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (PriceHistoryResponseHistoryValueInnerHistoryInner priceHistoryResponseHistoryValueInnerHistoryInner : iterable) {
            arrayList.add(
                    new PricePoint(
                            priceHistoryResponseHistoryValueInnerHistoryInner.getTimestamp() != null
                                    ? priceHistoryResponseHistoryValueInnerHistoryInner.getTimestamp().intValue()
                                    : 0,
                            priceHistoryResponseHistoryValueInnerHistoryInner.getPrice() != null
                                    ? priceHistoryResponseHistoryValueInnerHistoryInner.getPrice().doubleValue()
                                    : 0.0d,
                            priceHistoryResponseHistoryValueInnerHistoryInner.getImpliedProbability()
                    )
            );
        }
        return new OutcomePriceSeries(outcomeId, name, arrayList);
    }
}
