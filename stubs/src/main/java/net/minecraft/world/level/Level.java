// Stand-in for Minecraft's Level: maps of block states and block entities, a game time, and records
// of what a player would hear or see.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create("minecraft:overworld");
    public static final ResourceKey<Level> NETHER = ResourceKey.create("minecraft:the_nether");
    public static final ResourceKey<Level> END = ResourceKey.create("minecraft:the_end");

    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected long gameTime;
    /** Sounds played, as "id at position". */
    public final List<String> sounds = new ArrayList<>();
    public final List<Entity> entities = new ArrayList<>();
    /** Items dropped into the world by blocks. */
    public final List<ItemStack> droppedItems = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    /** Takes over the blocks of the same level of a stopped server, as a restart reads them from disk. */
    public void takeBlocksOf(Level previous) {
        blocks.putAll(previous.blocks);
        previous.blockEntities.forEach((pos, blockEntity) -> {
            blockEntity.level = this;
            blockEntities.put(pos, blockEntity);
        });
        gameTime = previous.gameTime;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public long m_46467_() {
        return gameTime;
    }

    public boolean m_46749_(BlockPos pos) {
        // Every position counts as loaded here; Minecraft says false outside the build height or
        // in unloaded chunks.
        return true;
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.m_49966_());
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    /** Flag 1 posts the neighbour event and, unless it is cancelled, tells the six neighbours. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old.equals(state)) {
            return false;
        }
        // No placement or removal hooks or shape updates run here, unlike Minecraft.
        if (state.m_60795_()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(pos);
            BlockEntity blockEntity = state.m_60734_().newBlockEntity(pos, state);
            if (blockEntity != null) {
                blockEntity.level = this;
                blockEntities.put(pos, blockEntity);
            }
        }
        if ((flags & 1) != 0 && !MinecraftForge.EVENT_BUS.post(
                new BlockEvent.NeighborNotifyEvent(this, pos, state, EnumSet.allOf(Direction.class)))) {
            for (Direction direction : Direction.values()) {
                BlockPos neighbour = pos.m_121945_(direction);
                m_8055_(neighbour).m_60734_().neighborChanged(m_8055_(neighbour), this, neighbour);
            }
        }
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        // Always air here; Minecraft leaves the block's fluid, such as water from a waterlogged
        // block.
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    /** True when a neighbouring block is a power source. */
    public boolean m_276867_(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            BlockState neighbour = m_8055_(pos.m_121945_(direction));
            // Counts a neighbour that could give power even when it gives none; Minecraft reads
            // signal strengths.
            if (neighbour.m_60734_().isSignalSource(neighbour)) {
                return true;
            }
        }
        return false;
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        sounds.add(sound + " at " + new Vec3(x, y, z));
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        // Removed entities are still found here; Minecraft drops them from its lookups.
        for (Entity entity : List.copyOf(entities)) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(area) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public DamageSources m_269111_() {
        return new DamageSources();
    }

    public void m_7605_(Entity entity, byte id) {
    }

    /** The first solid (not replaceable) block along the ray, found in steps of 0.05. */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from();
        Vec3 delta = context.to().m_82546_(from);
        int steps = (int) Math.ceil(delta.m_82553_() / 0.05);
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.m_82549_(delta.m_82490_(steps == 0 ? 0 : (double) i / steps));
            BlockPos pos = new BlockPos((int) Math.floor(at.f_82479_), (int) Math.floor(at.f_82480_),
                    (int) Math.floor(at.f_82481_));
            // Any block that is not replaceable stops the ray as a full cube here, and sampling
            // can miss a corner; Minecraft tests each crossed block's collision shape.
            if (!m_8055_(pos).m_247087_()) {
                Vec3 entry = new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1,
                        pos.m_123342_() + 1, pos.m_123343_() + 1).clip(from, context.to());
                Vec3 hit = entry == null ? at : entry;
                // The face hit is the one the hit point lies farthest out toward, seen from the centre,
                // among the faces turned against the ray: a ray enters only through those.
                Vec3 offset = hit.m_82546_(Vec3.m_82512_(pos));
                Direction face = Direction.UP;
                double farthest = Double.NEGATIVE_INFINITY;
                for (Direction direction : Direction.values()) {
                    Vec3 normal = new Vec3(direction.stepX, direction.stepY, direction.stepZ);
                    double out = offset.m_82526_(normal);
                    if (out > farthest && delta.m_82526_(normal) < 0) {
                        farthest = out;
                        face = direction;
                    }
                }
                return new BlockHitResult(hit, face, pos, false);
            }
        }
        // A miss reports position zero and face UP here; Minecraft reports the end point's block.
        return new BlockHitResult(context.to(), Direction.UP, BlockPos.ZERO, true);
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume,
            float pitch) {
        sounds.add(sound + " at " + pos);
    }
}
