package mod.tesslandia.railwand.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class AStarTest {
	/** A grid of the given size whose nodes are open at the listed x, y, z triples. */
	private static Node[][][] grid(int xs, int ys, int zs, int[]... open) {
		Node[][][] grid = new Node[xs][ys][zs];
		for (int x = 0; x < xs; x++) {
			for (int y = 0; y < ys; y++) {
				for (int z = 0; z < zs; z++) {
					grid[x][y][z] = new Node(new BlockPos(x, y, z), false);
				}
			}
		}
		for (int[] cell : open) {
			// Each triple must lie inside the grid, or indexing throws.
			grid[cell[0]][cell[1]][cell[2]] = new Node(new BlockPos(cell[0], cell[1], cell[2]), true);
		}
		return grid;
	}

	/** The flat floor at y 0 of a 6 by 3 by 6 grid, less the cells given. */
	private static Node[][][] floor(int[]... closed) {
		Node[][][] grid = grid(6, 3, 6);
		for (int x = 0; x < 6; x++) {
			for (int z = 0; z < 6; z++) {
				// Only y 0 is open; y 1 and 2 stay closed.
				grid[x][0][z] = new Node(new BlockPos(x, 0, z), true);
			}
		}
		for (int[] cell : closed) {
			grid[cell[0]][cell[1]][cell[2]] = new Node(new BlockPos(cell[0], cell[1], cell[2]), false);
		}
		return grid;
	}

	@Test
	void findPathLeadsBackToTheStartOrIsNullWhenWalledOff() {
		Cell start = new Cell(0, 0, 0, null, null);
		Cell dest = new Cell(5, 0, 5, null, null);
		// A wall across x 2 on z 0..2 forces the path round through z 3 or more.
		Cell path = new AStar(floor(new int[] {2, 0, 0}, new int[] {2, 0, 1}, new int[] {2, 0, 2}), start, dest).findPath();
		assertEquals(dest, path);
		Cell cell = path;
		while (cell.getPrevious() != null) {
			Cell previous = cell.getPrevious();
			// Each step moves exactly one cell along x or z.
			assertEquals(1, Math.abs(cell.getX() - previous.getX()) + Math.abs(cell.getZ() - previous.getZ()), cell + " from " + previous);
			assertTrue(!(cell.getX() == 2 && cell.getZ() <= 2), "through the wall at " + cell);
			cell = previous;
		}
		assertEquals(start, cell);

		// Both neighbours of the goal at 5,0,5 along x and z are closed.
		assertNull(new AStar(floor(new int[] {4, 0, 5}, new int[] {5, 0, 4}, new int[] {4, 0, 4}), start, dest).findPath());

		// around a wall across x 3: a cell reached again at a higher cost is not searched again
		Cell across = new Cell(5, 0, 0, null, null);
		assertEquals(across, new AStar(floor(new int[] {3, 0, 0}, new int[] {3, 0, 1}, new int[] {3, 0, 2}, new int[] {3, 0, 3},
				new int[] {3, 0, 4}), start, across).findPath());
	}

	@Test
	void findPathStepsUpButNotDownIntoAPit() {
		// a floor at y 1, one block higher from x 3 on
		int[][] step = new int[8][];
		for (int x = 0; x < 8; x++) {
			step[x] = new int[] {x, x < 3 ? 1 : 2, 0};
		}
		Cell up = new AStar(grid(8, 4, 1, step), new Cell(0, 1, 0, null, null), new Cell(7, 2, 0, null, null)).findPath();
		assertEquals(new Cell(7, 2, 0, null, null), up);

		// a one-block pit across the way, at z 3, crossed in either direction along z
		int[][] pit = new int[6 * 7][];
		for (int x = 0; x < 6; x++) {
			for (int z = 0; z < 7; z++) {
				// Index x*7+z fills the 42 slots once each, e.g. x 2, z 3 goes to 17.
				pit[x * 7 + z] = new int[] {x, z == 3 ? 0 : 1, z};
			}
		}
		// Every z 3 cell is one lower, at y 0; no path crosses it from either side.
		assertNull(new AStar(grid(6, 4, 7, pit), new Cell(2, 1, 6, null, null), new Cell(2, 1, 0, null, null)).findPath());
		assertNull(new AStar(grid(6, 4, 7, pit), new Cell(2, 1, 0, null, null), new Cell(2, 1, 6, null, null)).findPath());
	}

	@Test
	void cellMainShowsEqualCellsShareAHashMapEntry() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			Cell.main(new String[0]);
		} finally {
			// System.out is put back even if main throws.
			System.setOut(out);
		}
		String text = printed.toString();
		assertTrue(text.contains("second equals fourth (true): true"), text);
		assertTrue(text.contains("third equals fourth (false): false"), text);
		assertTrue(text.contains("[0:0:1] : 2"), text);
		// main prints exactly six lines.
		assertEquals(6, text.lines().count(), text);
	}
}
