package net.minecraftforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Stand-in for Forge's event posted when the client plays a sound. */
public class PlaySoundEvent {
    private final SoundInstance sound;

    public PlaySoundEvent(SoundInstance sound) {
        this.sound = sound;
    }

    public SoundInstance getSound() {
        return sound;
    }
}
