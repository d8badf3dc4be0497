package io.xlink.wifi.sdk.e;

/**
 * One data point value of a device. The controllers of this app report none; the type is only
 * part of EventListener.onDataPointUpdate.
 */
public class DataPoint {
}
