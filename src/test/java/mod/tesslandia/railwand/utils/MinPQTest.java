/*
 * Checks that ten integers with repeats come out of MinPQ in ascending order, duplicates included,
 * and that keyInList matches a BlockPos by value.
 */
package mod.tesslandia.railwand.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class MinPQTest {
	@Test
	void delMinHandsBackKeysSmallestFirst() {
		MinPQ<Integer> pq = new MinPQ<Integer>();
		int[] keys = {5, 3, 9, 1, 3, 8, 0, 7, 1, 6};
		for (int key : keys) {
			pq.insert(key);
		}
		List<Integer> out = new ArrayList<Integer>();
		while (!pq.isEmpty()) {
			out.add(pq.delMin());
		}
		assertEquals(List.of(0, 1, 1, 3, 3, 5, 6, 7, 8, 9), out);
	}

	@Test
	void keyInListFindsAnEqualPosition() {
		MinPQ<BlockPos> pq = new MinPQ<BlockPos>();
		pq.insert(new BlockPos(1, 64, 2));
		pq.insert(new BlockPos(0, 63, 0));
		assertTrue(pq.keyInList(new BlockPos(1, 64, 2)));
		// 2 64 1 swaps the x and z of a stored position, so it must not match.
		assertFalse(pq.keyInList(new BlockPos(2, 64, 1)));
	}
}
