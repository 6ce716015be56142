/* Stand-in for the Bukkit server API. */
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
	/** Skips the handler for a cancellable event that is already cancelled. */
	boolean ignoreCancelled() default false;

	EventPriority priority() default EventPriority.NORMAL;
}
