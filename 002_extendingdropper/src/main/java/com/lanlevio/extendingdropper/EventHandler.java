package com.lanlevio.extendingdropper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.DropperBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * EventHandler - СОБЫТИЯ МИНЕКРАФТА
 *
 * Стандартные DispenserBlock/DropperBlock не заменяются.
 */
@Mod.EventBusSubscriber(modid = ExtendingDropperMod.MOD_ID)
public final class EventHandler {
    private EventHandler() {
    }

    /**
     * Проверяет Dropper'ы в изменённой позиции и рядом с ней.
     */
    @SubscribeEvent
    public static void onNeighborNotify(BlockEvent.NeighborNotifyEvent event) {

        // Only server levels hold the saved data used here.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        // A dropper is checked when it changes itself and when any of its six neighbours changes,
        // since either can change its signal.
        BlockPos changedPos = event.getPos();

        // Сама изменённая позиция

        checkPosition(level, changedPos);

        // Соседние позиции

        for (Direction direction : Direction.values()) {
            checkPosition(level, changedPos.m_121945_(direction));
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {

        // END phase and server levels only; each level advances its own jobs, once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.level instanceof ServerLevel level)) {
            return;
        }

        DropperHandler.tick(level);
    }

    private static void checkPosition(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);

        // Non-droppers are skipped, so no saved state is ever created for them.
        if (!(state.m_60734_() instanceof DropperBlock)) {
            return;
        }

        DropperHandler.checkDropper(level, pos);
    }
}
