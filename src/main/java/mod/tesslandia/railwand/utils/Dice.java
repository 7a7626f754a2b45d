package mod.tesslandia.railwand.utils;

import java.util.List;
import java.util.Random;

/**
 * Dice by their number of sides.
 */
public enum Dice {
	D4(4),
	D6(6),
	D8(8);

	private static final Random RANDOM = new Random();

	private final int sides;

	Dice(int sides) {
		this.sides = sides;
	}

	/**
	 * Rolls each die in the list once, 1 to its sides, and returns the sum.
	 */
	public static int roll(List<Dice> dice) {
		int sum = 0;
		for (Dice die : dice) {
			// nextInt gives 0 to sides-1, so each die adds 1 to sides; an empty list sums to 0.
			sum += RANDOM.nextInt(die.sides) + 1;
		}
		return sum;
	}
}
