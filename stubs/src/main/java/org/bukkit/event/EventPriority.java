/* Stand-in for the Bukkit server API. */
package org.bukkit.event;

/** The order in which handlers see an event, from first to last. */
public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
