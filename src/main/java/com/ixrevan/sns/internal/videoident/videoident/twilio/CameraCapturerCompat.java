/*
 * Picks a front- or back-facing camera through the Camera2 API when the device supports it, or
 * through the legacy camera API otherwise, then forwards every VideoCapturer call to the capturer
 * it created. selectCamera has to run first: it fills the maps for the chosen API and sets
 * activeCapturer, which the delegating methods then use. Each API keeps two mirror maps (Source to
 * id and id to Source), so flipCamera can find the opposite camera and getCurrentSource can map
 * the live id back. After a successful selectCamera exactly one of camera1Capturer and
 * camera2Capturer is non-null, and that decides which pair of maps is read.
 */
package com.ixrevan.sns.internal.videoident.videoident.twilio;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;

import com.twilio.video.Camera2Capturer;
import com.twilio.video.CameraCapturer;
import com.twilio.video.VideoCapturer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import tvi.webrtc.Camera1Enumerator;
import tvi.webrtc.Camera2Enumerator;
import tvi.webrtc.CapturerObserver;
import tvi.webrtc.SurfaceTextureHelper;

public class CameraCapturerCompat implements VideoCapturer {
    /**
     * Set only in selectCamera, to the same object as the capturer created there; initialize and
     * the other delegating calls need it set.
     */
    public VideoCapturer activeCapturer;
    public CameraCapturer camera1Capturer;
    public Camera2Capturer camera2Capturer;
    public CameraManager cameraManager;
    /**
     * Filled by enumerateCamera1Devices and never cleared; when several devices face the same way,
     * the one enumerated last wins.
     */
    public final Map<Source, String> camera1IdsBySource = new HashMap<>();
    public final Map<String, Source> sourceByCamera1Id = new HashMap<>();
    /**
     * Same scheme for Camera2 ids, but only devices that pass isCameraUsable are entered.
     */
    public final Map<Source, String> camera2IdsBySource = new HashMap<>();
    public final Map<String, Source> sourceByCamera2Id = new HashMap<>();
    public CameraCapturer.Listener capturerListener = new CameraCapturer.Listener() {
        @Override
        public void onError(int i) {
        }

        @Override
        public void onCameraSwitched(String str) {
        }

        @Override
        public void onFirstFrameAvailable() {
        }
    };

    public enum Source {
        FRONT_CAMERA,
        BACK_CAMERA
    }

    /**
     * Returns false only when the chosen API produced no camera of either facing. Otherwise it
     * falls back to the other facing, so asking for BACK_CAMERA when only a front Camera2 entry
     * exists still returns true, with the front camera.
     */
    public boolean selectCamera(Context context, Source source) {
        String str;
        if (isCamera2Supported(context)) {
            // Must be set before enumeration, because isCameraUsable queries it for each device.
            this.cameraManager = (CameraManager) context.getSystemService("camera");
            enumerateCamera2Devices(context);
            str = findCameraId(this.camera2IdsBySource, source);
            if (str == null) {
                return false;
            }
            Camera2Capturer camera2Capturer = new Camera2Capturer(context, str);
            this.camera2Capturer = camera2Capturer;
            this.activeCapturer = camera2Capturer;
            // Nulling the other capturer keeps isUsingCamera1 and isUsingCamera2 mutually
            // exclusive, and flipCamera and getCurrentSource rely on that.
            this.camera1Capturer = null;
        } else {
            enumerateCamera1Devices();
            str = findCameraId(this.camera1IdsBySource, source);
            if (str == null) {
                return false;
            }
            CameraCapturer cameraCapturer = new CameraCapturer(context, str, this.capturerListener);
            this.camera1Capturer = cameraCapturer;
            this.activeCapturer = cameraCapturer;
            this.camera2Capturer = null;
        }
        return true;
    }

    /**
     * Targets the opposite facing of the current camera and leaves the capturer alone if that
     * facing has no id. Example: with ids {FRONT_CAMERA:"1", BACK_CAMERA:"0"} while on "1", str
     * becomes "0", the capturer switches to it and BACK_CAMERA is returned.
     */
    public Source flipCamera() {
        Source currentSource = getCurrentSource();
        String str;
        Map<String, Source> map = isUsingCamera1() ? this.sourceByCamera1Id : this.sourceByCamera2Id;
        Map<Source, String> map2 = isUsingCamera1() ? this.camera1IdsBySource : this.camera2IdsBySource;
        // A current source of BACK_CAMERA or null both lead to the front camera.
        Source source2 = Source.FRONT_CAMERA;
        if (source2 == currentSource) {
            str = map2.get(Source.BACK_CAMERA);
        } else {
            str = map2.get(source2);
        }
        if (str != null) {
            if (isUsingCamera1()) {
                this.camera1Capturer.switchCamera(str);
            } else {
                this.camera2Capturer.switchCamera(str);
            }
        }
        return map.get(str);
    }

    /**
     * Adds to the maps without clearing them; a device reported as both front- and back-facing is
     * entered under both keys.
     */
    public final void enumerateCamera1Devices() {
        Camera1Enumerator camera1Enumerator = new Camera1Enumerator();
        for (String str : camera1Enumerator.getDeviceNames()) {
            if (camera1Enumerator.isFrontFacing(str)) {
                this.camera1IdsBySource.put(Source.FRONT_CAMERA, str);
                this.sourceByCamera1Id.put(str, Source.FRONT_CAMERA);
            }
            if (camera1Enumerator.isBackFacing(str)) {
                this.camera1IdsBySource.put(Source.BACK_CAMERA, str);
                this.sourceByCamera1Id.put(str, Source.BACK_CAMERA);
            }
        }
    }

    public final void enumerateCamera2Devices(Context context) {
        Camera2Enumerator camera2Enumerator = new Camera2Enumerator(context);
        for (String str : camera2Enumerator.getDeviceNames()) {
            // Unlike the Camera1 path, devices are filtered here, so a rejected device can be
            // neither selected nor flipped to.
            if (isCameraUsable(str)) {
                if (camera2Enumerator.isFrontFacing(str)) {
                    this.camera2IdsBySource.put(Source.FRONT_CAMERA, str);
                    this.sourceByCamera2Id.put(str, Source.FRONT_CAMERA);
                }
                if (camera2Enumerator.isBackFacing(str)) {
                    this.camera2IdsBySource.put(Source.BACK_CAMERA, str);
                    this.sourceByCamera2Id.put(str, Source.BACK_CAMERA);
                }
            }
        }
    }

    public final boolean isCamera2Supported(Context context) {
        return Camera2Capturer.isSupported(context);
    }

    public final String findCameraId(Map<Source, String> map, Source source) {
        String str = map.get(source);
        // Keys can only be FRONT_CAMERA or BACK_CAMERA, so if the requested key is missing the map
        // holds at most the other one, and that opposite-facing id is the fallback; an empty map
        // gives null.
        return str != null ? str : map.isEmpty() ? null : new LinkedList<>(map.values()).getFirst();
    }

    /**
     * Null when no capturer has been set.
     */
    public Source getCurrentSource() {
        if (isUsingCamera1()) {
            return this.sourceByCamera1Id.get(this.camera1Capturer.getCameraId());
        }
        if (isUsingCamera2()) {
            return this.sourceByCamera2Id.get(this.camera2Capturer.getCameraId());
        }
        return null;
    }

    public final boolean isUsingCamera1() {
        return this.camera1Capturer != null;
    }

    public final boolean isUsingCamera2() {
        return this.camera2Capturer != null;
    }

    /**
     * An exception while reading characteristics marks the device unusable instead of stopping the
     * enumeration; a missing stream configuration map does the same.
     */
    public final boolean isCameraUsable(String str) {
        CameraCharacteristics cameraCharacteristics;
        try {
            cameraCharacteristics = this.cameraManager.getCameraCharacteristics(str);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // 34 is ImageFormat.PRIVATE
        boolean isOutputSupportedFor = streamConfigurationMap != null && streamConfigurationMap.isOutputSupportedFor(34);
        Integer num = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT);
        // Sensors reporting monochrome (5) or near-infrared (6) arrangements are skipped
        boolean isMonoOrNir = Build.VERSION.SDK_INT >= 29 && num != null && (num.intValue() == 5 || num.intValue() == 6);
        return isOutputSupportedFor && !isMonoOrNir;
    }

    /**
     * These six methods dereference activeCapturer directly, so they require a prior successful
     * selectCamera.
     */
    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
        this.activeCapturer.initialize(surfaceTextureHelper, context, capturerObserver);
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        this.activeCapturer.startCapture(width, height, framerate);
    }

    @Override
    public void stopCapture() throws InterruptedException {
        this.activeCapturer.stopCapture();
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
        this.activeCapturer.changeCaptureFormat(width, height, framerate);
    }

    @Override
    public void dispose() {
        this.activeCapturer.dispose();
    }

    @Override
    public boolean isScreencast() {
        return this.activeCapturer.isScreencast();
    }
}
