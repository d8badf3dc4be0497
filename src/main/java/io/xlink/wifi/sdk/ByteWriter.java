/*
 * Fixed-size buffer filled front to back, with each write copying at the cursor and advancing it;
 * it never grows, so writing past the size throws. getBuffer returns the whole array, including
 * any unwritten zero tail.
 */
package io.xlink.wifi.sdk;

import io.xlink.wifi.sdk.m.Utils;

public class ByteWriter {

	private byte[] buffer;
	private int position;

	public ByteWriter(int size) {
		buffer = new byte[size];
		position = 0;
	}

	public void writeByte(byte data) {
		buffer[position] = data;
		position += 1;
	}

	/**
	 * Keeps only the low 16 bits, e.g. 70000 becomes 4464.
	 */
	public void writeIntAsShort(int data) {
		writeShort((short) data);
	}

	public void writeShort(short data) {
		writeBytes(Utils.shortToBytes(data));
	}

	public void writeBytes(byte[] data) {
		int length = data.length;
		System.arraycopy(data, 0, buffer, position, length);
		position += length;
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public void writeInt(int data) {
		writeBytes(Utils.intToBytes(data));
	}

	public void writeLowByte(int data) {
		writeByte((byte) data);
	}

}
