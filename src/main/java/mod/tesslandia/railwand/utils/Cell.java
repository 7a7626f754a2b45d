package mod.tesslandia.railwand.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * A Cell object holds information to represent a 
 * cell of the matrix grid. 
 * 
 * It contains information related to the coordinates
 * of the cell, as well as the previous cell (parent)
 * and the estimation of the distance to the 
 * destination given by the heuristics function. 
 */
public class Cell implements Comparable<Cell> {
	// X-Coordinate
	private final int x; 
	
	// Y-Coordinate
	private final int y; 	
	
	// Z-Coordinate
	private final int z;
	
	// Cell g value
	private final double g;
	
	// heuristic estimate of the distance to dest
	private final double h; 
	
	// total cost g + h
	private final double f;
	
	// parent cell
	private final Cell previous; 

	/**
	 * This is the constructor for the Cell class 
	 * @param _x X coordinate of a cell
	 * @param _y Y coordinate of a cell
	 * @param _z Z coordinate of a cell
	 * @param _previous Previous (parent) cell object
	 * @param dest Reference to the destination cell
	 */
	public Cell(int _x, int _y, int _z, Cell _previous, Cell dest) { 
		x = _x; 
		y = _y;
		z = _z;
		previous = _previous; 
		// Cells without both a previous cell and a destination get g and h of zero, so the start
		// cell always has f of 0.
		if (previous != null & dest != null) {
			// Costs are squared distances, not Euclidean; a diagonal slope step such as x+1, y+1
			// costs 2 while a flat step costs 1.
			g = previous.getG() + Math.pow(x-previous.getX(), 2) + Math.pow(y-previous.getY(), 2) + Math.pow(z-previous.getZ(), 2);
			// h is the squared distance to dest; from 5,5,5 to 0,0,0 it is 75, so h can exceed the
			// true remaining cost.
			h = Math.pow(x - dest.getX(), 2) + Math.pow(y - dest.getY(), 2) + Math.pow(z - dest.getZ(), 2);
		} else {
			g = 0;
			h = 0;
		}
		f = g + h;
	}

	@Override
	public int compareTo(Cell other) {
		if (this.getF() > other.getF()) {
			return 1;
		} else if (this.getF() < other.getF()) {
			return -1;
		} else {
			return 0;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null) return false;
	    if (o.getClass() != this.getClass()) return false;
	    Cell cell2 = (Cell) o;
		
	    // Equality uses coordinates only, so cells reached by different parents or costs are
	    // equal.
	    return x == cell2.getX() & y == cell2.getY() & z == cell2.getZ();
	}
	
	@Override
	public int hashCode() {
		// Hashes the coordinate string, consistent with equals since both depend only on x, y and
		// z.
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return "[" + x + ":" + y + ":" + z +"]";
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
	
	public int getZ() {
		return z;
	}

	public Cell getPrevious() {
		return previous;
	}

	public double getG() {
		return g;
	}

	public double getH() {
		return h;
	}

	public double getF() {
		return f;
	}
	
	/**
	 * Demonstrates that HashMap merges cells with equal coordinates: second and fourth share one
	 * entry.
	 */
	public static void main(String[] args) {
		HashMap<Cell, Integer> cells = new HashMap<Cell, Integer>();
		int count;
		
		Cell start = new Cell(0,  0,  0, null, null);
		Cell end = new Cell(10,  10,  10, null, null);
		
		Cell second = new Cell(0,  0,  1, start, end);
		Cell third = new Cell(1,  0, 0, start, end);
		Cell fourth = new Cell (0, 0, 1, third, end);
		
		System.out.println("second equals fourth (true): " + second.equals(fourth));
		System.out.println("third equals fourth (false): " + third.equals(fourth));

		count = cells.containsKey(start) ? cells.get(start) : 0;
		count++;
		cells.put (start, count);
		
		count = cells.containsKey(end) ? cells.get(end) : 0;
		count++;
		cells.put (end, count);
		
		count = cells.containsKey(second) ? cells.get(second) : 0;
		count++;
		cells.put (second, count);

		count = cells.containsKey(third) ? cells.get(third) : 0;
		count++;
		cells.put (third, count);
		
		count = cells.containsKey(fourth) ? cells.get(fourth) : 0;
		count++;
		cells.put (fourth, count);

		
		for (Map.Entry<Cell, Integer> entry : cells.entrySet()) {
			System.out.println(entry.getKey() + " : " + entry.getValue());
		}
		
	}
}
