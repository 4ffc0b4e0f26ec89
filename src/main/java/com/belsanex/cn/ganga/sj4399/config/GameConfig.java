/*
 * Loads one lazily created, process-wide settings object from a bundled resource. readConfigBytes
 * copies the resource into an IPW, and load passes those bytes through IBH.decodeXorVB1 with 7.
 * IPR then reads a 32-bit marker, a game key and three single-byte indexes. The instance is stored
 * before reading, so a failed load is never retried. Any error prints a stack trace, and callers
 * get fields still at their defaults or partly filled.
 */
package com.belsanex.cn.ganga.sj4399.config;

import com.belsanex.cn.ganga.base.IBH;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.base.IR;

import java.io.InputStream;

public class GameConfig {
	
	public String gameKey = "";
	public int orientationIndex  = 0;
	public int logoStyleIndex;
	public int winPositionIndex;
	private static GameConfig instance = null;
	
	
	public  static GameConfig load() {
		if (instance == null) {
			instance = new GameConfig();
			try {
				IPW rawData = readConfigBytes();
				byte[] head_array = rawData.toByteArray();
				byte[] outbytes = IBH.decodeXorVB1(head_array, 7);
				IPR reader = new IPR(outbytes);
				
				int sign = reader.readI32();
				
				// A different marker throws, so none of the fields below are set.
				if (sign != 0x89090901)
				{
					throw new Exception();
				}
				
				// The fields are read in the same order as the bytes: key, orientation, logo
				// style, then window position. ActivityStubImpl uses each index directly as an
				// array position.
				instance.gameKey = reader.readUTF8AsStringWithLength(2);
				instance.orientationIndex = reader.readI8();
				instance.logoStyleIndex = reader.readI8();
				instance.winPositionIndex = reader.readI8();
			} catch (Throwable e) {
				new Exception("don't find the necessary configuration file").printStackTrace();
			}
		}
		return instance;
	}
	
	
	private static  IPW  readConfigBytes(){
		
		InputStream inputStream = null;
		try {

			inputStream = GameConfig.class.getResourceAsStream(IR.Base() + new String(ConfigNames.DATA_FILE_NAME));
			IPW output = new IPW();
			byte[] buff = new byte[1024];
			// Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
			for(int len = 0; (len = inputStream.read(buff, 0, buff.length)) >= 0; )
			{
				output.write(buff, 0, len);
			}
			return output;
		} catch (Throwable e) {
			return null;
		} 
		finally
		{
			try
			{
				inputStream.close();
			}
			catch (Throwable e2)
			{
			}
		}

		
	}
}
