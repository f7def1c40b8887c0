/*
 * Turns a dropper holding block items into a toggle: one rising redstone edge lays those blocks in
 * a line ahead of it, and the next pulls them back into its inventory. checkDropper detects the
 * edge against the powered flag kept in SavedDropperData and queues an extend or retract job in a
 * static list. tick advances those jobs one block per step, with a pause between steps. The saved
 * DropperState is shared by the handler, the job and the saved data, and its working flag keeps a
 * second job from starting.
 */
package com.lanlevio.extendingdropper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DropperBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.DropperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Dropper - ОСНОВНАЯ ЛОГИКА РАБОТЫ
 *
 * Dropper:
 * - не пытается скопировать TileEntity;
 * - просто ставит блоки из своих предметов в линию перед собой
 *   и по следующему сигналу забирает их обратно.
 */
public final class DropperHandler {
    /**
     * Caps the items one extension takes, so a line holds at most five blocks.
     */
    public static final int MAX_BLOCKS = 5;
    /**
     * A step sets delay to 15 and the next 15 job ticks only count down, so steps land 16 ticks
     * apart; the first step runs at once because delay starts at 0.
     */
    public static final int STEP_DELAY_TICKS = 15;

    /**
     * Jobs of every level share this list; it is not saved, and SavedDropperData.load loads every
     * state with working false.
     */
    private static final List<WorkingDropper> WORKING_DROPPERS = new ArrayList<>();

    private DropperHandler() {
    }

    /**
     * Проверяет Dropper в указанной позиции.
     *
     * Здесь же:
     * - сохраняется обычное состояние powered;
     * - переключение происходит только при появлении red signal.
     */
    public static void checkDropper(ServerLevel level, BlockPos dropperPos) {
        BlockState dropperState = level.m_8055_(dropperPos);
        SavedDropperData data = SavedDropperData.get(level);

        // A position without a DropperBlock loses its saved entry, and with it the record of its
        // placed blocks.
        if (!(dropperState.m_60734_() instanceof DropperBlock)) {
            data.remove(dropperPos);
            return;
        }

        // The facing is re-read on every check, and a running job reads it from savedState at each
        // step, so later targets follow a rotation.
        Direction direction = dropperState.m_61143_(DropperBlock.f_52659_);
        SavedDropperData.DropperState savedState = data.getOrCreate(dropperPos, direction);
        savedState.setDirection(direction);

        BlockEntity blockEntity = level.m_7702_(dropperPos);

        if (!(blockEntity instanceof DropperBlockEntity dropper)) {
            return;
        }

        // An extended dropper left with no block items still counts, so it can still be retracted.
        boolean customMode =
                containsBlockItem(dropper)
                        || savedState.isExtended()
                        || savedState.isWorking();

        boolean powered = level.m_276867_(dropperPos);
        boolean wasPowered = savedState.wasPreviouslyPowered();

        if (customMode) {
            // While in custom mode the f_52660_ property is kept equal to powered, written only
            // when it differs.
            boolean vanillaTriggered = dropperState.m_61143_(DropperBlock.f_52660_);

            if (vanillaTriggered != powered) {
                level.m_7731_(
                        dropperPos,
                        dropperState.m_61124_(DropperBlock.f_52660_, powered),
                        2
                );
            }
        }

        // Acts on a rising edge only. Example: turning on with extended false starts extending;
        // staying on does nothing; off and then on again retracts. A pulse that arrives during a
        // job is lost, since previouslyPowered is updated below anyway.
        if (customMode && powered && !wasPowered && !savedState.isWorking()) {
            if (savedState.isExtended()) {
                startRetracting(level, dropperPos, savedState);
            } else {
                startExtending(level, dropperPos, savedState);
            }
        }

        savedState.setPreviouslyPowered(powered);
    }

    /**
     * Takes single block items in slot order up to MAX_BLOCKS and queues an extend job; with none
     * collected, the state is left unchanged.
     */
    private static void startExtending(
            ServerLevel level,
            BlockPos dropperPos,
            SavedDropperData.DropperState savedState
    ) {
        BlockEntity blockEntity = level.m_7702_(dropperPos);

        if (!(blockEntity instanceof DropperBlockEntity dropper)) {
            return;
        }

        List<ItemStack> blocksToPlace = new ArrayList<>();

        // Example: 3 stone in slot 0 and 10 dirt in slot 1 give stone x3 and dirt x2; slot 1 keeps
        // 8 and the loop stops.
        for (int slot = 0; slot < dropper.m_6643_(); slot++) {
            ItemStack stack = dropper.m_8020_(slot);

            if (stack.m_41619_()) {
                continue;
            }

            if (!(stack.m_41720_() instanceof BlockItem)) {
                continue;
            }

            while (!stack.m_41619_() && blocksToPlace.size() < MAX_BLOCKS) {
                blocksToPlace.add(stack.m_41620_(1));
            }

            dropper.m_6836_(slot, stack);

            if (blocksToPlace.size() >= MAX_BLOCKS) {
                break;
            }
        }

        if (blocksToPlace.isEmpty()) {
            return;
        }

        dropper.m_6596_();

        /*
         * Старый список поставленных блоков сбрасывается до старта.
         */
        savedState.getPlacedBlocks().clear();
        // The list is cleared in place, so the data is marked dirty by hand; the setters below do
        // it themselves on change.
        SavedDropperData.get(level).m_77762_();

        savedState.setWorking(true);
        savedState.setStep(0);
        savedState.setTickDelay(0);

        // The job shares this DropperState, so checkDropper sees it as working until a finish
        // method clears the flag.
        WORKING_DROPPERS.add(
                new WorkingDropper(
                        level,
                        dropperPos.m_7949_(),
                        savedState,
                        blocksToPlace,
                        false
                )
        );
    }

    /**
     * Starts from the last entry, the one placed last; with none recorded it only clears extended,
     * so the next pulse extends.
     */
    private static void startRetracting(
            ServerLevel level,
            BlockPos dropperPos,
            SavedDropperData.DropperState savedState
    ) {
        if (savedState.getPlacedBlocks().isEmpty()) {
            savedState.setExtended(false);
            return;
        }

        savedState.setWorking(true);
        savedState.setStep(savedState.getPlacedBlocks().size() - 1);
        savedState.setTickDelay(0);

        WORKING_DROPPERS.add(
                new WorkingDropper(
                        level,
                        dropperPos.m_7949_(),
                        savedState,
                        new ArrayList<>(),
                        true
                )
        );
    }

    /**
     * Вызывается из EventHandler в конце тика каждого серверного мира.
     */
    public static void tick(ServerLevel level) {
        // Called once per server level per tick. Only the jobs of that level advance, so each job
        // advances once per game tick. Jobs that report completion are removed through the iterator.
        Iterator<WorkingDropper> iterator = WORKING_DROPPERS.iterator();

        while (iterator.hasNext()) {
            WorkingDropper working = iterator.next();

            if (working.level == level && working.tick()) {
                iterator.remove();
            }
        }
    }

    /**
     * One extend or retract job: retracting picks the step method, and blocksToPlace holds the
     * taken items (empty when retracting). Progress lives in savedState.step, while the pause
     * counter lives only here.
     */
    private static final class WorkingDropper {
        private final ServerLevel level;
        private final BlockPos dropperPos;
        private final SavedDropperData.DropperState savedState;
        private final List<ItemStack> blocksToPlace;
        private final boolean retracting;

        private int delay;

        private WorkingDropper(
                ServerLevel level,
                BlockPos dropperPos,
                SavedDropperData.DropperState savedState,
                List<ItemStack> blocksToPlace,
                boolean retracting
        ) {
            this.level = level;
            this.dropperPos = dropperPos;
            this.savedState = savedState;
            this.blocksToPlace = blocksToPlace;
            this.retracting = retracting;
        }

        /**
         * True means finished, and tick then removes the job; waiting or a retried step gives
         * false.
         */
        private boolean tick() {
            if (delay > 0) {
                delay--;
                return false;
            }

            delay = STEP_DELAY_TICKS;

            if (retracting) {
                return retractOneBlock();
            }

            return placeOneBlock();
        }

        /**
         * ОСНОВНАЯ ЛОГИКА ВЫДВИЖЕНИЯ.
         *
         * За один шаг Dropper пытается поставить один блок.
         */
        private boolean placeOneBlock() {
            int index = savedState.getStep();

            if (index >= blocksToPlace.size()) {
                finishExtending();
                return true;
            }

            ItemStack stack = blocksToPlace.get(index);

            // This failure and the two below return item index and every later item to the
            // dropper, then end the extension.
            if (!(stack.m_41720_() instanceof BlockItem blockItem)) {
                return returnRemainingBlocksAndFinish(index);
            }

            Direction direction = savedState.getDirection();
            // index + 1 goes with the direction, so index 0 passes 1 and index 4 passes 5.
            BlockPos targetPos = dropperPos.m_5484_(direction, index + 1);

            /*
             * Если место заменяемое (воздух, жидкость и т.п.) — можно ставить.
             * Иначе останавливаемся.
             */
            if (!level.m_8055_(targetPos).m_247087_()) {
                // Example: five items with target 2 blocked leave blocks 0 and 1 placed, return
                // items 2 to 4, and finish with extended true.
                return returnRemainingBlocksAndFinish(index);
            }

            BlockState blockState = blockItem.m_40614_().m_49966_();
            // Only a true result from m_7731_ records the block; false ends the extension like a
            // blocked target.
            boolean placed = level.m_7731_(targetPos, blockState, 3);

            if (!placed) {
                return returnRemainingBlocksAndFinish(index);
            }

            savedState.getPlacedBlocks().add(
                    new SavedDropperData.PlacedBlock(
                            targetPos,
                            blockState.m_60734_()
                    )
            );

            SavedDropperData.get(level).m_77762_();
            playMoveSound(level, targetPos);

            savedState.setStep(index + 1);

            if (savedState.getStep() >= blocksToPlace.size()) {
                finishExtending();
                return true;
            }

            return false;
        }

        /**
         * ЛОГИКА ЗАБРАТЬ ОБРАТНО В DROPPER.
         */
        private boolean retractOneBlock() {
            int index = savedState.getStep();

            if (index < 0 || savedState.getPlacedBlocks().isEmpty()) {
                finishRetracting();
                return true;
            }

            // If the list shrank below step, step is clamped to the last entry.
            if (index >= savedState.getPlacedBlocks().size()) {
                index = savedState.getPlacedBlocks().size() - 1;
                savedState.setStep(index);
            }

            SavedDropperData.PlacedBlock placedBlock =
                    savedState.getPlacedBlocks().get(index);

            BlockPos targetPos = placedBlock.getPos();
            BlockState targetState = level.m_8055_(targetPos);

            // Mismatched entries are forgotten without touching the world: when m_60795_ holds,
            // when a different block stands there, or when the position has a block entity.
            if (targetState.m_60795_()) {
                return forgetPlacedBlock(index);
            }

            if (targetState.m_60734_() != placedBlock.getBlock()) {
                return forgetPlacedBlock(index);
            }

            if (level.m_7702_(targetPos) != null) {
                return forgetPlacedBlock(index);
            }

            // A missing dropper ends the retraction, which clears every remaining entry.
            BlockEntity blockEntity = level.m_7702_(dropperPos);

            if (!(blockEntity instanceof DropperBlockEntity dropper)) {
                finishRetracting();
                return true;
            }

            ItemStack returnedStack = new ItemStack(placedBlock.getBlock().m_5456_());

            if (returnedStack.m_41619_()) {
                return forgetPlacedBlock(index);
            }

            // Without room the block stays in place, and the step retries every 16 ticks until
            // room appears.
            if (!canAddItem(dropper, returnedStack)) {
                return false;
            }

            // Room is checked before m_7471_, so a block is removed only when its item can be
            // stored; a false result retries later.
            boolean removed = level.m_7471_(targetPos, false);

            if (!removed) {
                return false;
            }

            // If the add still fails, the block's m_49966_ state is put back and the step retries.
            boolean added = addItem(dropper, returnedStack);

            if (!added) {
                level.m_7731_(
                        targetPos,
                        placedBlock.getBlock().m_49966_(),
                        3
                );
                return false;
            }

            playMoveSound(level, targetPos);

            // Example: entries a, b, c with step 2 remove c, then b at step 1, then a at step 0;
            // the empty list then finishes the job.
            savedState.getPlacedBlocks().remove(index);
            SavedDropperData.get(level).m_77762_();

            savedState.setStep(index - 1);

            dropper.m_6596_();

            if (savedState.getPlacedBlocks().isEmpty()) {
                finishRetracting();
                return true;
            }

            return false;
        }

        /**
         * Drops one entry without touching the world. If this empties the list, the state is
         * finished here and true is returned, so the job is removed at once and cannot act on a
         * job that the next pulse starts.
         */
        private boolean forgetPlacedBlock(int index) {
            savedState.getPlacedBlocks().remove(index);
            SavedDropperData.get(level).m_77762_();

            savedState.setStep(index - 1);

            if (savedState.getPlacedBlocks().isEmpty()) {
                finishRetracting();
                return true;
            }

            return false;
        }

        /**
         * Ends the extension in every case; items are returned only if a DropperBlockEntity is
         * still there.
         */
        private boolean returnRemainingBlocksAndFinish(int startIndex) {
            BlockEntity blockEntity = level.m_7702_(dropperPos);

            if (blockEntity instanceof DropperBlockEntity dropper) {
                for (int i = startIndex; i < blocksToPlace.size(); i++) {
                    ItemStack remaining = blocksToPlace.get(i).m_41777_();
                    addItem(dropper, remaining);
                }

                dropper.m_6596_();
            }

            finishExtending();
            return true;
        }

        /**
         * extended is true only if at least one block was placed, so an empty run leaves the
         * dropper ready to extend.
         */
        private void finishExtending() {
            savedState.setWorking(false);
            savedState.setExtended(!savedState.getPlacedBlocks().isEmpty());
            savedState.setStep(0);
            savedState.setTickDelay(0);
            SavedDropperData.get(level).m_77762_();
        }

        /**
         * Also runs when the dropper is gone, dropping every remaining entry; the next pulse then
         * extends.
         */
        private void finishRetracting() {
            savedState.getPlacedBlocks().clear();
            SavedDropperData.get(level).m_77762_();

            savedState.setWorking(false);
            savedState.setExtended(false);
            savedState.setStep(0);
            savedState.setTickDelay(0);
        }
    }

    /**
     * True at the first empty slot reached, or once the free space of slots matching by m_150942_
     * covers the count. Example: one stone and a slot with m_41741_ 64 and m_41613_ 63 give
     * remaining 1 - 1 = 0, so true.
     */
    private static boolean canAddItem(DropperBlockEntity dropper, ItemStack stack) {
        int remaining = stack.m_41613_();

        for (int slot = 0; slot < dropper.m_6643_(); slot++) {
            ItemStack existing = dropper.m_8020_(slot);

            if (existing.m_41619_()) {
                return true;
            }

            if (ItemStack.m_150942_(existing, stack)) {
                int freeSpace = existing.m_41741_() - existing.m_41613_();
                remaining -= freeSpace;

                if (remaining <= 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Merges a copy into matching non-empty slots first, then puts the rest as one stack into the
     * first empty slot. False means something is left and no slot is empty, with any partial merge
     * already applied.
     */
    private static boolean addItem(DropperBlockEntity dropper, ItemStack stack) {
        ItemStack remaining = stack.m_41777_();

        for (int slot = 0; slot < dropper.m_6643_(); slot++) {
            ItemStack existing = dropper.m_8020_(slot);

            if (existing.m_41619_()) {
                continue;
            }

            if (!ItemStack.m_150942_(existing, remaining)) {
                continue;
            }

            int freeSpace = existing.m_41741_() - existing.m_41613_();

            if (freeSpace <= 0) {
                continue;
            }

            int amount = Math.min(freeSpace, remaining.m_41613_());
            existing.m_41769_(amount);
            remaining.m_41774_(amount);

            if (remaining.m_41619_()) {
                return true;
            }
        }

        for (int slot = 0; slot < dropper.m_6643_(); slot++) {
            if (dropper.m_8020_(slot).m_41619_()) {
                dropper.m_6836_(slot, remaining.m_41777_());
                return true;
            }
        }

        return false;
    }

    private static boolean containsBlockItem(DropperBlockEntity dropper) {
        for (int slot = 0; slot < dropper.m_6643_(); slot++) {
            ItemStack stack = dropper.m_8020_(slot);

            if (!stack.m_41619_() && stack.m_41720_() instanceof BlockItem) {
                return true;
            }
        }

        return false;
    }

    /**
     * Plays a fixed sound id at the position in the BLOCKS category; if the id does not parse or
     * no sound is registered under it, the step goes on silently.
     */
    private static void playMoveSound(ServerLevel level, BlockPos pos) {
        ResourceLocation soundId = ResourceLocation.m_135820_("siegemachines:ram_wheels");

        if (soundId == null) {
            return;
        }

        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(soundId);

        if (sound == null) {
            return;
        }

        level.m_5594_(
                null,
                pos,
                sound,
                SoundSource.BLOCKS,
                1.0F,
                1.0F
        );
    }
}
