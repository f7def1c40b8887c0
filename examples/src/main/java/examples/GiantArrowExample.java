/*
 * Fires a giant arrow in a simulated server with a client level attached, first past a registered
 * dragon and a player, then at a stone wall, and prints each flight. fire() spawns the arrow at
 * (0, 65.5, 0) with the gunner as shooter. fly() ticks the server until the arrow is removed,
 * prints each change of its private homingTarget and its position and speed every fourth tick,
 * then prints the sounds, particles and block at the impact point.
 */
package examples;

import java.lang.reflect.Field;

import com.github.alexthe666.iceandfire.entity.EntityDragonBase;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Vector3d;
import ru.calvazo.siegemachines.entity.ModEntityTypes;
import ru.calvazo.siegemachines.entity.projectile.GiantArrow;
import ru.calvazo.siegemachines.item.ModItems;

/** siegemachines: a giant arrow fired past a dragon turns onto it and bursts; a second one hits a wall. */
public final class GiantArrowExample {
    public static void main(String[] args) throws Exception {
        System.out.println("mods loaded: " + ModLoader.loadMods(Dist.CLIENT).keySet());
        // The fire dragon type is registered here with size 4 by 4, since the dragon below is
        // created from it.
        EntityType<EntityDragonBase> dragonType = ForgeRegistries.ENTITY_TYPES.register("iceandfire:fire_dragon",
                new EntityType<>(EntityDragonBase::new, 4, 4));
        MinecraftServer server = new MinecraftServer().start();
        ServerLevel level = server.m_129783_();
        // The client level is where the particles counted in fly() are read from.
        level.client = new ClientLevel(Level.OVERWORLD);

        Player gunner = new Player(level, "Gunner");
        gunner.m_6034_(0, 64, 0);
        level.addFreshEntity(gunner);
        EntityDragonBase dragon = dragonType.create(level);
        // Neither the dragon at x = 8 nor the bystander at x = 10 is on the line x = 0 that the
        // gunner faces.
        dragon.m_6034_(8, 66, 40);
        level.addFreshEntity(dragon);
        Player bystander = new Player(level, "Bystander");
        bystander.m_6034_(10, 64, 40);
        level.addFreshEntity(bystander);
        System.out.println("gunner at (0, 64, 0) looking south (+z); dragon at (8, 66, 40); player on the ground at (10, 64, 40)");

        GiantArrow arrow = fire(level, gunner);
        fly(server, level, arrow);
        System.out.println("dragon: damage taken " + dragon.damageTaken + ", health " + dragon.health + ", effects "
                + dragon.effects.keySet() + ", fire ticks " + dragon.getRemainingFireTicks());
        System.out.println("bystander: damage taken " + bystander.damageTaken);

        System.out.println("-- second shot, at a stone wall 20 blocks ahead, with the dragon gone");
        // With the dragon removed, the second shot has no dragon to lock onto.
        dragon.m_146870_();
        // A 7 by 7 stone wall from x -3 to 3 and y 62 to 68 at z = 20 covers the start point's x =
        // 0 and height 65.5.
        for (int x = -3; x <= 3; x++) {
            for (int y = 62; y <= 68; y++) {
                level.m_46597_(new BlockPos(x, y, 20), Blocks.STONE.m_49966_());
            }
        }
        fly(server, level, fire(level, gunner));
    }

    private static GiantArrow fire(ServerLevel level, Player gunner) {
        GiantArrow arrow = new GiantArrow(ModEntityTypes.GIANT_ARROW.get(), level, new Vector3d(0, 65.5, 0), gunner,
                ModItems.GIANT_ARROW.get());
        level.addFreshEntity(arrow);
        System.out.println("fired: at " + arrow.m_20182_() + ", velocity " + arrow.m_20184_() + ", damage "
                + arrow.getBaseDamage() + ", pickup " + ForgeRegistries.ITEMS.getKey(ModItems.GIANT_ARROW.get()));
        return arrow;
    }

    private static void fly(MinecraftServer server, ServerLevel level, GiantArrow arrow) throws Exception {
        // homingTarget is private, so it is read by reflection; getDeclaredField throws if
        // GiantArrow has no field by that name.
        Field target = GiantArrow.class.getDeclaredField("homingTarget");
        target.setAccessible(true);
        // Compared by identity after every tick, so that only changes of target are printed.
        Object locked = null;
        // Counting from the sounds already recorded keeps earlier flights out of this flight's
        // report.
        int sounds = level.sounds.size();
        for (int tick = 1; !arrow.isRemoved(); tick++) {
            server.tick();
            if (target.get(arrow) != locked) {
                locked = target.get(arrow);
                System.out.println("  tick " + tick + ": locked on " + locked.getClass().getSimpleName());
            }
            // Every fourth tick, skipping the tick on which the arrow was removed.
            if (tick % 4 == 0 && !arrow.isRemoved()) {
                System.out.printf("  tick %d: at %s, speed %.2f%n", tick, arrow.m_20182_(), arrow.m_20184_().m_82553_());
            }
        }
        System.out.println("impact at " + arrow.m_20182_());
        // Launch sounds are left out of the listing and counted as whistles on the next line
        // instead.
        level.sounds.subList(sounds, level.sounds.size()).stream().filter(s -> !s.contains("launch"))
                .forEach(s -> System.out.println("  sound " + s));
        System.out.println("  whistles: " + level.sounds.subList(sounds, level.sounds.size()).stream()
                .filter(s -> s.contains("launch")).count() + ", client particles: " + level.client.particles);
        BlockPos at = arrow.m_20183_();
        System.out.println("  block at impact: " + level.m_8055_(at).m_60734_());
        // Cleared so that the next flight's particle count starts from empty.
        level.client.particles.clear();
    }
}
