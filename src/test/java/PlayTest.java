/*
 * JUnit tests that start the MIDlet in the headless host and play it through key presses and
 * commands. Because the game ticks on its own timer, each step is followed by Host.waitFor polling
 * a field of AboutTimeSanta until the expected state appears, and only then come the assertions.
 * Tests that need Santa in an exact spot first pause play, write the position fields, then resume,
 * so no frame runs between those writes.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import com.nokia.mid.ui.FullCanvas;

import static org.junit.Assert.*;

/** One test for each thing the player does, each on a freshly started MIDlet. */
public class PlayTest
{
	private Host host;
	private AboutTimeSanta m;

	/**
	 * Runs before every test, so each test drives a newly started MIDlet from its loading screen.
	 */
	@Before
	public void start()
	{
		host = new Host();
		m = host.m;
	}

	@Test
	public void startFillsLoadingBarThenRunsIntroWithTune()
	{
		// Seeing count above 10 while state is still 0 shows the loading bar advancing before the
		// intro takes over as state 1.
		Host.waitFor("the loading bar", () -> m.count > 10 && m.state == 0);
		Host.waitFor("the intro", () -> m.state == 1 && m.introShown == 5);
		assertSame(m.intro, host.current());
		assertTrue(Host.playing(m.intros));
	}

	@Test
	public void fireOnIntroOpensMenu()
	{
		host.toMenu();
		assertSame(m.intro, host.current());
		assertEquals(1, m.no);
	}

	@Test
	public void menuWrapsAtBothEndsAndScrollsSevenItemsIntoFiveRows()
	{
		host.toMenu();
		int[] keys = {Canvas.DOWN, Canvas.UP};
		for (int key : keys)
			for (int step = 1; step <= 7; step++)
			{
				int before = m.no;
				host.press(host.code(key));
				// Down wraps 7 back to 1 (7 % 7 + 1 = 1); up adds 5 modulo 7, so from 1 it gives 6
				// % 7 + 1 = 7 and from 4 it gives 9 % 7 + 1 = 3.
				int expected = key == Canvas.DOWN ? before % 7 + 1 : (before + 5) % 7 + 1;
				// item no is drawn at 5 + 10 * no + add, where the cursor must be, in rows 15..55
				Host.waitFor("menu item " + expected + " in the cursor's row",
						() -> m.no == expected && m.selecty == 5 + 10 * m.no + m.add);
				// With add at 0, items 1 and 5 fall exactly on 15 and 55, so item 7 stays in range
				// only if add has scrolled by at least -20.
				assertTrue(m.selecty >= 15 && m.selecty <= 55);
			}
		// Seven steps each way bring the cursor back to item 1 with no scroll left over.
		assertEquals(1, m.no);
		assertEquals(0, m.add);
	}

	@Test
	public void start2playFliesScrollsAndAddsPinesThenPillars()
	{
		host.toMenu().play();
		int up = host.code(Canvas.UP), left = host.code(Canvas.LEFT), right = host.code(Canvas.RIGHT);
		host.press(up);
		Host.waitFor("the climb", () -> m.scrollY > 30);
		host.release(up);
		Host.waitFor("the fall", () -> m.scrollY < 30 && m.u == 0);
		host.press(up);
		host.press(left);
		// Up is held so the sled stays aloft while left backs it up; backing up is expected to
		// stop at scrollX 38 with dir set to 1.
		Host.waitFor("wrong way", () -> m.xleft >= 20);
		assertEquals(1, m.dir);
		assertEquals(38, m.scrollX);
		host.release(left);
		host.press(right);
		// By 500 pixels of scroll the layout must be pine 0 placed 70 right of chimney 0, and
		// pillar 0 80 right of that pine.
		Host.waitFor("pines and pillars", () -> m.scrollX < -500 && m.pinex[0] == m.chx[0] + 70
				&& m.flx[0] == m.pinex[0] + 80);
		assertEquals(0, m.dir);
		assertTrue(m.cldx[0] > -50 && m.hx1[0] > 0 && m.hx2[0] > 20 && m.chx[0] > 25);
		host.release(right);
		Host.waitFor("Santa to stop", () -> m.r == 2 && m.speedX == 0);
	}

	@Test
	public void slowDescentOntoChimneyLandsScoresAndPlaysTune()
	{
		host.toMenu().play();
		int right = host.code(Canvas.RIGHT);
		host.press(right);
		// Pausing first keeps a running frame from overwriting the fields set below; the same soft
		// key resumes play.
		host.pause();
		m.scrollX = 11; // chimney 0 under Santa after one more step right
		m.speedX = 0;
		m.scrollY = 12;
		m.speedY = 0;
		m.u = 0;
		host.press(FullCanvas.KEY_SOFTKEY2);
		Host.waitFor("the landing tune", () -> Host.playing(m.land));
		assertEquals(1, m.hit);
		assertEquals(1, m.score);
		host.release(right);
		Host.waitFor("the landing to end", () -> m.hit == 0);
		assertEquals(2, m.r); // slowed down to a stop
	}

	@Test
	public void flyingTooLowSinksTheSledThenCostsALife()
	{
		host.toMenu().play();
		// No key is pressed, so the sled sinks on its own; the score of 3 must survive the lost
		// life.
		m.score = 3;
		Host.waitFor("too low", () -> m.hit == 2 && m.fall == 2 && m.sty > 35);
		Host.waitFor("the level to restart", () -> m.hit == 0);
		assertEquals(4, m.life);
		assertEquals(35, m.sty);
		assertEquals(3, m.score);
	}

	@Test
	public void rightSoftKeyPausesAndResumesAndHiddenCanvasPausesItself() throws Exception
	{
		host.toMenu().play();
		host.pause();
		// Time read while paused must not move over two more paused frames.
		int time = m.time;
		m.gamePaint = 0;
		Host.waitFor("two more paused frames", () -> m.gamePaint == 2);
		assertEquals(time, m.time);
		assertTrue(host.text(m.gameCanvas::paint).contains("PAUSED"));
		host.press(FullCanvas.KEY_SOFTKEY2);
		Host.waitFor("play to resume", () -> m.time > time);
		// Covering the game canvas with another screen must pause it, and a later pauseApp and
		// startApp must return to the game.
		Display.getDisplay(m).setCurrent(new Form("Incoming call"));
		Host.waitFor("the hidden canvas to pause", () -> m.checkPause);
		MIDletAccess phone = MIDletBridge.getMIDletAccess(m);
		phone.pauseApp();
		phone.startApp();
		assertEquals(10, m.state); // the game, not the loading screen again
	}

	@Test
	public void leftSoftKeyOpensMenuThatContinuesTheSameGame()
	{
		host.toMenu().play();
		host.press(FullCanvas.KEY_SOFTKEY1);
		Host.waitFor("the menu", () -> m.state == 2 && host.current() == m.intro);
		assertTrue(host.text(m.intro::paint).contains("Continue2play"));
		// Setting time to 1000 and seeing it grow shows Continue2play resumes this game instead of
		// starting a new one.
		m.time = 1000;
		host.play();
		Host.waitFor("the same game to go on", () -> m.time > 1000);
	}

	@Test
	public void lastLifeLostOpensGameOverSavesScoreAndPlayAgainStartsFresh()
	{
		Host.deleteStore();
		host.toMenu().play();
		host.pause();
		// With one life left, the next lost life ends the game; time 1000 lets the new game prove
		// it restarted below that.
		m.life = 1;
		m.score = 3;
		m.time = 1000;
		host.press(FullCanvas.KEY_SOFTKEY2);
		Host.waitFor("game over", () -> host.current() instanceof AboutTimeSanta.Gameover);
		assertTrue(Host.playing(m.over));
		// highscorecheck clears once the score has been compared and stored.
		Host.waitFor("the score check", () -> !m.highscorecheck);
		assertEquals(3, m.HighScoreDisplayDB());
		host.press(host.code(Canvas.FIRE));
		Host.waitFor("the menu", () -> m.state == 2 && host.current() == m.intro);
		assertTrue(host.text(m.intro::paint).contains("Play Again"));
		host.play();
		assertEquals(5, m.life);
		assertEquals(0, m.score);
		assertTrue(m.time < 1000);
	}

	/**
	 * Opens the given menu item, checks the Form title, and returns with the back command.
	 */
	private void textScreen(int item, String title)
	{
		host.toMenu().choose(item);
		Host.waitFor(title, () -> host.current() instanceof Form);
		assertEquals(title, host.current().getTitle());
		host.command(m.cmBack);
		Host.waitFor("the menu", () -> m.state == 2 && host.current() == m.intro);
	}

	@Test
	public void game2playShowsStoryWithBack()
	{
		textScreen(2, "Game2play");
	}

	@Test
	public void how2playShowsControlsWithBack()
	{
		textScreen(3, "How2play");
	}

	@Test
	public void aboutShowsAboutWithBack()
	{
		textScreen(6, "About");
	}

	@Test
	public void soundItemTogglesSoundFlag()
	{
		host.toMenu().choose(4);
		// The cursor stays on item 4, so a second fire toggles sound back to 0.
		Host.waitFor("sound off", () -> m.sound == 1);
		assertTrue(host.text(m.intro::paint).contains("Sound(off)"));
		host.press(host.code(Canvas.FIRE));
		Host.waitFor("sound on", () -> m.sound == 0);
	}

	@Test
	public void topScoreShowsStoredScoreAndFireReturns()
	{
		Host.deleteStore();
		// The stored score of 4 is shown as 40 points, ten per chimney.
		m.HighScore(4);
		host.toMenu().choose(5);
		Host.waitFor("the top score", () -> m.state == 5);
		assertTrue(host.text(m.intro::paint).contains("40 Points"));
		host.press(host.code(Canvas.FIRE));
		Host.waitFor("the menu", () -> m.state == 2);
	}

	@Test
	public void exitEndsTheMidlet()
	{
		host.toMenu().choose(7);
		Host.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != m);
	}
}
