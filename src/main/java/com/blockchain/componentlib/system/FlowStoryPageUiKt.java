package com.blockchain.componentlib.system;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class FlowStoryPageUiKt {
    public static final int effectiveDurationMs(FlowStoryPageUi page) {
        Intrinsics.checkNotNullParameter(page, "<this>");
        Integer durationMs = page.getDurationMs();
        // Zero or negative durations fall back to 4000 ms; for example, 0 gives 4000 and 2500
        // stays 2500.
        return durationMs.intValue() > 0 ? durationMs.intValue() : 4000;
    }

    public static final int storyPageDurationMs(List<FlowStoryPageUi> pages, int i) {
        Intrinsics.checkNotNullParameter(pages, "pages");
        // An index outside the list gets the same 4000 ms default instead of throwing.
        FlowStoryPageUi flowStoryPageUi = (FlowStoryPageUi) CollectionsKt.getOrNull(pages, i);
        return flowStoryPageUi != null ? effectiveDurationMs(flowStoryPageUi) : 4000;
    }
}
