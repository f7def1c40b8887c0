// Stand-in for Minecraft's ClientLevel: counts the particles added, and keeps a client copy of each
// server entity, moved to the server's position and ticked after each server tick.
package net.minecraft.client.multiplayer;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public final Map<String, Integer> particles = new TreeMap<>();
    private final Map<Entity, Entity> copies = new LinkedHashMap<>();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    public void m_6493_(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy,
            double dz) {
        particles.merge(particle.toString(), 1, Integer::sum);
    }

    public Entity copyOf(Entity serverEntity) {
        return copies.get(serverEntity);
    }

    public void sync(List<Entity> serverEntities, long gameTime) {
        this.gameTime = gameTime;
        for (Entity entity : serverEntities) {
            if (!copies.containsKey(entity) && !entity.isRemoved()) {
                Entity copy = entity.m_6095_().create(this);
                if (copy != null) {
                    // Copies take only position and, on each sync, the m_20184_ value from the
                    // server entity; the game also syncs entity data, so other fields may differ.
                    copy.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                    copies.put(entity, copy);
                    entities.add(copy);
                }
            }
        }
        for (Iterator<Map.Entry<Entity, Entity>> it = copies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Entity, Entity> entry = it.next();
            Entity copy = entry.getValue();
            if (entry.getKey().isRemoved()) {
                it.remove();
                entities.remove(copy);
                continue;
            }
            copy.m_6034_(entry.getKey().m_20185_(), entry.getKey().m_20186_(), entry.getKey().m_20189_());
            copy.m_20256_(entry.getKey().m_20184_());
            copy.f_19797_++;
            copy.m_8119_();
        }
    }
}
