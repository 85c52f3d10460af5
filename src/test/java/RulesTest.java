import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The rules that play rests on. The MIDlet waits at the menu behind a screen that its timer does
 * not paint, and each test steps the game canvas frame by frame.
 */
public class RulesTest
{
	private static Host host;
	private static AboutTimeSanta m;

	@BeforeClass
	public static void parkAtMenu()
	{
		// One MIDlet serves every test here, so freshGame resets the shared fields before each.
		host = new Host().toMenu();
		m = host.m;
		hideGame();
	}

	/** Shows a screen that the timer does not paint, once every paint queued before it is done. */
	private static void hideGame()
	{
		// While this form is current, only the test's own paint calls advance the game, one frame
		// each.
		Form rules = new Form("rules");
		Display.getDisplay(m).setCurrent(rules);
		Host.waitFor("the rules screen", () -> host.current() == rules);
	}

	@Before
	public void freshGame()
	{
		m.sound = 0;
		m.time = 0;
		m.score = 0;
		m.dir = 0; // flying right
		m.PlayAgain();
	}

	private List<String> frames(int n)
	{
		List<String> text = null;
		for (int i = 0; i < n; i++)
			text = host.text(m.gameCanvas::paint);
		return text;
	}

	/** One frame of falling from scrollY at speed speedY, with chimney 0 at screen x 25 + scrollX. */
	private List<String> descend(int scrollX, int scrollY, int speedY)
	{
		m.hit = 0;
		m.vis = 0;
		m.u = 0;
		m.sty = 35;
		m.scrollX = scrollX;
		m.scrollY = scrollY;
		m.speedY = speedY;
		return frames(1);
	}

	@Test
	public void landingIsSoftOnlyInsideChimneyWindowAndBelowSpeed8()
	{
		List<String> text = descend(11, 12, 6); // falls at speedY = 7
		assertEquals(1, m.hit);
		assertTrue(text.contains("Smooth!"));
		// Score 1 is shown as 10 points.
		assertTrue(text.contains("Score:10"));

		text = descend(11, 12, 7); // falls at speedY = 8
		assertEquals(2, m.hit);
		assertEquals(1, m.fall);
		assertTrue(text.contains("Landed too fast!"));

		// The landing window's edges, checked one pixel inside and one outside.
		descend(21, 12, 0); // chimney at stx + 10
		assertEquals(1, m.hit);
		descend(22, 12, 0); // stx + 11
		assertEquals(0, m.hit);
		descend(11, 15, 0); // chimney top at sty + 16
		assertEquals(1, m.hit);
		descend(11, 16, 0); // sty + 17
		assertEquals(0, m.hit);
	}

	@Test
	public void chimneyScoresOnceUntilItPassesTheLeftEdge()
	{
		descend(11, 12, 0);
		descend(11, 12, 0);
		assertEquals(1, m.score);
		// Once the chimney passes the left edge, it can score again.
		descend(-30, 30, 0); // chimney 0 at x = -5
		descend(11, 12, 0);
		assertEquals(2, m.score);
	}

	@Test
	public void tooLowOrHittingPineOrPillarSinksSledAndCostsLifeAfter15Frames()
	{
		// At scrollX 200 no chimney is below Santa, and scrollY 5 is too low.
		assertTrue(descend(200, 5, 2).contains("We went too low!"));
		assertEquals(2, m.fall);
		// 1 + 13 frames keep the life; the 15th frame takes it.
		frames(13);
		assertEquals(5, m.life);
		assertTrue(frames(1).contains("Lives:4"));
		assertEquals(0, m.hit);
		assertEquals(35, m.sty);

		m.PlayAgain();
		m.scrollX = -335; // pine 2 at x = 40
		m.scrollY = 30;
		assertTrue(frames(1).contains("CRASH! I  see stars!"));
		assertEquals(3, m.hit);
		assertEquals(40, m.sty);

		m.PlayAgain();
		m.scrollX = -600; // pillar 0 at x = 25
		m.scrollY = 50;   // above the pines
		frames(1);
		assertEquals(3, m.hit);
	}

	@Test
	public void rightSpeedsUpAndReleaseSlowsLeftBacksUp19Frames()
	{
		int right = host.code(Canvas.RIGHT), left = host.code(Canvas.LEFT), up = host.code(Canvas.UP);
		m.scrollY = 60;
		m.gameCanvas.keyPressed(right);
		frames(3);
		assertEquals(-12, m.scrollX); // 2 + 4 + 6
		m.gameCanvas.keyReleased(right);
		frames(3);
		assertEquals(-15, m.scrollX); // 2 + 1 + 0
		assertEquals(2, m.r);

		m.gameCanvas.keyPressed(up);
		m.gameCanvas.keyPressed(left);
		// Backing up runs 19 frames without the message, which shows on the 20th while scrollX
		// stays put.
		assertFalse(frames(19).contains("Wrong way!!"));
		assertEquals(-15 + 38, m.scrollX);
		assertTrue(frames(1).contains("Wrong way!!"));
		assertEquals(-15 + 38, m.scrollX);
	}

	@Test
	public void gameEndsAfter2500FramesWithMessageByTime()
	{
		// One frame brings time to 2500 and ends the game.
		m.time = 2499;
		frames(1);
		Host.waitFor("game over", () -> host.current() instanceof AboutTimeSanta.Gameover);
		assertTrue(host.text(m.gameover::paint).contains("is not done,Santa!"));
		// The message depends on time; a lower time gives the other one.
		m.time = 1999;
		assertTrue(host.text(m.gameover::paint).contains("have woken up!"));
		// Game over became current, so the rules screen is shown again.
		hideGame();
	}

	@Test
	public void highScoreIsWrittenOncePerGameAndOnlyWhenBeaten()
	{
		Host.deleteStore();
		m.HighScore(5);
		AboutTimeSanta.Gameover over = new AboutTimeSanta.Gameover(m);
		m.score = 3;
		host.text(over::paint);
		assertEquals(5, m.HighScoreDisplayDB());
		m.score = 6;
		host.text(over::paint);
		assertEquals(6, m.HighScoreDisplayDB());
		// A higher score is still not written, because this game already saved once.
		m.score = 9;
		host.text(over::paint);
		assertEquals(6, m.HighScoreDisplayDB());
	}

	@Test
	public void soundOffSilencesLandingAndGameOverTunes()
	{
		m.sound = 1;
		m.land.stop();
		m.over.stop();
		descend(11, 12, 0);
		assertEquals(1, m.hit);
		// Building the game over screen would start its tune unless the sound is off.
		new AboutTimeSanta.Gameover(m);
		assertFalse(Host.playing(m.land));
		assertFalse(Host.playing(m.over));
	}

	@Test
	public void hexToBytesTurnsDigitPairsIntoBytes()
	{
		assertArrayEquals(new byte[] {0x1f, (byte) 0xff, 0x00, 0x7a}, AboutTimeSanta.hexToBytes("1fFF007a"));
		// An odd trailing digit is dropped.
		assertArrayEquals(new byte[] {(byte) 0xab}, AboutTimeSanta.hexToBytes("abc"));
	}
}
