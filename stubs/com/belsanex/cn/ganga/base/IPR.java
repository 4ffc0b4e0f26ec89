/*
 * Stand-in for the aggregator SDK's byte reader: big-endian numbers and length-prefixed UTF-8
 * text.
 */
package com.belsanex.cn.ganga.base;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class IPR {
	private final ByteBuffer buffer;

	public IPR(byte[] data) {
		buffer = ByteBuffer.wrap(data);
	}

	public int readI32() {
		return buffer.getInt();
	}

	public int readI8() {
		return buffer.get();
	}

	public String readUTF8AsStringWithLength(int lengthBytes) {
		int length = 0;
		for (int i = 0; i < lengthBytes; i++) {
			length = (length << 8) | (buffer.get() & 0xff);
		}
		byte[] text = new byte[length];
		buffer.get(text);
		return new String(text, StandardCharsets.UTF_8);
	}
}
