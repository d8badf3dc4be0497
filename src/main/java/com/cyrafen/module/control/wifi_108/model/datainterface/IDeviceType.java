/*
 * Contract for a device type that reports a manufacturer name and a numeric smart type.
 */
package com.cyrafen.module.control.wifi_108.model.datainterface;

public interface IDeviceType {

  String getManufacturerName();

  int getSmartType();
}
