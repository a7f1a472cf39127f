// Stand-in for zxing's Android classes (not in zxing core, not served): decodes camera preview frames with zxing
// core and hands a found code to the scan screen; otherwise asks for the next frame.
package com.google.zxing.decoding;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galmera.gameplus.qrcode.QRCodeScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler implements Camera.PreviewCallback {
    private static final int DECODED = 1;
    private final QRCodeScanActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    public CaptureActivityHandler(QRCodeScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS,
                decodeFormats == null || decodeFormats.isEmpty() ? EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        activity.drawViewfinder();
        CameraManager.get().requestPreviewFrame(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = CameraManager.get().getPreviewSize();
        if (!running || data == null || size == null) {
            return;
        }
        // This stub decodes each frame inside the preview callback itself, while zxing's Android
        // CaptureActivityHandler hands frames to a separate decode thread.
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            obtainMessage(DECODED, reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)))).sendToTarget();
        } catch (ReaderException | IllegalArgumentException e) {
            CameraManager.get().requestPreviewFrame(this);
        } finally {
            reader.reset();
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (running && message.what == DECODED) {
            running = false;
            activity.handleDecode((Result) message.obj);
        }
    }

    public void quitSynchronously() {
        running = false;
        CameraManager.get().requestPreviewFrame(null);
        removeMessages(DECODED);
    }
}
