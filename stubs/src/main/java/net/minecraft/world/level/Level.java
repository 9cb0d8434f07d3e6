// Stand-in for Minecraft: a flat world, solid below y 64 and air above, with its clock.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.create(ResourceKey.<Level>createRegistryKey(new ResourceLocation("dimension")), new ResourceLocation("overworld"));
    public final RandomSource f_46441_;
    public final boolean f_46443_;
    public final List<ItemStack> drops = new ArrayList<>();
    private long gameTime;
    private long dayTime;

    protected Level(boolean clientSide, long seed) {
        this.f_46443_ = clientSide;
        this.f_46441_ = RandomSource.create(seed);
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public boolean isClientSide() {
        return m_5776_();
    }

    public ResourceKey<Level> m_46472_() {
        return f_46428_;
    }

    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    public void setTime(long gameTime, long dayTime) {
        this.gameTime = gameTime;
        this.dayTime = dayTime;
    }

    public int m_46941_() {
        return (int) (dayTime / 24000L % 8L + 8L) % 8;
    }

    /** Clear weather: the sky is dark enough for night from 12542 to 23459 in each day. */
    public boolean m_46462_() {
        long time = dayTime % 24000L;
        return time >= 12542 && time <= 23459;
    }

    public BlockState m_8055_(BlockPos pos) {
        if (pos.m_123342_() < -64 || pos.m_123342_() >= 320) {
            return BlockState.VOID_AIR;
        }
        return pos.m_123342_() < 64 ? BlockState.STONE : BlockState.AIR;
    }

    public int m_6924_(Heightmap.Types type, int x, int z) {
        return 64;
    }

    public abstract List<? extends Player> players();

    /** The nearest player within maxDistance of the entity; a negative distance means any. */
    public Player m_45930_(Entity entity, double maxDistance) {
        Player nearest = null;
        double best = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Player player : players()) {
            double distance = player.m_20182_().m_82546_(entity.m_20182_()).m_82556_();
            if (distance < best) {
                best = distance;
                nearest = player;
            }
        }
        return nearest;
    }

    /** Called when an entity of this level is removed, so the level can let go of it. */
    public void onEntityRemoved(Entity entity) {
    }

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
