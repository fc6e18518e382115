package com.cyvolia.domainexpansionbanner.compat;

import java.lang.reflect.Field;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;

public class CursedFateCompat {

    private static Capability<?> PLAYER_VARIABLES_CAPABILITY = null;
    private static Field DOMAIN_EXPANSION_ACTIVE_FIELD = null;
    private static Field TECHNIQUE_FIELD = null;

    private static boolean initialized = false;

    public static void initReflection() {
        if (initialized) return;
        initialized = true;
        try {
            Class<?> variables = Class.forName("net.mcreator.cursedfate.network.CursedfateModVariables");
            Class<?> playerVariables = Class.forName(variables.getName() + "$PlayerVariables");
            Capability<?> capability = (Capability<?>) variables.getField("PLAYER_VARIABLES_CAPABILITY").get(null);
            Field domainExpansionActive = playerVariables.getField("DomainExpansionActive");
            Field technique = playerVariables.getField("Technique");
            PLAYER_VARIABLES_CAPABILITY = capability;
            DOMAIN_EXPANSION_ACTIVE_FIELD = domainExpansionActive;
            TECHNIQUE_FIELD = technique;
        } catch (ReflectiveOperationException e) {
            // CursedFate is absent: the fields stay null and every call gives false.
        }
    }

    private static Object getPlayerVariablesInstance(Player player) {
        if (player == null || PLAYER_VARIABLES_CAPABILITY == null) return null;
        return player.getCapability(PLAYER_VARIABLES_CAPABILITY).orElse(null);
    }

    /**
     * Whether the player's CursedFate technique is the given one, compared ignoring case. False for
     * a null player or technique, and when CursedFate is absent.
     */
    public static boolean hasTechnique(Player player, String technique) {
        Object variables = getPlayerVariablesInstance(player);
        if (variables == null || technique == null) return false;
        try {
            return technique.equalsIgnoreCase(String.valueOf(TECHNIQUE_FIELD.get(variables)));
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    /**
     * Whether the player's CursedFate domain expansion is active. False for a null player, and when
     * CursedFate is absent.
     */
    public static boolean domainActive(Player player) {
        Object variables = getPlayerVariablesInstance(player);
        if (variables == null) return false;
        try {
            return DOMAIN_EXPANSION_ACTIVE_FIELD.getBoolean(variables);
        } catch (IllegalAccessException e) {
            return false;
        }
    }
}
