/*
 * Rolls two D4 2000 times; every sum must lie in 2..8 and both extremes must appear, each having a
 * chance of 1 in 16 per roll.
 */
package mod.tesslandia.railwand.utils;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class DiceTest {
	@Test
	void twoD4RollTwoToEight() {
		boolean two = false;
		boolean eight = false;
		for (int i = 0; i < 2000; i++) {
			int roll = Dice.roll(List.of(Dice.D4, Dice.D4));
			assertTrue(roll >= 2 && roll <= 8, "rolled " + roll);
			two |= roll == 2;
			eight |= roll == 8;
		}
		assertTrue(two && eight);
	}
}
