// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11913_ = of("entity.firework_rocket.blast");
    public static final SoundEvent f_11928_ = of("entity.firework_rocket.large_blast");
    public static final SoundEvent f_11934_ = of("entity.firework_rocket.twinkle");
    public static final SoundEvent f_11932_ = of("entity.firework_rocket.launch");

    private SoundEvents() {
    }

    private static SoundEvent of(String id) {
        return new SoundEvent(new ResourceLocation(id));
    }
}
