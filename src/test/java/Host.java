import java.awt.Graphics2D;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import static org.junit.Assert.fail;

/**
 * Starts AboutTimeSanta in MicroEmulator's headless host (memory RMS) and plays it through the
 * host's own key and command events, as the phone delivers them.
 */
class Host
{
	final AboutTimeSanta m;

	Host()
	{
		// The system class loader makes the MIDlet's class the same one this test sees; under a
		// separate loader the cast below would throw ClassCastException.
		Headless.main(new String[] {"--usesystemclassloader", "--quiet", "AboutTimeSanta"});
		m = (AboutTimeSanta) MIDletBridge.getCurrentMIDlet();
	}

	private DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess(m).getDisplayAccess();
	}

	Displayable current()
	{
		return display().getCurrent();
	}

	/** The key code of a game action such as Canvas.UP. */
	int code(int gameAction)
	{
		// Key codes differ between devices, so they are asked of the canvas rather than
		// hard-coded.
		return m.intro.getKeyCode(gameAction);
	}

	void press(int keyCode)
	{
		display().keyPressed(keyCode);
	}

	void release(int keyCode)
	{
		display().keyReleased(keyCode);
	}

	void command(Command c)
	{
		// Delivered against whatever screen is current at the moment of the call.
		display().commandAction(c, current());
	}

	/** Polls until the condition holds; the game ticks on its own 150 ms timer. */
	static void waitFor(String what, BooleanSupplier condition)
	{
		// A condition that never holds fails the test after 20 s instead of hanging it.
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > deadline)
				fail("timed out waiting for " + what);
			try
			{
				Thread.sleep(5);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	/** Waits out the loading screen and the intro, then fire opens the menu. */
	Host toMenu()
	{
		waitFor("the intro", () -> m.introShown == 5);
		press(code(Canvas.FIRE));
		waitFor("the menu", () -> m.state == 2);
		return this;
	}

	/** Moves the menu cursor down from the first item to item n and presses fire. */
	void choose(int n)
	{
		// Starts at 2 because the cursor rests on item 1; n of 1 or less presses fire only.
		for (int i = 2; i <= n; i++)
		{
			press(code(Canvas.DOWN));
			// Copied because the lambda needs an effectively final value.
			int no = i;
			// Each press waits for the cursor, so no key arrives before the game has read the last
			// one.
			waitFor("menu item " + no, () -> m.no == no);
		}
		press(code(Canvas.FIRE));
	}

	/** From the menu, starts (or continues) the game. */
	Host play()
	{
		choose(1);
		waitFor("the game canvas", () -> current() == m.gameCanvas && m.time > 0);
		return this;
	}

	/** Pauses with the right soft key and waits until no frame of play can still be running. */
	void pause()
	{
		press(FullCanvas.KEY_SOFTKEY2);
		waitFor("pause", () -> m.checkPause);
		// Two frames, not one: the first may have begun before the pause took hold.
		m.gamePaint = 0;
		waitFor("two paused frames", () -> m.gamePaint == 2);
	}

	/** Paints one frame on the host's own kind of Graphics and returns the strings it draws. */
	List<String> text(Consumer<Graphics> painter)
	{
		J2SEMutableImage image = new J2SEMutableImage(m.w, m.h);
		Graphics2D g = (Graphics2D) image.getImage().getGraphics();
		g.setClip(0, 0, m.w, m.h);
		List<String> text = new ArrayList<String>();
		painter.accept(new J2SEDisplayGraphics(g, image)
		{
			public void drawString(String str, int x, int y, int anchor)
			{
				// Recorded in draw order, including strings drawn outside the clip.
				text.add(str);
				super.drawString(str, x, y, anchor);
			}
		});
		return text;
	}

	static boolean playing(Sound tune)
	{
		try
		{
			// Reads the stub's private field, so this only works against the stub Sound.
			Field playing = Sound.class.getDeclaredField("playing");
			playing.setAccessible(true);
			return playing.getBoolean(tune);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	static void deleteStore()
	{
		try
		{
			// Lets score tests start from an empty store.
			RecordStore.deleteRecordStore(AboutTimeSanta.DBNAME);
		}
		catch (RecordStoreException e)
		{
			// none stored yet
		}
	}
}
