/* Stand-in for the Bukkit server API. */
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class PluginManager {
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final List<Handler> handlers = new ArrayList<Handler>();

	/** Loads a plugin jar or class folder through a class loader of its own. */
	public JavaPlugin loadPlugin(File file) throws Exception {
		JavaPlugin plugin = JavaPluginLoader.load(file);
		plugins.add(plugin);
		return plugin;
	}

	public List<JavaPlugin> getPlugins() {
		return new ArrayList<JavaPlugin>(plugins);
	}

	public void enablePlugin(JavaPlugin plugin) {
		// Calls onEnable every time; no enabled state is kept, whereas Bukkit skips a plugin that
		// is already enabled.
		plugin.onEnable();
	}

	/** Calls onDisable, then the plugin's handlers stop receiving events. */
	public void disablePlugin(JavaPlugin plugin) {
		plugin.onDisable();
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			if (handler.plugin == plugin) {
				handlers.remove(handler);
			}
		}
	}

	/** Takes every @EventHandler method of the listener, by priority and then in the order of their names. */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// Takes only methods declared on the listener's own class, not the inherited public ones
		// that Bukkit also takes.
		Method[] methods = listener.getClass().getDeclaredMethods();
		Arrays.sort(methods, new Comparator<Method>() {
			@Override
			public int compare(Method a, Method b) {
				return a.getName().compareTo(b.getName());
			}
		});
		for (Method method : methods) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null && method.getParameterTypes().length == 1) {
				method.setAccessible(true);
				handlers.add(new Handler(listener, method, annotation, plugin));
			}
		}
		Collections.sort(handlers, new Comparator<Handler>() {
			@Override
			public int compare(Handler a, Handler b) {
				return a.annotation.priority().compareTo(b.annotation.priority());
			}
		});
	}

	/** Calls each handler whose parameter accepts the event and returns the event. */
	public <T extends Event> T callEvent(T event) {
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			boolean skip = handler.annotation.ignoreCancelled() && event instanceof Cancellable && event.isCancelled();
			if (!skip && handler.method.getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (InvocationTargetException e) {
					// A failing handler stops the dispatch here; Bukkit logs the error and goes on
					// to the next handler.
					throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.method, e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return event;
	}

	private static final class Handler {
		final Listener listener;
		final Method method;
		final EventHandler annotation;
		final JavaPlugin plugin;

		Handler(Listener listener, Method method, EventHandler annotation, JavaPlugin plugin) {
			this.listener = listener;
			this.method = method;
			this.annotation = annotation;
			this.plugin = plugin;
		}
	}
}
