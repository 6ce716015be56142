/*
 * Two handlers on stone breaking make up a depth-based mining system driven by the plugin config.
 * levelCheck cancels a stone break below a Y limit set for each pickaxe material. breakListener
 * runs at a later priority, skips cancelled breaks, and rolls for an ore or coal item that goes
 * straight to the breaker. Both read their settings on every event, so a config reload takes
 * effect on the next break without registering the listeners again.
 */
package me.RalteTo.event;

import java.util.Random;

import me.RalteTo.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class BlockBreak implements Listener{
	/**
	 * The plugin instance passed in by Main, used here only to read config values.
	 */
	Main plugin;
    public BlockBreak(Main instance) {
    plugin = instance;
    }
   
	@EventHandler
	public void levelCheck(BlockBreakEvent e){
		// The flag is read as text and compared to "true" ignoring case, so only that word enables
		// the depth limits.
		if(plugin.getConfig().getString("Mining Depth System.Enabled").equalsIgnoreCase("true")){
			// The else chain picks the Reach key for the held pickaxe. Any other held item, an
			// empty hand included, is never limited, and for every tool only STONE is checked.
			if(e.getPlayer().getItemInHand().getType().equals(Material.WOOD_PICKAXE)){
					if(e.getBlock().getType().equals(Material.STONE)){
						// The limit is exclusive: with Reach 40, stone at Y 39 is cancelled and
						// stone at Y 40 breaks normally.
						if(e.getBlock().getLocation().getBlockY() < plugin.getConfig().getInt("Mining Depth System.WoodPick.Reach")){
							e.setCancelled(true);
							e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix") + ChatColor.GRAY + "You need a better Pickaxe to break at this level!"));
						}
					}
			}
			else {
				if(e.getPlayer().getItemInHand().getType().equals(Material.STONE_PICKAXE)){
					if(e.getBlock().getType().equals(Material.STONE)){
						if(e.getBlock().getLocation().getBlockY() < plugin.getConfig().getInt("Mining Depth System.StonePick.Reach")){
							e.setCancelled(true);
							e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix") + ChatColor.GRAY + "You need a better Pickaxe to break at this level!"));
						}
					}
				}
				else {
					if(e.getPlayer().getItemInHand().getType().equals(Material.IRON_PICKAXE)){
						if(e.getBlock().getType().equals(Material.STONE)){
							if(e.getBlock().getLocation().getBlockY() < plugin.getConfig().getInt("Mining Depth System.IronPick.Reach")){
								e.setCancelled(true);
								e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix") + ChatColor.GRAY + "You need a better Pickaxe to break at this level!"));
							}
						}
					}
					else {
						if(e.getPlayer().getItemInHand().getType().equals(Material.GOLD_PICKAXE)){
							if(e.getBlock().getType().equals(Material.STONE)){
								if(e.getBlock().getLocation().getBlockY() < plugin.getConfig().getInt("Mining Depth System.GoldPick.Reach")){
									e.setCancelled(true);
									e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix") + ChatColor.GRAY + "You need a better Pickaxe to break at this level!"));
								}
							}
						}
						else {
							if(e.getPlayer().getItemInHand().getType().equals(Material.DIAMOND_PICKAXE)){
								if(e.getBlock().getType().equals(Material.STONE)){
									if(e.getBlock().getLocation().getBlockY() < plugin.getConfig().getInt("Mining Depth System.DiamondPick.Reach")){
										e.setCancelled(true);
										e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix") + ChatColor.GRAY + "You need a better Pickaxe to break at this level!"));
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Gives at most one bonus item per stone broken. It tries iron, coal, gold and emerald in that
	 * order and returns on the first hit. The item goes into the inventory, and the block's own
	 * drop is untouched. It runs after levelCheck and not for a break that is cancelled.
	 */
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void breakListener(BlockBreakEvent e){
		if(e.getBlock().getType().equals(Material.STONE)){
			int y = e.getBlock().getLocation().getBlockY();
				if(plugin.getConfig().getString("Mining System.Enabled").equalsIgnoreCase("true")){
					// Each ore is tried only when the block is at or below that ore's Y key. The
					// roll runs from 1 to 100 and hits when it is at most Drop Chance, so Drop
					// Chance is a percent: a value of 25 hits on rolls 1 to 25.
					if(y <= plugin.getConfig().getInt("Mining System.Iron.Y")){
						Random rn = new Random();
						int rand = rn.nextInt(100) + 1;
						if(rand <= plugin.getConfig().getInt("Mining System.Iron.Drop Chance")){
			        		e.getPlayer().getInventory().addItem(new ItemStack(Material.IRON_ORE, 1));
			        		e.getPlayer().sendMessage(ChatColor.GRAY + "An " + ChatColor.WHITE + "Iron Ore" + ChatColor.GRAY + " just dropped from that stone!");
			        	return;
						}
					}
						// Coal is rolled only after iron has missed, which lowers its real chance.
						// With iron at 20 and coal at 30, both in range, coal lands on 0.8 × 0.3 =
						// 24% of breaks, and gold and emerald shrink the same way.
						if(plugin.getConfig().getString("Mining System.Enabled").equalsIgnoreCase("true")){
								if(y <= plugin.getConfig().getInt("Mining System.Coal.Y")){
									Random rn = new Random();
									int rand = rn.nextInt(100) + 1;
										if(rand <= plugin.getConfig().getInt("Mining System.Coal.Drop Chance")){
											e.getPlayer().getInventory().addItem(new ItemStack(Material.COAL, 1));
											e.getPlayer().sendMessage(ChatColor.GRAY + "An " + ChatColor.DARK_GRAY + "Coal" + ChatColor.GRAY + " just dropped from that stone!");
										return;
										}
								}
								if(plugin.getConfig().getString("Mining System.Enabled").equalsIgnoreCase("true")){
									if(y <= plugin.getConfig().getInt("Mining System.Gold.Y")){
										Random rn = new Random();
										int rand = rn.nextInt(100) + 1;
										if(rand <= plugin.getConfig().getInt("Mining System.Gold.Drop Chance")){
											e.getPlayer().sendMessage(ChatColor.GRAY + "A " + ChatColor.GOLD + "Gold Ore" + ChatColor.GRAY + " just dropped from that stone!");
											e.getPlayer().getInventory().addItem(new ItemStack(Material.GOLD_ORE, 1));
										return;
										}
									}
								}
								if(plugin.getConfig().getString("Mining System.Enabled").equalsIgnoreCase("true")){
									if(y <= plugin.getConfig().getInt("Mining System.Emerald.Y")){
										Random rn = new Random();
										// Emerald rolls from 1 to 200, so its Drop Chance counts
										// in half-percents: a value of 10 hits 5% of the rolls
										// that reach this point.
										int rand = rn.nextInt(200) + 1;
										if(rand <= plugin.getConfig().getInt("Mining System.Emerald.Drop Chance")){
											e.getPlayer().sendMessage(ChatColor.GRAY + "A " + ChatColor.GREEN + "Emerald Ore" + ChatColor.GRAY + " just dropped from that stone!");
											e.getPlayer().getInventory().addItem(new ItemStack(Material.EMERALD_ORE, 1));
										return;
										}
									}
								}
						}
				}
		}
	}
}
