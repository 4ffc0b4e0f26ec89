/*
 * Stand-in for the Unity engine's UnityPlayer, which can't be had here: it keeps the current
 * activity and prints each message that the game's scripts would receive.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String objectName, String methodName, String message) {
		System.out.println("Unity <- " + objectName + "." + methodName + "(" + message + ")");
	}
}
