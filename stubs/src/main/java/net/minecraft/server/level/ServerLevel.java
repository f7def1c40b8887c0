// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Map<String, CompoundTag> save) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(save, dimension.location() + "/");
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** What a client watching this level sees; null when none does. */
    public ClientLevel client;

    public List<ServerPlayer> m_6907_() {
        return entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    public Iterable<Entity> m_8583_() {
        return List.copyOf(entities);
    }

    @Override
    public void m_7605_(Entity entity, byte id) {
        Entity copy = client == null ? null : client.copyOf(entity);
        if (copy != null) {
            copy.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            copy.m_7822_(id);
        }
    }

    /**
     * Always counts the particle and returns true here, ignoring force and position. The host
     * drops particles for a player in another level or out of range, with a wider range when
     * forced, and returns false then.
     */
    public boolean m_8624_(ServerPlayer player, ParticleOptions particle, boolean force, double x, double y,
            double z, int count, double dx, double dy, double dz, double speed) {
        player.particles.merge(particle + " x" + count, 1, Integer::sum);
        return true;
    }

    /** Blows up every block within radius of center, less those the Detonate event spares. */
    public void explode(BlockPos center, int radius) {
        List<BlockPos> affected = new ArrayList<>();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos pos = center.offset(dx, dy, dz);
                    if (!m_46859_(pos)) {
                        affected.add(pos);
                    }
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, affected));
        affected.forEach(pos -> m_7471_(pos, false));
    }

    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.f_19797_++;
                entity.m_8119_();
            }
        }
        entities.removeIf(Entity::isRemoved);
        if (client != null) {
            client.sync(entities, gameTime);
        }
    }
}
