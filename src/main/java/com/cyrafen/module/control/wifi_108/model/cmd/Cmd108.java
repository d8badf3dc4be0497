/*
 * Builds an outgoing command frame. The constructor writes the header, the type bytes, the user
 * id, the zones, the length, a zeroed checksum and the end marker, and the setters then patch
 * zones and data bytes in place.
 */
package com.cyrafen.module.control.wifi_108.model.cmd;

import com.cyrafen.lib.core.frame.CommandFrame;
import com.cyrafen.lib.core.session.UserSession;

public final class Cmd108 extends CommandFrame {

  private static final int LENGTH_MIN = 14;

  Cmd108(int type, int functionType, int dataLength) {
    // Eleven header bytes, two checksum bytes and one end byte surround the data, so 3 data bytes
    // give a 17-byte frame.
    cmd = new byte[LENGTH_MIN + dataLength];
    // 帧头
    cmd[0] = (byte) 0x55;
    cmd[1] = (byte) 0xAA;
    // 设置帧id
    cmd[2] = (byte) CommandFrame.frameIndex;
    // 类型
    cmd[3] = (byte) type;
    cmd[4] = (byte) functionType;
    // 用户id
    cmd[5] = (byte) Integer.parseInt(UserSession.getInstance().getUserIdSuffix().substring(0, 2), 16);
    cmd[6] = (byte) Integer.parseInt(UserSession.getInstance().getUserIdSuffix().substring(2, 4), 16);
    cmd[7] = (byte) Integer.parseInt(UserSession.getInstance().getUserIdSuffix().substring(4, 6), 16);
    // 设置组播zone
    cmd[8] = (byte) 0xFF;
    cmd[9] = (byte) 0xFF;
    // 数据长度
    cmd[10] = (byte) dataLength;
    // 设置校验和
    cmd[cmd.length - 3] = 0;
    cmd[cmd.length - 2] = 0;
    // 设置结束符
    cmd[cmd.length - 1] = (byte) 0xEA;
    addIndex();
  }

  void setDataLength(int dataLength) {
    cmd[10] = (byte) dataLength;
  }

  void setDataUnit(int dataIndex, int dataUnit) {
    // Index 10 holds the length byte and data starts at index 11, so the first data byte is
    // dataIndex 1.
    cmd[10 + dataIndex] = (byte) dataUnit;
  }

  void setDataUnit(int dataIndex, byte[] dataUnit) {
    int length = dataUnit.length;
    for (int i = 0; i < length; i++) {
      cmd[10 + dataIndex + i] = dataUnit[i];
    }
  }

  void setZones(int zone1, int zone2) {
    cmd[8] = (byte) zone1;
    cmd[9] = (byte) zone2;
  }
}
