package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Stand-in for the client's world: its game time and its players, the only entities it holds. */
public class ClientLevel {
    private final List<AbstractClientPlayer> players = new ArrayList<>();
    private long gameTime;

    public long m_46467_() { return gameTime; }

    public void setGameTime(long gameTime) { this.gameTime = gameTime; }

    public List<AbstractClientPlayer> m_6907_() { return players; }

    public Player m_46003_(UUID uuid) {
        for (AbstractClientPlayer player : players) if (player.m_20148_().equals(uuid)) return player;
        return null;
    }

    /**
     * This lookup searches only players, unlike Minecraft's level, which holds entities of every
     * kind.
     */
    public Entity m_6815_(int id) {
        for (AbstractClientPlayer player : players) if (player.m_19879_() == id) return player;
        return null;
    }
}
