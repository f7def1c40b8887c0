/*
 * Turns placing a tagged chest into a new settlement. When a server player places a block, the
 * level and name are read from a stack the player holds. The placed block must be a chest, and
 * both its position and its name must be unused. On success the region is created in
 * BannerManager, its level and name are copied into the chest's persistent data, the saved data is
 * flagged for saving and particles start for the region. Each rejection after the item checks
 * tells the player why.
 */
package ru.lanlevio.bannerloader.event;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ru.lanlevio.bannerloader.command.BannerLoaderCommand;
import ru.lanlevio.bannerloader.data.BannerRegion;
import ru.lanlevio.bannerloader.data.BannerSavedData;
import ru.lanlevio.bannerloader.manager.BannerManager;
import ru.lanlevio.bannerloader.manager.RegionParticleManager;
import ru.lanlevio.bannerloader.util.RegionShape;

@Mod.EventBusSubscriber(modid = "bannerloader", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BannerPlaceHandler {

    private static final String NBT_LEVEL = "BannerLoaderLevel";
    private static final String NBT_NAME = "BannerLoaderName";

    private BannerPlaceHandler() {
    }

    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ItemStack stack = player.m_21205_();

        int settlementLevel = BannerLoaderCommand.getBannerLevel(stack);
        String settlementName = BannerLoaderCommand.getBannerName(stack);

        // Any level outside 1 to 3 leaves the placement as an ordinary block, with no message.
        if (settlementLevel < 1 || settlementLevel > 3) {
            return;
        }

        if (settlementName == null || settlementName.isBlank()) {
            return;
        }

        BlockPos chestPos = event.getPos().m_7949_();
        BlockEntity blockEntity = level.m_7702_(chestPos);

        if (!(blockEntity instanceof ChestBlockEntity chest)) {
            return;
        }

        // The position is checked before the name, so a repeated position reports the position
        // clash even when the name is also taken.
        if (BannerManager.findByBannerPos(chestPos) != null) {
            player.m_213846_(Component.m_237113_(
                    "§cНа этой позиции уже зарегистрирован сборочный сундук."
            ));
            return;
        }

        if (BannerManager.nameExists(settlementName)) {
            player.m_213846_(Component.m_237113_(
                    "§cПоселение с названием §e" + settlementName + " §cуже существует."
            ));
            return;
        }

        BannerRegion region = BannerManager.createRegion(
                level,
                settlementName,
                chestPos,
                settlementLevel
        );

        // These tags let the chest block itself carry the settlement's level and name alongside
        // the BannerManager entry.
        CompoundTag chestData = chest.getPersistentData();
        chestData.m_128405_(NBT_LEVEL, settlementLevel);
        chestData.m_128359_(NBT_NAME, settlementName);
        chest.m_6596_();

        // Without this the new region exists only in BannerManager and is not saved unless some
        // other change flags the data first.
        BannerSavedData.get(level).markChanged();

        RegionParticleManager.start(level, region);

        player.m_213846_(Component.m_237113_(
                "§aПоселение создано!\n"
                        + "§eНазвание: §f" + settlementName + "\n"
                        + "§eУровень: §f" + settlementLevel + "\n"
                        + "§eЛимит рабочих: §f" + RegionShape.getWorkerLimit(settlementLevel)
        ));
    }
}
