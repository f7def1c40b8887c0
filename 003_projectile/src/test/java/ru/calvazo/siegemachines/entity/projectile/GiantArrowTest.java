/*
 * Checks the giant arrow projectile: its spawn point and fixed speed, flight that keeps its speed
 * and turns to face its motion, a launch whistle every 8 ticks, removal after 660 ticks, homing
 * that ranks and filters targets, and what happens when it hits an entity or a block. Each test
 * loads mods for the client side, starts a server, attaches a ClientLevel to the level so
 * particles can be counted, and places a player gunner at the origin. Dragon and hippogryph types
 * are registered once for the class so homing can be checked by entity type.
 */
package ru.calvazo.siegemachines.entity.projectile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.github.alexthe666.iceandfire.entity.EntityDragonBase;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Vector3d;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import ru.calvazo.siegemachines.entity.ModEntityTypes;
import ru.calvazo.siegemachines.item.ModItems;

class GiantArrowTest {
    /**
     * The dragon type is 4 by 4 and built as EntityDragonBase; the hippogryph is 1.5 by 1.8 and is
     * a plain LivingEntity, so it can be told apart from the dragon only by its type.
     */
    private static final EntityType<EntityDragonBase> DRAGON = ForgeRegistries.ENTITY_TYPES.register(
            "iceandfire:fire_dragon", new EntityType<>(EntityDragonBase::new, 4, 4));
    private static final EntityType<LivingEntity> HIPPOGRYPH = ForgeRegistries.ENTITY_TYPES.register(
            "iceandfire:hippogryph", new EntityType<>(LivingEntity::new, 1.5F, 1.8F));

    private MinecraftServer server;
    private ServerLevel level;
    private Player gunner;

    @BeforeEach
    void start() {
        ModLoader.loadMods(Dist.CLIENT);
        server = new MinecraftServer().start();
        level = server.m_129783_();
        // Attaching a ClientLevel lets tests read the particle counts in level.client.particles.
        level.client = new ClientLevel(Level.OVERWORLD);
        gunner = place(new Player(level, "Gunner"), 0, 64, 0);
    }

    /**
     * The position is set with m_6034_ before the entity is added, and the entity is returned so
     * calls can be chained.
     */
    private <T extends Entity> T place(T entity, double x, double y, double z) {
        entity.m_6034_(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    private GiantArrow fire() {
        // The arrow is built from the muzzle at (0, 65.5, 0) and then moved to the spawn the first
        // test measures, 0.15 higher and 0.25 forward, which is along z at the gunner's default
        // yaw.
        return place(new GiantArrow(ModEntityTypes.GIANT_ARROW.get(), level, new Vector3d(0, 65.5, 0), gunner,
                ModItems.GIANT_ARROW.get()), 0, 65.65, 0.25);
    }

    private void wall(int z) {
        // Builds a stone wall 5 wide and 6 high, x from -2 to 2 and y from 63 to 68, in the plane
        // z.
        for (int x = -2; x <= 2; x++) {
            for (int y = 63; y <= 68; y++) {
                level.m_46597_(new BlockPos(x, y, z), Blocks.STONE.m_49966_());
            }
        }
    }

    private long whistles() {
        // Only sounds whose text contains launch are counted, so hit sounds can be found as what
        // is left over.
        return level.sounds.stream().filter(sound -> sound.contains("launch")).count();
    }

    @Test
    void firedFromTheMuzzleAtFixedSpeed() {
        // At yaw -90 the gunner faces +x, so both the forward offset and the starting velocity
        // show up on x.
        gunner.m_146922_(-90);
        GiantArrow arrow = new GiantArrow(ModEntityTypes.GIANT_ARROW.get(), level, new Vector3d(0, 65.5, 0), gunner,
                ModItems.GIANT_ARROW.get());
        assertEquals(0.25, arrow.m_20185_(), 1e-6);
        assertEquals(65.65, arrow.m_20186_(), 1e-6);
        assertEquals(13.5, arrow.getBaseDamage());
        assertTrue(arrow.isNoGravity());
        assertEquals(1.3, arrow.m_20184_().f_82479_, 1e-6);

        // Asking for speed 3.0F still gives 1.3 along z, and shootFromRotation with pitch -90
        // gives 1.3 straight up, so the speed argument has no effect.
        arrow.m_6686_(0, 0, 5, 3.0F, 1.0F);
        assertEquals(1.3, arrow.m_20184_().f_82481_, 1e-6);
        arrow.shootFromRotation(gunner, -90, 0, 0, 3.0F, 1.0F);
        assertEquals(1.3, arrow.m_20184_().f_82480_, 1e-6);
        assertEquals(new ItemStack(ModItems.GIANT_ARROW.get()).m_41720_(), arrow.m_7941_().m_41720_());
    }

    @Test
    void flightKeepsSpeedTurnsWhistlesAndEndsAfter660Ticks() {
        GiantArrow arrow = fire();
        // A velocity of length 2 along x is scaled back to 1.3 within one tick, and the yaw reads
        // 90 after that tick.
        arrow.m_20256_(new Vec3(2, 0, 0));
        server.tick();
        assertEquals(1.3, arrow.m_20184_().m_82553_(), 1e-6);
        assertEquals(90, arrow.getYRot(), 1e-3);
        server.tick(16);
        assertEquals(3, whistles(), "ticks 1, 9 and 17");

        // 1 + 16 + 643 makes 660 ticks with the arrow still there, and it is gone one tick later.
        server.tick(660 - 17);
        assertFalse(arrow.isRemoved());
        server.tick();
        assertTrue(arrow.isRemoved());
    }

    private double sidewaysAfter(int ticks) {
        // The arrow is removed after sampling so it cannot hit anything in later calls; the x
        // velocity is positive when homing steers toward +x and negative toward -x.
        GiantArrow arrow = fire();
        server.tick(ticks);
        arrow.m_146870_();
        return arrow.m_20184_().f_82479_;
    }

    @Test
    void homingPrefersDragonsAndHippogryphsOverAirbornePlayers() {
        // The airborne player is at x = -12 and the hippogryph at x = +12, both at z = 40, so the
        // sign of the sideways velocity shows which one homing chose.
        Player flyer = place(new Player(level, "Flyer"), -12, 65, 40);
        flyer.onGround = false;
        flyer.m_150110_().f_35935_ = true;
        LivingEntity hippogryph = place(HIPPOGRYPH.create(level), 12, 65, 40);
        assertEquals(0.1232, sidewaysAfter(13), 1e-4, "the first homing tick turns 20 % of the way to the hippogryph");
        // Removing each favoured target in turn shows the order: a hippogryph or a dragon comes
        // before an airborne player.
        hippogryph.m_146870_();
        EntityDragonBase dragon = place(DRAGON.create(level), 12, 65, 40);
        assertTrue(sidewaysAfter(13) > 0, "a dragon wins over the player too");
        dragon.m_146870_();
        assertTrue(sidewaysAfter(13) < 0, "with neither there, the airborne player");
    }

    @Test
    void homingIgnoresInvalidTargets() {
        // Every candidate breaks one rule: the gunner is the owner and its vehicle is a dragon,
        // the walker is left on the ground, and the builder is in creative. The dragon at (20, 64,
        // 20) is behind the stone at x = 10, and the one at z = 150 is the far case.
        gunner.onGround = false;
        gunner.m_150110_().f_35935_ = true;
        gunner.m_6034_(-6, 66, 40);
        gunner.vehicle = place(DRAGON.create(level), 6, 64, 40);
        place(new Player(level, "Walker"), 3, 64, 40);
        Player creative = place(new Player(level, "Builder"), -3, 66, 40);
        creative.onGround = false;
        creative.creative = true;
        place(DRAGON.create(level), 8, 64, 150);
        place(DRAGON.create(level), 20, 64, 20);
        for (int z = 0; z <= 45; z++) {
            for (int y = 60; y <= 75; y++) {
                level.m_46597_(new BlockPos(10, y, z), Blocks.STONE.m_49966_());
            }
        }
        GiantArrow arrow = fire();
        server.tick(25);
        assertFalse(arrow.isRemoved());
        assertEquals(0, arrow.m_20184_().f_82479_, 1e-9, "owner, its mount, grounded, creative, hidden and far are skipped");
    }

    @Test
    void entityHitIgnitesBurstsAndPlacesFire() {
        // The dragon 5 blocks ahead is reached within five ticks of 1.3 blocks each (0.25 + 6.5 =
        // 6.75).
        EntityDragonBase dragon = place(DRAGON.create(level), 0, 64, 5);
        GiantArrow arrow = fire();
        server.tick(5);

        assertTrue(arrow.isRemoved());
        assertEquals(2, dragon.damageTaken.size());
        assertEquals(160, dragon.getRemainingFireTicks());
        assertEquals(60, dragon.effects.get(MobEffects.f_19610_).duration());
        assertEquals(Blocks.f_50083_, level.m_8055_(arrow.m_20183_()).m_60734_());
        assertEquals(3, level.sounds.size() - whistles());
        assertEquals(620, level.client.particles.values().stream().mapToInt(Integer::intValue).sum(),
                "the salute alone: the trail starts after 7 blocks");
    }

    @Test
    void blockHitDamagesDragonsWithFalloffAndSetsFireBeforeTheWall() {
        wall(10);
        // The near dragon is 3.75 blocks sideways and 5 back from (0.5, 65.5, 9.5), which is
        // hypot(3.75, 5) = 6.25 away, inside the 7.5 radius; the far dragon is 8.1 away along x,
        // and the hippogryph is close but is not a dragon.
        EntityDragonBase near = place(DRAGON.create(level), 0.5 + 3.75, 65.5, 9.5 - 5);
        EntityDragonBase far = place(DRAGON.create(level), -7.6, 65.5, 9.5);
        LivingEntity other = place(HIPPOGRYPH.create(level), 2.5, 65.5, 8);
        fire();
        server.tick(10);

        assertEquals(List.of(), far.damageTaken);
        assertEquals(List.of(), other.damageTaken);
        // Worked: 75 * (0.4 + 0.6 * (1 - 6.25 / 7.5)) = 75 * (0.4 + 0.1) = 37.5.
        float expected = 75 * (0.4F + 0.6F * (1 - (float) (Math.hypot(3.75, 5) / 7.5)));
        assertEquals(expected, near.damageTaken.get(0), 1e-3);
        // A block hit sets 100 ticks of fire, against 160 for a direct hit.
        assertEquals(100, near.getRemainingFireTicks());
        assertEquals(Blocks.f_50083_, level.m_8055_(new BlockPos(0, 65, 9)).m_60734_(), "fire before the face hit");
    }

    @Test
    void clientTrailStartsAfterSevenBlocks() {
        // Five ticks cover 6.5 blocks, short of the 7-block mark, and three more bring it to 10.4,
        // when the trail appears.
        fire();
        server.tick(5);
        assertTrue(level.client.particles.isEmpty());
        server.tick(3);
        assertTrue(level.client.particles.get("large_smoke") > 0);
    }
}
