package com.cyvolia.domainexpansionbanner.client;

import com.cyvolia.domainexpansionbanner.compat.CursedFateCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client-side tracker of nearby players with an active domain. It keeps at most two of them queued
 * in activeDomains through the tick scan, and it picks the asset folder each banner uses.
 */
public class ClientTickHandler {
    private int testTicks = -1;

    /**
     * Insertion order matters. getAssetIndex returns a key's position and getAssetFolder reads the
     * value at that position, so reordering entries changes what an index means. Index 0 is the
     * fallback everywhere. Several keys share a folder, e.g. indices 1 and 2 both give "sukuna".
     */
    public static final Map<String, String> TECHNIQUE_TO_ASSET = new LinkedHashMap<>();

    static {

        TECHNIQUE_TO_ASSET.put("LimitLess",          "gojo");
        TECHNIQUE_TO_ASSET.put("Shrine",             "sukuna");
        TECHNIQUE_TO_ASSET.put("Calamitous Shrine",  "sukuna");
        TECHNIQUE_TO_ASSET.put("PrivatePureLoveTrain", "hakari");
        TECHNIQUE_TO_ASSET.put("Disaster Flames",    "jogo");
        TECHNIQUE_TO_ASSET.put("Cursed Partners",    "yuta");
        TECHNIQUE_TO_ASSET.put("Soul Shrine",        "yuji");
        TECHNIQUE_TO_ASSET.put("SoulShrine",         "yuji");
        TECHNIQUE_TO_ASSET.put("Star Rage",          "yuki");
    }

    // Mapping: Sonido de dominio → técnica
    private static final Map<String, String> SOUND_TO_TECHNIQUE = new HashMap<>();
    static {
        // Each value should be a key of TECHNIQUE_TO_ASSET, compared ignoring case. A value that
        // is not falls through to the other lookups in getAssetIndex.
        SOUND_TO_TECHNIQUE.put("cursedfate:gojosdomaintart",         "LimitLess");
        SOUND_TO_TECHNIQUE.put("cursedfate:shrinestart",             "Shrine");

        SOUND_TO_TECHNIQUE.put("cursedfate:jogodomainstart",         "Disaster Flames");
        SOUND_TO_TECHNIQUE.put("cursedfate:yutadomainstart",         "Cursed Partners");
        SOUND_TO_TECHNIQUE.put("cursedfate:idledeathgamblestart",    "PrivatePureLoveTrain");

        SOUND_TO_TECHNIQUE.put("cursedfate:celestialoperastart",     "Star Rage");
        SOUND_TO_TECHNIQUE.put("cursedfate:shrinedomainstart",       "Soul Shrine");
        SOUND_TO_TECHNIQUE.put("cursedfate:soulshrinestart",         "SoulShrine");
    }

    /**
     * Each collection is synchronized on its own. Check-then-add and the removals that span
     * several of them run while holding the activeDomains lock, and new writers should take that
     * lock too.
     */
    public static final List<UUID> activeDomains = Collections.synchronizedList(new ArrayList<>());
    public static final Map<UUID, Long> domainAddTime = Collections.synchronizedMap(new HashMap<>());
    public static final Set<UUID> trackedActiveDomains = Collections.synchronizedSet(new HashSet<>());
    public static final Set<UUID> shownBanner = Collections.synchronizedSet(new HashSet<>());
    public static final Map<UUID, String> soundDetectedTechnique = Collections.synchronizedMap(new HashMap<>());

    /**
     * Verifies if a player is in a domain by checking if a domain effect is active.
     * @param player The player to verify.
     * @return 'true' if he is in a domain, 'false' otherwise.
     */
    public static boolean isDomainActive(Player player) {
        if (player == null) return false;

        return CursedFateCompat.domainActive(player);
    }

    @SubscribeEvent
    public void onSoundPlayed(PlaySoundEvent event) {
        if (event.getSound() == null || event.getSound().m_7904_() == null) return;
        String soundId = event.getSound().m_7904_().toString();
        if (!SOUND_TO_TECHNIQUE.containsKey(soundId)) return;

        // Capture the sound position before deferring to the main thread
        Minecraft mc = Minecraft.m_91087_();
        SoundInstance sound = event.getSound();
        double x = sound.m_7772_();
        double y = sound.m_7780_();
        double z = sound.m_7778_();

        // The search and the writes run later on the client thread. The world may be gone by then,
        // hence the null check.
        mc.execute(() -> {
            if (mc.f_91073_ == null) return;
            Player closest = null;
            // Distances are compared squared, so 100 limits the match to players within 10 blocks
            // of the sound.
            double minDist = 100.0; // squared distance
            for (Player p : mc.f_91073_.m_6907_()) {
                double dist = p.m_20275_(x, y, z);
                if (dist < minDist) {
                    minDist  = dist;
                    closest  = p;
                }
            }
            if (closest == null) return;
            UUID uuid = closest.m_20148_();

            // Skip players already queued or already showing a banner.
            synchronized (activeDomains) {
                if (shownBanner.contains(uuid)) return; // ya se está mostrando
                if (activeDomains.contains(uuid)) return; // ya está en lista
                // Unlike the tick scan, this path does not check the two-entry cap, so a sound can
                // queue a third player.
                soundDetectedTechnique.put(uuid, SOUND_TO_TECHNIQUE.get(soundId));

                activeDomains.add(uuid);
                // The add time starts the 100-tick grace period in onClientTick, which keeps the
                // entry alive before the effect shows up.
                domainAddTime.put(uuid, mc.f_91073_.m_46467_());
                trackedActiveDomains.add(uuid);
            }
        });
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only END is handled so the scan runs once per tick, not twice.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        // Mientras testTicks esté activo no se actualiza el seguimiento
        if (testTicks != -1) {
            return;
        }

        synchronized(activeDomains) {
            // Bucle para que se eliminen de la lista los dominios expirados o lejanos
            long currentTime = mc.f_91073_.m_46467_(); // Obtener el tiempo actual del mundo
            Set<UUID> stillActive = new HashSet<>();

            for (UUID uuid : trackedActiveDomains) {
                Player p = mc.f_91073_.m_46003_(uuid);
                // With no add time recorded, the default 0 makes the age equal to the whole world
                // time, so only an active effect keeps the entry. Example: added at 1000, at 1101
                // the age is 101 and the effect must be active.
                long timeSinceAdded = currentTime - domainAddTime.getOrDefault(uuid, 0L);
                boolean effectActive = p != null && isDomainActive(p);

                // Se caerá de la lista si:
                // 1. El jugador se fue del mundo (p == null)
                // 2. El jugador se alejó mucho.
                // 3. El efecto Ha expirado Y han pasado al menos 100 ticks (5 segundos) desde que se agregó.
                if (p != null && !(p.m_20270_(mc.f_91074_) > 60) && (effectActive || timeSinceAdded <= 100)) {
                    stillActive.add(uuid);
                }
            }

            // Remover completamente a los que no se cumplen
            for (UUID uuid : new HashSet<>(trackedActiveDomains)) {
                if (!stillActive.contains(uuid)) {
                    trackedActiveDomains.remove(uuid);
                    activeDomains.remove(uuid);
                    domainAddTime.remove(uuid);
                    shownBanner.remove(uuid);       // liberar para que pueda activarse de nuevo
                    soundDetectedTechnique.remove(uuid); // limpiar la técnica detectada
                }
            }

            // Verificar si hay nuevos jugadores cercanos con el efecto activo
            for (Player p : mc.f_91073_.m_6907_()) {
                UUID uuid = p.m_20148_();
                double dist = p.m_20270_(mc.f_91074_);

                // Como máximo dos dominios en cola para mostrar el gráfico
                if (isDomainActive(p) && dist <= 60) {
                    // Tracked even when the queue is full, so the player is pruned with the others
                    // and can take a slot once one frees up on a later tick.
                    if (!trackedActiveDomains.contains(uuid)) {
                        trackedActiveDomains.add(uuid);
                    }
                    // La animación solo se muestra si hay un espacio libre en la cola Y
                    // el jugador no tiene ya un banner en pantalla
                    if (activeDomains.size() < 2
                            && !activeDomains.contains(uuid)
                            && !shownBanner.contains(uuid)) {
                        activeDomains.add(uuid);
                        domainAddTime.put(uuid, currentTime);
                    }
                }
            }
        }
    }

    /**
     * Tries, in order, the technique detected from a sound, the stored technique tag, the
     * scoreboard team name, then the compat check. A null player gives 0.
     */
    public static int getAssetIndex(Player player) {
        if (player == null) return 0;

        String detected = soundDetectedTechnique.get(player.m_20148_());
        if (detected != null) {
            int i = 0;
            for (String key : TECHNIQUE_TO_ASSET.keySet()) {
                if (key.equalsIgnoreCase(detected)) return i;
                i++;
            }
        }
        // Any failure reading the tags is ignored and the next source is tried.
        try {
            CompoundTag persistentData = player.getPersistentData();
            if (persistentData.m_128441_("ForgeCaps")) {
                CompoundTag forgeCaps = persistentData.m_128469_("ForgeCaps");
                if (forgeCaps.m_128441_("cursedfate:player_variables")) {
                    CompoundTag playerVars = forgeCaps.m_128469_("cursedfate:player_variables");
                    if (playerVars.m_128441_("Technique")) {
                        String technique = playerVars.m_128461_("Technique");
                        // An empty value is skipped because every key contains the empty string,
                        // so the first key would always match.
                        if (!technique.isEmpty()) {
                            // Contains check in either direction, or case-insensitive equality.
                            // The longest key the technique contains wins, so "Soul Shrine" is
                            // not taken for the earlier "Shrine".
                            String match = null;
                            for (String key : TECHNIQUE_TO_ASSET.keySet()) {
                                if (technique.contains(key) || key.contains(technique) || technique.equalsIgnoreCase(key)) {
                                    if (match == null || technique.contains(key) && key.length() > match.length()) match = key;
                                }
                            }
                            int index = 0;
                            // Finds the position of the matched key, which is the index
                            // the folder lookup expects.
                            for (String mapKey : TECHNIQUE_TO_ASSET.keySet()) {
                                if (mapKey.equals(match)) return index;
                                index++;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) { /* ignore */ }

        // Scoreboard team name
        try {
            String teamName = player.m_5647_() != null ? player.m_5647_().m_5758_() : "";
            // Same empty-string guard as above. A player with no team yields "".
            if (!teamName.isEmpty()) {
                // As above, the longest key the team name contains wins.
                String match = null;
                for (String key : TECHNIQUE_TO_ASSET.keySet()) {
                    if (teamName.contains(key) || key.contains(teamName)) {
                        if (match == null || teamName.contains(key) && key.length() > match.length()) match = key;
                    }
                }
                int index = 0;
                for (String mapKey : TECHNIQUE_TO_ASSET.keySet()) {
                    if (mapKey.equals(match)) return index;
                    index++;
                }
            }
        } catch (Exception e) { /* ignore */ }

        // Compat check fallback
        String technique = getTechnique(player);
        // getTechnique always returns a key, falling back to the first one, so this loop ends on
        // index 0 when nothing matched.
        int i = 0;
        for (String key : TECHNIQUE_TO_ASSET.keySet()) {
            if (key.equals(technique)) return i;
            i++;
        }
        return 0;
    }

    private static String getTechnique(Player player) {
        for (String technique : TECHNIQUE_TO_ASSET.keySet()) {
            if (CursedFateCompat.hasTechnique(player, technique)) {
                return technique;
            }
        }
        // Default when no technique matches. It is never null.
        return TECHNIQUE_TO_ASSET.keySet().iterator().next();
    }

    /**
     * Returns the asset folder for the given index, falling back to the first one.
     */
    public static String getAssetFolder(int index) {
        // List of the map's values to fetch folder names in order
        List<String> folders = new ArrayList<>(TECHNIQUE_TO_ASSET.values());
        // Out-of-range indices fall back to the first folder rather than throwing. The list is
        // rebuilt on every call.
        return (index >= 0 && index < folders.size()) ? folders.get(index) : folders.get(0);
    }

}
