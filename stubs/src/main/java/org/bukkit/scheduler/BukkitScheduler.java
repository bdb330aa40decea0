// Stand-in for the Bukkit API (no registry here serves it): delayed tasks that run only when time is advanced.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private static class Task {
		final long due;
		final Runnable runnable;

		Task(long due, Runnable runnable) {
			this.due = due;
			this.runnable = runnable;
		}
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long now;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Task(now + delay, task));
		return tasks.size();
	}

	/** Advances time by the given ticks, running the tasks that fall due in the order they do. */
	public void advance(long ticks) {
		long end = now + ticks;
		while (true) {
			Task next = null;
			for (Task task : tasks) {
				if (task.due <= end && (next == null || task.due < next.due)) {
					next = task;
				}
			}
			if (next == null) {
				break;
			}
			tasks.remove(next);
			now = next.due;
			next.runnable.run();
		}
		now = end;
	}
}
