/*
 * Checks CursedFateCompat, which reads a player's CursedFate domain flag and technique. The first
 * test reads them with CursedFate's classes present. The second loads the compat class through its
 * own class loader, which hides every net.mcreator.cursedfate class, and expects both reads to
 * give false instead of failing.
 */
package com.cyvolia.domainexpansionbanner;

import static com.cyvolia.domainexpansionbanner.example.BannerExample.domain;
import static com.cyvolia.domainexpansionbanner.example.BannerExample.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvolia.domainexpansionbanner.compat.CursedFateCompat;

import java.net.URL;
import java.net.URLClassLoader;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.Test;

class CursedFateCompatTest {
    @Test
    void readsTheDomainFlagAndTheTechniqueIgnoringCase() {
        Host.newWorld();
        AbstractClientPlayer player = player(10);
        // A player without CursedFate variables counts as not in a domain.
        assertFalse(CursedFateCompat.domainActive(player));
        domain(player, true, "limitless");
        assertTrue(CursedFateCompat.domainActive(player));
        // The stored technique is lowercase, yet it matches LimitLess, so the compare ignores
        // case.
        assertTrue(CursedFateCompat.hasTechnique(player, "LimitLess"));
        assertFalse(CursedFateCompat.hasTechnique(player, "Shrine"));
        // A null technique or a null player gives false rather than throwing.
        assertFalse(CursedFateCompat.hasTechnique(player, null));
        assertFalse(CursedFateCompat.domainActive(null));
    }

    @Test
    void everyCallGivesFalseWithoutCursedFate() throws Exception {
        // The loader reads the compat class and Minecraft's classes from their own code locations,
        // so it defines its own copies and does not reuse the test's.
        URL[] path = {CursedFateCompat.class.getProtectionDomain().getCodeSource().getLocation(),
                Player.class.getProtectionDomain().getCodeSource().getLocation()};
        // With the platform loader as parent, application classes are not found through the test's
        // loader; the override then refuses any CursedFate class, even one found on these paths.
        try (URLClassLoader withoutCursedFate = new URLClassLoader(path, ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("net.mcreator.cursedfate.")) throw new ClassNotFoundException(name);
                return super.loadClass(name, resolve);
            }
        }) {
            // These classes differ from the test's copies, so the methods can be reached only by
            // reflection.
            Class<?> compat = withoutCursedFate.loadClass(CursedFateCompat.class.getName());
            Class<?> player = withoutCursedFate.loadClass(Player.class.getName());
            Object someone = withoutCursedFate.loadClass(AbstractClientPlayer.class.getName()).getConstructor().newInstance();
            // initReflection runs first; an exception from it or from either read would surface
            // from invoke and fail the test.
            compat.getMethod("initReflection").invoke(null);
            assertEquals(false, compat.getMethod("domainActive", player).invoke(null, someone));
            assertEquals(false, compat.getMethod("hasTechnique", player, String.class).invoke(null, someone, "LimitLess"));
        }
    }
}
