package com.torrinix.sdk.mobileauth.internal;

import android.util.Base64;

import com.torrinix.sdk.mobileauth.AuthProcessException;
import com.torrinix.sdk.mobileauth.process.AuthenticationContext;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Internal class representing client error data that is sent to server backend to help
 * investigate and fix issues, since on the SDK side, we don't have ability to debug the issue,
 * all the analysis and fix has to happen on the backend side.
 * <p>
 * The goal of the {@link ClientError} is to gather and collect enough details about
 * how the processing was happening, particularly, what kind of requests were made,
 * what error may have happened, and where etc. {@link ClientError} is a complimentary token to
 * {@link DeviceDescriptor}.
 * </p>
 */
public class ClientError {

    /**
     * Builds a compact JSON report of the flow, prefixes it with "client-error:" and returns it as
     * URL-safe Base64 without line breaks.
     */
    public static String formatVfp(AuthProcessException error, AuthExecutorContext ctx) {
        JSONObject root = new JSONObject();
        try {
            JSONArray requests = new JSONArray();
            for (AuthenticationContext.RequestStatus req : ctx.getRequests()) {
                // URLs and cid are cut to 32 characters to keep the encoded token short.
                String urlUi = Utils.cutEllipsis(req.getUrl(), 32);
                requests.put(new JSONObject().put("u", urlUi).put("s", req.getCode()));
            }

            String cid = ctx.getCid();
            if (cid != null) {
                root.put("cid", Utils.cutEllipsis(cid, 32));
            }
            if (error.getStepCode() != null) {
                root.put("st", error.getStepCode().getCode());
            }
            if (error.getErrorCode() != null) {
                root.put("er", error.getErrorCode().getCode());
            }

            // Key order: any JSONException here leaves root partly filled, and whatever was added
            // so far is still encoded.
            root.put("os", "and")
                .put("v", 20901)
                .put("fl", ctx.getFlowId())
                .put("rq", requests);
        } catch (JSONException ignored) {
        }
        return Base64.encodeToString(
            ("client-error:" + root).getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
