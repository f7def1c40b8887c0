// Stand-in for Minecraft's ParticleTypes: particle kinds named for the records that count them.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions f_123744_ = new Simple("flame");
    public static final ParticleOptions f_123748_ = new Simple("happy_villager");
    public static final ParticleOptions f_123755_ = new Simple("large_smoke");
    public static final ParticleOptions f_123778_ = new Simple("campfire_signal_smoke");
    public static final ParticleOptions f_175827_ = new Simple("electric_spark");
    public static final ParticleOptions f_175830_ = new Simple("scrape");

    private ParticleTypes() {
    }

    private record Simple(String name) implements ParticleOptions {
        @Override
        public String toString() {
            return name;
        }
    }
}
