/*
 * A Robocode melee robot that moves to low-danger points, aims using averaged enemy sideways
 * speeds, and fires every tick. run sweeps the radar, then on each tick advances a virtual wave in
 * target, aims and fires in chooseTarget, and steers in moveToPoint. The scan event fills
 * per-enemy slot arrays that all of these read. Enemies get a slot from 0 to 8 in the order they
 * are first scanned, and most state lives in static fields shared by every method, including the
 * loop index count. choosePoint draws 200 random points around the line perpendicular to the
 * nearest enemy and keeps the one with the lowest rating. Bullet hits record the chosen offset so
 * that later points stay away from it.
 */
package oog.melee;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import robocode.AdvancedRobot;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class Lexical extends AdvancedRobot 
{
	// constants :]
	final static int DEPTH = 50;
	/**
	 * Margin in pixels kept between chosen move points and each wall; moveToPoint also uses this
	 * value plus 20 as the length of its front and back probes.
	 */
	final static int WALLAVOID = 80;
	/**
	 * Amount the virtual wave's radius grows per tick; it is set from bulletSpeed each time a wave
	 * starts.
	 */
	static double WAVESPEED;
	static double absBearing;
	/**
	 * Enemy names by slot; a slot's index is the key into every other per-enemy array below.
	 */
	static String[] enemyNames = new String[9];
	//variables
	static int count,nameCount,currentEnemy;
	static boolean[] enemyIsAlive = new boolean[9];
	static double[] enemyX = new double[9]; //enemy x/y positions
	static double[] enemyY = new double[9]; 
	static double[] enemyDistances = new double[9];
	static double waveStartX;
	static double waveStartY;
	static double radius;
	static int enemyPassCount;
	static double[] enemyBearing = new double[9];
	static boolean[] enemiesPassed = new boolean[9];
	static double[] enemyDangers = new double[9];
	static double[] enemyEnergy = new double[9];
	boolean waveFired;
	static int target;
	static double currentEnemyDanger;
	static double bulletPower;
	static int count2;
	
	static double currentRating;
	static int count3;
	static double currentDistanceChange;
	static double currentBearingChange;
	
	static double lastDistanceChangeHit;
	static double lastBearingChangeHit;
	static double lastDistanceChangeHit2;
	static double lastBearingChangeHit2;
	static double[] bearingChangeToAvoid = new double[200];
	
	static int lastHitCount;
	
	static double[] pointX = new double[200];
	static double[] pointY = new double[200];
	
	static double[] pointRatings = new double[200];
	static double currentMoveX;
	static double currentMoveY;
	static double averageEnergy;
	/**
	 * Ring buffer of sideways velocities, indexed as [sample][velocity mode 0 to 3][0 for several
	 * opponents, 1 for one][distance band 0 to 2][enemy slot], with DEPTH samples per cell.
	 */
	static double[][][][][] eVels = new double[DEPTH][4][2][3][9];
	static int lastEnemy;
	static double[] lastEnemyVelocity = new double[9];
	
	/**
	 * The current arrays are refreshed every tick for aiming at the target; the dataGather arrays
	 * are set once per wave start and choose the cell that new samples go into.
	 */
	static int[] currentVelocity = new int[9];
	static int[] dataGatherVelocity = new int[9];
	/**
	 * Next write position in each enemy's ring buffer.
	 */
	static int[] enemyVelocityCount = new int[9];
	static int[][][][] enemyAvVels = new int[4][2][3][9];
	
	static int[] currentDistance = new int[9];
	static int[] dataGatherDistance = new int[9];
	/**
	 * Absolute bearing of the nearest living enemy; move points and remembered hit spots are
	 * stored as angles relative to it.
	 */
	static double moveRestrictBearing;
	
	static double bulletSpeed;
	static boolean[] enemiesScanned = new boolean[9];
	
	
	boolean radarLock = false;
	double radarCount; int radarDir = 1;
	
	int currentScanEnemy;
	
	public void run()
	{
		
		waveFired = false;
		waveStartX = 0;
		waveStartY = 0;
		radius = 0;
		
		count = 0;
		
		currentEnemyDanger = 1000000000;
		
		radarCount = 0;
		
		count = 0;
		
		while (count < 9)
		{
			// Slots are filled in scan order, so marking the first getOthers() slots alive matches
			// the number of opponents in the round.
			if (count < getOthers())
				enemyIsAlive[count] = true;
			else
				enemyIsAlive[count] = false;
			
			enemiesScanned[count] = false;
			
			count++;
		}
		
		
		//set up robot look
		setBodyColor(new Color(10,10,100));
		setGunColor(new Color(100,10,10));
		setRadarColor(new Color(0,0,0));
		setScanColor(new Color(10,10,100));
		setBulletColor(Color.orange);
		
		setAdjustGunForRobotTurn(true);
		setAdjustRadarForGunTurn(true);
		
		// Picks a first destination so moveToPoint has a target on the first tick.
		choosePoint();
		
		// Once a single opponent remains, onScannedRobot locks the radar onto it and the sweep
		// stops.
		while (true)
		{
			if (!radarLock)
				scan();
			
			target();
			chooseTarget();
			
			moveToPoint();
			execute();
		}
		
		
	}
	
	public void scan()
	{
		// radarCount counts the distinct enemies seen in the current sweep; once it reaches the
		// number alive, the direction flips and the seen flags clear so the next sweep counts
		// afresh.
		if (radarCount >= getOthers())
		{
			radarDir *= -1;
			count = 0;
			while (count < 9)
			{
				enemiesScanned[count] = false;
				count++;
			}
			radarCount = 0;
		}
		// 100 radians is far more than the radar turns in one tick, so it keeps spinning until the
		// next reversal.
		setTurnRadarRightRadians(100* radarDir);
	}
	
	public void onScannedRobot(ScannedRobotEvent e)
	{
		//find new enemies
		count = 0;
		// Finds this name's slot, or claims the first unused one; for example, with A and B stored
		// (nameCount 2), a new name C passes slots 0 and 1 and takes slot 2.
		while (count < 9)
		{
			if (e.getName().equals(enemyNames[count]))
			{
				currentEnemy = count;
				break;
			}
			if (count == nameCount)
			{
				enemyNames[nameCount] = e.getName();
				currentEnemy = nameCount;
				nameCount++;
				break;
			}
			count++;
		}
		
		//set up enemy
		//enemy x and y
		enemyX[currentEnemy] = getX() + (e.getDistance() * Math.sin((absBearing = e.getBearingRadians() + getHeadingRadians())));
		enemyY[currentEnemy] = getY() + (e.getDistance() * Math.cos(absBearing));
		enemyDistances[currentEnemy] = e.getDistance();
		enemyBearing[currentEnemy] = absBearing;
		
		//adjust target
		count = 0;
		// The target is the living enemy with the smallest last known distance, and its bearing
		// becomes the reference for movement.
		currentEnemyDanger = 10000;
		while (count < 9)
		{
			if (enemyIsAlive[count])
			{
				if (enemyDistances[count] < currentEnemyDanger)
				{
					currentEnemyDanger = enemyDistances[count];
					moveRestrictBearing = enemyBearing[count];
					target = count;
				}
			}
			count++;
		}
		if (getOthers() == 1)
			target = currentEnemy;
		
		// Next comes the sideways speed, which is positive when the enemy moves clockwise around
		// this robot, negative when it moves counterclockwise, and zero when it heads straight in
		// or out.
		enemyEnergy[currentEnemy] = e.getEnergy();
		
		//get enemy velocities!
		lastEnemyVelocity[currentEnemy] = e.getVelocity() * Math.sin(e.getHeadingRadians() - absBearing);
		enemyEnergy[currentEnemy] = e.getEnergy();
		
		//OK so load the useful data based on target
		
		if (getOthers() > 1)
			lastEnemy = 0;
		else
			lastEnemy = 1;
		
		//store velocities
		eVels[enemyVelocityCount[currentEnemy]][dataGatherVelocity[currentEnemy]][lastEnemy][dataGatherDistance[currentEnemy]][currentEnemy] = lastEnemyVelocity[currentEnemy];
		
		// The sample above went into the cell chosen by the modes frozen at the last wave start;
		// the write position wraps at DEPTH so that the oldest sample is overwritten next.
		enemyVelocityCount[currentEnemy]++;
		if (enemyVelocityCount[currentEnemy] == DEPTH)
			enemyVelocityCount[currentEnemy] = 0;
		
		//average velocities
		count = 0;
		// Recomputes the cell's mean over all DEPTH entries, counting entries not yet filled as
		// zero.
		enemyAvVels[dataGatherVelocity[currentEnemy]][lastEnemy][dataGatherDistance[currentEnemy]][currentEnemy] = 0;
		while (count < DEPTH)
		{
			enemyAvVels[dataGatherVelocity[currentEnemy]][lastEnemy][dataGatherDistance[currentEnemy]][currentEnemy] += eVels[count][dataGatherVelocity[currentEnemy]][lastEnemy][dataGatherDistance[currentEnemy]][currentEnemy];
			count++;
		}
		enemyAvVels[dataGatherVelocity[currentEnemy]][lastEnemy][dataGatherDistance[currentEnemy]][currentEnemy] /= DEPTH;
		
		// Counts each enemy once per sweep so scan() knows when all of them have been seen.
		if (!enemiesScanned[currentEnemy])
		{
			enemiesScanned[currentEnemy] = true;
			radarCount++;
		}
		
		currentScanEnemy = currentEnemy;
		if (getOthers() == 1)
		{
			// Turning twice the remaining offset overshoots the enemy, so the radar sweeps back
			// across it on the next tick and keeps the lock.
			setTurnRadarRightRadians(2 * Utils.normalRelativeAngle(absBearing - getRadarHeadingRadians()));
			radarLock = true;
		}
		
		
		
	}
	
	public void onRobotDeath(RobotDeathEvent e)
	{
		count = 0;
		while (count < 9)
		{
			if (e.getName().equals(enemyNames[count]))
			{
				// A long radar turn keeps scanning going after a death.
				setTurnRadarRightRadians(1000);
				enemyIsAlive[count] = false;
			}
			count++;
		}
	}

	public void onHitRobot(HitRobotEvent e)
	{
		choosePoint();
	}
	
	/**
	 * Debug drawing: enemies as randomly tinted dots, the two remembered hit spots and the current
	 * spot rebuilt around the current bearing reference, the wave circle, and the destination as a
	 * ringed dot.
	 */
	public void onPaint(Graphics2D g)
	{
		//draw enemies
		count = 0;
		while (count < 9)
		{
			if (enemyIsAlive[count])
			{
				g.setColor(new Color((int) (100*Math.random()),(int) (100*Math.random()),(int) (100*Math.random())));
				g.fillOval((int) enemyX[count] - 5, (int) enemyY[count] - 5, 10, 10);
			}
			count++;	
		}
		
		//draw previous movepoint
		g.setColor(Color.white);
		g.fillOval((int) (getX() + (lastDistanceChangeHit * Math.sin(moveRestrictBearing + lastBearingChangeHit)) - 5), (int) (getY() + ((lastDistanceChangeHit) * Math.cos(moveRestrictBearing + lastBearingChangeHit)) - 5), 10, 10);
		g.setColor(Color.white);
		g.fillOval((int) (getX() + (lastDistanceChangeHit2 * Math.sin(moveRestrictBearing + lastBearingChangeHit2)) - 5), (int) (getY() + ((lastDistanceChangeHit2) * Math.cos(moveRestrictBearing + lastBearingChangeHit2)) - 5), 10, 10);
		g.setColor(Color.magenta);
		g.fillOval((int) (getX() + (currentDistanceChange * Math.sin(moveRestrictBearing + currentBearingChange)) - 5), (int) (getY() + ((currentDistanceChange) * Math.cos(moveRestrictBearing + currentBearingChange)) - 5), 10, 10);
		
		g.setColor(Color.blue);
		g.drawOval((int) (waveStartX -radius), (int) (waveStartY - radius), (int) radius * 2, (int) radius * 2);
		
		System.out.println(moveRestrictBearing);
		System.out.println(lastBearingChangeHit);
		
		//draw current movepoint
		g.setColor(Color.red);
		g.fillOval((int) currentMoveX - 5, (int) currentMoveY - 5, 10, 10);
		g.setColor(Color.white);		
		g.fillOval((int) currentMoveX - 4, (int) currentMoveY - 4, 8, 8);
		g.setColor(Color.red);
		g.fillOval((int) currentMoveX - 3, (int) currentMoveY - 3, 6, 6);
	}
	
	public void target()
	{
		//has wave been fired?
		if (!waveFired)
		{
			// Before any shot bulletSpeed is 0, so the first wave uses 19.7, which is 20 - 3 *
			// 0.1, the speed of a minimum-power bullet.
			if (bulletSpeed == 0)
				WAVESPEED = 19.7;
			else
				WAVESPEED = bulletSpeed;
			waveStartX = getX();
			waveStartY = getY();
			radius = 0;
			enemyPassCount = 0;
			
			//set modes for targetted enemies
			count = 0;
			while (count < 9)
			{
				// Distance bands: over 600 is band 0, over 300 up to 600 is band 1, and 300 or
				// less is band 2.
				if (enemyDistances [count] > 600)
					dataGatherDistance[count] = 0;
				else if (enemyDistances[count] <= 600 && enemyDistances[count] > 300)
					dataGatherDistance[count] = 1;
				if (enemyDistances[count] <= 300)
					dataGatherDistance[count] = 2;
					 
				// Modes 2 and 3 mean the enemy was moving positive or negative at the last wave.
				// They first fall back to 0 or 1, then become 2 or 3 again if the enemy is still
				// moving, so a stopped enemy keeps 0 or 1 as a memory of its last direction.
				if (dataGatherVelocity[count] == 2)
					dataGatherVelocity[count] = 0;
				if (dataGatherVelocity[count] == 3)
					dataGatherVelocity[count] = 1;
				
				if (lastEnemyVelocity[count] > 0)
					dataGatherVelocity[count] = 2;
				if (lastEnemyVelocity[count] < 0)
					dataGatherVelocity[count] = 3;
				
					
				enemiesPassed[count] = false;
				count++;
			}
			waveFired = true;
			// Returning here means the radius starts growing on the next tick.
			return;
		}
		
		radius += WAVESPEED;
		
		count = 0;
		while (count < 9)
		{
			// An enemy counts as passed once the radius exceeds its last known distance, and the
			// flag stops it from being counted twice in one wave.
			if (radius > enemyDistances[count] && !enemiesPassed[count] && enemyIsAlive[count])
			{
				enemyPassCount++;
				enemiesPassed[count] = true;
			}
			count++;
		}
		
		// When every opponent has been passed and the gun is cool, the next call starts a new
		// wave.
		if (enemyPassCount >= getOthers() && getGunHeat() == 0)
		{
			waveFired = false;
		}
		
	}
	
	public void chooseTarget()
	{
		// Same banding and mode rules as at wave start, but refreshed every tick for the target,
		// so aiming uses its latest state.
		if (enemyDistances[target] > 600)
			currentDistance[target] = 0;
		else if (enemyDistances[target] <= 600 && enemyDistances[target] > 300)
			currentDistance[target] = 1;
		if (enemyDistances[target] <= 300)
				currentDistance[target] = 2;
		
		if (currentVelocity[target] == 2)
			currentVelocity[target] = 0;
		if (currentVelocity[target] == 3)
			currentVelocity[target] = 1;

		if (lastEnemyVelocity[target] > 0)
			currentVelocity[target] = 2;
		if (lastEnemyVelocity[target] < 0)
			currentVelocity[target] = 3;
		
		// Power is the smallest of a quarter of the enemy's energy, a twentieth of ours, 3, and
		// 1200 over the distance, but at least 0.1. For example, enemy energy 100, ours 100 and
		// distance 600 give min(25, 5, 3, 2) = 2, which means a bullet speed of 14.
		bulletPower = Math.max(0.1,Math.min(Math.min(enemyEnergy[target] / 4, getEnergy()/20), Math.min(3,1200/enemyDistances[target])));
		bulletSpeed = 20 - (3*bulletPower);
		
		
		// Leads the target by its average sideways speed divided by the bullet speed, in radians;
		// an average of 7 at speed 14 adds 0.5 radians.
		setTurnGunRightRadians(Utils.normalRelativeAngle(enemyBearing[target] - getGunHeadingRadians())
    			+ (enemyAvVels[currentVelocity[target]][lastEnemy][currentDistance[target]][target] / bulletSpeed));
    			
		// This is called every tick, and Robocode fires only once the gun heat has dropped to
		// zero.
		setFire(bulletPower);
	
	}
	
	public void choosePoint()
	{
		count = 0;
		double[] bearingChange = new double[200];
		double[] distanceChange = new double[200];
		
		while (count < 200)
		{			

			if (Math.random() > 0.8)
			{
				// Each test draws fresh random numbers, so the branch shares differ from the bands
				// the comparisons suggest. The stored avoid angle is the offset from
				// moveRestrictBearing alone, for example 2π/3 for π/2 + π/6.
				bearingChange[count] = moveRestrictBearing + (Math.PI / 2);
				bearingChangeToAvoid[count] = Math.PI / 2;
			}
			else if (Math.random() < 0.2)
			{
				bearingChange[count] = moveRestrictBearing + (Math.PI / 2) + (Math.PI / 4);
				bearingChangeToAvoid[count] = 3* Math.PI / 4;
			}
			else if (Math.random() > 0.6 && Math.random() <= 0.8)
			{
				bearingChange[count] = moveRestrictBearing + (Math.PI / 2) - (Math.PI / 4);
				bearingChangeToAvoid[count] = Math.PI / 4;
			}
			else if (Math.random() <= 0.6 && Math.random() > 0.4)
			{
				bearingChange[count] = moveRestrictBearing + (Math.PI/2) + (Math.PI/6);
				bearingChangeToAvoid[count] = 2*(Math.PI / 3);
			}
			else
			{
				bearingChange[count] = moveRestrictBearing + (Math.PI/2) - (Math.PI/6);
				bearingChangeToAvoid[count] = (Math.PI/3);				
			}
			
		
			// Up to 200 pixels in either direction along the chosen line.
			distanceChange[count] = Math.random() * 200;
			if (Math.random() > 0.5)
				distanceChange[count] *= -1;
						
			pointX[count] = getX() + (distanceChange[count] * Math.sin(bearingChange[count]));
			pointY[count] = getY() + (distanceChange[count] * Math.cos(bearingChange[count]));
				
			//bounds
			pointX[count] = Math.max(pointX[count], WALLAVOID);
			pointY[count] = Math.max(pointY[count], WALLAVOID);
			pointX[count] = Math.min(pointX[count], getBattleFieldWidth() - WALLAVOID);
			pointY[count] = Math.min(pointY[count], getBattleFieldHeight() - WALLAVOID);
			
			// A clamped point records zero distance, so a hit taken while heading there is
			// remembered as this robot's own position.
			if (pointX[count] == WALLAVOID || pointX[count] == getBattleFieldWidth() - WALLAVOID)
				distanceChange[count] = 0;
			if (pointY[count] == WALLAVOID || pointY[count] == getBattleFieldHeight() - WALLAVOID)
			{
				distanceChange[count] = 0;
				distanceChange[count] = 0;
			}
			
		
			count++;
		}
		//get average energy
		count = 0;
		averageEnergy = 0;
		while (count < 9)
		{
			if (enemyIsAlive[count])
				averageEnergy += enemyEnergy[count];
			count++;
		}
		averageEnergy += getEnergy();
		// Mean energy over the living enemies plus this robot, used to scale each enemy's threat.
		averageEnergy = averageEnergy / (getOthers() + 1);
		
		//rate points
		count = 0;
		while (count < 200)
		{
			// The two hit spots and the current spot are rebuilt from their stored offsets around
			// the present position and bearing reference, and each adds the inverse cube of its
			// distance. At distance 0 the double division gives Infinity, so such a point can win
			// only if all others are infinite too.
			pointRatings[count] = 0;
			
			//point after previous hits
			pointRatings[count] += 1/ Math.pow(Point2D.distance(pointX[count], pointY[count], getX() + (lastDistanceChangeHit * Math.sin(moveRestrictBearing + lastBearingChangeHit)), getY() + ((lastDistanceChangeHit) * Math.cos(moveRestrictBearing + lastBearingChangeHit))), 3);
			pointRatings[count] += 1/ Math.pow(Point2D.distance(pointX[count], pointY[count], getX() + (lastDistanceChangeHit2 * Math.sin(moveRestrictBearing + lastBearingChangeHit2)), getY() + ((lastDistanceChangeHit2) * Math.cos(moveRestrictBearing + lastBearingChangeHit2))), 3);
			pointRatings[count] += 1/ Math.pow(Point2D.distance(pointX[count], pointY[count], getX() + (currentDistanceChange * Math.sin(moveRestrictBearing + currentBearingChange)), getY() + ((currentDistanceChange) * Math.cos(moveRestrictBearing + currentBearingChange))), 3);
			
			//danger rating
			count2 = 0;
			double enemyDanger;
			double myEnergy = getEnergy();
			while (count2 < 9)
			{
				// Each living enemy's threat is its energy over the average, times its energy over
				// ours, scaled by 3 over the squared distance; for example, 100 over an average of
				// 100 with ours at 50 gives 2, and at 100 pixels it adds 0.0006.
				if (enemyIsAlive[count2])
				{
					//enemy energy ratings
					enemyDanger = enemyEnergy[count2] / averageEnergy;
					enemyDanger = enemyDanger * (enemyEnergy[count2] / myEnergy);
					pointRatings[count] += (3 / Math.pow(Point2D.distance(pointX[count], pointY[count], enemyX[count2], enemyY[count2]),2)) * enemyDanger;
				}
				count2++;
			}
			count++;
		}
		
		//get lowest rating
		count = 0;
		while (count < 200)
		{
			// The first candidate seeds the minimum, and later ones replace it only when strictly
			// lower, so ties keep the earlier point.
			if (count == 0)
			{
				currentRating = pointRatings[count];
				currentDistanceChange = distanceChange[count];
				currentBearingChange = bearingChangeToAvoid[count];
				currentMoveX = pointX[count];
				currentMoveY = pointY[count];
			}
			if (pointRatings[count] < currentRating)
			{
				currentMoveX = pointX[count];
				currentMoveY = pointY[count];
				currentRating = pointRatings[count];
				currentDistanceChange = distanceChange[count];
				currentBearingChange = bearingChangeToAvoid[count];
			}
			count++;
		}
	}
	
	public void moveToPoint()
	{
		// Probes 100 pixels ahead and behind along the heading; driving toward whichever probe is
		// nearer the destination lets the robot back up instead of turning round.
		double cushion1X = getX() + (WALLAVOID + 20) * Math.sin(getHeadingRadians());
		double cushion1Y = getY() + (WALLAVOID + 20) * Math.cos(getHeadingRadians());
		double cushion2X = getX() - (WALLAVOID + 20) * Math.sin(getHeadingRadians());
		double cushion2Y = getY() - (WALLAVOID + 20) * Math.cos(getHeadingRadians());
		
		double cushion1Dist = Math.sqrt(Math.pow(cushion1X - currentMoveX, 2) + Math.pow(cushion1Y - currentMoveY, 2));
		double cushion2Dist = Math.sqrt(Math.pow(cushion2X - currentMoveX, 2) + Math.pow(cushion2Y - currentMoveY, 2));
		
		int dir;
		if (cushion1Dist > cushion2Dist)
			dir = -1;
		else
			dir = 1;

		// Coming within 18 pixels on both axes picks a new destination before steering.
		if(getX() > currentMoveX -18 && getX() < currentMoveX + 18 && getY() > currentMoveY -18 && getY() < currentMoveY + 18)
		{
			choosePoint();
		}
		
		double turn = Utils.normalAbsoluteAngle(Math.atan2(currentMoveX - getX(),currentMoveY - getY()));		
			// When reversing, the back must face the point, so the wanted heading turns by half a
			// circle.
			if (dir == -1)
				turn+=Math.PI;
		
		
		setAhead(100 * dir);
		setTurnRightRadians(Utils.normalRelativeAngle(turn - getHeadingRadians()));		
		// Slows the robot in sharp turns: getTurnRemaining is in degrees, so 60 degrees remaining
		// caps speed at 7, and Robocode caps any larger value at 8.
		setMaxVelocity(420/Math.abs(getTurnRemaining()));
	}
	
	public void onHitByBullet(HitByBulletEvent e)
	{
		// Hits alternate between two memory slots as lastHitCount toggles between 0 and 1, so the
		// two most recent hit offsets are kept for choosePoint to avoid.
		if (lastHitCount == 0)
		{
			lastDistanceChangeHit = currentDistanceChange;
			lastBearingChangeHit = currentBearingChange;
			lastHitCount++;
		}
		else
		{
			lastDistanceChangeHit2 = currentDistanceChange;
			lastBearingChangeHit2 = currentBearingChange;
			lastHitCount--;
		}
	}
	
}
