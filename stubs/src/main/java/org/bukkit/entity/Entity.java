/* Stand-in for the Bukkit server API. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/** An entity has a world and a location; only a player keeps the messages sent to it. */
public class Entity implements CommandSender {
	private Location location;

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location.clone();
	}

	public boolean teleport(Location location) {
		this.location = location.clone();
		return true;
	}

	@Override
	public void sendMessage(String message) {
	}

	@Override
	public boolean hasPermission(String name) {
		return false;
	}
}
