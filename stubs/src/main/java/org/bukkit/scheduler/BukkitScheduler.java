/* Stand-in for the Bukkit server API. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;

	/** Runs the task once the server has advanced delay ticks, and at the next tick at the least. */
	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(new Task(currentTick + Math.max(1, delay), task));
	}

	public void tick() {
		currentTick++;
		for (Task task : new ArrayList<Task>(tasks)) {
			if (task.due <= currentTick) {
				tasks.remove(task);
				task.runnable.run();
			}
		}
	}

	private static final class Task {
		final long due;
		final Runnable runnable;

		Task(long due, Runnable runnable) {
			this.due = due;
			this.runnable = runnable;
		}
	}
}
