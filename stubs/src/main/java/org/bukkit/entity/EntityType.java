/* Stand-in for the Bukkit server API. */
package org.bukkit.entity;

public enum EntityType {
	ZOMBIE(Zombie.class), PIG_ZOMBIE(PigZombie.class), SKELETON(Skeleton.class), SPIDER(Spider.class),
	CAVE_SPIDER(CaveSpider.class), ENDERMAN(Enderman.class), WOLF(Wolf.class), POLAR_BEAR(PolarBear.class),
	BLAZE(Blaze.class), GHAST(Ghast.class), CREEPER(Creeper.class), ENDERMITE(Endermite.class),
	SILVERFISH(Silverfish.class), VILLAGER(Villager.class), PIG(Pig.class), COW(Cow.class),
	CHICKEN(Chicken.class), SHEEP(Sheep.class);

	private final Class<? extends LivingEntity> entityClass;

	EntityType(Class<? extends LivingEntity> entityClass) {
		this.entityClass = entityClass;
	}

	/** Makes a new entity of this type, in no world yet. */
	public LivingEntity create() {
		try {
			return entityClass.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
