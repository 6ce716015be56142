/* Stand-in for the Bukkit server API. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Inventory {
	private final List<ItemStack> contents = new ArrayList<ItemStack>();

	/**
	 * Just appends; no slots, merging or leftovers.
	 */
	public void addItem(ItemStack... items) {
		contents.addAll(Arrays.asList(items));
	}

	public List<ItemStack> getContents() {
		return new ArrayList<ItemStack>(contents);
	}
}
