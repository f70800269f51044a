package oog.melee;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.AdditionalMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.awt.geom.Point2D;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Before;
import org.junit.Test;

import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.robotinterfaces.peer.IAdvancedRobotPeer;

/**
 * The rules under Lexical's tracking, gun and movement, with the host's robot peer mocked:
 * Lexical stands at (400, 300) facing north, with 100 energy, on an 800x600 field.
 */
public class LexicalTest
{
	IAdvancedRobotPeer peer = mock(IAdvancedRobotPeer.class);
	Lexical lexical = new Lexical();

	@Before
	public void setUp() throws Exception
	{
		// Lexical's tables are static: each test starts from fresh ones.
		for (Field field : Lexical.class.getDeclaredFields())
			if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()))
				field.set(null, fresh(field.getType(), field.get(null)));
		when(peer.getX()).thenReturn(400.0);
		when(peer.getY()).thenReturn(300.0);
		when(peer.getEnergy()).thenReturn(100.0);
		when(peer.getBattleFieldWidth()).thenReturn(800.0);
		when(peer.getBattleFieldHeight()).thenReturn(600.0);
		lexical.setPeer(peer);
	}

	/** A zeroed value of the type, arrays in the shape of the given one. */
	static Object fresh(Class<?> type, Object value)
	{
		if (!type.isArray())
			return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
		Object array = Array.newInstance(type.getComponentType(), Array.getLength(value));
		if (type.getComponentType().isArray())
			for (int count = 0; count < Array.getLength(value); count++)
				Array.set(array, count, fresh(type.getComponentType(), Array.get(value, count)));
		return array;
	}

	/** An enemy seen straight ahead of Lexical, moving east. */
	void scan(String name, double distance, double energy, double velocity)
	{
		lexical.onScannedRobot(new ScannedRobotEvent(name, energy, 0, distance, Math.PI / 2, velocity, false));
	}

	// Enemy slots and deaths

	@Test
	public void eachNewNameTakesItsOwnSlotUpToNine()
	{
		when(peer.getOthers()).thenReturn(10);
		scan("A", 100, 50, 0);
		scan("B", 200, 60, 0);
		assertEquals(400.0, Lexical.enemyY[0], 1e-9);
		assertEquals(500.0, Lexical.enemyY[1], 1e-9);
		assertEquals(50.0, Lexical.enemyEnergy[0], 0);
		assertEquals(60.0, Lexical.enemyEnergy[1], 0);
		// A tenth enemy finds no slot, and nothing fails.
		for (int count = 2; count < 10; count++)
			scan("E" + count, 300, 70, 0);
		assertArrayEquals(new String[] {"A", "B", "E2", "E3", "E4", "E5", "E6", "E7", "E8"}, Lexical.enemyNames);
	}

	@Test
	public void theTargetIsTheNearestLivingEnemy()
	{
		when(peer.getOthers()).thenReturn(3);
		// run() assumes the first getOthers() slots alive.
		Lexical.enemyIsAlive[0] = Lexical.enemyIsAlive[1] = Lexical.enemyIsAlive[2] = true;
		scan("Near", 100, 50, 0);
		scan("Middle", 200, 50, 0);
		scan("Far", 300, 50, 0);
		assertEquals(0, Lexical.target);
		lexical.onRobotDeath(new RobotDeathEvent("Near"));
		verify(peer).setTurnRadar(1000);
		when(peer.getOthers()).thenReturn(2);
		scan("Far", 300, 50, 0);
		assertEquals(1, Lexical.target);
	}

	// The gun's table, lead and power

	@Test
	public void aVelocitySampleIsAveragedInTheCellItWentInto()
	{
		when(peer.getOthers()).thenReturn(2);
		scan("A", 200, 50, 8);
		// The virtual wave puts the enemy in the band within 300 and the mode moving positive.
		lexical.target();
		for (int count = 0; count < Lexical.DEPTH; count++)
			scan("A", 200, 50, 8);
		assertEquals(8, Lexical.enemyAvVels[2][0][2][0]);
	}

	@Test
	public void theGunLeadsByTheTargetsBandAndPowersDownWithDistance()
	{
		when(peer.getOthers()).thenReturn(2);
		Lexical.enemyIsAlive[0] = Lexical.enemyIsAlive[1] = true;
		scan("Target", 600, 100, 8);
		scan("Other", 700, 100, 8);
		// The target moves positive at 300 to 600, where it averaged 7.
		Lexical.enemyAvVels[2][0][1][0] = 7;
		lexical.chooseTarget();
		// min(100 / 4, 100 / 20, 3, 1200 / 600)
		assertEquals(2.0, Lexical.bulletPower, 0);
		verify(peer).setTurnGun(7 / 14.0);
	}

	// The risk of points

	@Test
	public void aPointClampedToAWallHasNoOffset()
	{
		// A field so narrow that every candidate is clamped to x = 80.
		when(peer.getBattleFieldWidth()).thenReturn(160.0);
		lexical.choosePoint();
		assertEquals(0.0, Lexical.currentDistanceChange, 0);
	}

	@Test
	public void theRiskCountsEveryLivingEnemyAndNoDeadOne()
	{
		when(peer.getOthers()).thenReturn(1);
		// Slot 0 is dead and slot 2 is the one enemy left; either would outweigh all else.
		Lexical.enemyX[0] = 400;
		Lexical.enemyY[0] = 150;
		Lexical.enemyEnergy[0] = 1e9;
		Lexical.enemyIsAlive[2] = true;
		Lexical.enemyX[2] = 400;
		Lexical.enemyY[2] = 450;
		Lexical.enemyEnergy[2] = 1e9;
		lexical.choosePoint();
		// The living enemy alone rates every point within 400 of it above 6e7 / 400^2.
		assertTrue(Lexical.currentRating > 300);
		double chosen = Point2D.distance(Lexical.currentMoveX, Lexical.currentMoveY, 400, 450);
		for (int count = 0; count < 200; count++)
			assertTrue(chosen >= Point2D.distance(Lexical.pointX[count], Lexical.pointY[count], 400, 450) - 1e-6);
	}

	// Movement

	@Test
	public void aLeftTurnSlowsTheRobotLikeARightTurn()
	{
		// The move point lies due west, and 60 degrees of the turn to the left remain.
		Lexical.currentMoveX = 100;
		Lexical.currentMoveY = 300;
		when(peer.getBodyTurnRemaining()).thenReturn(Math.toRadians(-60));
		lexical.moveToPoint();
		verify(peer).setMaxVelocity(eq(7.0, 1e-9));
	}
}
