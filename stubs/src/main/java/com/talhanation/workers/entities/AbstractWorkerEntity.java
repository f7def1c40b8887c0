// Stand-in for the Workers mod's AbstractWorkerEntity: a tamable worker with a bed, a work place and a
// work chest. Its professions' entity types are registered under workers:<profession>.
package com.talhanation.workers.entities;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class AbstractWorkerEntity extends TamableAnimal {
    private static final Map<String, EntityType<AbstractWorkerEntity>> TYPES = new HashMap<>();

    static {
        for (String profession : new String[] {"miner", "lumberjack", "farmer", "merchant", "shepherd", "fisherman",
                "cattle_farmer", "chicken_farmer", "swineherd"}) {
            TYPES.put(profession, ForgeRegistries.ENTITY_TYPES.register("workers:" + profession,
                    new EntityType<>(AbstractWorkerEntity::new, 0.6F, 1.95F)));
        }
    }

    public boolean starving;
    public BlockPos bedPos;
    public BlockPos startPos;
    public BlockPos chestPos;

    public AbstractWorkerEntity(EntityType<? extends AbstractWorkerEntity> type, Level level) {
        super(type, level);
    }

    public static EntityType<AbstractWorkerEntity> type(String profession) {
        return TYPES.get(profession);
    }

    public boolean isStarving() {
        return starving;
    }

    public BlockPos getBedPos() {
        return bedPos;
    }

    public BlockPos getStartPos() {
        return startPos;
    }

    public BlockPos getChestPos() {
        return chestPos;
    }
}
