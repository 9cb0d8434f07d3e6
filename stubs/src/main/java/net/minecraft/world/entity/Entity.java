// Stand-in for Minecraft: the base of every entity.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private int id = ENTITY_COUNTER.incrementAndGet();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private double xo;
    private double yo;
    private double zo;
    private RemovalReason removalReason;
    private boolean noGravity;
    private boolean invulnerable;
    private int remainingFireTicks;
    protected float eyeHeight;
    public int f_19797_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }

    public EntityType<?> getType() {
        return type;
    }

    public int m_19879_() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Level m_9236_() {
        return level;
    }

    public Level level() {
        return m_9236_();
    }

    public Level m_20193_() {
        return level;
    }

    public MinecraftServer getServer() {
        return level instanceof ServerLevel serverLevel ? serverLevel.m_7654_() : null;
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public BlockPos m_20183_() {
        return BlockPos.containing(position.f_82479_, position.f_82480_, position.f_82481_);
    }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    /** Remembers the position for interpolation; the level calls this before each tick. */
    public void setOldPos() {
        xo = position.f_82479_;
        yo = position.f_82480_;
        zo = position.f_82481_;
    }

    public Vec3 m_20318_(float partialTicks) {
        return new Vec3(xo + (position.f_82479_ - xo) * partialTicks, yo + (position.f_82480_ - yo) * partialTicks, zo + (position.f_82481_ - zo) * partialTicks);
    }

    public Vec3 m_20299_(float partialTicks) {
        return m_20318_(partialTicks).m_82520_(0, eyeHeight, 0);
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        m_20242_(noGravity);
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        m_20331_(invulnerable);
    }

    public void m_20254_(int seconds) {
        // Fire protection does not shorten the time here, as it does for living entities in
        // Minecraft.
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    public void setSecondsOnFire(int seconds) {
        m_20254_(seconds);
    }

    public boolean m_6084_() {
        return removalReason == null;
    }

    public void m_142687_(RemovalReason reason) {
        // A later call replaces the reason here, whereas Minecraft keeps the first one.
        removalReason = reason;
        level.onEntityRemoved(this);
    }

    public void m_8119_() {
        // Burning does no damage here and fire-immune entities lose one tick like the rest,
        // whereas Minecraft burns them out four ticks at a time and hurts the others each second.
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public boolean m_6094_() {
        return false;
    }

    protected void m_5841_() {
    }

    public boolean m_142389_() {
        return false;
    }

    public boolean m_5825_() {
        return type.fireImmune();
    }

    public boolean m_5829_() {
        return false;
    }

    public boolean m_6097_() {
        return true;
    }

    public boolean m_6128_() {
        return false;
    }

    public void m_213846_(Component message) {
    }
}
