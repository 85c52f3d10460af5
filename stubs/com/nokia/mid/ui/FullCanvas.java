/*
 * Stand-in for the FullCanvas of Nokia's UI API, which the phone supplied and no registry serves:
 * a Canvas that fills the whole screen, so the soft keys reach keyPressed as key codes.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
	public static final int KEY_SOFTKEY1 = -6;
	public static final int KEY_SOFTKEY2 = -7;

	protected FullCanvas()
	{
		setFullScreenMode(true);
	}
}
