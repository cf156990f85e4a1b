/*
 * Stand-in for com.budiyev.android.codescanner.CodeScanner (code-scanner library, not served; it
 * drives the device camera and decodes with zxing). This one opens no camera and decodes nothing
 * by itself: the host's part (a test, the start command) hands it a decoded text through
 * deliverDecodedText (here or on the CodeScannerView), which reaches the decode callback as a
 * zxing Result (QR_CODE) on the main thread while the preview runs, as the camera's result would.
 * Starting the preview without the CAMERA permission reports a SecurityException to the error
 * callback, as a camera that cannot be opened would.
 */
package com.budiyev.android.codescanner;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CodeScanner {

    public static final int CAMERA_BACK = -1;
    public static final int CAMERA_FRONT = -2;
    public static final List<BarcodeFormat> ALL_FORMATS = Collections.unmodifiableList(Arrays.asList(BarcodeFormat.values()));

    private static WeakReference<CodeScanner> activeScanner = new WeakReference<>(null);

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile int camera = CAMERA_BACK;
    private volatile List<BarcodeFormat> formats = ALL_FORMATS;
    private volatile AutoFocusMode autoFocusMode = AutoFocusMode.SAFE;
    private volatile ScanMode scanMode = ScanMode.SINGLE;
    private volatile boolean autoFocusEnabled = true;
    private volatile boolean flashEnabled;
    private volatile DecodeCallback decodeCallback;
    private volatile ErrorCallback errorCallback;
    private volatile boolean previewActive;

    public CodeScanner(Context context, CodeScannerView view) {
        this.context = context;
        view.setCodeScanner(this);
    }

    public int getCamera() {
        return camera;
    }

    public void setCamera(int cameraId) {
        this.camera = cameraId;
    }

    public List<BarcodeFormat> getFormats() {
        return formats;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
    }

    public AutoFocusMode getAutoFocusMode() {
        return autoFocusMode;
    }

    public void setAutoFocusMode(AutoFocusMode autoFocusMode) {
        this.autoFocusMode = autoFocusMode;
    }

    public ScanMode getScanMode() {
        return scanMode;
    }

    public void setScanMode(ScanMode scanMode) {
        this.scanMode = scanMode;
    }

    public boolean isAutoFocusEnabled() {
        return autoFocusEnabled;
    }

    public void setAutoFocusEnabled(boolean autoFocusEnabled) {
        this.autoFocusEnabled = autoFocusEnabled;
    }

    public boolean isFlashEnabled() {
        return flashEnabled;
    }

    public void setFlashEnabled(boolean flashEnabled) {
        this.flashEnabled = flashEnabled;
    }

    public DecodeCallback getDecodeCallback() {
        return decodeCallback;
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void startPreview() {
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            previewActive = false;
            ErrorCallback callback = errorCallback;
            if (callback != null) {
                SecurityException error = new SecurityException("Camera permission is not granted");
                mainHandler.post(() -> callback.onError(error));
            }
            return;
        }
        previewActive = true;
        synchronized (CodeScanner.class) {
            activeScanner = new WeakReference<>(this);
        }
    }

    public void stopPreview() {
        previewActive = false;
    }

    public void releaseResources() {
        previewActive = false;
        synchronized (CodeScanner.class) {
            if (activeScanner.get() == this) activeScanner.clear();
        }
    }

    public boolean isPreviewActive() {
        return previewActive;
    }

    /**
     * Stand-in hook: hands text, as a decoded QR code, to the scanner whose preview was started
     * last. False when no scanner has a running preview or it takes nothing (see decode).
     */
    public static boolean deliverDecodedText(String text) {
        CodeScanner scanner;
        synchronized (CodeScanner.class) {
            scanner = activeScanner.get();
        }
        return scanner != null && scanner.decode(text);
    }

    /**
     * Posts the decoded text to the decode callback on the main thread, if the preview runs, the
     * scan mode decodes and the formats include QR codes. SINGLE mode stops the preview after it.
     */
    boolean decode(String text) {
        DecodeCallback callback = decodeCallback;
        if (!previewActive || scanMode == ScanMode.PREVIEW || callback == null
                || !formats.contains(BarcodeFormat.QR_CODE)) {
            return false;
        }
        if (scanMode == ScanMode.SINGLE) previewActive = false;
        Result result = new Result(text, null, null, BarcodeFormat.QR_CODE);
        mainHandler.post(() -> callback.onDecoded(result));
        return true;
    }
}
