package com.torrinix.sdk.mobileauth.internal;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.torrinix.sdk.mobileauth.AuthProcessException;
import com.torrinix.sdk.mobileauth.process.DeviceDescriptor;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encoder of {@link DeviceDescriptor}, currently encodes, serializes and packs into a specific string
 * gathered internal data which internal code can construct {@link DeviceDescriptor}.
 *
 */
public class DeviceDescriptorEncoder {

    public final Context context;

    public DeviceDescriptorEncoder(Context context) {
        this.context = context;
    }

    /**
     * Transforms a provided descriptor to the one that is ready to be sent to the server backend.
     * Currently, constructs a string representation (in a form of JSON) of the provided descriptor.
     *
     * @param descriptor source device descriptor
     * @return JSONified representation of the device descriptor
     * @throws Exception if any error happens during JSON serialization
     */
    public DeviceDescriptor encode(DeviceDescriptor descriptor) throws Exception {
        // The JSON is UTF-8 encoded and then URL-safe Base64 without wrapping, so the descriptor
        // fits in a URL or header.
        byte[] descriptorData = formatData(descriptor).toString().getBytes(StandardCharsets.UTF_8);
        String desc = Base64.encodeToString(descriptorData, Base64.URL_SAFE | Base64.NO_WRAP);
        return descriptor.withDesc(desc);
    }

    private JSONObject formatData(DeviceDescriptor descriptor) throws JSONException {
        JSONObject root = new JSONObject();
        root.put("sdk", 20901);
        root.put("accept", "json");

        JSONObject device = new JSONObject();
        root.put("device", device);
        device.put("os", "and");
        // The OS version is sent as a string, not a number.
        device.put("ver", String.valueOf(Build.VERSION.SDK_INT));
        device.put("model", getDeviceName());
        String[] mcc_mnc = getMNO();
        // MCC and MNC are only added when the operator lookup succeeded; otherwise getMNO returns
        // an empty array.
        if (mcc_mnc.length == 2) {
            device.put("mcc", mcc_mnc[0]);
            device.put("mnc", mcc_mnc[1]);
        }
        if (descriptor.getIp() != null) {
            device.put("ip", descriptor.getIp());
        }
        if (descriptor.getMno() != null) {
            device.put("mno", descriptor.getMno());
        }

        if (descriptor.getError() != null) {
            JSONObject error = new JSONObject();
            // The error message is cut to 32 characters; for an AuthLocalException it begins with
            // "errorCode=".
            error.put("msg", Utils.cutEllipsis(descriptor.getError().getMessage(), 32));
            if (descriptor.getError() instanceof AuthProcessException) {
                AuthProcessException ape = (AuthProcessException) descriptor.getError();
                if (ape.getStepCode() != null) {
                    error.put("st", ape.getStepCode().getCode());
                }
                if (ape.getErrorCode() != null) {
                    error.put("er", ape.getErrorCode().getCode());
                }
            }
            root.put("error", error);
        }

        return root;
    }

    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the manufacturer when the model name already starts with it, e.g.
        // "Pixel" maker prefix.
        if (model.startsWith(manufacturer)) {
            return model;
        }
        return manufacturer + " " + model;
    }

    private String[] getMNO() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String carrier = tm.getNetworkOperator();
            if (!TextUtils.isEmpty(carrier)) {
                // The operator string is the 3-digit MCC followed by the MNC, e.g. "310260" splits
                // into "310" and "260".
                return new String[]{carrier.substring(0, 3), carrier.substring(3)};
            }
        } catch (Exception ignored) {
        }

        return new String[0];
    }

}
