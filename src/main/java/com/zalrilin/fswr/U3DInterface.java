/*
 * Forwards calls to Unity GameObjects through UnitySendMessage. SendMessage encodes the type as
 * its enum ordinal before a semicolon: ON_CHANGE_NET_STATE with "wifi" reaches
 * SDKInterface.OnMessage as "1;wifi", so reordering MessageType changes what Unity receives.
 */
package com.zalrilin.fswr;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class U3DInterface {
	public static final String u3dObjName = "SDKInterface";	// Unity中接收消息的GameObject名
	public static final String callBackMethodName = "OnMessage";
	
	public static void Call(String u3dMethodName, String data) {
		Log.d("fswr", "U3DInterface.Call: " + u3dMethodName + ", " + data);
		
		UnityPlayer.UnitySendMessage(u3dObjName, u3dMethodName, data);
	}
	
	public static void Call(String u3dObjName, String u3dMethodName, String data) {
		Log.d("fswr", "U3DInterface.Call: " + u3dObjName + ", " + u3dMethodName + ", " + data);
		
		UnityPlayer.UnitySendMessage(u3dObjName, u3dMethodName, data);
	}
	
	public static void SendMessage(MessageType msgType, String msg) {		
		Log.d("fswr", "U3DInterface.SendMessage-----msgType: " + msgType.ordinal() + "; msg: " + msg);
		
		UnityPlayer.UnitySendMessage(u3dObjName, callBackMethodName, msgType.ordinal() + ";" + msg);
	}
}
