package com.cyvolia.domainexpansionbanner.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;

public class CursedFateCompat {

    private static Capability<?> PLAYER_VARIABLES_CAPABILITY = null;
    private static Field DOMAIN_EXPANSION_ACTIVE_FIELD = null;
    private static Field TECHNIQUE_FIELD = null;
    private static Method SYNC_PLAYER_VARIABLES_METHOD = null;

    private static boolean initialized = false;

    public static void initReflection() {
        // No-op
    }

    private static Object getPlayerVariablesInstance(Player player) {
        return null;
    }

    /**
     * Always returns false for any player and technique name, including null ones.
     */
    public static boolean hasTechnique(Player player, String technique) {
        return false;
    }

    /**
     * Always returns false, so no player is ever reported as having an active domain.
     */
    public static boolean domainActive(Player player) {
        return false;
    }
}
