// Stand-in for Minecraft's LivingEntity: a creature with a position, health and glowing.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.phys.Vec3;

public class LivingEntity {
    private final Vec3 position;
    private float health = 20.0F;
    private boolean glowing;

    public LivingEntity(Vec3 position) {
        this.position = position;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public void m_146915_(boolean glowing) {
        this.glowing = glowing;
    }

    /**
     * Subtracts the whole amount; Minecraft's hurt can reduce or refuse damage.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        health -= amount;
        return true;
    }

    public float getHealth() {
        return health;
    }

    public boolean isGlowing() {
        return glowing;
    }
}
