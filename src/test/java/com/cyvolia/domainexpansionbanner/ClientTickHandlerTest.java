/*
 * Checks how the client tick handler fills its shared static state (the activeDomains queue,
 * trackedActiveDomains, domainAddTime, shownBanner and soundDetectedTechnique) from domain sounds
 * and from a scan of players' CursedFate variables, and how it chooses a player's art folder. Each
 * test starts from Host.newWorld, which clears that state and adds a local player at x 0. It then
 * drives the handler with sound events, CursedFate variables and ticks at chosen game times.
 */
package com.cyvolia.domainexpansionbanner;

import static com.cyvolia.domainexpansionbanner.example.BannerExample.domain;
import static com.cyvolia.domainexpansionbanner.example.BannerExample.player;
import static com.cyvolia.domainexpansionbanner.example.BannerExample.sound;
import static com.cyvolia.domainexpansionbanner.example.BannerExample.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvolia.domainexpansionbanner.client.ClientTickHandler;

import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Team;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientTickHandlerTest {
    @BeforeEach
    void newWorld() {
        Host.newWorld();
    }

    @Test
    void aDomainSoundQueuesTheNearestPlayerWithinTenBlocksWithItsTechnique() {
        // The sound at 10 is 3 blocks from near, 5 from farther and 10 from the local player, so
        // near is the closest.
        AbstractClientPlayer near = player(13), farther = player(5);
        sound("cursedfate:shrinestart", 10);
        tick(1);
        assertEquals(List.of(near.m_20148_()), ClientTickHandler.activeDomains);
        assertEquals("Shrine", ClientTickHandler.soundDetectedTechnique.get(near.m_20148_()));
        // A sound queues only the one nearest player, so farther is not tracked either.
        assertFalse(ClientTickHandler.trackedActiveDomains.contains(farther.m_20148_()));
    }

    @Test
    void anotherSoundOrNobodyWithinTenBlocksQueuesNobody() {
        // The bell plays right at this player but is not a domain sound; the shrine sound at 51 is
        // 11 blocks away, just past the ten-block reach.
        player(40);
        sound("minecraft:block.note_block.bell", 40);
        sound("cursedfate:shrinestart", 51);
        tick(1);
        assertTrue(ClientTickHandler.activeDomains.isEmpty());
    }

    @Test
    void aPlayerAlreadyQueuedOrShownIsNotQueuedAgain() {
        AbstractClientPlayer queued = player(20), shown = player(-20);
        sound("cursedfate:shrinestart", 20);
        tick(1);
        // Marking the player as shown by hand stands for a banner that already ran.
        ClientTickHandler.shownBanner.add(shown.m_20148_());
        sound("cursedfate:jogodomainstart", 20);
        sound("cursedfate:jogodomainstart", -20);
        tick(2);
        // The second round of sounds changes nothing: the queued player keeps its place and its
        // Shrine technique, and the shown one is not queued.
        assertEquals(List.of(queued.m_20148_()), ClientTickHandler.activeDomains);
        assertEquals("Shrine", ClientTickHandler.soundDetectedTechnique.get(queued.m_20148_()));
    }

    @Test
    void theScanQueuesTwoActiveDomainsWithinSixtyBlocksAndTheNextWhenOneLeaves() {
        // Every player is active; far at 61 is just past sixty blocks from the local player at 0.
        AbstractClientPlayer first = player(10), second = player(-10), third = player(30), far = player(61);
        for (Player p : List.of(first, second, third, far)) domain(p, true, "LimitLess");
        tick(1);
        // The queue takes the first two active players in world order; third is tracked but waits.
        assertEquals(List.of(first.m_20148_(), second.m_20148_()), ClientTickHandler.activeDomains);
        assertTrue(ClientTickHandler.trackedActiveDomains.contains(third.m_20148_()));
        assertFalse(ClientTickHandler.trackedActiveDomains.contains(far.m_20148_()));

        // A player leaving the world frees its queue slot, and the next tracked player, third,
        // takes it on the following tick.
        Host.mc.f_91073_.m_6907_().remove(first);
        tick(2);
        assertEquals(List.of(second.m_20148_(), third.m_20148_()), ClientTickHandler.activeDomains);
        assertFalse(ClientTickHandler.trackedActiveDomains.contains(first.m_20148_()));
    }

    @Test
    void aDomainThatEndedIsDroppedOnceTheHundredTickGraceHasPassed() {
        AbstractClientPlayer player = player(10);
        domain(player, true, "LimitLess");
        // The domain is first seen active at game time 1000.
        tick(1000);
        domain(player, false, "LimitLess");
        // 1100 is exactly 100 ticks after 1000, so the ended domain is still kept.
        tick(1100);
        assertTrue(ClientTickHandler.trackedActiveDomains.contains(player.m_20148_()));
        // At 1101 the grace has passed, so both the tracked entry and its add time are removed.
        tick(1101);
        assertFalse(ClientTickHandler.trackedActiveDomains.contains(player.m_20148_()));
        assertFalse(ClientTickHandler.domainAddTime.containsKey(player.m_20148_()));
    }

    @Test
    void theArtFolderComesFromTheSoundThenTheTagThenTheTeamThenCursedFate() {
        AbstractClientPlayer player = player(10);
        sound("cursedfate:shrinestart", 10);
        tick(1);
        CompoundTag variables = new CompoundTag(), caps = new CompoundTag();
        variables.putString("Technique", "Star Rage");
        caps.put("cursedfate:player_variables", variables);
        player.getPersistentData().put("ForgeCaps", caps);
        player.setTeam(new Team("Cursed Partners"));
        // The capability's domain flag is false, so the folder lookup does not depend on an active
        // domain.
        domain(player, false, "Disaster Flames");
        // With every source set, the sound's Shrine wins, giving sukuna.
        assertEquals("sukuna", folder(player));
        ClientTickHandler.soundDetectedTechnique.clear();
        // Without the sound, the ForgeCaps tag's Star Rage gives yuki; with the tag emptied the
        // team gives yuta, then without a team the capability's Disaster Flames gives jogo.
        assertEquals("yuki", folder(player));
        player.getPersistentData().put("ForgeCaps", new CompoundTag());
        assertEquals("yuta", folder(player));
        player.setTeam(null);
        assertEquals("jogo", folder(player));
        domain(player, false, "");
        // An empty technique with no sound, tag or team gives gojo.
        assertEquals("gojo", folder(player));
        player.setTeam(new Team("SoulShrine"));
        assertEquals("yuji", folder(player));
        variables.putString("Technique", "Soul Shrine");
        player.getPersistentData().put("ForgeCaps", caps);
        // With the team SoulShrine and the tag now Soul Shrine, the result is still yuji.
        assertEquals("yuji", folder(player));
    }

    /**
     * Maps the player to an art index, then that index to its folder name.
     */
    private static String folder(Player player) {
        return ClientTickHandler.getAssetFolder(ClientTickHandler.getAssetIndex(player));
    }
}
