package com.cyvolia.domainexpansionbanner.example;

import com.cyvolia.domainexpansionbanner.DomainExpansionBanner;
import com.cyvolia.domainexpansionbanner.client.ClientTickHandler;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.mcreator.cursedfate.network.CursedfateModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Plays the game's part in a run of the mod. It loads the mod, puts the local player and players A
 * and B into a world, and for each argument in turn, at A then B, plays a CursedFate sound id, or
 * with --active TECHNIQUE opens that player's CursedFate domain. Then it runs client ticks until the
 * banners end, printing every five ticks what each banner drew.
 */
public class BannerExample {
    private static final Minecraft mc = Minecraft.m_91087_();

    public static void main(String[] args) {
        load();
        mc.f_91073_ = new ClientLevel();
        mc.f_91074_ = player(0);
        double[] xs = {20, -20};
        List<AbstractClientPlayer> others = List.of(player(xs[0]), player(xs[1]));
        for (int i = 0, next = 0; i < args.length; i++) {
            int which = next++ % 2;
            if (args[i].equals("--active") && i + 1 < args.length) domain(others.get(which), true, args[++i]);
            else sound(args[i], xs[which]);
        }

        List<Entity> rendered = new ArrayList<>();
        mc.m_91290_().onRender = rendered::add;
        int middle = mc.m_91268_().m_85446_() / 2;
        for (long tick = 1; tick <= 300 && (tick == 1 || !ClientTickHandler.activeDomains.isEmpty()); tick++) {
            rendered.clear();
            GuiGraphics gui = tick(tick);
            if (tick % 5 != 0) continue;
            // Each banner binds one texture, renders one player and draws each of its two words three times.
            for (int b = 0; b < RenderSystem.textures.size(); b++) {
                List<GuiGraphics.Text> texts = gui.texts.size() >= 6 * (b + 1) ? gui.texts.subList(6 * b, 6 * b + 6) : List.of();
                // The two words slide apart as the banner leaves, so their mean height stays at its centre.
                double centre = texts.stream().mapToDouble(GuiGraphics.Text::y).average().orElse(Double.NaN);
                String slot = texts.isEmpty() ? "faded" : centre < middle ? "top" : "bottom";
                String words = texts.stream().map(GuiGraphics.Text::text).distinct().collect(Collectors.joining(" "));
                System.out.printf("tick %3d  %-6s  %-60s  player %s  %s%n", tick, slot, RenderSystem.textures.get(b),
                        rendered.get(b) == others.get(0) ? "A" : "B", words);
            }
        }
        System.out.println("shown: " + ClientTickHandler.shownBanner.size() + " banner(s)");
    }

    /** Loads the mod as Forge does: constructs it, posts client setup and runs the work that it queued. */
    public static void load() {
        new DomainExpansionBanner();
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        FMLJavaModLoadingContext.get().getModEventBus().post(setup);
        setup.runWork();
    }

    /** A player at x in the client's world. */
    public static AbstractClientPlayer player(double x) {
        AbstractClientPlayer player = new AbstractClientPlayer();
        player.setPos(x, 0, 0);
        mc.f_91073_.m_6907_().add(player);
        return player;
    }

    /** Sets the player's CursedFate variables: whether its domain is active, and its technique. */
    public static void domain(Player player, boolean active, String technique) {
        CursedfateModVariables.PlayerVariables variables = new CursedfateModVariables.PlayerVariables();
        variables.DomainExpansionActive = active;
        variables.Technique = technique;
        player.attachCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, variables);
    }

    /** Plays a sound at x. */
    public static void sound(String id, double x) {
        MinecraftForge.EVENT_BUS.post(new PlaySoundEvent(new SoundInstance(new ResourceLocation(id), x, 0, 0)));
    }

    /** One client tick at that game time: the client's queued work, the tick's end, then a frame of the GUI. */
    public static GuiGraphics tick(long time) {
        mc.f_91073_.setGameTime(time);
        mc.runTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        GuiGraphics gui = new GuiGraphics();
        RenderSystem.textures.clear();
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(mc.m_91268_(), gui, 0f));
        return gui;
    }
}
