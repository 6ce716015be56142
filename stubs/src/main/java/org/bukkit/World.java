/* Stand-in for the Bukkit server API. */
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;

/** Keeps block types by position (air where none was set) and the entities in the world. */
public class World {
	private final Map<String, Block> blocks = new HashMap<String, Block>();
	final List<Entity> entities = new ArrayList<Entity>();

	public Block getBlockAt(int x, int y, int z) {
		String key = x + "," + y + "," + z;
		Block block = blocks.get(key);
		if (block == null) {
			block = new Block(this, x, y, z);
			blocks.put(key, block);
		}
		return block;
	}

	public List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	/** Makes the entity, raises its CreatureSpawnEvent and keeps it only when that is not cancelled. */
	public Entity spawnEntity(Location location, EntityType type) {
		LivingEntity entity = type.create();
		entity.teleport(location);
		if (!Bukkit.getServer().getPluginManager().callEvent(new CreatureSpawnEvent(entity)).isCancelled()) {
			entities.add(entity);
		}
		return entity;
	}
}
