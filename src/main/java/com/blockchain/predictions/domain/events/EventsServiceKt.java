package com.blockchain.predictions.domain.events;

import kotlin.text.StringsKt;

public abstract class EventsServiceKt {
    /**
     * Null or non-numeric input returns null. The value is not divided by 100, so "42.5%" gives
     * 42.5.
     */
    public static final Float toPercentOrNull(String str) {
        String string;
        if (str == null) {
            return null;
        }
        // The "%" is removed before trimming, so "42% " keeps its "%" and parses to null.
        string = StringsKt.trim(StringsKt.removeSuffix(str, "%")).toString();
        return StringsKt.toFloatOrNull(string);
    }
}
