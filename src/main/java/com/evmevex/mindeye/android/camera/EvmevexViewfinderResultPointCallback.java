/*
 * Forwards each candidate point that ZXing reports while decoding a barcode to the viewfinder
 * view, which keeps it for drawing; the view is fixed at construction and receives every callback.
 */
package com.evmevex.mindeye.android.camera;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.evmevex.mindeye.android.custom.view.EvmevexViewfinderView;

/**
 * Called when the barcode viewfinder finds possible points. 
 */
public final class EvmevexViewfinderResultPointCallback implements ResultPointCallback {

    private final EvmevexViewfinderView viewfinderView;

    public EvmevexViewfinderResultPointCallback(EvmevexViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
    	viewfinderView.addPossibleResultPoint(point);
    }

}
