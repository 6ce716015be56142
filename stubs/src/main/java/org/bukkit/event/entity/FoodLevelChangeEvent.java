/* Stand-in for the Bukkit server API. */
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** Raised before the food level changes: the entity still has its old level. */
public class FoodLevelChangeEvent extends Event implements Cancellable {
	private final LivingEntity entity;
	private final int level;

	public FoodLevelChangeEvent(LivingEntity entity, int level) {
		this.entity = entity;
		this.level = level;
	}

	public LivingEntity getEntity() {
		return entity;
	}

	public int getFoodLevel() {
		return level;
	}
}
