/* Stand-in for the Bukkit server API. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player extends LivingEntity {
	private final String name;
	private final Set<String> permissions = new HashSet<String>();
	private final List<String> messages = new ArrayList<String>();
	private final Inventory inventory = new Inventory();
	private ItemStack itemInHand = new ItemStack(Material.AIR, 0);
	private int level;
	private int foodLevel = 20;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		// Keeps the message for getMessages instead of sending it to a client.
		messages.add(message);
	}

	public List<String> getMessages() {
		return new ArrayList<String>(messages);
	}

	public void addPermission(String name) {
		permissions.add(name);
	}

	@Override
	public boolean hasPermission(String name) {
		// Only names given through addPermission count; server defaults and operator status play
		// no part.
		return permissions.contains(name);
	}

	public Inventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int value) {
		foodLevel = value;
	}
}
