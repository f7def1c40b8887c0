/*
 * Holds one registered settlement: its fixed identity, name, chest position and level, plus its
 * mutable activation state and a list of reward stacks waiting to be handed out. BannerSavedData
 * rebuilds these objects from NBT and writes them back, so each field here has a matching tag
 * there.
 */
package ru.lanlevio.bannerloader.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

public class BannerRegion {

    private final UUID id;
    private final String name;
    private final BlockPos bannerPos;
    private final int level;

    /**
     * Zero means no end time is recorded; load uses the same default when the tag is absent.
     */
    private long activationEndTime;
    private boolean active;
    private final List<ItemStack> pendingRewards = new ArrayList<>();

    public BannerRegion(UUID id, String name, BlockPos bannerPos, int level) {
        this.id = id;
        this.name = name;
        this.bannerPos = bannerPos.m_7949_();
        this.level = level;
        this.activationEndTime = 0L;
        this.active = false;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public BlockPos getBannerPos() {
        return bannerPos;
    }

    public int getLevel() {
        return level;
    }

    public long getActivationEndTime() {
        return activationEndTime;
    }

    public void setActivationEndTime(long activationEndTime) {
        this.activationEndTime = activationEndTime;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Returns the live list, so callers that add to it or clear it through this reference change
     * this region directly.
     */
    public List<ItemStack> getPendingRewards() {
        return pendingRewards;
    }

    public boolean hasPendingRewards() {
        return !pendingRewards.isEmpty();
    }

    public void addPendingReward(ItemStack stack) {
        // Null stacks and stacks failing this check are dropped, so the list only holds stacks
        // that pass it.
        if (stack == null || stack.m_41619_()) {
            return;
        }

        pendingRewards.add(stack.m_41777_());
    }

    public void clearPendingRewards() {
        pendingRewards.clear();
    }
}
