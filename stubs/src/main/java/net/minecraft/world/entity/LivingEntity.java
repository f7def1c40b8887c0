// Stand-in for Minecraft's LivingEntity: health, the damage it took, effects and the two hands.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public float health = 20;
    public final List<Float> damageTaken = new ArrayList<>();
    public final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    public boolean fallFlying;
    public ItemStack mainHand = ItemStack.f_41583_;
    public ItemStack offHand = ItemStack.f_41583_;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_()) {
            return false;
        }
        // No armour, invulnerability time or events here: every hit takes its full amount.
        damageTaken.add(amount);
        health -= amount;
        return true;
    }

    public boolean m_7292_(MobEffectInstance effect) {
        // Replaces any effect of the same kind; Minecraft merges with it.
        effects.put(effect.effect(), effect);
        return true;
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public boolean m_21255_() {
        return fallFlying;
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    public ItemStack m_21206_() {
        return offHand;
    }
}
