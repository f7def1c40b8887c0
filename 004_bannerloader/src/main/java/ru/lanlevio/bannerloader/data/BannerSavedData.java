/*
 * Persists all settlement regions as one NBT list in the overworld's data storage. The instance
 * holds no regions itself: load clears BannerManager and refills it from the tag, and the save
 * method reads BannerManager back out, so the manager holds the one live copy. Callers change the
 * manager first and then call markChanged, so the storage writes the new state on its next save.
 */
package ru.lanlevio.bannerloader.data;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

import ru.lanlevio.bannerloader.manager.BannerManager;

public class BannerSavedData extends SavedData {

    /**
     * Storage key; changing it would leave existing saved regions unseen by get.
     */
    private static final String DATA_NAME = "bannerloader_regions";

    public BannerSavedData() {
    }
    /**
     * Loads from the overworld's data storage through load on first access, or creates an empty
     * instance when nothing is saved. The regions are one set for the whole server, so every level
     * shares that one instance, which is the one loaded on start.
     */
    public static BannerSavedData get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_().m_164861_(
                BannerSavedData::load,
                BannerSavedData::new,
                DATA_NAME
        );
    }
    public static BannerSavedData load(CompoundTag tag) {
        BannerSavedData data = new BannerSavedData();

        // Clearing before the refill makes a second load replace the set instead of adding
        // duplicates.
        BannerManager.clearAll();

        // NBT type ids: 1 = byte, 4 = long, 8 = string, 9 = list, 10 = compound
        ListTag regions = tag.m_128437_("Regions", 10);

        for (int i = 0; i < regions.size(); i++) {
            CompoundTag regionTag = regions.m_128728_(i);

            // Entries without an Id get a fresh random one, which differs on every load until a
            // save writes it out.
            UUID id;
            if (regionTag.m_128403_("Id")) {
                id = regionTag.m_128342_("Id");
            } else {
                id = UUID.randomUUID();
            }

            BlockPos pos = new BlockPos(
                    regionTag.m_128451_("X"),
                    regionTag.m_128451_("Y"),
                    regionTag.m_128451_("Z")
            );

            int level = regionTag.m_128451_("Level");

            String name;
            if (regionTag.m_128425_("Name", 8)) {
                name = regionTag.m_128461_("Name");
            } else {
                // Unnamed entries are numbered by list position starting at one, so the third
                // entry in the list becomes legacy_3.
                name = "legacy_" + (i + 1);
            }

            BannerRegion region = new BannerRegion(id, name, pos, level);

            // A missing or mistyped flag falls back to inactive, and a missing end time to zero,
            // matching the constructor defaults.
            if (regionTag.m_128425_("Active", 1)) {
                region.setActive(regionTag.m_128471_("Active"));
            } else {
                region.setActive(false);
            }

            if (regionTag.m_128425_("ActivationEndTime", 4)) {
                region.setActivationEndTime(regionTag.m_128454_("ActivationEndTime"));
            } else {
                region.setActivationEndTime(0L);
            }

            if (regionTag.m_128425_("PendingRewards", 9)) {
                ListTag rewards = regionTag.m_128437_("PendingRewards", 10);

                for (int j = 0; j < rewards.size(); j++) {
                    CompoundTag itemTag = rewards.m_128728_(j);
                    ItemStack stack = ItemStack.m_41712_(itemTag);

                    // Entries that read back as empty are skipped instead of being stored.
                    if (!stack.m_41619_()) {
                        region.addPendingReward(stack);
                    }
                }
            }

            BannerManager.addLoadedRegion(region);
        }

        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag regions = new ListTag();

        for (BannerRegion region : BannerManager.getRegions()) {
            CompoundTag regionTag = new CompoundTag();

            regionTag.m_128362_("Id", region.getId());
            regionTag.m_128359_("Name", region.getName());
            regionTag.m_128405_("X", region.getBannerPos().m_123341_());
            regionTag.m_128405_("Y", region.getBannerPos().m_123342_());
            regionTag.m_128405_("Z", region.getBannerPos().m_123343_());
            regionTag.m_128405_("Level", region.getLevel());
            regionTag.m_128379_("Active", region.isActive());
            regionTag.m_128356_("ActivationEndTime", region.getActivationEndTime());

            ListTag rewards = new ListTag();
            for (ItemStack stack : region.getPendingRewards()) {
                if (stack != null && !stack.m_41619_()) {
                    CompoundTag itemTag = new CompoundTag();
                    stack.m_41739_(itemTag);
                    rewards.add(itemTag);
                }
            }

            regionTag.m_128365_("PendingRewards", rewards);
            regions.add(regionTag);
        }

        tag.m_128365_("Regions", regions);
        return tag;
    }

    /**
     * Flags the data as changed so the storage saves it; without a call here, edits made only in
     * BannerManager give the storage no reason to write.
     */
    public void markChanged() {
        super.m_77762_();
    }
}
