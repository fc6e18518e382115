/*
 * Drives the banner renderer through the example's player, sound and tick helpers, while the
 * entity dispatcher's onRender hook and the recording RenderSystem and GuiGraphics capture what
 * each frame bound, rendered and drew. The first test queues two players by sound and checks the
 * frames at ticks 6 and 50 for art, alpha, render order, words and screen half, then that both
 * players end up shown. The second checks that a player's animation layers are switched off only
 * while the banner renders that player.
 */
package com.cyvolia.domainexpansionbanner;

import static com.cyvolia.domainexpansionbanner.example.BannerExample.player;
import static com.cyvolia.domainexpansionbanner.example.BannerExample.sound;
import static com.cyvolia.domainexpansionbanner.example.BannerExample.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvolia.domainexpansionbanner.client.ClientTickHandler;
import com.mojang.blaze3d.systems.RenderSystem;
import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.Test;

class ClientBannerManagerTest {
    @Test
    void twoQueuedPlayersShowTheirBannersTopAndBottomForSeventyTicksThenCountAsShown() {
        Host.newWorld();
        AbstractClientPlayer top = player(20), bottom = player(-20);
        sound("cursedfate:shrinestart", 20);
        sound("cursedfate:jogodomainstart", -20);
        List<Entity> rendered = new ArrayList<>();
        Host.mc.m_91290_().onRender = rendered::add;
        // The window here is 270 GUI pixels high, so middle is 135; top-banner text must sit above
        // it and bottom-banner text below.
        float middle = Host.mc.m_91268_().m_85446_() / 2f;
        // Running to tick 72 lets both banners finish, so the checks after the loop can expect
        // both players in shownBanner and the queue empty.
        for (long t = 1; t <= 72; t++) {
            rendered.clear();
            GuiGraphics gui = tick(t);
            if (t != 6 && t != 50) continue;
            // The expected art steps one frame every two ticks and wraps at forty: tick 6 gives 6
            // / 2 % 40 = 3, so frame_3.png, and tick 50 gives 25, so frame_25.png.
            String frame = "/frame_" + t / 2 % 40 + ".png";
            // The shrine sound's player is bound first as sukuna art and the jogo sound's player
            // second, which is the top-then-bottom order.
            assertEquals(List.of(art("sukuna" + frame), art("jogo" + frame)), RenderSystem.textures);
            // The shader colour keeps the last value set, so an alpha left below 1 by the fade
            // would show here.
            assertEquals(1.0f, RenderSystem.getShaderColor()[3], "the fade is not left on the rest of the HUD");
            assertNotNull(getClass().getResource("/assets/domainexpansionbanner/textures/gui/sukuna" + frame));
            assertEquals(List.of(top, bottom), rendered);
            // Each banner draws six strings, its two words three times each, so the first six
            // belong to the top banner and the next six to the bottom one.
            List<GuiGraphics.Text> topTexts = gui.texts.subList(0, 6), bottomTexts = gui.texts.subList(6, 12);
            // At tick 6 both banners still read DOMAIN EXPANSION; by tick 50 each shows its own
            // domain's name.
            assertEquals(t == 6 ? List.of("DOMAIN", "EXPANSION") : List.of("MALEVOLENT", "SHRINE"), words(topTexts));
            assertEquals(t == 6 ? List.of("DOMAIN", "EXPANSION") : List.of("COFFIN OF THE", "IRON MOUNTAIN"), words(bottomTexts));
            // Heights come from the pose matrix at draw time, so they include the banner's
            // translation.
            assertTrue(topTexts.stream().allMatch(text -> text.y() < middle));
            assertTrue(bottomTexts.stream().allMatch(text -> text.y() > middle));
        }
        assertTrue(ClientTickHandler.shownBanner.containsAll(List.of(top.m_20148_(), bottom.m_20148_())));
        assertTrue(ClientTickHandler.activeDomains.isEmpty());
    }

    @Test
    void aPlayersAnimationLayersAreOffWhileTheBannerRendersItAndBackAfter() {
        Host.newWorld();
        AbstractClientPlayer player = player(20);
        AnimationStack.Layer on = new AnimationStack.Layer(true), off = new AnimationStack.Layer(false);
        PlayerAnimationAccess.getPlayerAnimLayer(player).addAnimLayer(on);
        PlayerAnimationAccess.getPlayerAnimLayer(player).addAnimLayer(off);
        List<Boolean> whileRendered = new ArrayList<>();
        // The flags are read at the moment the dispatcher renders the player, which is the only
        // time this hook runs.
        Host.mc.m_91290_().onRender = entity -> whileRendered.addAll(List.of(on.active, off.active));
        sound("cursedfate:shrinestart", 20);
        tick(1);
        assertEquals(List.of(false, false), whileRendered);
        // After the frame each layer has its earlier value back: the active one is on again and
        // the inactive one stays off.
        assertTrue(on.active);
        assertFalse(off.active);
    }

    private static ResourceLocation art(String path) {
        return new ResourceLocation("domainexpansionbanner", "textures/gui/" + path);
    }

    /**
     * distinct keeps first-seen order, so three copies of two words collapse to those two words in
     * order.
     */
    private static List<String> words(List<GuiGraphics.Text> texts) {
        return texts.stream().map(GuiGraphics.Text::text).distinct().toList();
    }
}
