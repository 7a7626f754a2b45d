/*
 * Finds a rail-like route through a 3D grid of Node objects, from a start Cell to a destination
 * Cell, with an A* search. findPath repeatedly takes the lowest-f cell from the open queue and
 * proposes neighbours one block away along x or z, either flat or one block up or down. Each
 * neighbour goes to evaluateSuccessor, which drops off-grid, blocked and costlier same-position
 * cells and queues the rest. Position-ordered TreeSets mirror the queues so a cell at a given
 * position can be looked up. Search state is never reset, so a second findPath call continues from
 * the first.
 */
package mod.tesslandia.railwand.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import mod.tesslandia.railwand.RailWand;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class AStar {
	/**
	 * Read-only list of nineteen block types; the unmodifiable wrapper makes add or remove calls
	 * throw.
	 */
	public static final List<Block> CLEAR_PATH = Collections.unmodifiableList(new ArrayList<Block>() {{
        add(Blocks.f_50359_);
        add(Blocks.f_50034_);
        add(Blocks.f_50490_);
        add(Blocks.f_50576_);
        add(Blocks.f_50491_);
        add(Blocks.f_50121_);
        add(Blocks.f_50355_);
        add(Blocks.f_50054_);
        add(Blocks.f_50052_);
        add(Blocks.f_50055_);
        add(Blocks.f_50053_);
        add(Blocks.f_50050_);
        add(Blocks.f_50051_);
        add(Blocks.f_50081_);
        add(Blocks.f_50082_);
        add(Blocks.f_50035_);
        add(Blocks.f_50360_);
        add(Blocks.f_50072_);
        add(Blocks.f_50073_);
    }});
	
	
	/**
	 * Cells waiting to be expanded; Cell.compareTo orders them by f, so delMin yields the cheapest
	 * estimate first.
	 */
	private final MinPQ<Cell> openList;
	private final MinPQ<Cell> closedList;
	/**
	 * Grid copy indexed [x][y][z]; the arrays are new but the Node objects are shared with the
	 * caller's grid.
	 */
	private final Node [][][]cube;
	private final Cell first; 	// start cell of the path
	private final Cell dest; 	// destination cell of grid 
	/**
	 * The TreeSets order by position, so a subSet lookup finds the cell at the same position.
	 */
	private final TreeSet<Cell> openTree;
	private final TreeSet<Cell> closedTree;

	private final int xLength;
	private final int yLength;
	private final int zLength;  

	public AStar(Node [][][] grid, Cell start, Cell end) {
		first = start;
		dest = end;
		openList = new MinPQ<Cell>(); 
		closedList = new MinPQ<Cell>();
		Comparator<Cell> byPosition = Comparator.comparingInt(Cell::getX).thenComparingInt(Cell::getY).thenComparingInt(Cell::getZ);
		openTree = new TreeSet<Cell>(byPosition);
		closedTree = new TreeSet<Cell>(byPosition);
		// Sizes come from grid[0] and grid[0][0], so the grid must be rectangular and non-empty in
		// its first two dimensions, or these lines throw.
		xLength = grid.length;
		yLength = grid[0].length;
		zLength = grid[0][0].length;
		
		
		cube = new Node [xLength][yLength][zLength]; 
		
		for (int i=0; i<xLength ; i++) { 
			for (int j=0; j<yLength; j++) {  
				for(int k=0; k<zLength; k++) {  
					cube[i][j][k] = grid[i][j][k]; 
				}
			}
		}
	}

	public MinPQ<Cell> getOpenList() {
		return openList;
	}

	public MinPQ<Cell> getClosedList() {
		return closedList;
	}

	public Cell getFirst() {
		return first;
	}

	public Cell getDest() {
		return dest;
	}

	public Node[][][] getCube() {
		return cube;
	}

	public Cell findPath() {
		// A* Search Algorithm
		openList.insert(first);
		openTree.add(first);
		int numberOfMoves = 0;
		// The cap uses only the x size: an x size of 20 allows 8000 expanded cells before the
		// search gives up with null.
		int maxMoves = (int) Math.pow(cube.length, 3);
		while (!openList.isEmpty()) {

			if (numberOfMoves > maxMoves) {
				RailWand.LOGGER.debug("**** RAIL WAND exceeded number of moves. Giving up after " + numberOfMoves + " moves");
				return null;
			}

			Cell q = openList.delMin();
			// TreeSet removal matches by position, so it drops whatever tree entry sits at q's
			// position.
			openTree.remove(q);
			
			// determine previous direction
			Direction direction = Direction.NORTH;
			// Every generated step changes x or z by one, never both. EAST or WEST therefore means
			// the last step was along x. NORTH or SOUTH means it was along z, or that there was no
			// previous cell; the z case is SOUTH when that step rose and NORTH otherwise, and
			// yDiff records the rise or fall.
			int yDiff = 0;
			boolean isPit = false;
			if (q.getPrevious() != null) {
				if (q.getX() - q.getPrevious().getX() > 0) {
					direction = Direction.EAST;
				} else if (q.getX() - q.getPrevious().getX() < 0) {
					direction = Direction.WEST;
				} else if (q.getY() - q.getPrevious().getY() > 0) {
					direction = Direction.SOUTH;
				} else {
					direction = Direction.NORTH;
				}
				yDiff = q.getY() - q.getPrevious().getY();
			}
			
			// unless arriving north or south on a slope, go west and east
			if (((direction == Direction.NORTH || direction == Direction.SOUTH) & yDiff != 0) == false) {
				// Flat x steps are skipped only right after a slope along z, so a climb or descent
				// must continue straight; from the start cell, with yDiff 0, they are always
				// tried.
				Cell newCell = new Cell(q.getX()-1, q.getY(), q.getZ(), q, dest);
				if (evaluateSuccessor(newCell)) {
					return newCell;
				}
				newCell = new Cell(q.getX()+1, q.getY(), q.getZ(), q, dest);
				if (evaluateSuccessor(newCell)) {
					return newCell;
				}
			}
			// when moving west or east, try the slopes down and up, skipping a step down into a pit
			if (direction == Direction.WEST || direction == Direction.EAST)  {
				
				// The step down is dropped when the current cell, the lower cell and the
				// same-height cell two ahead are all open. For example, from q at x 5, y 3, it is
				// dropped if (3,3) and (4,2) are open at q's z.
				Cell newCell = new Cell(q.getX()-1, q.getY()-1, q.getZ(), q, dest);
				Cell testCell; 
				isPit = false;
				testCell = new Cell(q.getX()-2, q.getY(), q.getZ(), q, dest);
				if (isValid(q.getX()-2, q.getY(), q.getZ()) && isUnBlocked(testCell)) {
					if (isUnBlocked(q)) {
						if(isUnBlocked(newCell)) {
							isPit = true;	
						}
					}
				}
				if(isPit == false && evaluateSuccessor(newCell)) {
					return newCell;
				}
				
				newCell = new Cell(q.getX()-1, q.getY()+1, q.getZ(), q, dest);
				if (evaluateSuccessor(newCell)) {
					return newCell;
				}
				
				newCell = new Cell(q.getX()+1, q.getY()-1, q.getZ(), q, dest);
				isPit = false;
				testCell = new Cell(q.getX()+2, q.getY(), q.getZ(), q, dest);
				if (isValid(q.getX()+2, q.getY(), q.getZ()) && isUnBlocked(testCell)) {
					if (isUnBlocked(q)) {
						if(isUnBlocked(newCell)) {
							isPit = true;	
						}
					}
				}
				if(isPit == false && evaluateSuccessor(newCell)) {
					return newCell;
				}
				
				newCell = new Cell(q.getX()+1, q.getY()+1, q.getZ(), q, dest);
				if (evaluateSuccessor(newCell)) {
					return newCell;
				}
			} 


			/**********************************************************************
			  North and south
			 ************************************************************************/
			if(((direction == Direction.EAST || direction == Direction.WEST) & yDiff != 0) == false) {
				// Flat z steps are skipped only right after a slope along x, mirroring the x rule
				// above.
				Cell newCell = new Cell(q.getX(), q.getY(), q.getZ()-1, q, dest);
				if (evaluateSuccessor(newCell)) {
					return newCell;
				}
				newCell = new Cell(q.getX(), q.getY(), q.getZ()+1, q, dest);
				if (evaluateSuccessor(newCell)) {
					return newCell;
				}
			}

			if(direction == Direction.NORTH || direction == Direction.SOUTH) {
				// Z slopes are tried only after a z step or from the start cell, with the same
				// two-ahead open test for descents.
				Cell newCell = new Cell(q.getX(), q.getY()-1, q.getZ()-1, q, dest);
				Cell testCell;
				isPit = false;
				testCell = new Cell(q.getX(), q.getY(), q.getZ()-2, q, dest);
				if (isValid(q.getX(), q.getY(), q.getZ()-2) && isUnBlocked(testCell)) {
					if (isUnBlocked(q)) {
						if(isUnBlocked(newCell)) {
							isPit = true;	
						}
					}
				}
				if (isPit) RailWand.LOGGER.debug("Direction: " + direction + " isPit: " + isPit + " newCell: " + newCell);

				if(isPit == false && evaluateSuccessor(newCell)) {
					return newCell;
				}
				
				newCell = new Cell(q.getX(), q.getY()+1, q.getZ()-1, q, dest);
				if (evaluateSuccessor(newCell)) {
					return newCell;
				}
				
				newCell = new Cell(q.getX(), q.getY()-1, q.getZ()+1, q, dest);							
				isPit = false;
				testCell = new Cell(q.getX(), q.getY(), q.getZ()+2, q, dest);
				if (isValid(q.getX(), q.getY(), q.getZ()+2) && cube[q.getX()][q.getY()][q.getZ()].isOpen() && isUnBlocked(testCell)) {
					if (isUnBlocked(q)) {
						if(isUnBlocked(newCell)) {
							isPit = true;	
						}
					}
				}
				if(isPit == false && evaluateSuccessor(newCell)) {
					return newCell;
				}
				
				newCell = new Cell(q.getX(), q.getY()+1, q.getZ()+1, q, dest);								
				if (evaluateSuccessor(newCell)) {
					return newCell;
				}

			}


			// Reached only when no successor matched dest; q moves to the closed structures and
			// counts toward maxMoves.
			closedList.insert(q);
			closedTree.add(q);
			numberOfMoves++;

		}
		return null;
	}

	/**
	 * This function handles the main logic of the algorithm. Called on the successor 
	 * (potential) cell of the current cell to be evaluated. 
	 * @param evalCell Successor new potential cell for shortest path
	 * @return True if we're at the end, false otherwise
	 */
	private boolean evaluateSuccessor(Cell evalCell) {
		// if successor cell is not a valid position, return
		if (!isValid(evalCell.getX(), evalCell.getY(), evalCell.getZ())) 
			return false;
		// cannot go to a blocked position
		if (!isUnBlocked(evalCell.getX(), evalCell.getY(), evalCell.getZ()))
			return false;
		// If the successor cell is our destination, then we can return
		if (evalCell.equals(dest))
			return true;
		

		Cell openListNode = null;
		// A subSet from evalCell to itself with both ends inclusive holds at most the one open
		// cell at that position, because the comparator uses only x, y and z.
		SortedSet<Cell> op = openTree.subSet(evalCell, true, evalCell, true);
		for (Cell c : op) {
			openListNode = c;
		}
		if (openListNode != null) {
		  // f comes from Cell: g adds the squared step length, 1 for a flat step and 2 for a
		  // slope, and h is the squared distance to dest, for example 25 from (0,0,0) to (3,0,4).
		  // Only a strictly lower existing f rejects the new cell; an equal f lets it through.
		  if (openListNode.getF() < evalCell.getF()) {
			  return false;
		  }
		}

		Cell closedListNode = null;
		SortedSet<Cell> cl = closedTree.subSet(evalCell, true, evalCell, true);		
		for (Cell c : cl) {
			closedListNode = c;
		}
		if (closedListNode != null) {
			if (closedListNode.getF() < evalCell.getF()) {
				return false;
			}
		}
		
		// If openTree already has a cell at this position, add keeps that one, while openList
		// still receives the new cell.
		openList.insert(evalCell);
		openTree.add(evalCell);

		return false;
	}


	/**
	 * Negative coordinates from steps off the low edge fail these checks and return false.
	 */
	private boolean isValid(int x, int y, int z) {
		return (x >= 0 & x < xLength & y >= 0 & y < yLength & z >= 0 & z < zLength);
	}


	/**
	 * Assumes in-range coordinates; evaluateSuccessor calls isValid before this.
	 */
	private boolean isUnBlocked(int x, int y, int z) {
		return cube[x][y][z].isOpen(); 
	}
	/**
	 * The slope tests use this bounds-checked form, so a cell two blocks beyond the edge counts as
	 * blocked instead of throwing.
	 */
	private boolean isUnBlocked(Cell evalCell) {
		if (!isValid(evalCell.getX(), evalCell.getY(), evalCell.getZ())) 
			return false;
		return cube[evalCell.getX()][evalCell.getY()][evalCell.getZ()].isOpen(); 
	}


	public static void main(String[] args) {
		Cell dest = new Cell(0, 0, 0, null, null);
		Cell start = new Cell(5, 5, 5, null, dest);

		int max = 10;
		int[][][] testGrid = new int[max][max][max];
		for (int i=0;i<max;i++) {
			for (int j=0;j<max;j++) {
				for (int k=0;k<max;k++) {
					testGrid[i][j][k] = 1;
				}
			}
		}
	}
}
