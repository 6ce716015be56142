/* Stand-in for the Bukkit server API. */
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, WEB, COAL, IRON_ORE, GOLD_ORE, EMERALD_ORE,
	WOOD_PICKAXE, STONE_PICKAXE, IRON_PICKAXE, GOLD_PICKAXE, DIAMOND_PICKAXE, WOOD_AXE
}
