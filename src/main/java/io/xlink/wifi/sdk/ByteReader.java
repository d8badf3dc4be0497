/*
 * Sequential cursor over a byte array: each read copies from the current position and moves it
 * forward by the bytes consumed. Multi-byte values are decoded through Utils, and reading past the
 * end fails with the array's own index exception.
 */
package io.xlink.wifi.sdk;

import io.xlink.wifi.sdk.m.Utils;

/**
 * 用于获取byte数组的各种数据
 */
public class ByteReader {

	private byte[] data;
	private int position;

	/**
	 * pos is the first index read, e.g. pos 4 makes the first readByte return data[4].
	 */
	public ByteReader(byte[] data, int pos) {
		this.data = data;
		this.position = pos;
	}

	private void advance(int i) {
		position += i;
		int length = data.length;
	}

	public void reset() {
		data = null;
		position = 0;
	}

	public byte[] readBytes(int length) {
		byte[] resultBytes = new byte[length];
		System.arraycopy(this.data, position, resultBytes, 0, resultBytes.length);
		advance(length);
		return resultBytes;

	}

	public byte[] getData() {
		return data;
	}

	public int getPosition() {
		return position;
	}

	public byte readByte() {
		byte b = data[position];
		advance(1);
		return b;
	}

	/**
	 * After copying the remaining bytes, reset() drops the array, so later reads, getData and
	 * toString see null.
	 */
	public byte[] readRest() {
		byte[] resultBytes = new byte[this.data.length - position];
		System.arraycopy(this.data, position, resultBytes, 0, resultBytes.length);
		position += resultBytes.length;
		reset();
		return resultBytes;
	}

	public int readInt() {
		byte[] resultBytes = new byte[4];
		System.arraycopy(this.data, position, resultBytes, 0, resultBytes.length);
		advance(resultBytes.length);
		return Utils.bytesToInt(resultBytes);
	}

	public short readShort() {
		short ret = Utils.bytesToShort(data, position);
		advance(2);
		return ret;
	}

	@Override
	public String toString() {
		return "当前索引: " + position + " 数据总长度 ：" + data.length + " " + data;
	}

}
