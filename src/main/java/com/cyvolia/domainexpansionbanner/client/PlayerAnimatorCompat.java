/*
 * Switches off PlayerAnimator animation layers on a player while a render callback runs, then
 * restores each layer's earlier flag, so the render sees the player's pose without those
 * animations. All access goes through reflection. The library's access method is looked up once,
 * and if it is missing the callback just runs unchanged. The stack's layer-list field and each
 * layer class's boolean flag field are found lazily and kept in static fields.
 * renderWithLockedPose is the only public method.
 */
package com.cyvolia.domainexpansionbanner.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;

public class PlayerAnimatorCompat {
    private static boolean resolved = false;
    private static boolean available = false;
    private static Method getPlayerAnimLayer = null;

    private static void tryResolve() {
        if (resolved) return;
        // resolved is set before the lookup, so a failed lookup is never retried and available
        // stays false from then on.
        resolved = true;
        try {
            Class<?> accessClass = Class.forName("dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess");
            getPlayerAnimLayer = accessClass.getMethod("getPlayerAnimLayer", AbstractClientPlayer.class);

            Class.forName("dev.kosmx.playerAnim.api.layered.AnimationStack");
            // available depends on the access class, its method and the stack class. The layer list
            // field is resolved separately on first render.
            available = true;
        } catch (Exception e) {
            available = false;
        }
    }

    // Campo que referencia la lista de capas dentro del AnimationStack
    private static Field layersField = null;

    /**
     * Takes the first declared List-typed field of AnimationStack. If none is found, layersField
     * stays null and the search runs again on every render.
     */
    private static void tryResolveLayersField() {
        if (layersField != null) return;
        try {
            Class<?> stackClass = Class.forName("dev.kosmx.playerAnim.api.layered.AnimationStack");
            // Buscar el campo que sea una List
            for (Field f : stackClass.getDeclaredFields()) {
                if (List.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    layersField = f;
                    return;
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Ejecuta renderCall.run() con todas las capas de animación desactivadas,
     * luego las reactiva. Así PlayerAnimator no interfiere con nuestro locked pose.
     */
    public static void renderWithLockedPose(AbstractClientPlayer player, Runnable renderCall) {
        tryResolve();
        if (!available) {
            renderCall.run();
            return;
        }

        Object stack = null;
        List<?> layers = null;
        boolean[] wasActive = null;

        try {
            // The access method is static, hence the null receiver.
            stack = getPlayerAnimLayer.invoke(null, player);
            if (stack != null) {
                tryResolveLayersField();
                if (layersField != null) {
                    layers = (List<?>) layersField.get(stack);
                    if (layers != null && !layers.isEmpty()) {
                        // wasActive lines up with layers by index and records each layer's flag
                        // before it is cleared.
                        wasActive = new boolean[layers.size()];

                        // Buscar campo "enabled" booleano en la primera capa
                        Field af = findEnabledField(layers.get(0).getClass());

                        // The flag field comes from the first layer's class only and is applied to
                        // every layer. A layer it cannot be read from is skipped by the inner
                        // catch.
                        if (af != null) {
                            for (int i = 0; i < layers.size(); i++) {
                                Object layer = layers.get(i);
                                try {
                                    wasActive[i] = af.getBoolean(layer);
                                    af.setBoolean(layer, false);
                                } catch (Exception ignored) {}
                            }
                        } else {
                            // Clearing layers makes the restore step below do nothing.
                            layers = null; // no se pudo acceder al campo
                        }
                    }
                }
            }
        } catch (Exception ignored) {}

        // The callback runs whether or not any reflective step above failed.
        renderCall.run();

        // Reactivar
        if (layers != null && wasActive != null) {
            try {
                // This normally comes straight from enabledCache, since the same class was looked
                // up before rendering.
                Field af = findEnabledField(layers.get(0).getClass());
                if (af != null) {
                    for (int i = 0; i < layers.size(); i++) {
                        try { af.setBoolean(layers.get(i), wasActive[i]); } catch (Exception ignored) {}
                    }
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Misses are cached as null too, so containsKey rather than a null check decides whether a
     * class was already searched.
     */
    private static final Map<Class<?>, Field> enabledCache = new HashMap<>();

    private static Field findEnabledField(Class<?> clazz) {
        if (enabledCache.containsKey(clazz)) return enabledCache.get(clazz);
        // Buscar en esta clase y sus superclases
        Class<?> cur = clazz;
        while (cur != null && cur != Object.class) {
            for (Field f : cur.getDeclaredFields()) {
                // The name is compared in lower case against four candidates. The first boolean
                // match in the class, or else in its nearest superclass, wins.
                String name = f.getName().toLowerCase();
                if (f.getType() == boolean.class &&
                    (name.equals("enabled") || name.equals("active") ||
                     name.equals("isactive") || name.equals("running"))) {
                    f.setAccessible(true);
                    enabledCache.put(clazz, f);
                    return f;
                }
            }
            cur = cur.getSuperclass();
        }
        enabledCache.put(clazz, null);
        return null;
    }
}
