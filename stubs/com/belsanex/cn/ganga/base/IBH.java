/*
 * Stand-in for the aggregator SDK's settings decoder. The SDK's decoding is not rebuilt here: no
 * settings file ships, so GameConfig keeps its defaults.
 */
package com.belsanex.cn.ganga.base;

public class IBH {
	public static byte[] decodeXorVB1(byte[] data, int key) {
		throw new UnsupportedOperationException("the SDK's decoding is not rebuilt");
	}
}
