/*
 * Flies a gravity-free arrow at a fixed speed, homes in on chosen targets and bursts into fire on
 * impact. On each server tick it rescales velocity to the target speed, turns the arrow to face
 * its motion, adds up distance flown and, once past a threshold, picks a target and steers toward
 * it. On each client tick it instead draws a smoke-and-fire trail along the path flown since the
 * last tick. A hit on an entity or block runs the blast on the server, which damages, blinds and
 * ignites nearby entities of the reflectively loaded classes, may light the blast block, and
 * broadcasts an entity event so clients draw the burst. Server and client each run their own copy,
 * so each side's distance and position state lives in separate fields.
 */
package ru.calvazo.siegemachines.entity.projectile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3d;

import ru.calvazo.siegemachines.item.ModItems;

public class GiantArrow extends AbstractArrow {
    /**
     * Counts ticks of this entity's life on both sides; past 20 * 33 = 660 ticks the arrow
     * discards itself.
     */
    private int lifeTicks = 0;
    /**
     * Distance in blocks that the client must measure before any trail is drawn, so the trail does
     * not start at the muzzle.
     */
    private static final double TRAIL_START_DISTANCE = 7.0;
    /**
     * Client-only. Holds the previous tick's position and the running sum used only to decide when
     * the trail may start.
     */
    private Vec3 lastPosClientForDistance = null;
    private double clientDistanceTravelled = 0.0;

    /**
     * Seconds of fire for an entity struck directly, and for each entity inside the blast.
     */
    private static final int IGNITE_SECONDS_DIRECT = 8;
    private static final int IGNITE_SECONDS_AOE    = 5;
    private static final boolean IGNITE_GROUND     = true;

    /**
     * The blast reaches a cube of this half-size, and entities beyond this straight-line distance
     * are skipped. Damage falls from SALUTE_DAMAGE at the centre to 40% of it at the edge.
     */
    private static final float   SALUTE_RADIUS       = 7.5f;
    private static final float   SALUTE_DAMAGE       = 75.0f;
    private static final int     BLIND_TICKS         = 60;
    private static final float   SALUTE_VISUAL_SCALE = 2.0f;
    /**
     * Entity event id that the server broadcasts so clients draw the blast particles. It must
     * match the check in the event handler below.
     */
    private static final byte    EV_CLIENT_SALUTE    = 77;
    /**
     * Minimum ticks between two whistle sounds.
     */
    private static final int     WHISTLE_INTERVAL_TICKS = 8;

    /**
     * Does nothing for a non-positive duration or a dead entity, so a corpse hit by the blast is
     * not set alight.
     */
    private void igniteEntity(@NotNull LivingEntity e, int seconds) {
        if (seconds > 0 && e.m_6084_()) {
            e.m_20254_(seconds);
        }
    }

    /**
     * Starts far in the past, so the first flying server tick always passes the whistle interval
     * check.
     */
    private int lastWhistleTick = -999;

    private static final double FAST_SPEED  = 1.0;
    private static final double HEAVY_SPEED = 1.3;
    private static final boolean USE_HEAVY  = true;
    /**
     * Speed in blocks per tick that the server enforces every flying tick. With USE_HEAVY set it
     * is 1.3.
     */
    private final double targetSpeed = USE_HEAVY ? HEAVY_SPEED : FAST_SPEED;

    private static final ParticleOptions TRAIL_SMOKE = ParticleTypes.f_123755_;
    private static final ParticleOptions TRAIL_FIRE  = ParticleTypes.f_123744_;

    private static final double TRAIL_DENSITY = 0.30;
    /**
     * Spacing between trail samples: 0.02 / 0.30 ≈ 0.067 blocks, so a 1.3-block tick gives
     * ceil(19.5) = 20 steps. The max guards against a zero density.
     */
    private static final double TRAIL_STEP = 0.02 / Math.max(1e-6, TRAIL_DENSITY);
    /**
     * Rough cap on trail particles per tick. It is divided by the three particles drawn per step,
     * giving at most 166 steps.
     */
    private static final int TRAIL_BUDGET_PER_TICK = 500;
    private static final int TRAIL_THICKNESS = 2; // обе стороны
    /**
     * Radius of the side particles around the trail centre line.
     */
    private static final double TRAIL_RADIUS = 0.035;

    /**
     * Client-only. The point the next trail segment starts from, updated every drawing tick so
     * that segments join end to end.
     */
    private Vec3 lastTrailPosClient = null;

    /**
     * Homing arms after 15 blocks of flight. Candidates are searched in a 150-block cube around
     * the arrow, but isValidTarget drops anything past 100 blocks, so 100 is the effective reach.
     * Each tick blends 20% of the target direction into the heading.
     */
    private static final double ARM_DISTANCE     = 15.0;
    private static final double SEARCH_RADIUS    = 150.0;
    private static final double STEER_FACTOR     = 0.2;
    private static final double MAX_LOSE_DISTANCE= 100.0;
    private static final boolean REQUIRE_LOS     = true;

    /**
     * Server-only. The previous position, the summed distance that arms homing, the current
     * target, and whether homing is armed. Homing stays armed once set.
     */
    private Vec3 lastPosServer = null;
    private double distanceTravelled = 0.0;
    private LivingEntity homingTarget = null;
    private boolean homingArmed = false;

    private static final String[] IAF_DRAGON_FQCN = new String[] {
            "com.github.alexthe666.iceandfire.entity.EntityDragonBase",
            "com.github.alexthe666.iceandfire.entity.EntityFireDragon",
            "com.github.alexthe666.iceandfire.entity.EntityIceDragon",
            "com.github.alexthe666.iceandfire.entity.EntityLightningDragon",
            "com.github.alexthe666.iceandfire.entity.DragonBase",
            "com.legacy.iceandfire.entity.DragonBase",
            "com.github.alexthe666.iceandfire.entity.IafDragonBase"
    };
    /**
     * Filled once at class load with whichever listed classes can be loaded. Missing ones are
     * skipped, so the list may be empty.
     */
    private static final List<Class<?>> IAF_DRAGON_CLASSES = new ArrayList<>();
    static {
        for (String fqcn : IAF_DRAGON_FQCN) {
            try {
                IAF_DRAGON_CLASSES.add(Class.forName(fqcn));
            } catch (ClassNotFoundException ignored) {}
        }
    }

    /**
     * True when the entity is an instance of any loaded class from the list, which includes
     * subclasses. With none loaded it is always false.
     */
    private boolean isIceAndFireDragon(Entity e) {
        if (IAF_DRAGON_CLASSES.isEmpty() || e == null) {
            return false;
        }
        for (Class<?> c : IAF_DRAGON_CLASSES) {
            if (c.isInstance(e)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches the entity type's registry id as a string, so it needs no class from the other mod
     * to be loaded.
     */
    private boolean isIceAndFireHippogryph(Entity e) {
        if (e == null) return false;
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
        return id != null && "iceandfire:hippogryph".equals(id.toString());
    }

    /**
     * Creative and spectator players never count. Any other player counts only while off the
     * ground and also gliding, flying by ability, levitating, or in one of the three fluid or
     * swimming states checked last.
     */
    private boolean isAirbornePlayer(Entity e) {
        if (!(e instanceof Player p)) {
            return false;
        }
        if (p.m_7500_() || p.m_5833_()) {
            return false;
        }
        boolean notOnGround = !p.m_20096_();
        boolean elytraFlying = p.m_21255_();
        boolean creativeFlying = p.m_150110_() != null && p.m_150110_().f_35935_;
        boolean hasLevitation = p.m_21023_(MobEffects.f_19620_);
        return notOnGround && (elytraFlying || creativeFlying || hasLevitation || p.m_20069_() || p.m_20077_() || p.m_6069_());
    }

    private boolean isHostileMob(Entity e) {
        return e instanceof Monster;
    }

    /**
     * Both constructors turn gravity off, so the flight path comes only from the velocity set here
     * and the steering in tick.
     */
    public GiantArrow(EntityType<GiantArrow> t, Level lvl) {
        super(t, lvl);
        this.m_20242_(true);
    }

    /**
     * Spawns a quarter block ahead of pos along the shooter's horizontal look direction and 0.15
     * up, then sets owner, damage 13.5 and pierce level 4. Initial velocity is the normalized look
     * vector times targetSpeed.
     */
    public GiantArrow(EntityType<GiantArrow> t, Level lvl, Vector3d pos, LivingEntity shooter, Item item) {
        super(t, shooter, lvl);
        Vec3 muzzleDir = shooter.m_20154_().m_82541_();
        this.m_6034_(pos.x + muzzleDir.f_82479_ * 0.25, pos.y + 0.15, pos.z + muzzleDir.f_82481_ * 0.25);
        this.m_5602_(shooter);
        this.m_36781_(13.5);
        this.m_20242_(true);
        this.m_20256_(muzzleDir.m_82490_(targetSpeed));
        this.m_36767_((byte) 4);
    }

    /**
     * Ignores speed and spread: only the direction of (x, y, z) is kept, and its length is forced
     * to targetSpeed. A zero vector normalizes to zero velocity.
     */
    @Override
    public void m_6686_(double x, double y, double z, float speed, float spread) {
        Vec3 dir = new Vec3(x, y, z).m_82541_();
        this.m_20256_(dir.m_82490_(targetSpeed));
    }

    /**
     * Turns pitch, yaw and roll in degrees into a direction, with roll added to pitch for the
     * vertical part, as in the vanilla shoot-from-rotation formula. Velocity and inaccuracy have
     * no effect because m_6686_ discards them.
     */
    public void shootFromRotation(LivingEntity shooter, float xRot, float yRot, float zRot, float velocity, float inaccuracy) {
        float dirX = -Mth.m_14031_(yRot * ((float)Math.PI / 180F)) * Mth.m_14089_(xRot * ((float)Math.PI / 180F));
        float dirY = -Mth.m_14031_((xRot + zRot) * ((float)Math.PI / 180F));
        float dirZ =  Mth.m_14089_(yRot * ((float)Math.PI / 180F)) * Mth.m_14089_(xRot * ((float)Math.PI / 180F));
        this.m_6686_(dirX, dirY, dirZ, velocity, inaccuracy);
    }

    /**
     * The superclass tick runs first and moves the arrow and detects hits, so the code below sees
     * the position and state after this tick's movement.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        lifeTicks++;

        // The client turns gravity off again every tick, so a value from a spawn or data sync
        // cannot make its copy fall.
        if (this.m_9236_().m_5776_()) {
            this.m_20242_(true);
        }

        // Everything in this branch runs only while the arrow is still in flight, neither stuck in
        // the ground nor in no-physics mode. After stopAndRemove it is skipped.
        if (!this.f_36703_ && !this.m_36797_()) {
            if (!this.m_9236_().m_5776_()) {
                Vec3 v = this.m_20184_();
                double len = v.m_82553_();
                // Rescales only when the speed is nonzero and off by more than 1e-6. For example,
                // a speed of 0.9 is multiplied by 1.3 / 0.9 ≈ 1.44.
                if (len > 1e-6 && Math.abs(len - targetSpeed) > 1e-6) {
                    this.m_20256_(v.m_82490_(targetSpeed / len));
                    v = this.m_20184_();
                    len = v.m_82553_();
                }
                if (len > 1e-6) {
                    // Yaw is atan2(x, z) and pitch is atan2(y, horizontal length), both in
                    // degrees, so the model points along its velocity. For example, (0, 0, 1.3)
                    // gives yaw 0 and pitch 0.
                    float yRot = (float) (Mth.m_14136_(v.f_82479_, v.f_82481_) * (180.0 / Math.PI));
                    float xRot = (float) (Mth.m_14136_(v.f_82480_, Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_)) * (180.0 / Math.PI));
                    this.m_146922_(yRot);
                    this.m_146926_(xRot);
                }
                // Plays the whistle at most once every 8 ticks, with pitch picked at random from
                // 1.55 to 1.80.
                if (!this.f_36703_ && !this.m_36797_() && (this.f_19797_ - lastWhistleTick) >= WHISTLE_INTERVAL_TICKS) {
                    lastWhistleTick = this.f_19797_;
                    float pitch = 1.55f + this.f_19796_.m_188501_() * 0.25f;
                    this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                            SoundEvents.f_11932_,
                            SoundSource.PLAYERS,
                            0.35f, pitch);
                }

                updateDistanceTravelledServer();

                // Arming is one-way. At 1.3 blocks per tick, 15 blocks takes about 12 ticks. The
                // target is searched again only when the current one stops being valid.
                if (!homingArmed && distanceTravelled >= ARM_DISTANCE) {
                    homingArmed = true;
                }
                if (homingArmed) {
                    if (!isValidTarget(homingTarget)) {
                        homingTarget = findTarget();
                    }
                    if (isValidTarget(homingTarget)) {
                        steerTowards(homingTarget);
                    }
                }

            } else {
                // Only the client reaches this branch, because the if above it tests the server
                // side.
                this.spawnTrailParticlesSmooth();
            }

            // Lifetime limit for a flying arrow. It returns here so the same check below runs only
            // for an arrow that is stuck or in no-physics mode.
            if (lifeTicks > 20 * 33) {
                this.m_146870_();
            }
            return;
        }

        if (lifeTicks > 20 * 33) {
            this.m_146870_();
        }
    }

    /**
     * Runs only on a server level. The arrow is first moved to the blast point, so the position
     * clients read when handling the event is the blast centre.
     */
    private void makeSaluteExplosion(Vec3 pos) {
        if (!(this.m_9236_() instanceof ServerLevel sl)) return;
        this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        sl.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_11913_,
                SoundSource.PLAYERS, 1.4f, 0.9f);
        sl.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_11928_,
                SoundSource.PLAYERS, 1.2f, 1.0f);
        sl.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_11934_,
                SoundSource.PLAYERS, 0.8f, 1.0f);
        // The query box is a cube, and the loop below also skips entities whose distance from the
        // centre exceeds the radius, making the blast a sphere.
        AABB area = new AABB(pos.f_82479_ - SALUTE_RADIUS, pos.f_82480_ - SALUTE_RADIUS, pos.f_82481_ - SALUTE_RADIUS,
                pos.f_82479_ + SALUTE_RADIUS, pos.f_82480_ + SALUTE_RADIUS, pos.f_82481_ + SALUTE_RADIUS);
        Entity owner = this.m_19749_();
        // The shooter is passed as the attacker only when it is a living entity, otherwise null.
        DamageSource src = sl.m_269111_().m_269036_(this, (owner instanceof LivingEntity le) ? le : null);
        // Only living entities of the loaded dragon classes are hit. The shooter is excluded, and
        // so is anything sharing the shooter's root vehicle, such as the mount it rides.
        List<LivingEntity> victims = sl.m_6443_(LivingEntity.class, area, e -> {
            if (!e.m_6084_()) return false;
            if (!isIceAndFireDragon(e)) return false;
            if (owner != null) {
                if (e == owner) return false;
                if (e.m_20201_() == owner.m_20201_()) return false;
            }
            return true;
        });
        for (LivingEntity v : victims) {
            double dist = v.m_20182_().m_82554_(pos);
            if (dist > SALUTE_RADIUS) continue;
            // Damage falls off linearly: at 0 blocks it is 75, at 3.75 blocks 75 * 0.7 = 52.5, and
            // at 7.5 blocks 75 * 0.4 = 30. The max keeps it at least 1.
            float factor = 1.0f - (float)(dist / SALUTE_RADIUS);
            float dmg = Math.max(1.0f, SALUTE_DAMAGE * (0.40f + 0.60f * factor));
            v.m_6469_(src, dmg);
            v.m_7292_(new MobEffectInstance(MobEffects.f_19610_, BLIND_TICKS, 0, false, true, true));
            igniteEntity(v, IGNITE_SECONDS_AOE);
        }
        if (IGNITE_GROUND) {
            // Floors each coordinate to get the block containing the blast centre. Fire is placed
            // only if that block is empty, and any exception from placing it is swallowed.
            BlockPos bpos = new BlockPos((int)Math.floor(pos.f_82479_), (int)Math.floor(pos.f_82480_), (int)Math.floor(pos.f_82481_));
            if (sl.m_46859_(bpos)) {
                try { sl.m_46597_(bpos, Blocks.f_50083_.m_49966_()); } catch (Exception ignored) {}
            }
        }
        // Sends the event to clients, which draw the blast in m_7822_ at the arrow's current
        // position.
        this.m_9236_().m_7605_(this, EV_CLIENT_SALUTE);
    }

    // Визуальный эффект салюта на клиенте
    @Override
    public void m_7822_(byte id) {
        // Only event 77 on a client level draws the burst: 620 particles in four rings of
        // different spread, around the arrow's position. Other ids, and this id anywhere else, go
        // to the superclass handler.
        if (id == EV_CLIENT_SALUTE && this.m_9236_().m_5776_()) {
            if (this.m_9236_() instanceof ClientLevel cl) {
                Vec3 p = this.m_20182_();
                double spreadBase = 0.80;
                double spreadWide = 1.50;
                int signalSmokeCnt = 120;
                int largeSmokeCnt  = 200;
                int flameCnt       = 120;
                int sparksCnt      = 180;

                // Signal smoke spreads 0.8 sideways and 1.5 vertically, rising slowly from 0.4
                // above the centre.
                for (int i = 0; i < signalSmokeCnt; i++) {
                    double dx = (this.f_19796_.m_188500_() * 2.0 - 1.0) * spreadBase;
                    double dy = (this.f_19796_.m_188500_() * 2.0 - 1.0) * spreadWide;
                    double dz = (this.f_19796_.m_188500_() * 2.0 - 1.0) * spreadBase;
                    cl.m_6493_(ParticleTypes.f_123778_, true,
                            p.f_82479_ + dx, p.f_82480_ + 0.4 + dy, p.f_82481_ + dz,
                            0.0, 0.02 + this.f_19796_.m_188500_() * 0.02, 0.0);
                }
                // Wide smoke cloud with small random drift. Its vertical spread is 80% of the wide
                // spread.
                for (int i = 0; i < largeSmokeCnt; i++) {
                    double dx = (this.f_19796_.m_188500_() * 2.0 - 1.0) * spreadWide;
                    double dy = (this.f_19796_.m_188500_() * 2.0 - 1.0) * (spreadWide * 0.8);
                    double dz = (this.f_19796_.m_188500_() * 2.0 - 1.0) * spreadWide;
                    cl.m_6493_(ParticleTypes.f_123755_, true,
                            p.f_82479_ + dx, p.f_82480_ + 0.2 + dy, p.f_82481_ + dz,
                            (this.f_19796_.m_188500_() - 0.5) * 0.01,
                            this.f_19796_.m_188500_() * 0.02,
                            (this.f_19796_.m_188500_() - 0.5) * 0.01);
                }
                // Tight ball of flames within 0.64 blocks of the centre, drifting slightly upward.
                for (int i = 0; i < flameCnt; i++) {
                    double dx = (this.f_19796_.m_188500_() * 2.0 - 1.0) * (spreadBase * 0.8);
                    double dy = (this.f_19796_.m_188500_() * 2.0 - 1.0) * (spreadBase * 0.8);
                    double dz = (this.f_19796_.m_188500_() * 2.0 - 1.0) * (spreadBase * 0.8);
                    cl.m_6493_(ParticleTypes.f_123744_, true,
                            p.f_82479_ + dx, p.f_82480_ + 0.10 + dy, p.f_82481_ + dz,
                            (this.f_19796_.m_188500_() - 0.5) * 0.02,
                            this.f_19796_.m_188500_() * 0.04,
                            (this.f_19796_.m_188500_() - 0.5) * 0.02);
                }
                // All sparks start at one point, and only their random velocities spread them out,
                // always upward or level.
                for (int i = 0; i < sparksCnt; i++) {
                    double vx = (this.f_19796_.m_188500_() - 0.5) * 0.35;
                    double vy = this.f_19796_.m_188500_() * 0.45;
                    double vz = (this.f_19796_.m_188500_() - 0.5) * 0.35;
                    cl.m_6493_(ParticleTypes.f_175830_, true,
                            p.f_82479_, p.f_82480_ + 0.2, p.f_82481_, vx, vy, vz);
                }
                return;
            }
        }
        super.m_7822_(id);
    }

    /**
     * Returns at once outside a client level. It must run once per client tick, because it both
     * measures distance and draws only the stretch since the last call.
     */
    private void spawnTrailParticlesSmooth() {
        if (!this.m_9236_().m_5776_()) return;
        if (!(this.m_9236_() instanceof ClientLevel cl)) return;

        final double eps = 1e-5;

        Vec3 now = this.m_20182_();

        // The first call only records a starting point, so distance is added from the second tick
        // on.
        if (lastPosClientForDistance == null) {
            lastPosClientForDistance = now;
        } else {
            clientDistanceTravelled += now.m_82554_(lastPosClientForDistance);
            lastPosClientForDistance = now;
        }

        // Until 7 blocks are flown, the start point keeps following the arrow, so the first drawn
        // segment covers only the last tick's movement and not the whole path from launch.
        if (clientDistanceTravelled < TRAIL_START_DISTANCE) {
            lastTrailPosClient = now;
            return;
        }

        // Guards the case where the distance threshold is already met but no start point is stored
        // yet.
        if (lastTrailPosClient == null) {
            lastTrailPosClient = now;
            return;
        }

        Vec3 from = lastTrailPosClient;
        Vec3 to   = now;
        Vec3 delta = to.m_82546_(from);
        double dist = delta.m_82553_();

        if (dist <= eps) return;

        // The number of steps is capped at 166 (500 / 3). The loop below visits steps + 1 points,
        // so a capped tick draws 167 * 3 = 501 smoke particles.
        double stepLen = Math.max(0.005, TRAIL_STEP);
        int steps = (int) Math.ceil(dist / stepLen);
        // на каждый шаг: центральная частица плюс TRAIL_THICKNESS боковых
        int maxSteps = Math.max(1, TRAIL_BUDGET_PER_TICK / (TRAIL_THICKNESS + 1));
        if (steps > maxSteps) steps = maxSteps;

        Vec3 seg = delta.m_82490_(1.0 / dist);
        // Cross products need a reference axis not parallel to the segment, so a nearly vertical
        // segment (|y| ≥ 0.99) uses the x axis. n1 and n2 are then unit vectors square to the
        // segment and to each other.
        Vec3 up = Math.abs(seg.f_82480_) < 0.99 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        Vec3 n1 = seg.m_82537_(up).m_82541_();
        Vec3 n2 = seg.m_82537_(n1).m_82541_();

        // t runs from 0 to 1 inclusive, so both ends of the segment get particles. Every point is
        // raised 0.02 blocks.
        for (int i = 0; i <= steps; i++) {
            double t = (steps == 0) ? 0.0 : (double) i / steps;
            double px = Mth.m_14139_(t, from.f_82479_, to.f_82479_);
            double py = Mth.m_14139_(t, from.f_82480_, to.f_82480_) + 0.02;
            double pz = Mth.m_14139_(t, from.f_82481_, to.f_82481_);

            cl.m_6493_(TRAIL_SMOKE, true,
                    px, py, pz,
                    0.0, 0.0, 0.0
            );

            for (int k = 0; k < TRAIL_THICKNESS; k++) {
                // The angle advances 0.35 radians per step, and the two side particles are offset
                // by π, so they sit opposite each other and twist around the line.
                double ang = i * 0.35 + k * Math.PI;
                // With thickness 2, the side radii are 0.035 * 0.675 ≈ 0.024 for k = 0 and 0.035 *
                // 1.0 = 0.035 for k = 1.
                double r = TRAIL_RADIUS * (0.35 + 0.65 * (k + 1) / TRAIL_THICKNESS);

                Vec3 off = n1.m_82490_(Math.cos(ang) * r).m_82549_(n2.m_82490_(Math.sin(ang) * r));

                cl.m_6493_(TRAIL_SMOKE, true,
                        px + off.f_82479_, py + off.f_82480_, pz + off.f_82481_,
                        0.0, 0.0, 0.0
                );

                // A fire particle goes on every side point where i + k is a multiple of 4, and a
                // spark also goes on those where it is a multiple of 8.
                if (((i + k) & 3) == 0) {
                    cl.m_6493_(TRAIL_FIRE, true,
                            px + off.f_82479_, py + off.f_82480_, pz + off.f_82481_,
                            (this.f_19796_.m_188500_() - 0.5) * 0.02,
                            this.f_19796_.m_188500_() * 0.03,
                            (this.f_19796_.m_188500_() - 0.5) * 0.02
                    );

                    if (((i + k) & 7) == 0) {
                        cl.m_6493_(ParticleTypes.f_175830_, true,
                                px + off.f_82479_, py + off.f_82480_, pz + off.f_82481_,
                                (this.f_19796_.m_188500_() - 0.5) * 0.05,
                                this.f_19796_.m_188500_() * 0.06,
                                (this.f_19796_.m_188500_() - 0.5) * 0.05
                        );
                    }
                }
            }
        }

        // Adds one extra particle at the arrow on every even tick.
        if ((this.f_19797_ % 2) == 0) {
            cl.m_6493_(ParticleTypes.f_175827_, true, now.f_82479_, now.f_82480_ + 0.05, now.f_82481_, 0,0,0);
        }

        // Stored only after drawing, so the next tick's segment starts where this one ended.
        lastTrailPosClient = now;
    }

    /**
     * The first call only records the position. Later calls add the straight-line distance moved
     * since the previous server tick.
     */
    private void updateDistanceTravelledServer() {
        Vec3 now = this.m_20182_();
        if (lastPosServer == null) {
            lastPosServer = now;
            return;
        }
        distanceTravelled += now.m_82554_(lastPosServer);
        lastPosServer = now;
    }

    /**
     * Rejects null or dead entities, creative and spectator players, anything farther than 100
     * blocks, the shooter, and anything riding in the shooter's vehicle stack. It also rejects
     * anything out of line of sight.
     */
    private boolean isValidTarget(LivingEntity e) {
        if (e == null || !e.m_6084_()) return false;

        if (e instanceof Player p) {
            if (p.m_7500_() || p.m_5833_()) return false;
        }

        if (this.m_20182_().m_82554_(e.m_20182_()) > MAX_LOSE_DISTANCE) return false;

        Entity owner = this.m_19749_();
        if (owner != null) {
            if (e == owner) return false;
            if (e.m_20201_() == owner.m_20201_()) return false;
        }

        if (REQUIRE_LOS && !hasLineOfSight(e)) return false;

        return true;
    }

    private boolean hasLineOfSight(LivingEntity target) {
        Vec3 from = this.m_20182_();
        Vec3 to = target.m_20182_().m_82520_(0, target.m_20192_(), 0);
        BlockHitResult hit = this.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // Casts a block ray from the arrow to the target's eye height. Sight counts as clear if
        // the ray hits nothing, or if the hit is within 0.1 blocks of the full distance.
        return hit.m_6662_() == HitResult.Type.MISS || hit.m_82450_().m_82554_(from) >= to.m_82554_(from) - 0.1;
    }

    /**
     * Tries the dragon and hippogryph types first and airborne players second. Within each group
     * it picks the smallest turn from the current velocity, breaking ties by squared distance.
     * Returns null when neither group has a candidate.
     */
    private LivingEntity findTarget() {
        Vec3 pos = this.m_20182_();
        AABB box = new AABB(
                pos.f_82479_ - SEARCH_RADIUS, pos.f_82480_ - SEARCH_RADIUS, pos.f_82481_ - SEARCH_RADIUS,
                pos.f_82479_ + SEARCH_RADIUS, pos.f_82480_ + SEARCH_RADIUS, pos.f_82481_ + SEARCH_RADIUS
        );

        // Each candidate is checked with isValidTarget, including its ray cast, so the search cost
        // grows with the number of living entities in the 150-block cube.
        List<LivingEntity> candidates = this.m_9236_().m_6443_(
                LivingEntity.class,
                box,
                this::isValidTarget
        );

        if (candidates.isEmpty()) return null;

        // The current heading used for ranking. A zero velocity normalizes to zero, which gives
        // every candidate an angle of π/2, so the ranking falls back to distance.
        Vec3 velDir = this.m_20184_().m_82541_();

        LivingEntity iceAndFireTarget = candidates.stream()
                .filter(e -> isIceAndFireDragon(e) || isIceAndFireHippogryph(e))
                .sorted(
                        Comparator
                                .comparingDouble((LivingEntity e) -> angleTo(velDir, dirTo(e)))
                                .thenComparingDouble(e -> e.m_20280_(this))
                )
                .findFirst()
                .orElse(null);

        if (iceAndFireTarget != null) {
            return iceAndFireTarget;
        }

        LivingEntity airbornePlayer = candidates.stream()
                .filter(this::isAirbornePlayer)
                .sorted(
                        Comparator
                                .comparingDouble((LivingEntity e) -> angleTo(velDir, dirTo(e)))
                                .thenComparingDouble(e -> e.m_20280_(this))
                )
                .findFirst()
                .orElse(null);

        if (airbornePlayer != null) {
            return airbornePlayer;
        }

        return null;
    }

    /**
     * Aims at the middle of the target's bounding box height, not its feet.
     */
    private Vec3 dirTo(LivingEntity e) {
        Vec3 aimPoint = e.m_20182_().m_82520_(0, e.m_20206_() * 0.5, 0);
        return aimPoint.m_82546_(this.m_20182_()).m_82541_();
    }

    /**
     * The dot product is clamped to [-1, 1], because rounding on unit vectors can push it just
     * past 1, and acos would then return NaN.
     */
    private double angleTo(Vec3 a, Vec3 b) {
        double dot = Mth.m_14008_(a.m_82526_(b), -1.0, 1.0);
        return Math.acos(dot);
    }

    /**
     * Blends 80% of the current direction with 20% of the desired one and renormalizes, so speed
     * stays at targetSpeed. For example, heading (1,0,0) toward (0,0,1) gives (0.8,0,0.2) →
     * (0.970,0,0.243), about a 14° turn per tick.
     */
    private void steerTowards(LivingEntity target) {
        Vec3 desiredDir = dirTo(target);
        Vec3 curVel = this.m_20184_();
        double speed = Math.max(curVel.m_82553_(), 1e-6);
        Vec3 curDir = curVel.m_82490_(1.0 / speed);

        // A desired direction exactly opposite the current one with a 0.8/0.2 blend still gives a
        // nonzero vector (0.6 of the current), so the renormalization does not divide by zero.
        Vec3 newDir = curDir.m_82490_(1.0 - STEER_FACTOR)
                .m_82549_(desiredDir.m_82490_(STEER_FACTOR))
                .m_82541_();

        this.m_20256_(newDir.m_82490_(targetSpeed));
    }

    @Override
    protected void m_5790_(EntityHitResult res) {
        // The superclass handles the hit damage first. Then a living target is set on fire for 8
        // seconds and the blast is centred on the exact hit point.
        super.m_5790_(res);
        if (res.m_82443_() instanceof LivingEntity le) igniteEntity(le, IGNITE_SECONDS_DIRECT);
        makeSaluteExplosion(res.m_82450_());
        stopAndRemove();
    }

    @Override
    protected void m_8060_(BlockHitResult res) {
        // The superclass hit handling runs before the blast and removal.
        super.m_8060_(res);
        // The blast is centred on the block in front of the face hit, so that an empty block there
        // can catch fire; the block hit itself is solid.
        makeSaluteExplosion(Vec3.m_82512_(res.m_82425_().m_121945_(res.m_82434_())));
        stopAndRemove();
    }

    /**
     * Only the server zeroes the velocity, turns on no-physics and discards the arrow. The client
     * copy is removed when the server's removal reaches it.
     */
    private void stopAndRemove() {
        if (!this.m_9236_().m_5776_()) {
            this.m_20256_(Vec3.f_82478_);
            this.m_36790_(true);
            this.m_146870_();
        }
    }

    /**
     * The item stack given back when the arrow is picked up.
     */
    @NotNull
    @Override
    protected ItemStack m_7941_() {
        return new ItemStack(ModItems.GIANT_ARROW.get());
    }

    /**
     * Built when the arrow is sent, so it carries the position and velocity set after
     * construction.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

    /**
     * The arrow stays visible out to a squared distance of 65536, that is 256 blocks.
     */
    @Override
    public boolean m_6783_(double pDistance) { return pDistance < 4096.0 * 16; }

    /**
     * The culling box is grown by 0.75 blocks on every side, so the large model is not culled
     * while part of it is still on screen.
     */
    @Override
    public AABB m_6921_() { return super.m_6921_().m_82377_(0.75, 0.75, 0.75); }
}
