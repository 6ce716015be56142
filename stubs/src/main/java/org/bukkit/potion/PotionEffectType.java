/* Stand-in for the Bukkit server API. */
package org.bukkit.potion;

public enum PotionEffectType {
	SLOW, SLOW_DIGGING, CONFUSION, REGENERATION, BLINDNESS, HUNGER, WEAKNESS, POISON, WITHER, INVISIBILITY
}
