/*
 * A static int field and a native method that passes an int on.
 */
package org.cocos2dx.util;

public class GameJni {
	public static int no;

	public static native void onEventToGame(int no);
}
