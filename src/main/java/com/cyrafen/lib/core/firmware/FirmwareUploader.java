/*
 * Streams a firmware image from the app's assets to a device block by block over a
 * DeviceTransport, sending each next block only after the current one is acknowledged. prepare
 * counts blocks and allocates the buffer; start opens the asset, sends block 1 with its CRC32 and
 * arms a retry timer on the Handler. onResponse, fed each reply frame, advances on an ack; after
 * the last block it sends one data-less packet carrying the CRC32 of the whole file, whose ack
 * ends the upload at 100%. Unacked sends are resent by retryTask and end in failTask; calls must
 * follow build, prepare, start.
 */
package com.cyrafen.lib.core.firmware;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;

import com.cyrafen.lib.core.messaging.DeliveryFlags;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

public final class FirmwareUploader {

	/**
	 * Reset to 0 on every ack, so the limit applies per block rather than per upload.
	 */
	private int retryCount = 0;

	/**
	 * With one initial send, firings at counts 0 to 3 each resend, and the fifth firing (count 4)
	 * posts failTask: four resends before giving up.
	 */
	private Runnable retryTask = new Runnable() {
		@Override public void run() {

			if (retryCount > 3) {
				handler.post(failTask);
				return;
			}
			retryCount++;
			sendBlock();
		}
	};

	/**
	 * All retry and failure tasks run on this Handler, while onResponse is synchronized for frames
	 * arriving from elsewhere.
	 */
	private Handler handler;

	/**
	 * Number of blockSize chunks, the last possibly partial: 2500 bytes with blockSize 1024 gives
	 * 3.
	 */
	private int totalBlocks;

	private int blockIndex;

	private boolean running;

	private InputStream stream;

	private String checksum;

	/**
	 * Set to null once the whole-file checksum packet is queued; onResponse uses that null to
	 * recognise the final ack.
	 */
	private byte[] blockBuffer;

	private AssetManager assetManager;

	private ProgressListener progressListener;

	private String assetPath;

	private String deviceAddress;

	private int deviceType;

	private int blockSize;

	private int ackCode;

	private int timeoutCode;

	private int errorCode;

	private int busyCode;

	private int retryDelay;

	private int command;

	private DeviceTransport transport;

	private Runnable failTask = new Runnable() {
		@Override public void run() {
			stop();
			if (progressListener != null) {
				progressListener.onError();
			}
		}
	};

	/**
	 * Counts reads that return any bytes; if opening or reading fails it returns the count so far,
	 * 0 when the asset cannot be opened.
	 */
	private int countBlocks(AssetManager assetManager, String filePath, int blockSize) {
		byte[] buffer = new byte[blockSize];
		int blocks = 0;
		InputStream stream = null;
		try {
			stream = assetManager.open(filePath);
			while (readFully(stream, buffer) > 0) {
				blocks++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeStream(stream);
		}

		return blocks;
	}

	/**
	 * Reads blocks * blockSize bytes, so bytes past the end of the file stay zero; 2500 bytes with
	 * blockSize 1024 gives a 3072-byte buffer with 572 zero bytes, matching the zero-padded blocks
	 * readBlock sends.
	 */
	private String checksumOfFile(AssetManager manager, String filePath, int blocks, int blockSize) {
		byte[] buffer = new byte[blocks * blockSize];
		CRC32 crc32 = new CRC32();
		InputStream stream = null;
		try {
			stream = manager.open(filePath);
			readFully(stream, buffer);
			crc32.update(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeStream(stream);
		}

		// Left-pads the hex value to 8 digits, e.g. 0x1a2b becomes "00001a2b".
		StringBuilder result = new StringBuilder(Long.toHexString(crc32.getValue()));
		for (int i = result.length(); i < 8; i++) {
			result.insert(0, "0");
		}

		return result.toString();
	}

	/**
	 * Reads until the buffer is full or the stream ends, as one read may return fewer bytes, and
	 * returns the number of bytes read.
	 */
	private static int readFully(InputStream stream, byte[] buffer) throws IOException {
		int offset = 0;
		int read;
		while (offset < buffer.length
				&& (read = stream.read(buffer, offset, buffer.length - offset)) != -1) {
			offset += read;
		}
		return offset;
	}

	private String checksumOf(byte[] buffer) {
		CRC32 crc32 = new CRC32();
		crc32.update(buffer);

		StringBuilder result = new StringBuilder(Long.toHexString(crc32.getValue()));
		for (int i = result.length(); i < 8; i++) {
			result.insert(0, "0");
		}

		return result.toString();
	}

	private void closeStream(InputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each send arms a fresh retry timer; only an ack in onResponse removes it.
	 */
	private void sendBlock() {
		transport.sendPacket(command, totalBlocks, blockIndex, blockBuffer, checksum);
		handler.postDelayed(retryTask, retryDelay);
	}

	/**
	 * Zeroes the buffer first so a short final block is padded with zeros instead of bytes left
	 * from the previous block; read errors are only printed.
	 */
	private void readBlock() {
		try {
			int length = blockBuffer.length;
			for (int i = 0; i < length; i++) {
				blockBuffer[i] = 0;
			}
			readFully(stream, blockBuffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run before start, which reads into the buffer allocated here.
	 */
	public void prepare() {
		running = false;
		totalBlocks = countBlocks(assetManager, assetPath, blockSize);
		blockBuffer = new byte[blockSize];
	}

	/**
	 * Frames are ignored unless an upload is running; any code other than ackCode stops the
	 * upload.
	 */
	public synchronized void onResponse(Frame frame) {
		if (running) {
			int ack = transport.parseCode(frame);
			if (ack == ackCode) {
				handler.removeCallbacks(retryTask);
				retryCount = 0;

				// Block numbers start at 1, so equality here means the last block was acked. The
				// final send carries no data, only the checksum of the whole file, and its ack
				// ends the upload.
				if (blockIndex == totalBlocks) {
					if (blockBuffer == null) {
						stop();
						if (progressListener != null) {
							progressListener.onProgress(100.0f);
						}
						return;
					}
					// all blocks sent: finish with the checksum of the whole file
					closeStream(stream);
					checksum = checksumOfFile(assetManager, assetPath, totalBlocks, blockSize);
					blockBuffer = null;
				} else {
					int index = transport.parseBlockIndex(frame);
					// A reply for a different block resends the current one at once through
					// retryTask, which counts toward the retry limit.
					if (index != blockIndex) {
						handler.post(retryTask);
						return;
					}

					if (progressListener != null) {
						// With 4 blocks, the ack of block 1 reports 25.0; the last block's ack
						// reports nothing, and 100.0 comes with the checksum ack.
						progressListener.onProgress(blockIndex * 100.0f / totalBlocks);
					}

					blockIndex++;
					readBlock();
					checksum = checksumOf(blockBuffer);
				}
				sendBlock();
			} else {
				if (ack == busyCode) {
					if (this.progressListener != null) {
						this.progressListener.onBusy();
					}
				} else if (ack == timeoutCode || ack == errorCode) {
					if (this.progressListener != null) {
						this.progressListener.onError();
					}
				} else {
					if (this.progressListener != null) {
						this.progressListener.onError();
					}
				}

				stop();
			}
		}
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	/**
	 * Sets the device's delivery flag before opening the asset; any failure posts failTask, which
	 * stops and clears that flag again.
	 */
	public void start() {
		if (!running) {
			DeliveryFlags.getInstance().setFlag(deviceAddress, deviceType);
			blockIndex = 1;
			try {
				stream = assetManager.open(assetPath);
				readBlock();
				checksum = checksumOf(blockBuffer);
				sendBlock();
				running = true;
			} catch (Exception e) {
				e.printStackTrace();
				handler.post(failTask);
			}
		}
	}

	/**
	 * Cancels pending retry and failure tasks, clears the delivery flag and closes the asset
	 * stream.
	 */
	public void stop() {
		running = false;
		handler.removeCallbacks(retryTask);
		handler.removeCallbacks(failTask);
		DeliveryFlags.getInstance().clearFlag(deviceAddress, deviceType);
		closeStream(stream);
	}

	/**
	 * Keeps only the application context's assets, not the context passed in.
	 */
	public FirmwareUploader(Context context, Handler handler) {
		this.assetManager = context.getApplicationContext().getResources().getAssets();
		this.handler = handler;
	}

	/**
	 * build copies the asset path, block size, codes, transport, device address and type,
	 * retryDelay (default 5000) and command (default 1); the listener and tag stay in the builder.
	 */
	public static final class FirmwareUploadBuilder {

		private String tag;

		private int blockSize;

		private String assetPath;

		private String deviceAddress;

		private int deviceType;

		private int busyCode;

		private UploadListener listener;

		private int ackCode;

		private int timeoutCode;

		private int errorCode;

		private int retryDelay = 5000;

		private int command = 1;

		private DeviceTransport transport;

		private FirmwareUploadBuilder() {
		}

		public static FirmwareUploadBuilder create() {
			return new FirmwareUploadBuilder();
		}

		public FirmwareUploadBuilder setErrorCode(int errorCode) {
			this.errorCode = errorCode;
			return this;
		}

		public FirmwareUploadBuilder setListener(UploadListener respProcessor) {
			this.listener = respProcessor;
			return this;
		}

		public FirmwareUploadBuilder setTransport(DeviceTransport transport) {
			this.transport = transport;
			return this;
		}

		public FirmwareUploadBuilder setLabel(String label) {
			return this;
		}

		public FirmwareUploader build(Context context, Handler handler) {
			FirmwareUploader uploader = new FirmwareUploader(context, handler);
			uploader.assetPath = assetPath;
			uploader.blockSize = blockSize;
			uploader.ackCode = ackCode;
			uploader.timeoutCode = timeoutCode;
			uploader.errorCode = errorCode;
			uploader.busyCode = busyCode;
			uploader.transport = transport;
			uploader.deviceAddress = deviceAddress;
			uploader.deviceType = deviceType;
			uploader.retryDelay = retryDelay;
			uploader.command = command;
			return uploader;
		}

		public String getTag() {
			return tag;
		}

		public FirmwareUploadBuilder setTag(String tag) {
			this.tag = tag;
			return this;
		}

		public UploadListener getListener() {
			return listener;
		}

		public FirmwareUploadBuilder setTimeoutCode(int timeoutCode) {
			this.timeoutCode = timeoutCode;
			return this;
		}

		public FirmwareUploadBuilder setBusyCode(int busyCode) {
			this.busyCode = busyCode;
			return this;
		}

		public FirmwareUploadBuilder setAssetPath(String assetPath) {
			this.assetPath = assetPath;
			return this;
		}

		public FirmwareUploadBuilder setBlockSize(int blockSize) {
			this.blockSize = blockSize;
			return this;
		}

		public FirmwareUploadBuilder setDeviceAddress(String deviceAddress) {
			this.deviceAddress = deviceAddress;
			return this;
		}

		public FirmwareUploadBuilder setDeviceType(int deviceType) {
			this.deviceType = deviceType;
			return this;
		}

		public FirmwareUploadBuilder setAckCode(int ackCode) {
			this.ackCode = ackCode;
			return this;
		}
	}

	public interface ProgressListener {

		void onProgress(float progress);

		void onError();

		void onBusy();
	}

	public interface UploadListener {

		boolean shouldHandle(Frame frame);

		void onEvent(ReplyCallback callback);
	}

	/**
	 * sendPacket also receives the closing call, with null data and the whole-file checksum.
	 */
	public interface DeviceTransport {

		void sendPacket(int command, int totalBlocks, int blockIndex, byte[] data, String checksum);

		int parseBlockIndex(Frame frame);

		int parseCode(Frame frame);
	}
}
