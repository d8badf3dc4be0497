/*
 * Holds the numeric codes of the command protocol: request type bytes, the matching response
 * codes, the frame head, end and index positions, and error codes. The request types are
 * package-private, so only classes in this package can use them; response codes and frame
 * constants are public.
 */
package com.cyrafen.module.control.wifi_108.model.cmd;

public final class CmdConstants108 {

  /**
   * Request type codes. Each fits in one byte, as Cmd108 stores its type argument in a single byte
   * at index 3.
   */
  static final int TYPE_SET_COLOR = 0x01;
  static final int TYPE_SET_DEVICE_INFO = 0x02;
  static final int TYPE_SET_GENERAL_MODE_INFO = 0x03;
  static final int TYPE_SET_GROUP_INFO = 0x04;
  static final int TYPE_SET_ZONE_ON_STATE = 0x05;
  static final int TYPE_QUERY_ON_OFF_STATE = 0x06;
  static final int TYPE_SET_SCENE_INFO = 0x07;
  static final int TYPE_QUERY_SCENE_INFO = 0x08;
  static final int TYPE_QUERY_DEVICE_INFO = 0x09;
  static final int TYPE_QUERY_ADVANCE_MODE_STATE_NAME = 0x0A;
  static final int TYPE_QUERY_ADVANCE_MODE_INFO = 0x0B;
  static final int TYPE_EXECUTE_ADVANCE_MODE = 0x0C;
  static final int TYPE_SET_ADVANCE_MODE_INFO = 0x0D;
  static final int TYPE_EXECUTE_GENERAL_MODE = 0x0E;
  static final int TYPE_LEARN_LIGHT_DEVICE = 0x0F;
  static final int TYPE_SET_MODE_NAME = 0x10;
  static final int TYPE_GET_GENERAL_MODE_NAME = 0x20;
  static final int TYPE_GET_GENERAL_MODE_INFO = 0x30;
  static final int TYPE_TIME_CALIBRATION = 0x41;
  static final int TYPE_VALID_OR_REMOVE_TIMING = 0x43;
  static final int TYPE_ADD_OR_TIMING = 0x42;
  static final int TYPE_QUERY_TIMING_INFO = 0x44;
  static final int TYPE_DIMMING_CALIBRATE = 0x54;
  static final int TYPE_SET_LIGHT_ON_OFF_STATE = 0x55;
  static final int TYPE_UPGRADE = 0x50;
  static final int TYPE_RESET_GENERAL_MODE_INFO = 0x51;
  static final int TYPE_RESET_PASSWORD = 0x52;
  static final int TYPE_RESET_ADVANCED_MODE_INFO = 0x53;
  static final int TYPE_SET_HUMAN_SENSOR_INFO = 0x45;
  static final int TYPE_QUERY_INTELLIGENT_DEVICE_INFO = 0x46;
  static final int TYPE_SET_KEY_SWITCH_INFO = 0x47;
  static final int TYPE_LEARN_INTELLIGENT_DEVICE = 0x48;
  static final int TYPE_SET_MODE_STATIC_COLOR = 0x49;

  /**
   * Most response codes are the request type with bit 0x80 set, for example 0x41 | 0x80 = 0xC1 for
   * time calibration and 0x0F | 0x80 = 0x8F for learning a light device.
   */
  public static final int RES_CODE_SET_COLOR = 0x81;
  public static final int RES_CODE_SET_DEVICE_INFO = 0x82;
  public static final int RES_CODE_SET_GENERAL_MODE_INFO = 0x83;
  public static final int RES_CODE_SET_GROUP_INFO = 0x84;
  public static final int RES_CODE_SET_ZONE_ON_STATE = 0x85;
  public static final int RES_CODE_QUERY_ON_OFF_STATE = 0x86;
  public static final int RES_CODE_SET_SCENE_INFO = 0x87;
  public static final int RES_CODE_QUERY_SCENE_INFO = 0x88;
  public static final int RES_CODE_QUERY_DEVICE_INFO = 0x89;
  public static final int RES_CODE_QUERY_ADVANCE_MODE_STATE_NAME = 0x8A;
  public static final int RES_CODE_QUERY_ADVANCE_MODE_INFO = 0x8B;
  public static final int RES_CODE_EXECUTE_ADVANCE_MODE = 0x8C;
  public static final int RES_CODE_SET_ADVANCE_MODE_INFO = 0x8D;
  public static final int RES_CODE_EXECUTE_GENERAL_MODE = 0x0E;
  public static final int RES_CODE_LEARN_LIGHT_DEVICE = 0x8F;
  public static final int RES_CODE_SET_MODE_NAME = 0x90;
  public static final int RES_CODE_GET_GENERAL_MODE_NAME = 0xA0;
  public static final int RES_CODE_GET_GENERAL_MODE_INFO = 0xB0;
  public static final int RES_CODE_TIME_CALIBRATION = 0xC1;
  public static final int RES_CODE_VALID_OR_REMOVE_TIMING = 0xC3;
  public static final int RES_CODE_ADD_OR_TIMING = 0xC2;
  public static final int RES_CODE_QUERY_TIMING_INFO = 0xC4;
  public static final int RES_CODE_DIMMING_CALIBRATE = 0xD4;
  public static final int RES_CODE_SET_LIGHT_ON_OFF_STATE = 0xD5;
  public static final int RES_CODE_UPGRADE = 0xD0;
  public static final int RES_CODE_RESET_GENERAL_MODE_INFO = 0xD1;
  public static final int RES_CODE_RESET_PASSWORD = 0xD2;
  public static final int RES_CODE_RESET_ADVANCED_MODE_INFO = 0xD3;
  /**
   * This error response code lies outside the range produced by setting bit 0x80 on any request
   * type listed above.
   */
  public static final int RES_CODE_ERROR = 0xFF;
  public static final int RES_CODE_SET_HUMAN_SENSOR_INFO = 0xC5;
  public static final int RES_CODE_QUERY_INTELLIGENT_DEVICE_INFO = 0xC6;
  public static final int RES_CODE_SET_KEY_SWITCH_INFO = 0xC7;
  public static final int RES_CODE_LEARN_INTELLIGENT_DEVICE = 0xC8;
  public static final int RES_CODE_SET_MODE_STATIC_COLOR = 0xC9;

  /**
   * Sub-types of the intelligent device query reply. They share the values 0xD1 and 0xD2 with two
   * reset response codes, so a check must know which field it is reading.
   */
  public static final int RES_TYPE_QUERY_INTELLIGENT_DEVICE_INFO_ONE = 0xD1;
  public static final int RES_TYPE_QUERY_INTELLIGENT_DEVICE_INFO_TWO = 0xD2;

  /**
   * These frame markers match what Cmd108 writes: 0x55 and 0xAA at indexes 0 and 1, and 0xEA as
   * the last byte.
   */
  public static final int HEAD_1 = 0x55;
  public static final int HEAD_2 = 0xAA;
  public static final int END = 0xEA;

  /**
   * Index of the frame id byte, the same slot Cmd108 fills from CommandFrame.frameIndex.
   */
  public static final int FRAME_INDEX_POSITION = 2;

  public static final int ERROR_CODE_DATA_ERROR = 0x01;
  public static final int ERROR_CODE_DATA_LENGTH = 0x02;

}
