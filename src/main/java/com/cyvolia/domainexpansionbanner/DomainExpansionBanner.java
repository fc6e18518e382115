/*
 * Registers the mod's client-side banner handling. The constructor hooks clientSetup onto the mod
 * event bus and registers the instance on the global Forge bus. During client setup, a
 * ClientTickHandler and a ClientBannerManager are registered as listeners, and the manager's
 * one-time init is run.
 */
package com.cyvolia.domainexpansionbanner;

import com.cyvolia.domainexpansionbanner.client.ClientBannerManager;
import com.cyvolia.domainexpansionbanner.client.ClientTickHandler;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(DomainExpansionBanner.MODID)
public class DomainExpansionBanner {
    public static final String MODID = "domainexpansionbanner";
    public static final Logger LOGGER = LogUtils.getLogger();

    public DomainExpansionBanner() {
        LOGGER.info("DomainExpansionBanner: Constructor loading.");
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::clientSetup);
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void clientSetup(final FMLClientSetupEvent event) {
        // enqueueWork defers the lambda to the main thread instead of the parallel setup phase, so
        // listener registration and init happen there.
        event.enqueueWork(() -> {
            MinecraftForge.EVENT_BUS.register(new ClientTickHandler());
            MinecraftForge.EVENT_BUS.register(new ClientBannerManager());
            // init is guarded by a static flag, so any further call does nothing.
            ClientBannerManager.init();
            LOGGER.info("DomainExpansionBanner: Client-side handlers registered.");
        });
    }
}
