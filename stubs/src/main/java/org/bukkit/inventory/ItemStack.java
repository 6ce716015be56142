/* Stand-in for the Bukkit server API. */
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;
	private final int amount;

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	@Override
	public String toString() {
		// Puts the amount first, unlike Bukkit's ItemStack text.
		return amount + " x " + type;
	}
}
