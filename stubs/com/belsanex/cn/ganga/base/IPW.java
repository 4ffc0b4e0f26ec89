/*
 * Stand-in for the aggregator SDK's byte writer.
 */
package com.belsanex.cn.ganga.base;

import java.io.ByteArrayOutputStream;

public class IPW extends ByteArrayOutputStream {
}
