/*
 * Draws up to two animated "domain expansion" banners over the HUD, using two fixed slots (top and
 * bottom). On each GUI pre-render event it first syncs the slots with
 * ClientTickHandler.activeDomains: slots whose UUID left the list are freed, and UUIDs not yet in
 * shownBanner take a free slot. It then renders each active slot in layers: particle streaks, an
 * animated texture background with border lines, a fixed-pose copy of the player, a line grid and
 * morphing title text. When a banner outlives TOTAL_DURATION, its UUID moves to shownBanner and is
 * removed from activeDomains, so it plays only once.
 */
package com.cyvolia.domainexpansionbanner.client;

import com.cyvolia.domainexpansionbanner.DomainExpansionBanner;
import com.cyvolia.domainexpansionbanner.compat.CursedFateCompat;
import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class ClientBannerManager {

    /**
     * Banner height in GUI units; it sizes the scissor band, texture quad, grid and text offsets.
     */
    private static final float BANNER_HEIGHT = 125.0f;
    /**
     * Lifetime in ticks; progress is (ticksActive + partial) / 70.
     */
    private static final int TOTAL_DURATION = 70;
    /**
     * With 2 ticks per frame, the 40 background frames loop every 80 ticks.
     */
    private static final int TOTAL_FRAMES = 40;
    private static final int TICKS_PER_FRAME = 2;
    /**
     * Phase bounds as fractions of progress. Expand runs from 0 to 0.15 (10.5 ticks), hold lasts
     * until 0.7 (tick 49), and fade runs to 1.0.
     */
    private static final float EXPAND_END = 0.15f;
    private static final float HOLD_END = 0.7f;
    private static final float FADEOUT_END = 1.0f;
    /**
     * Letter i starts scrambling at tick 12 + 2i and settles on its final letter at tick 22 + 2i.
     */
    private static final int MORPH_START_TICK = 12;
    private static final int MORPH_DURATION = 10;

    /**
     * Glyph pool; a random character from it is drawn for each scrambling letter.
     */
    private static final String ENCHANT_CHARS = "ᔑʖᓵ↸ᒷ⎓⊣⍑╎⋮ꖌꖎᒲリᑑ∷ᓭℸ⚍⍊∴⨅";

    /**
     * Unseeded and shared by shake offsets, scramble choices and text jitter, so every frame
     * differs.
     */
    private final Random random = new Random();

    private static boolean initStarted = false;

    /**
     * Per-slot state. A slot is claimed when currentUUID is non-null; it is only drawn once
     * displayActive is set.
     */
    private static class BannerDisplayState {
        public boolean displayActive = false;
        public int targetEntityId = -1;
        /**
         * Value read from the client level when the slot was claimed; ticksActive is measured from
         * it.
         */
        public long startTime = 0;
        public int slot = 0; // 0 = top, 1 = bottom
        /**
         * Selects colors, names and the texture folder; it stays empty until a player is found.
         */
        public String animType = "";
        public UUID currentUUID = null;

        public BannerDisplayState(int s) { this.slot = s; }
    }

    /**
     * Index matches slot, so at most two banners show at once. Further UUIDs wait until a slot
     * frees.
     */
    private static final BannerDisplayState[] bannerStates = { new BannerDisplayState(0), new BannerDisplayState(1) };

    /**
     * Runs CursedFateCompat.initReflection once; later calls are skipped by the flag.
     */
    public static void init() {
        if (!initStarted) {
            initStarted = true;
            CursedFateCompat.initReflection();
        }
    }

    /**
     * Accent color for particles, grid and border lines; unknown types get white.
     */
    private int getDomainSecondaryColor(String animType) {
        return switch (animType) {
            case "gojo" ->  0x6E44FF;
            case "sukuna" -> 0xFF0000;
            case "yuki" -> 0xA044FF;
            case "hakari" -> 0x00AA00;
            case "jogo" -> 0xAA2200;
            case "yuta" -> 0xFF4488;
            case "yuji" -> 0x550088;
            default -> 0xFFFFFF;
        };
    }

    /**
     * Replacement words for "DOMAIN" and "EXPANSION"; the default keeps both words unchanged.
     */
    private String[] getDomainNames(String animType) {
        return switch (animType) {
            case "gojo" -> new String[]{"INFINITE", "VOID"};
            case "sukuna" -> new String[]{"MALEVOLENT", "SHRINE"};
            case "yuki" -> new String[]{"CELESTIAL", "OPERA"};
            case "hakari" -> new String[]{"IDLE DEATH", "GAMBLE"};
            case "jogo" -> new String[]{"COFFIN OF THE", "IRON MOUNTAIN"};
            case "yuta" -> new String[]{"AUTHENTIC", "MUTUAL LOVE"};
            case "yuji" -> new String[]{"SOUL", "SHRINE"};
            default -> new String[]{"DOMAIN", "EXPANSION"};
        };
    }

    /**
     * Pairs of {main text color, shadow color} for the title words.
     */
    private int[] getDomainColors(String animType) {
        return switch (animType) {
            case "sukuna" -> new int[]{0xFF8888, 0xFF0000};
            case "gojo" -> new int[]{0xCCCCFF, 0x6E44FF};
            case "hakari" -> new int[]{0x88FF88, 0x00AA00};
            case "jogo" -> new int[]{0xFFBB66, 0xAA2200};
            case "yuta" -> new int[]{0xFFBBDD, 0xFF44AA};
            case "yuki" -> new int[]{0xCCAAFF, 0xA044FF};
            case "yuji" -> new int[]{0xCCAAFF, 0x550088};
            default -> new int[]{0xFFFFFF, 0xAAAAAA};
        };
    }

    /**
     * HIGHEST priority runs this before lower-priority Pre listeners.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onRenderGui(RenderGuiEvent.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null)
            return;

        List<UUID> active = ClientTickHandler.activeDomains;
        // Both passes run under the list's monitor; the removal in renderSingleBanner takes the
        // same lock.
        synchronized (active) {
            // 1. Clean up slots that are no longer active
            for (BannerDisplayState state : bannerStates) {
                // Frees slots whose domain is gone, including ones removed on expiry last frame.
                if (state.currentUUID != null && !active.contains(state.currentUUID)) {
                    state.displayActive = false;
                    state.currentUUID = null;
                }
            }

            // 2. Assign active domains to free slots
            for (UUID uuid : active) {
                // Banners already played are never reassigned.
                if (ClientTickHandler.shownBanner.contains(uuid)) continue;

                BannerDisplayState assignedState = null;
                // Check if already assigned to a slot
                for (BannerDisplayState state : bannerStates) {
                    // An already-assigned UUID keeps its startTime; reclaiming it would restart
                    // the animation.
                    if (uuid.equals(state.currentUUID)) { assignedState = state; break; }
                }

                // If not assigned, find an empty slot
                if (assignedState == null) {
                    // The top slot is tried before the bottom. If both are taken, the UUID stays
                    // unassigned and is retried next frame.
                    for (BannerDisplayState state : bannerStates) {
                        if (state.currentUUID == null) {
                            state.currentUUID = uuid;
                            state.startTime = mc.f_91073_.m_46467_();
                            assignedState = state;
                            break;
                        }
                    }
                }

                if (assignedState != null) {
                    Player player = mc.f_91073_.m_46003_(uuid);
                    // If the player isn't found, the slot stays claimed but inactive while
                    // startTime keeps aging. A player found later therefore starts partway through
                    // the animation, or at expiry.
                    if (player != null) {
                        assignedState.targetEntityId = player.m_19879_();
                        if (!assignedState.displayActive) {
                            // animType is fixed when display starts and isn't refreshed while
                            // active.
                            assignedState.animType = ClientTickHandler.getAssetFolder(ClientTickHandler.getAssetIndex(player));
                            assignedState.displayActive = true;
                        }
                    }
                }
            }
        }

        int sw = event.getWindow().m_85445_();
        int sh = event.getWindow().m_85446_();

        for (BannerDisplayState state : bannerStates) {
            if (state.displayActive) {
                renderSingleBanner(event.getGuiGraphics(), sw, sh, event.getPartialTick(), state);
            }
        }
    }

    private void renderSingleBanner(GuiGraphics gui, int sw, int sh, float partial, BannerDisplayState state) {
        Minecraft mc = Minecraft.m_91087_();
        // Elapsed count since the slot was claimed.
        long ticksActive = mc.f_91073_.m_46467_() - state.startTime;
        // Expiry happens above 70, so the frame at exactly 70 is still drawn. currentUUID stays
        // set until next frame's cleanup frees the slot.
        if (ticksActive > TOTAL_DURATION) {
            state.displayActive = false;
            if (state.currentUUID != null) {
                ClientTickHandler.shownBanner.add(state.currentUUID);
                synchronized (ClientTickHandler.activeDomains) { ClientTickHandler.activeDomains.remove(state.currentUUID); }
            }
            return;
        }

        float progress = Mth.m_14036_((ticksActive + partial) / TOTAL_DURATION, 0f, 1f);
        // Linear fade in and out. For example, progress 0.075 gives 0.075 / 0.15 = 0.5, and
        // progress 0.85 gives 1 − 0.15 / 0.3 = 0.5.
        float alpha = (progress < EXPAND_END) ? (progress / EXPAND_END) : (progress > HOLD_END ? 1.0f - ((progress - HOLD_END) / (FADEOUT_END - HOLD_END)) : 1.0f);
        alpha = Mth.m_14036_(alpha, 0f, 1f);

        float shakeAnim = 0f;
        // Shake occurs only in the first 8% (about 5.6 ticks), falling linearly from 2 to 0.
        if (progress < 0.08f) shakeAnim = (1.0f - (progress / 0.08f)) * 2.0f;

        if (shakeAnim > 0f) {
            // At most 12, giving random offsets within ±6 units.
            float intensity = shakeAnim * 6.0f;
            // Every later return must pop this push, as the null-target branch and the end of the
            // method do.
            gui.m_280168_().m_85836_();
            gui.m_280168_().m_252880_((random.nextFloat() - 0.5f) * intensity, (random.nextFloat() - 0.5f) * intensity, 0);
        }

        // Sine-eased slide. At progress 0.075 it is sin(π/4) ≈ 0.707; during fade it eases back
        // from 1 to 0.
        float slideScale = (progress < EXPAND_END) ? Mth.m_14031_(progress / EXPAND_END * (float) Math.PI / 2f) : (progress > HOLD_END ? 1.0f - Mth.m_14031_((progress - HOLD_END) / (FADEOUT_END - HOLD_END) * (float) Math.PI / 2f) : 1.0f);
        LivingEntity target = (LivingEntity) mc.f_91073_.m_6815_(state.targetEntityId);
        if (target == null) {
            if (shakeAnim > 0f) { gui.m_280168_().m_85849_(); }
            return;
        }

        boolean isTop = (state.slot == 0);
        // The top banner is centered at 28% of screen height, the bottom at 72%.
        float targetYCenter = isTop ? sh * 0.28f : sh * 0.72f;
        float targetXPos = sw / 2f;
        // The banner center is sw/2 − offset. At slideScale 0, the top banner's center sits at
        // −sw/2 (off the left edge) and the bottom at 1.5·sw (off the right), sliding in and back
        // out the same way.
        float targetXOffset = isTop ? (1.0f - slideScale) * sw : -(1.0f - slideScale) * sw;

        // Drawn first, so later layers draw over the streaks.
        renderCursedParticles(gui, targetXPos - targetXOffset, targetYCenter, sw * 1.4f, BANNER_HEIGHT, state.animType, alpha);

        drawBannerBackground(gui, sw, sh, targetXPos, targetXOffset, alpha, state, targetYCenter, BANNER_HEIGHT, sw * 1.4f);
        renderPlayer(gui, sw, sh, target, targetXPos, targetXOffset, alpha, targetYCenter, BANNER_HEIGHT);
        renderMorphingHorizontalText(gui, sw, targetXOffset, alpha, targetYCenter, state, progress, ticksActive);

        if (shakeAnim > 0f) gui.m_280168_().m_85849_();
    }

    private void renderCursedParticles(GuiGraphics gui, float x, float y, float w, float h, String type, float alpha) {
        // Nothing is drawn below 0.1 alpha, which skips most of the expand and fade edges.
        if (alpha < 0.1f) return;
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        RenderSystem.enableBlend();
        RenderSystem.setShader(GameRenderer::m_172811_);
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // Particle color follows the domain type
        int color = getDomainSecondaryColor(type);
        // The 0xRRGGBB value is split into channels.
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;

        long time = Minecraft.m_91087_().f_91073_.m_46467_();
        for (int i = 0; i < 8; i++) {
            // Oscillates in [−1, 1]; the i·111 term phase-shifts each of the 8 streaks.
            float offset = (float) Math.sin(time * 0.15f + i * 111);
            float pX = x + (offset * (w * 0.4f));
            // Streaks scroll down at 4 units per tick and wrap inside the banner height. For
            // example, with h = 125, time = 100 and i = 1: (400 + 45) % 125 = 70, so y − 62.5 + 70
            // = y + 7.5.
            float pY = y - (h * 0.5f) + ((time * 4 + (i * 45)) % h);
            // Streak width ranges from 15 to 35 units, widest at the extremes of its swing.
            float pW = 15 + (Math.abs(offset) * 20);
            renderQuad(buf, gui.m_280168_().m_85850_().m_252922_(), pX - pW/2, pY, pX + pW/2, pY + 1.2f, r, g, b, (int)(alpha * 130));
        }
        tess.m_85914_();
    }

    private void renderMorphingHorizontalText(GuiGraphics gui, int sw, float xOffset, float alpha, float yCenter, BannerDisplayState state, float progress, long ticks) {
        Font font = Minecraft.m_91087_().f_91062_;
        String[] finalNames = getDomainNames(state.animType);
        int[] colors = getDomainColors(state.animType);
        // Ramps from 0 to 1 over the first 8% of progress, then stays at 1.
        float domainAlpha = (progress > 0.08f) ? 1.0f : (progress / 0.08f);

        float bannerWidth = sw * 1.4f;
        float centerX = (sw / 2f) - xOffset;
        // The grid covers the same 1.4·sw by 125 rectangle as the background, following the slide.
        renderDomainBarrierMesh(gui, centerX - (bannerWidth / 2), yCenter - (BANNER_HEIGHT / 2), centerX + (bannerWidth / 2), yCenter + (BANNER_HEIGHT / 2), state.animType, domainAlpha * alpha);

        // 0 through the hold phase, then rising to 1 across the fade phase.
        float textExitProgress = (progress > HOLD_END) ? ((progress - HOLD_END) / (FADEOUT_END - HOLD_END)) : 0f;

        // Text anchors don't use xOffset: the words stay put during the slide and leave via the
        // exit offsets instead.
        renderMorphingPart(gui, font, "DOMAIN", finalNames[0], colors[0], colors[1], sw * 0.05f, yCenter - (BANNER_HEIGHT * 0.4f), domainAlpha * alpha, 2.0f, textExitProgress, true, ticks);
        renderMorphingPart(gui, font, "EXPANSION", finalNames[1], colors[0], colors[1], sw * 0.82f, yCenter + (BANNER_HEIGHT * 0.36f), domainAlpha * alpha, 2.0f, textExitProgress, false, ticks);
    }

    private void renderMorphingPart(GuiGraphics gui, Font font, String base, String target, int c1, int c2, float x, float y, float alpha, float scale, float exit, boolean isTop, long ticks) {
        StringBuilder sb = new StringBuilder();
        // Runs over the longer word, so the base shows whole before the morph and its extra letters fade out.
        for (int i = 0; i < Math.max(base.length(), target.length()); i++) {
            // Each letter starts 2 ticks after the previous one. For example, i = 3 scrambles from
            // tick 18 to 27 and shows its final letter from tick 28.
            int letterOffset = i * 2;
            long letterTicks = ticks - letterOffset;
            if (letterTicks < MORPH_START_TICK) {
                if (i < base.length()) sb.append(base.charAt(i));
            } else if (letterTicks < MORPH_START_TICK + MORPH_DURATION) {
                // Each frame a scrambling letter is 80% random glyph and 20% final letter; past
                // the target's length it shows nothing.
                if (random.nextFloat() > 0.2f) sb.append(ENCHANT_CHARS.charAt(random.nextInt(ENCHANT_CHARS.length())));
                else if (i < target.length()) sb.append(target.charAt(i));
            } else if (i < target.length()) {
                sb.append(target.charAt(i));
            }
        }
        String display = sb.toString();

        // Exit slide: parts move diagonally outward while fading.
        float eX = exit * (isTop ? -40f : 40f);
        float eY = exit * (isTop ? -40f : 40f);
        // For example, exit 0.5 moves the top word by (−20, −20) and halves its alpha.
        float fAlpha = (exit > 0) ? (1.0f - exit) * alpha : alpha;
        if (fAlpha < 0.01f) return;

        gui.m_280168_().m_85836_();
        // z 5000 sits above the other layers' z values (0, 10, 100, 2000).
        gui.m_280168_().m_252880_(x + eX, y + eY, 5000);
        gui.m_280168_().m_85841_(scale, scale, 1);
        int intAlpha = (int)(fAlpha * 255);

        // Horizontal jitter of ±3 from tick 12 until every letter has settled. For example, "VOID"
        // (length 4) jitters while ticks are 12 to 29.
        float gx = (ticks >= MORPH_START_TICK && ticks < (MORPH_START_TICK + MORPH_DURATION + target.length()*2)) ? (random.nextFloat() - 0.5f) * 6 : 0;

        // Two half-alpha copies in the shadow color at (−1, −1) and (+1, +1) are drawn under the
        // main-color text.
        gui.m_280056_(font, display, (int)gx - 1, -1, ((intAlpha / 2) << 24) | (c2 & 0xFFFFFF), false);
        gui.m_280056_(font, display, (int)gx + 1, 1, ((intAlpha / 2) << 24) | (c2 & 0xFFFFFF), false);
        gui.m_280056_(font, display, (int)gx, 0, (intAlpha << 24) | (c1 & 0xFFFFFF), false);
        gui.m_280168_().m_85849_();
    }

    private void renderDomainBarrierMesh(GuiGraphics gui, float l, float t, float r, float b, String type, float alpha) {
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        RenderSystem.enableBlend();
        RenderSystem.setShader(GameRenderer::m_172811_);
        // DEBUG_LINES pairs consecutive vertices, so each two vertex calls form one line.
        buf.m_166779_(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.f_85815_);

        int domainColor = getDomainSecondaryColor(type);
        int red = (domainColor >> 16) & 0xFF;
        int green = (domainColor >> 8) & 0xFF;
        int blue = domainColor & 0xFF;

        // The grid's alpha never exceeds 80 of 255.
        int maxAlpha = (int)(alpha * 80);

        Matrix4f matrix = gui.m_280168_().m_85850_().m_252922_();
        // Vertical lines are spaced 20 units from l. A last line is drawn only if it lands at or
        // before r; the same applies to horizontal lines from t.
        for (float x = l; x <= r; x += 20) {
            buf.m_252986_(matrix, x, t, 2000).m_6122_(red, green, blue, maxAlpha).m_5752_();
            buf.m_252986_(matrix, x, b, 2000).m_6122_(red, green, blue, maxAlpha).m_5752_();
        }
        for (float y = t; y <= b; y += 20) {
            buf.m_252986_(matrix, l, y, 2000).m_6122_(red, green, blue, maxAlpha).m_5752_();
            buf.m_252986_(matrix, r, y, 2000).m_6122_(red, green, blue, maxAlpha).m_5752_();
        }
        tess.m_85914_();
    }

    private void drawBannerBackground(GuiGraphics gui, int sw, int sh, float xPos, float xOffset, float alpha, BannerDisplayState state, float yCenter, float height, float width) {
        float h2 = height / 2f;
        float yBot = yCenter + h2;
        // Scissor uses raw screen coordinates (inverted Y)
        double sf = Minecraft.m_91087_().m_91268_().m_85449_();
        int scissorW = (int)(sw * sf);
        // The scissor takes framebuffer pixels from the bottom edge, so the band starts at (sh −
        // yBot)·sf. It spans the full screen width and the banner height.
        RenderSystem.enableScissor(0, (int)((sh - yBot) * sf), scissorW, (int)(height * sf));

        String folder = state.animType;
        int frameIndex = 0;
        // The frame advances every 2 ticks and loops through 40 frames; an empty animType stays on
        // frame 0.
        if (!folder.equals("")) frameIndex = (int)((Minecraft.m_91087_().f_91073_.m_46467_() / TICKS_PER_FRAME) % TOTAL_FRAMES);

        ResourceLocation tex = new ResourceLocation(DomainExpansionBanner.MODID, "textures/gui/" + folder + "/frame_" + frameIndex + ".png");
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, tex);
        // Alpha is applied through the shader color, so it must be reset to opaque afterwards.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha);

        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        Matrix4f matrix = gui.m_280168_().m_85850_().m_252922_();

        // Crops the texture, treated as 16:9, to fill the banner without stretching. For example,
        // with sw = 427, width is 597.8 and the aspect is 4.78. The else branch gives nH ≈ 0.372,
        // v0 ≈ 0.314 and v1 ≈ 0.686, keeping the middle horizontal band.
        float texAspect = 16f / 9f;
        float renderAspect = width / height;
        float u0 = 0, v0 = 0, u1 = 1, v1 = 1;
        if (texAspect > renderAspect) {
            float nW = renderAspect / texAspect; u0 = (1f - nW) / 2f; u1 = u0 + nW;
        } else {
            float nH = texAspect / renderAspect; v0 = (1f - nH) / 2f; v1 = v0 + nH;
        }

        float leftX = xPos - xOffset - (width / 2f);
        float rightX = xPos - xOffset + (width / 2f);
        float yTop = yCenter - h2;

        buf.m_252986_(matrix, leftX, yTop, 0).m_7421_(u0, v0).m_5752_();
        buf.m_252986_(matrix, leftX, yBot, 0).m_7421_(u0, v1).m_5752_();
        buf.m_252986_(matrix, rightX, yBot, 0).m_7421_(u1, v1).m_5752_();
        buf.m_252986_(matrix, rightX, yTop, 0).m_7421_(u1, v0).m_5752_();
        tess.m_85914_();
        // The scissor and color are reset before the border lines, which sit just outside the
        // clipped band.
        RenderSystem.disableScissor();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        int domainColor = getDomainSecondaryColor(state.animType);
        // The same buffer is restarted for the second batch, which uses a vertex format without
        // texture coordinates.
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        int r = (domainColor >> 16) & 0xFF;
        int g = (domainColor >> 8) & 0xFF;
        int b = domainColor & 0xFF;
        int intAlpha = (int)(alpha * 255);

        // Header and footer border lines, drawn with no rotation transform.
        renderQuad(buf, matrix, leftX, yTop - 2f, rightX, yTop, r, g, b, intAlpha);
        renderQuad(buf, matrix, leftX, yBot, rightX, yBot + 2f, r, g, b, intAlpha);
        tess.m_85914_();
    }

    private void renderQuad(BufferBuilder buf, Matrix4f m, float x0, float y0, float x1, float y1, int r, int g, int b, int a) {
        // The four corners go in order (x0,y0), (x0,y1), (x1,y1), (x1,y0) at z 10, for QUADS
        // batches.
        buf.m_252986_(m, x0, y0, 10).m_6122_(r, g, b, a).m_5752_();
        buf.m_252986_(m, x0, y1, 10).m_6122_(r, g, b, a).m_5752_();
        buf.m_252986_(m, x1, y1, 10).m_6122_(r, g, b, a).m_5752_();
        buf.m_252986_(m, x1, y0, 10).m_6122_(r, g, b, a).m_5752_();
    }

    private void renderPlayer(GuiGraphics gui, int sw, int sh, LivingEntity sourceEntity, float xPos, float xOffset, float alpha, float yCenter, float height) {
        LivingEntity dummy = createDummyCopy(sourceEntity);
        // These resets apply to whatever createDummyCopy returned. When it falls back to the
        // source, they write to the live entity.
        dummy.m_146922_(0);
        dummy.f_19859_ = 0;
        dummy.m_5616_(0);
        dummy.f_20886_ = 0;
        dummy.f_20883_ = 0;
        dummy.f_20884_ = 0;
        dummy.m_146926_(0);
        dummy.f_19860_ = 0;
        dummy.f_267362_.m_267771_(0);
        dummy.f_267362_.m_267590_(0);
        dummy.f_20911_ = false;
        dummy.f_20913_ = 0;

        double sf = Minecraft.m_91087_().m_91268_().m_85449_();
        float yBot = yCenter + (height / 2f);
        // Clipped to the same band as the background, so the figure is cut at the banner edges.
        RenderSystem.enableScissor(0, (int)((sh - yBot) * sf), (int)(sw * sf), (int)(height * sf));

        gui.m_280168_().m_85836_();
        // The figure is anchored 95 units below the banner center and follows the slide.
        gui.m_280168_().m_252880_(xPos - xOffset, yCenter + 95f, 100f);

        float scale = 85f;
        // Negative y scale flips the model to match the GUI's downward y axis.
        gui.m_280168_().m_85841_(scale, -scale, scale);
        Lighting.m_166384_();
        EntityRenderDispatcher dispatcher = Minecraft.m_91087_().m_91290_();
        dispatcher.m_114468_(false);

        // Rotated 180° about Y to face the viewer.
        dispatcher.m_252923_(new Quaternionf().rotationY((float)Math.toRadians(180)));

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha);
        Runnable render = () -> dispatcher.m_114384_(dummy, 0, 0, 0, 0f, 0f, gui.m_280168_(), Minecraft.m_91087_().m_91269_().m_110104_(), 0xF000F0);
        // Player copies are rendered through PlayerAnimatorCompat.renderWithLockedPose with the
        // render as a callback; other entities render directly.
        if (dummy instanceof AbstractClientPlayer player) PlayerAnimatorCompat.renderWithLockedPose(player, render);
        else render.run();
        // This runs before the color reset, pose pop and scissor disable, so it executes under
        // this draw's state.
        Minecraft.m_91087_().m_91269_().m_110104_().m_109911_();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        gui.m_280168_().m_85849_();
        RenderSystem.disableScissor();
    }

    private LivingEntity createDummyCopy(LivingEntity source) {
        Minecraft mc = Minecraft.m_91087_();
        // The source itself is returned when there is no level or the type creates null.
        ClientLevel level = mc.f_91073_;
        if (level == null) return source;

        // A new entity of the same type is created for the client level; it is never added to the
        // level here.
        LivingEntity dummy = (LivingEntity) source.m_6095_().m_20615_(level);
        if (dummy == null) return source;

        // Copy identity, name and visibility for rendering
        dummy.m_20084_(source.m_20148_());
        dummy.m_6593_(source.m_7770_());
        dummy.m_6842_(source.m_20145_());

        // Copy equipment so we see the sorcerer gear in the frame
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Every equipment slot receives a copy of the source's stack.
            dummy.m_8061_(slot, source.m_6844_(slot).m_41777_());
        }

        // Copy pose
        dummy.m_20124_(source.m_20089_());
        dummy.m_20234_(-1); // Negative ID so it doesn't interfere with the world

        return dummy;
    }
}
