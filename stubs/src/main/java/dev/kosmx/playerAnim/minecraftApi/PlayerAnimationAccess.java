package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.AnimationStack;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.AbstractClientPlayer;

/** Stand-in for the PlayerAnimator mod's access point: each player's stack of animation layers. */
public class PlayerAnimationAccess {
    private static final Map<AbstractClientPlayer, AnimationStack> STACKS = new WeakHashMap<>();

    public static AnimationStack getPlayerAnimLayer(AbstractClientPlayer player) {
        return STACKS.computeIfAbsent(player, p -> new AnimationStack());
    }
}
