// Stand-in for Minecraft's Direction: north is -z, south +z, west -x, east +x.
package net.minecraft.core;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
