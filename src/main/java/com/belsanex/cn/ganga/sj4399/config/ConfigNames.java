/*
 * Holds two names as byte arrays that callers turn into Strings with new String(bytes). GameConfig
 * appends DATA_FILE_NAME to IR.Base() to build the path of the bundled settings resource.
 */
package com.belsanex.cn.ganga.sj4399.config;

public final class ConfigNames {
	public final static byte[] DATA_FILE_NAME = new byte[] { 111, 110, 108,
			105, 110, 101, 95, 97, 110, 100, 114, 111, 105, 100, 95, 99, 111,
			109, 109, 111, 110, 95, 115, 106, 52, 51, 57, 57, 46, 100, 97, 116,
			97 };

	/**
	 * The adapter factory's class name that implements the
	 * {@link com.belsanex.cn.ganga.base.IAdapterFactory IAdapterFactory}
	 * interface
	 */
	public final static byte[] ADAPTER_CLASS_NAME = new byte[] { 99, 111, 109,
			46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 99, 110, 46, 103,
			97, 110, 103, 97, 46, 115, 106, 52, 51, 57, 57, 46, 115, 116, 117,
			98, 46, 65, 100, 97, 112, 116, 101, 114, 70, 97, 99, 116, 111, 114,
			121 };

}
