/*
 * A Bukkit plugin entry point that registers four event listeners plus itself, writes the default
 * config file, and sets each player's maximum health from their experience level. The
 * level-to-health table is held in maxHealthByLevel and rebuilt from the "Level To HP" config
 * section each time reloadConfig runs, which the hmreload command triggers. Join and level-change
 * events read that map through fixHP. The listener classes keep this instance and read their
 * settings through its getConfig.
 */
package me.RalteTo;

import java.util.HashMap;

import me.RalteTo.event.BlockBreak;
import me.RalteTo.event.DamageHandlers;
import me.RalteTo.event.HungerSystem;
import me.RalteTo.event.Spawners;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	 /**
	  * Keys are experience levels and values are max health. Keys need not be contiguous, because
	  * fixHP walks downward to the nearest one present.
	  */
	 HashMap<Integer, Integer> maxHealthByLevel = new HashMap<Integer, Integer>();
	 boolean usePerms = false;

	public void onEnable(){
    	Bukkit.getServer().getLogger().info(ChatColor.RED + "Hell Mode Loaded!");
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new BlockBreak(this), this);
        pm.registerEvents(new HungerSystem(this), this);
        pm.registerEvents(new DamageHandlers(this), this);
        pm.registerEvents(new Spawners(this), this);
        pm.registerEvents(this, this);
        FileConfiguration config = getConfig();
        config.options().copyDefaults(true);
        saveDefaultConfig();   
        Bukkit.getServer().getLogger().info(ChatColor.RED + "Hell Mode Config Loaded!");
    }
    public void onDisable(){
			Bukkit.getServer().getLogger().info(ChatColor.RED + "Hell Mode Disabled");
	}
    /**
     * Returns false for any other command, or for a sender without hellmode.admin, so Bukkit
     * treats the command as unhandled.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
	    	if(cmd.getName().equalsIgnoreCase("hmreload")){
	    		if(sender.hasPermission("hellmode.admin")){
	    			reloadConfig();
	    			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Prefix") + "Config reloaded!"));
	    			return true;
				}
	    	}
	return false;
	}
    
    @Override
    public void reloadConfig() {
    	super.reloadConfig();
     
     
    	// The map is cleared first so that levels removed from the file stop applying. A section
    	// key that is not an integer makes parseInt throw.
    	maxHealthByLevel.clear();
     
    	for (String key : this.getConfig().getConfigurationSection("Level To HP").getKeys(false)) {
    		maxHealthByLevel.put(Integer.parseInt(key), this.getConfig().getInt("Level To HP." + key));
    	}
    }
    
    @EventHandler
    public void onLevelChange(PlayerLevelChangeEvent e) {
        final Player p = e.getPlayer();
        
        this.getServer().getScheduler().runTaskLater(this, new Runnable() {
            @Override
            public void run() {
                fixHP(p);
            }
        }, 1);
    }
    
    @EventHandler(ignoreCancelled = true)
    public void onPlayerJoin(PlayerJoinEvent e) {
        fixHP(e.getPlayer());
    }
    
    // Uses the HP of the highest configured level not above the player's level.
    private void fixHP(Player p) {
    	// Example: with keys 0, 5 and 10, level 7 gets the value for 5. If no key is at or below
    	// the level, or the level is negative, the loop finds nothing and 10 is used.
    	int lvl = p.getLevel();
    	int maxHP = 10;
     
    	for (int i = lvl; i >= 0; i--) {
    		if (maxHealthByLevel.containsKey(i)) {
    			maxHP = maxHealthByLevel.get(i);
    			break;
    		}
    	}
     
    	p.setMaxHealth(maxHP);
    }
}
