// Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit.block;

public class BlockState {
	private final Block block;

	public BlockState(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}
}
