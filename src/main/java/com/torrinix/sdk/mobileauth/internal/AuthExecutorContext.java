package com.torrinix.sdk.mobileauth.internal;

import com.torrinix.sdk.core.Features;
import com.torrinix.sdk.mobileauth.StepCode;
import com.torrinix.sdk.mobileauth.process.AuthenticationContext;

import java.util.LinkedList;
import java.util.List;

/**
 * Internal, auth flow related, context implementation for {@link AuthExecutor}.
 */
public class AuthExecutorContext implements AuthenticationContext {

    /**
     * LinkedList is not synchronized; recordRequest and getRequests share it directly, so adding
     * while another thread iterates may throw ConcurrentModificationException.
     */
    public final List<RequestStatusImpl> requests = new LinkedList<>();
    /**
     * Volatile so a flow id recorded on one thread is visible to the thread that later formats the
     * client error.
     */
    public volatile String flowId;
    public String cid;
    /**
     * Volatile so a timeout set by a watchdog thread is seen by the step that polls hasTimedOut.
     */
    public volatile boolean timedOut;
    public volatile StepCode currentStep;
    /**
     * Starts as the shared Features.instance until setFeatures replaces it with backend
     * configuration.
     */
    public Features features = Features.instance;

    /**
     * Checks if this authentication processing has timed out.
     * 
     * @return {@code true} if timed out; {@code false} otherwise
     */
    public boolean hasTimedOut() {
        return timedOut;
    }

    @Override
    public void recordFlow(String flowId) {
        this.flowId = flowId;
    }

    @Override
    public RequestStatus recordRequest(String url) {
        // Each request gets its own status, appended in call order; the caller fills in the code
        // later via finish, so an unfinished entry reports code 0.
        RequestStatusImpl status = new RequestStatusImpl(url);
        requests.add(status);
        return status;
    }

    /**
     * Marks this authentication processing as timed out.
     *
     * @param timedOut if {@code true} then marks as timed out otherwise as not timed out
     */
    public void setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
    }

    /**
     * Returns auth step that is currently being executed.
     *
     * @return current step
     */
    public StepCode getCurrentStep() {
        return currentStep;
    }

    /**
     * Sets auth step that is currently being executed.
     *
     * @param currentStep current step
     */
    public void setCurrentStep(StepCode currentStep) {
        this.currentStep = currentStep;
    }

    public String getFlowId() {
        return flowId;
    }

    public List<RequestStatusImpl> getRequests() {
        return requests;
    }

    /**
     * Returns Prove Connect Id if available, or {@code null} otherwise.
     *
     * @return Prove Connect Id if made available during authentication
     */
    public String getCid() {
        return cid;
    }

    /**
     * Sets Prove Connect Id.
     *
     * @param cid Prove Connect Id
     */
    @Override
    public void recordCid(String cid) {
        this.cid = cid;
    }

    /**
     * Sets Backend configuration (so called "features").
     *
     * @param features backend features and configurations
     */
    public void setFeatures(Features features) {
        this.features = features;
    }

    @Override
    public Features getFeatures() {
        return features;
    }

    public static class RequestStatusImpl implements RequestStatus {

        public final String url;
        /**
         * Stays 0 until finish is called; not volatile, so a code set on another thread may not be
         * visible.
         */
        public int code;

        public RequestStatusImpl(String url) {
            this.url = url;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public void finish(int code) {
            this.code = code;
        }
    }

}
