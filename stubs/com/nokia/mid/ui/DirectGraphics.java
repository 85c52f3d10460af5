/*
 * Stand-in for the DirectGraphics of Nokia's UI API, which the phone supplied and no registry
 * serves: only the members that the MIDlet calls. DirectUtils hands out the implementation.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics
{
	/** Manipulation for drawImage: mirror the image left to right. */
	int FLIP_HORIZONTAL = 1;

	void drawImage(Image img, int x, int y, int anchor, int manipulation);

	void setARGBColor(int argbColor);

	void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor);
}
