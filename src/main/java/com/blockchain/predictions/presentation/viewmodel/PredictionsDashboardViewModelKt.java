package com.blockchain.predictions.presentation.viewmodel;

import com.blockchain.data.DataResource;
import com.blockchain.predictions.domain.activity.PredictionsActivity;
import com.blockchain.predictions.domain.events.Event;
import com.blockchain.predictions.domain.liveservice.LiveUser;
import com.blockchain.predictions.domain.toasts.ToastNotification;
import com.blockchain.predictions.presentation.activity.AllActivitiesViewModelKt;
import com.blockchain.predictions.presentation.activity.PredictionsActivityUiItem;
import com.blockchain.toasts.domain.Icon;
import com.blockchain.toasts.domain.PresetIcon;
import com.blockchain.toasts.domain.Severity;
import com.blockchain.toasts.domain.Toast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class PredictionsDashboardViewModelKt {
    /**
     * Maps total balance and balance one to one into the portfolio.
     */
    public static final PredictionsPortfolio toPortfolio(LiveUser $this$portfolio) {
        return new PredictionsPortfolio($this$portfolio.getTotalBalance(), $this$portfolio.getBalance());
    }

    /**
     * Keeps only events with at least one unresolved market, in their original order. Events with
     * only resolved markets are dropped.
     */
    public static final List withOpenMarkets(List $this$withOpenMarkets) {
        Iterable $this$filter$iv = $this$withOpenMarkets;
        Collection destination$iv$iv = new ArrayList();
        for (Object element$iv$iv : $this$filter$iv) {
            Event it = (Event) element$iv$iv;
            if (!it.getUnresolvedMarkets().isEmpty()) {
                destination$iv$iv.add(element$iv$iv);
            }
        }
        return (List) destination$iv$iv;
    }

    public static final Toast toToast(ToastNotification tToastNotification) {
        // A blank body becomes null, so the toast gets no body at all rather than an empty one.
        return new Toast(tToastNotification.getId(), tToastNotification.getTitle(), StringsKt.isBlank(tToastNotification.getBody()) ? null : tToastNotification.getBody(), switch (tToastNotification.getStatus()) {
            // Cancelled is treated as a failure. Created and unknown show no icon.
            case FAILED, CANCELLED -> new Icon.Preset(PresetIcon.ERROR);
            case CREATED, UNKNOWN -> Icon.None.INSTANCE;
            case PENDING, PROCESSING -> new Icon.Preset(PresetIcon.LOADING);
            case COMPLETED -> new Icon.Preset(PresetIcon.SUCCESS);
            default -> throw new kotlin.NoWhenBranchMatchedException();
        }, switch (tToastNotification.getSeverity()) {
            case ERROR -> Severity.ERROR;
            case WARNING -> Severity.WARNING;
            case INFO -> Severity.INFO;
            case SUCCESS -> Severity.SUCCESS;
            default -> throw new kotlin.NoWhenBranchMatchedException();
        }, 0L, tToastNotification.getDismissable(), 32, null);
    }

    /**
     * Loading and error both give an empty list, so callers cannot tell them from no activity. Any
     * other DataResource type throws.
     */
    public static final List toActivityComponents(DataResource $this$activities) {
        if (!($this$activities instanceof DataResource.Data)) {
            if (($this$activities instanceof DataResource.Loading) || ($this$activities instanceof DataResource.Error)) {
                return CollectionsKt.emptyList();
            }
            throw new kotlin.NoWhenBranchMatchedException();
        }
        Iterable activities = (Iterable) ((DataResource.Data) $this$activities).getData();
        Collection destination$iv$iv = new ArrayList();
        for (Object element$iv$iv : activities) {
            PredictionsActivity it = (PredictionsActivity) element$iv$iv;
            PredictionsActivityUiItem uiItem = AllActivitiesViewModelKt.toUiItem(it);
            // Activities that toUiItem cannot map are dropped, not shown as placeholders.
            if (uiItem != null) {
                destination$iv$iv.add(uiItem);
            }
        }
        return (List) destination$iv$iv;
    }
}
