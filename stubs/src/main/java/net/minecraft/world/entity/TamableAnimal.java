// Stand-in for Minecraft's TamableAnimal: an owner once tamed.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class TamableAnimal extends LivingEntity {
    public UUID ownerUUID;

    public TamableAnimal(EntityType<?> type, Level level) {
        super(type, level);
    }

    public UUID m_21805_() {
        return ownerUUID;
    }

    public boolean m_21824_() {
        // Tame here means an owner is set; Minecraft keeps a separate tame flag.
        return ownerUUID != null;
    }
}
