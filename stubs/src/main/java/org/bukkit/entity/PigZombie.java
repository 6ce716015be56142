/* Stand-in for the Bukkit server API. */
package org.bukkit.entity;

public class PigZombie extends Zombie {
	private boolean angry;

	public boolean isAngry() {
		return angry;
	}

	public void setAngry(boolean angry) {
		this.angry = angry;
	}
}
