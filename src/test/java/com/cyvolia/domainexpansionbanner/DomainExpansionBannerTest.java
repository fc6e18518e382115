/*
 * Shows that loading the mod once through Host registers both handlers on Forge's event bus. A
 * gojo domain sound played at a player 30 blocks from the local player queues that player on the
 * first tick. The same tick's GUI frame binds exactly one texture, gojo's first frame.
 */
package com.cyvolia.domainexpansionbanner;

import static com.cyvolia.domainexpansionbanner.example.BannerExample.player;
import static com.cyvolia.domainexpansionbanner.example.BannerExample.sound;
import static com.cyvolia.domainexpansionbanner.example.BannerExample.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyvolia.domainexpansionbanner.client.ClientTickHandler;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class DomainExpansionBannerTest {
    @Test
    void clientSetupRegistersBothHandlersOnTheForgeBus() {
        Host.newWorld();
        AbstractClientPlayer player = player(30);
        sound("cursedfate:gojosdomaintart", 30);
        tick(1);
        assertEquals(List.of(player.m_20148_()), ClientTickHandler.activeDomains);
        // Tick 1 gives frame 1 / 2 % 40 = 0, so frame_0.png.
        assertEquals(List.of(new ResourceLocation("domainexpansionbanner:textures/gui/gojo/frame_0.png")), RenderSystem.textures);
    }
}
