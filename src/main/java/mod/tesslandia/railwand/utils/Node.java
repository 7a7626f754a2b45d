/*
 * Pairs a block position with a fixed open flag; AStar treats a grid cell as enterable exactly
 * when its node's isOpen is true.
 */
package mod.tesslandia.railwand.utils;

import net.minecraft.core.BlockPos;

public class Node {
	private final BlockPos pos;
	private final boolean isOpen;
	
	/**
	 * The single-argument form marks the node open.
	 */
	public Node(BlockPos blockPos ) {
		pos = blockPos;
		isOpen = true;
	}
	
	public Node(BlockPos blockPos, boolean open) {
		pos = blockPos;
		isOpen = open;
	}
	public boolean isOpen() {
		return isOpen;
	}
	
	public BlockPos getPos() {
		return pos;
	}

	@Override
	public String toString() {
		return this.pos + " | isOpen: " + this.isOpen;
	}
}
