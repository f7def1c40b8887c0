// Stand-in for the dragon base class that GiantArrow looks up by name (another mod's).
package com.github.alexthe666.iceandfire.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

public class EntityDragonBase extends TamableAnimal {
    public EntityDragonBase(EntityType<? extends EntityDragonBase> type, Level level) {
        super(type, level);
        health = 500;
    }
}
