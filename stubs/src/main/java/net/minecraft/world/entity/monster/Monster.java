// Stand-in for Minecraft's Monster.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Extends LivingEntity directly, where Minecraft's Monster is abstract and extends PathfinderMob.
 */
public class Monster extends LivingEntity {
    public Monster(EntityType<?> type, Level level) {
        super(type, level);
    }
}
