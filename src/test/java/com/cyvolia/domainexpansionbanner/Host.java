package com.cyvolia.domainexpansionbanner;

import com.cyvolia.domainexpansionbanner.client.ClientTickHandler;
import com.cyvolia.domainexpansionbanner.example.BannerExample;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

/** Gives each test a new world, with the mod loaded once as Forge does, and nobody queued or shown. */
final class Host {
    static final Minecraft mc = Minecraft.m_91087_();
    private static boolean loaded;

    static void newWorld() {
        if (!loaded) {
            loaded = true;
            BannerExample.load();
        }
        ClientTickHandler.activeDomains.clear();
        ClientTickHandler.domainAddTime.clear();
        ClientTickHandler.trackedActiveDomains.clear();
        ClientTickHandler.shownBanner.clear();
        ClientTickHandler.soundDetectedTechnique.clear();
        mc.f_91073_ = new ClientLevel();
        mc.f_91074_ = BannerExample.player(0);
        BannerExample.tick(0); // frees the banner slots that an earlier test left
    }
}
