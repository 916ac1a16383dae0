package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for the old player's bandwidth meter (DefaultBandwidthMeter, not served): the data
 * sources report their transfers to it; the stand-in player asks it for no estimate, so it keeps
 * none.
 */
public class DefaultBandwidthMeter implements TransferListener {

    @Override
    public void onTransferStart() {
    }

    @Override
    public void onBytesTransferred(int bytesTransferred) {
    }

    @Override
    public void onTransferEnd() {
    }
}
