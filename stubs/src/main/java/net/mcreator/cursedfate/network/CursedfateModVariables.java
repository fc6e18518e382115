package net.mcreator.cursedfate.network;

import net.minecraftforge.common.capabilities.Capability;

/**
 * Stand-in for the CursedFate mod's player variables: the capability cursedfate:player_variables,
 * under which each player carries its technique and whether its domain expansion is active.
 */
public class CursedfateModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = new Capability<>();

    public static class PlayerVariables {
        public boolean DomainExpansionActive = false;
        public String Technique = "";
    }
}
