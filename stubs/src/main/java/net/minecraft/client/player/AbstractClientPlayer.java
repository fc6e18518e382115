package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's client-side player, the one that PlayerAnimator animates. */
public class AbstractClientPlayer extends Player {
}
