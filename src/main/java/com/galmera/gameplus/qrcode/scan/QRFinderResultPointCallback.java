/*
 * Sends each candidate point that ZXing reports while decoding to the finder view, which collects
 * it for the next draw.
 */
package com.galmera.gameplus.qrcode.scan;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class QRFinderResultPointCallback implements ResultPointCallback {

	private final QRFinderView viewfinderView;

	public QRFinderResultPointCallback(QRFinderView viewfinderView) {
		this.viewfinderView = viewfinderView;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		viewfinderView.addPossibleResultPoint(point);
	}

}
