/* Stand-in for the Bukkit server API. */
package org.bukkit.entity;

public class Silverfish extends LivingEntity {
}
