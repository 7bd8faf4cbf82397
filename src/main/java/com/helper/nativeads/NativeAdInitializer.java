package com.helper.nativeads;

/**
 * Pairs a list position with the native ad unit id that fills it.
 */
public class NativeAdInitializer {
    private final int positionInList;
    private final String nativeAD_ID;

    /**
     * Both values are fixed at construction and have no setters.
     */
    public NativeAdInitializer(int positionInList, String nativeAD_ID) {
        this.positionInList = positionInList;
        this.nativeAD_ID = nativeAD_ID;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public String getNativeAD_ID() {
        return nativeAD_ID;
    }
}
