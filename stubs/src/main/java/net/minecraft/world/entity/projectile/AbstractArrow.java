// Stand-in for Minecraft's AbstractArrow: on the server each tick moves it by its velocity, and calls
// onHitEntity or onHitBlock when its path meets an entity's box or a solid block.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    public boolean f_36703_;
    private boolean noPhysics;
    private double baseDamage = 2.0;
    private byte pierceLevel;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20186_() + shooter.m_20192_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    public double getBaseDamage() {
        return baseDamage;
    }

    public void m_36781_(double baseDamage) {
        this.baseDamage = baseDamage;
    }

    public void m_36767_(byte pierceLevel) {
        this.pierceLevel = pierceLevel;
    }

    public boolean m_36797_() {
        return noPhysics;
    }

    public void m_36790_(boolean noPhysics) {
        this.noPhysics = noPhysics;
    }

    protected abstract ItemStack m_7941_();

    @Override
    public void m_8119_() {
        super.m_8119_();
        // A stuck arrow does nothing more here; Minecraft still counts its life down and frees it
        // if its block goes.
        if (f_36703_ || noPhysics || level.m_5776_()) {
            return;
        }
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(m_20184_());
        BlockHitResult block = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this));
        if (block.m_6662_() != HitResult.Type.MISS) {
            to = block.m_82450_();
        }
        double reach = m_20184_().m_82553_() + 1;
        EntityHitResult entity = null;
        for (Entity candidate : level.m_6443_(Entity.class, getBoundingBox().m_82377_(reach, reach, reach),
                e -> e != this && e != m_19749_() && e.m_6084_())) {
            Vec3 hit = candidate.getBoundingBox().m_82377_(0.3, 0.3, 0.3).clip(from, to);
            if (hit != null && (entity == null || hit.m_82554_(from) < entity.m_82450_().m_82554_(from))) {
                entity = new EntityHitResult(candidate, hit);
            }
        }
        if (entity != null) {
            m_5790_(entity);
        } else if (block.m_6662_() != HitResult.Type.MISS) {
            m_8060_(block);
        }
        if (!isRemoved() && !noPhysics) {
            m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
            if (!isNoGravity()) {
                // Only gravity changes velocity here; Minecraft also applies drag each tick.
                m_20256_(m_20184_().m_82520_(0, -0.05, 0));
            }
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // The arrow is never removed and pierce level is ignored here; Minecraft discards a
        // non-piercing arrow after a hit that lands.
        result.m_82443_().m_6469_(level.m_269111_().m_269036_(this, m_19749_()),
                (float) Math.ceil(m_20184_().m_82553_() * baseDamage));
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        f_36703_ = true;
    }
}
