/* Stand-in for the Bukkit server API. */
package org.bukkit.entity;

/**
 * Concrete class here, whereas Bukkit's Skeleton is an interface.
 */
public class Skeleton extends LivingEntity {
	private SkeletonType skeletonType = SkeletonType.NORMAL;

	public SkeletonType getSkeletonType() {
		return skeletonType;
	}

	public void setSkeletonType(SkeletonType type) {
		skeletonType = type;
	}

	public enum SkeletonType {
		NORMAL, WITHER
	}
}
