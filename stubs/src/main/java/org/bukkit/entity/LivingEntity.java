/* Stand-in for the Bukkit server API. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
	private double health = 20;
	private double maxHealth = 20;
	private boolean canPickupItems;
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();

	public double getHealth() {
		return health;
	}

	/** Rejects a value below zero or above the max health. */
	public void setHealth(double health) {
		if (health < 0 || health > maxHealth) {
			throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + ", but was " + health);
		}
		this.health = health;
	}

	public double getMaxHealth() {
		return maxHealth;
	}

	/** Rejects a value not above zero; health above the new max is lowered to it. */
	public void setMaxHealth(double health) {
		if (health <= 0) {
			throw new IllegalArgumentException("Max health must be greater than 0, but was " + health);
		}
		maxHealth = health;
		this.health = Math.min(this.health, health);
	}

	/** Replaces any effect of the same type. */
	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public PotionEffect getPotionEffect(PotionEffectType type) {
		return effects.get(type);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<PotionEffect>(effects.values());
	}

	public boolean getCanPickupItems() {
		return canPickupItems;
	}

	public void setCanPickupItems(boolean pickup) {
		canPickupItems = pickup;
	}
}
