/* Stand-in for the Bukkit server API. */
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
	private final World world;
	private final double x;
	private double y;
	private final double z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public Block getBlock() {
		return world.getBlockAt((int) Math.floor(x), getBlockY(), (int) Math.floor(z));
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z);
	}

	/**
	 * Gives only the coordinates; Bukkit's toString also names world, pitch and yaw.
	 */
	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
