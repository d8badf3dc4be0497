/*
 * Builds the firmware-upload setup for a device. The setup has two parts: a listener that sends
 * the upgrade command and picks out the frames that belong to it, and a transport that sends data
 * blocks and reads status codes and block indexes from reply frames. Every product currently gets
 * the same configuration, addressed with the device id. Each parser reads fixed hex character
 * offsets of Frame.getOwner, so the reply layout must match those offsets.
 */
package com.cyrafen.module.control.session;

import com.cyrafen.commonsdk.utils.RandomUtils;
import com.cyrafen.lib.core.firmware.FirmwareUploader.DeviceTransport;
import com.cyrafen.lib.core.firmware.FirmwareUploader.FirmwareUploadBuilder;
import com.cyrafen.lib.core.firmware.FirmwareUploader.UploadListener;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;

public final class UpgradeConfigFactory {

  public static FirmwareUploadBuilder createUpgradeConfig(io.xlink.wifi.sdk.Device device) {
    String sonKind = device.getProductId();
    // The listed id and the default share one branch, so every product id gets the same builder.
    switch (sonKind) {
      case "160fa8b476f503e9160fa8b476f57801":
      default:
        return buildUpgradeConfig(device.getId());
    }
  }

  private static FirmwareUploadBuilder buildUpgradeConfig(String mac) {
    // The settings set the bundled firmware asset, 256-byte blocks, four distinct result codes
    // from 0 to 3, the target address and device type 208.
    FirmwareUploadBuilder bulider = FirmwareUploadBuilder.create();
    bulider.setAssetPath("WIFI-108.bin");
    bulider.setTag("SVer000.000.002");
    bulider.setLabel("HVer000.000.001");
    bulider.setBlockSize(256);
    bulider.setAckCode(0);
    bulider.setTimeoutCode(1);
    bulider.setErrorCode(2);
    bulider.setBusyCode(3);
    bulider.setDeviceAddress(mac);
    bulider.setDeviceType(208);
    bulider.setListener(new UploadListener() {

      @Override
      public void onEvent( ReplyCallback replyCallback) {
        // The uploader's replyCallback is attached to the upgrade command, so the reply to this
        // message reaches the uploader.
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        builder.withPayload(CmdManager108.upgrade());
        builder.withMsgId(208);
        builder.withReplyCallback(replyCallback);
        builder.send();
      }

      @Override
      public boolean shouldHandle( Frame frame) {
        // The length check comes first, so only a two-character owner is parsed. For example, "82"
        // gives true, while "8201" gives false without being parsed.
        return frame.getOwner().length() == 2
            && Integer.parseInt(frame.getOwner(), 16) == 0x82;
      }

    });
    bulider.setTransport(new DeviceTransport() {

      @Override
      public int parseCode( Frame frame) {
        // This reads hex characters 2 and 3, the second byte. For example, "8201" gives 1. The
        // owner must be at least 4 characters long.
        return Integer.parseInt(frame.getOwner().substring(2, 4), 16);
      }

      @Override
      public void sendPacket(int attempts, int block, int datCount, byte[] parsedBytes, String mac) {
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        // Retries are set from the uploader's attempt count for this block.
        builder.withRetries(attempts);
        builder.withPayload(CmdManager108.sendUpgradeData(RandomUtils.toHex8(block),
            RandomUtils.toHex8(datCount),
            parsedBytes,
            mac));
        builder.withMsgId(208);
        builder.send();
      }

      // The block index is carried as four bytes, lowest byte first
      @Override
      public int parseBlockIndex( Frame frame) {
        // For example, if characters 12 to 19 are "0A000000", they are reordered to "0000000A",
        // which gives 10. The owner needs at least 20 characters. If the top byte is 0x80 or
        // higher, the value exceeds int range and parseInt throws.
        return Integer.parseInt(frame.getOwner().substring(18, 20) + frame.getOwner().substring(16, 18)
            + frame.getOwner().substring(14, 16) + frame.getOwner().substring(12, 14), 16);
      }


    });
    return bulider;
  }
}
