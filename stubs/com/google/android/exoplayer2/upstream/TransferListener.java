package com.google.android.exoplayer2.upstream;

/**
 * Replacement for the old player's TransferListener (not served), with the calls a DataSource
 * makes on it: once at open, for each chunk of bytes read, once at close.
 */
public interface TransferListener {

    void onTransferStart();

    void onBytesTransferred(int bytesTransferred);

    void onTransferEnd();
}
