/*
 * Runs real battles in a Robocode engine rooted at target/robocode and checks Lexical's behaviour
 * from the recorded turn snapshots and its final results. One engine is made before all tests and
 * closed after them. Each test calls fight, which attaches a fresh Battle listener, runs the
 * battle to its end, detaches the listener and fails on any collected error. The tests then search
 * the stored turns for evidence about the radar, bullets, console and colours.
 */
package oog.melee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.BattleErrorEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.BulletState;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.ITurnSnapshot;
import robocode.control.snapshot.RobotState;
import robocode.util.Utils;

/**
 * Real battles in Robocode's engine, with the built Lexical in the robots folder (ROBOTPATH) and
 * painting on (PAINTING), both set by the build. Lexical is always robot 0.
 */
public class LexicalBattleTest
{
	/**
	 * Shared by every test, and usable only between startEngine and closeEngine.
	 */
	static RobocodeEngine engine;

	/** What the engine showed of one battle. */
	static class Battle extends BattleAdaptor
	{
		final List<ITurnSnapshot> turns = new ArrayList<ITurnSnapshot>();
		final List<String> errors = new ArrayList<String>();
		/**
		 * Set only when the battle completes. Indexed results follow robot index, so slot 0 is
		 * Lexical.
		 */
		BattleResults lexical;

		public void onTurnEnded(TurnEndedEvent e)
		{
			ITurnSnapshot turn = e.getTurnSnapshot();
			// Only Lexical's console is searched; errors from the sample robots never fail a test.
			IRobotSnapshot me = turn.getRobots()[0];
			String out = me.getOutputStreamSnapshot();
			// Robocode prints a robot's exceptions, and why it disables it, on its console.
			if (out != null && (out.contains("Exception") || out.contains("Error") || out.contains("disabled")))
				errors.add(out);
			// Every turn of every round is kept, so memory grows with the number of rounds.
			turns.add(turn);
		}

		public void onBattleCompleted(BattleCompletedEvent e)
		{
			lexical = e.getIndexedResults()[0];
		}

		public void onBattleError(BattleErrorEvent e)
		{
			errors.add(e.getError());
		}
	}

	@BeforeClass
	public static void startEngine()
	{
		File home = new File("target/robocode");
		home.mkdirs();
		engine = new RobocodeEngine(home);
	}

	@AfterClass
	public static void closeEngine()
	{
		engine.close();
	}

	static Battle fight(int rounds, String robots)
	{
		Battle battle = new Battle();
		engine.addBattleListener(battle);
		// The true flag waits for the battle to finish, so every event has arrived before the
		// listener is removed. Lexical is listed first, which makes it robot 0.
		engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600), engine.getLocalRepository(robots)), true);
		engine.removeBattleListener(battle);
		// Comparing with an empty list, rather than checking the size, prints the collected
		// messages when the test fails.
		assertEquals(new ArrayList<String>(), battle.errors);
		return battle;
	}

	@Test
	public void meleeHitsScoresAndGoesOnAfterAnEnemyDies()
	{
		Battle battle = fight(3, "oog.melee.Lexical*,sample.Crazy,sample.SittingDuck,sample.Target");
		assertTrue(battle.lexical.getScore() > 0);
		assertTrue(battle.lexical.getBulletDamage() > 0);
		int hitsAfterADeath = 0;
		for (ITurnSnapshot turn : battle.turns)
		{
			IRobotSnapshot[] robots = turn.getRobots();
			boolean enemyDead = false;
			// Starting at 1 skips Lexical itself.
			for (int count = 1; count < robots.length; count++)
				enemyDead |= robots[count].getState() == RobotState.DEAD;
			// A turn counts when at least one enemy is dead and a bullet of Lexical's hits a
			// living robot, which shows the gun kept firing after the first kill.
			for (IBulletSnapshot bullet : turn.getBullets())
				if (enemyDead && bullet.getOwnerIndex() == 0 && bullet.getState() == BulletState.HIT_VICTIM
						&& robots[bullet.getVictimIndex()].getState() != RobotState.DEAD)
					hitsAfterADeath++;
		}
		assertTrue(hitsAfterADeath > 0);
	}

	@Test
	public void oneOnOneLocksTheRadarAndDestroysASittingDuckEveryRound()
	{
		Battle battle = fight(3, "oog.melee.Lexical*,sample.SittingDuck");
		assertEquals(3, battle.lexical.getFirsts());
		for (ITurnSnapshot turn : battle.turns)
		{
			IRobotSnapshot me = turn.getRobots()[0];
			IRobotSnapshot enemy = turn.getRobots()[1];
			// The first 20 turns give the radar time to find the enemy, and a dead enemy has no
			// bearing worth checking.
			if (turn.getTurn() < 20 || enemy.getState() == RobotState.DEAD)
				continue;
			// The arguments are ordered (dx, dy) so the angle matches Robocode headings, with 0 at
			// north and angles growing clockwise. For example, an enemy 100 to the east gives
			// atan2(100, 0) = π/2.
			double bearing = Math.atan2(enemy.getX() - me.getX(), enemy.getY() - me.getY());
			// The difference is wrapped into -π..π, so a bearing of 350° and a radar heading of
			// 10° count as 20° apart. The test requires less than 22.5°.
			assertTrue(Math.abs(Utils.normalRelativeAngle(bearing - me.getRadarHeading())) < Math.PI / 8);
		}
	}

	/**
	 * The last two bearings that Lexical's onPaint printed on its console in a turn, or null. After a
	 * skipped turn, the console holds the late turn's pair too.
	 */
	static double[] bearings(ITurnSnapshot turn)
	{
		Matcher printed = Pattern.compile("(?m)^(-?[0-9.E-]+)\\n(-?[0-9.E-]+)$").matcher(turn.getRobots()[0].getOutputStreamSnapshot());
		double[] last = null;
		// Each later pair replaces the earlier one, so only the turn's final pair is returned.
		while (printed.find())
			last = new double[] {Double.parseDouble(printed.group(1)), Double.parseDouble(printed.group(2))};
		return last;
	}

	@Test
	public void paintingPrintsTheTwoBearings()
	{
		Battle battle = fight(1, "oog.melee.Lexical*,sample.SittingDuck");
		int printed = 0;
		for (ITurnSnapshot turn : battle.turns)
			if (bearings(turn) != null)
				printed++;
		// Integer division: with 101 turns, at least 51 must show a pair.
		assertTrue(printed > battle.turns.size() / 2);
	}

	@Test
	public void aHitIsRememberedAsOneOfTheFiveOffsets()
	{
		Battle battle = fight(5, "oog.melee.Lexical*,sample.Walls");
		// 45°, 60°, 90°, 120° and 135°, compared by exact double equality with the printed values.
		List<Double> offsets = Arrays.asList(Math.PI / 4, Math.PI / 3, Math.PI / 2, 2 * (Math.PI / 3), 3 * Math.PI / 4);
		boolean hit = false;
		int checked = 0;
		for (ITurnSnapshot turn : battle.turns)
		{
			// The console can tell of a hit in the turn it lands or, after a skipped turn or a
			// lethal hit, later or never; never before it.
			for (IBulletSnapshot bullet : turn.getBullets())
				hit |= bullet.getVictimIndex() == 0 && bullet.getState() == BulletState.HIT_VICTIM;
			// hit is never reset, so once any hit has landed, later turns in later rounds pass the
			// first check.
			double[] bearings = bearings(turn);
			if (bearings != null && bearings[1] != 0)
			{
				assertTrue(hit);
				assertTrue(offsets.contains(bearings[1]));
				checked++;
			}
		}
		assertTrue(checked > 0);
	}

	@Test
	public void itWearsItsOwnColours()
	{
		Battle battle = fight(1, "oog.melee.Lexical*,sample.SittingDuck");
		// Colours are read from the last turn, after Lexical has set them.
		IRobotSnapshot me = battle.turns.get(battle.turns.size() - 1).getRobots()[0];
		assertEquals(new Color(10, 10, 100).getRGB(), me.getBodyColor());
		assertEquals(new Color(100, 10, 10).getRGB(), me.getGunColor());
		assertEquals(Color.black.getRGB(), me.getRadarColor());
		assertEquals(new Color(10, 10, 100).getRGB(), me.getScanColor());
		int bullets = 0;
		for (ITurnSnapshot turn : battle.turns)
			for (IBulletSnapshot bullet : turn.getBullets())
				if (bullet.getOwnerIndex() == 0)
				{
					// Every bullet Lexical owns must be orange, not just the first one.
					assertEquals(Color.orange.getRGB(), bullet.getColor());
					bullets++;
				}
		assertTrue(bullets > 0);
	}
}
