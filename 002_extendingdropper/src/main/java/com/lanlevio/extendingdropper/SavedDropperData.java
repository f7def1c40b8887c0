/*
 * Keeps one DropperState per dropper position for each server level, stored in that level's data
 * storage under DATA_NAME. getOrCreate hands out live states that DropperHandler and its jobs
 * change directly. Setters mark the data dirty on change, but edits to the placed-block list need
 * an explicit m_77762_ call by the caller. Saving keeps direction, extended, previouslyPowered and
 * each placed position with its block id; load rebuilds the states, skips entries it cannot
 * resolve and starts every state idle.
 */
package com.lanlevio.extendingdropper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Долговременное хранение Dropper'ов.
 *
 * Список поставленных блоков хранится через Block, без TileEntity.
 */
public final class SavedDropperData extends SavedData {
    /**
     * Name of this data's entry in each level's data storage.
     */
    private static final String DATA_NAME = ExtendingDropperMod.MOD_ID + "_data";

    /**
     * Keys are immutable positions; each level has its own instance, so equal coordinates in
     * different levels keep their own state.
     */
    private final Map<BlockPos, DropperState> droppers = new HashMap<>();

    /**
     * Used as the empty factory by get and as the start of load.
     */
    private SavedDropperData() {
    }

    public static SavedDropperData get(ServerLevel level) {
        // Returns the given level's own instance. It is loaded, or created empty, on first use.
        return level.m_8895_().m_164861_(
                SavedDropperData::load,
                SavedDropperData::new,
                DATA_NAME
        );
    }

    /**
     * direction matters only when a state is created; an existing state keeps its own until
     * setDirection. Creation marks the data dirty so the new entry is saved.
     */
    public DropperState getOrCreate(BlockPos dropperPos, Direction direction) {
        BlockPos immutablePos = dropperPos.m_7949_();
        DropperState state = droppers.get(immutablePos);

        if (state == null) {
            state = new DropperState(this, direction);
            droppers.put(immutablePos, state);
            m_77762_();
        }

        return state;
    }

    /**
     * Looks up the position as given; BlockPos equality compares coordinates, so a mutable
     * position finds the entry too.
     */
    public DropperState get(BlockPos dropperPos) {
        return droppers.get(dropperPos);
    }

    /**
     * Marks dirty only when an entry was there.
     */
    public void remove(BlockPos dropperPos) {
        if (droppers.remove(dropperPos) != null) {
            m_77762_();
        }
    }

    /**
     * Each entry becomes a compound holding the position via m_121878_, the direction by its
     * m_122433_ name, both flags and the placed list; working, step and tickDelay are not written.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag dropperList = new ListTag();

        for (Map.Entry<BlockPos, DropperState> entry : droppers.entrySet()) {
            BlockPos pos = entry.getKey();
            DropperState state = entry.getValue();

            CompoundTag dropperTag = new CompoundTag();

            dropperTag.m_128356_("Pos", pos.m_121878_());
            dropperTag.m_128359_("Direction", state.direction.m_122433_());
            dropperTag.m_128379_("Extended", state.extended);
            dropperTag.m_128379_("PreviouslyPowered", state.previouslyPowered);

            /*
             * Для каждого блока сохраняем только позицию и block id.
             */
            ListTag placedList = new ListTag();

            for (PlacedBlock placedBlock : state.placedBlocks) {
                CompoundTag blockTag = new CompoundTag();

                blockTag.m_128356_("Pos", placedBlock.getPos().m_121878_());

                ResourceLocation blockId = ForgeRegistries.BLOCKS.getKey(placedBlock.getBlock());
                // A block without a registry key is written with no Block entry, which load then
                // skips.
                if (blockId != null) {
                    blockTag.m_128359_("Block", blockId.toString());
                }

                placedList.add(blockTag);
            }

            dropperTag.m_128365_("PlacedBlocks", placedList);
            dropperList.add(dropperTag);
        }

        tag.m_128365_("Droppers", dropperList);
        return tag;
    }

    public static SavedDropperData load(CompoundTag tag) {
        SavedDropperData data = new SavedDropperData();
        // 10 — тип тега CompoundTag
        ListTag dropperList = tag.m_128437_("Droppers", 10);

        for (int i = 0; i < dropperList.size(); i++) {
            CompoundTag dropperTag = dropperList.m_128728_(i);

            BlockPos dropperPos = BlockPos.m_122022_(dropperTag.m_128454_("Pos"));
            // A name that m_122402_ cannot resolve gives null and falls back to NORTH;
            // checkDropper overwrites it with the block's facing on its next check of that
            // position.
            Direction direction = Direction.m_122402_(dropperTag.m_128461_("Direction"));

            if (direction == null) {
                direction = Direction.NORTH;
            }

            DropperState state = new DropperState(data, direction);

            state.extended = dropperTag.m_128471_("Extended");
            state.previouslyPowered = dropperTag.m_128471_("PreviouslyPowered");

            ListTag placedList = dropperTag.m_128437_("PlacedBlocks", 10);

            // Entries with no string Block tag, an id that does not parse, or no registered block
            // are skipped, so those blocks are no longer retracted.
            for (int j = 0; j < placedList.size(); j++) {
                CompoundTag blockTag = placedList.m_128728_(j);

                BlockPos placedPos = BlockPos.m_122022_(blockTag.m_128454_("Pos"));

                // 8 — тип тега StringTag
                if (!blockTag.m_128425_("Block", 8)) {
                    continue;
                }

                ResourceLocation blockId =
                        ResourceLocation.m_135820_(blockTag.m_128461_("Block"));

                if (blockId == null) {
                    continue;
                }

                Block block = ForgeRegistries.BLOCKS.getValue(blockId);
                if (block == null) {
                    continue;
                }

                state.placedBlocks.add(
                        new PlacedBlock(
                                placedPos.m_7949_(),
                                block
                        )
                );
            }

            /*
             * Защита от битых сохранений.
             */
            if (state.extended && state.placedBlocks.isEmpty()) {
                // Example: an entry saved as extended whose only placed block no longer resolves
                // loads with an empty list and extended false, so its next pulse extends.
                state.extended = false;
            }

            // Jobs are not saved, so every loaded state starts idle at step 0 and the working flag
            // never blocks its next pulse.
            state.working = false;
            state.step = 0;
            state.tickDelay = 0;

            // Keys are immutable copies, as in getOrCreate.
            data.droppers.put(dropperPos.m_7949_(), state);
        }

        return data;
    }

    /**
     * Один блок, поставленный этим Dropper'ом.
     *
     * Хранится, чтобы после перезапуска игры его можно было забрать обратно.
     */
    public static final class PlacedBlock {
        private final BlockPos pos;
        private final Block block;

        /**
         * Copied as immutable, so changing a mutable argument later cannot move the entry.
         */
        public PlacedBlock(BlockPos pos, Block block) {
            this.pos = pos.m_7949_();
            this.block = block;
        }

        public BlockPos getPos() {
            return pos;
        }

        public Block getBlock() {
            return block;
        }
    }

    /**
     * Состояние одного Dropper'а.
     */
    public static final class DropperState {
        /**
         * Lets each setter mark the owning data dirty.
         */
        private final SavedDropperData owner;
        private Direction direction;

        /**
         * Kept in placement order: extension appends, and retraction removes from the last index
         * down, with step indexing into it while retracting.
         */
        private final List<PlacedBlock> placedBlocks = new ArrayList<>();

        private boolean extended;
        /**
         * Blocks new pulses in checkDropper while a job runs.
         */
        private boolean working;
        private boolean previouslyPowered;
        /**
         * While extending, the index of the next item to place; while retracting, the index of the
         * next entry to remove.
         */
        private int step;
        private int tickDelay;

        private DropperState(SavedDropperData owner, Direction direction) {
            this.owner = owner;
            this.direction = direction;
        }

        /**
         * Each setter calls this only when its value actually changes.
         */
        private void dirty() {
            owner.m_77762_();
        }

        public Direction getDirection() {
            return direction;
        }

        public void setDirection(Direction direction) {
            if (this.direction != direction) {
                this.direction = direction;
                dirty();
            }
        }

        /**
         * The live list is returned, so callers that change it call m_77762_ on the data
         * themselves, as DropperHandler does.
         */
        public List<PlacedBlock> getPlacedBlocks() {
            return placedBlocks;
        }

        public boolean isExtended() {
            return extended;
        }

        public void setExtended(boolean extended) {
            if (this.extended != extended) {
                this.extended = extended;
                dirty();
            }
        }

        public boolean isWorking() {
            return working;
        }

        public void setWorking(boolean working) {
            if (this.working != working) {
                this.working = working;
                dirty();
            }
        }

        public boolean wasPreviouslyPowered() {
            return previouslyPowered;
        }

        public void setPreviouslyPowered(boolean previouslyPowered) {
            if (this.previouslyPowered != previouslyPowered) {
                this.previouslyPowered = previouslyPowered;
                dirty();
            }
        }

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            if (this.step != step) {
                this.step = step;
                dirty();
            }
        }

        public int getTickDelay() {
            return tickDelay;
        }

        public void setTickDelay(int tickDelay) {
            if (this.tickDelay != tickDelay) {
                this.tickDelay = tickDelay;
                dirty();
            }
        }
    }
}
