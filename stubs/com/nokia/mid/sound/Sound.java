/*
 * Stand-in for the Sound of Nokia's UI API, the phone's speaker, which no registry serves: it keeps
 * the tune's bytes and whether it is playing, and plays nothing aloud.
 */
package com.nokia.mid.sound;

public class Sound
{
	/** A Smart Messaging ringing tone. */
	public static final int FORMAT_TONE = 1;

	private final byte[] data;
	private boolean playing;

	public Sound(byte[] data, int type)
	{
		this.data = data;
	}

	public void play(int loops)
	{
		// Stays true until stop(), while on the phone the tune ends by itself.
		playing = true;
	}

	public void stop()
	{
		playing = false;
	}
}
