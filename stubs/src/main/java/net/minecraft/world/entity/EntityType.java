// Stand-in for Minecraft: an entity type and its builder.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = Builder.<Player>of((type, level) -> new Player(level), MobCategory.MISC).build("player");
    private final boolean fireImmune;
    private final String id;

    /** Entities are built by their constructors here, so the type keeps no factory. */
    private EntityType(boolean fireImmune, String id) {
        this.fireImmune = fireImmune;
        this.id = id;
    }

    public boolean fireImmune() {
        return fireImmune;
    }

    @Override
    public String toString() {
        return id;
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private boolean fireImmune;

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            // The category is dropped too, unlike Minecraft's builder, which stores it with the
            // factory.
            return new Builder<>();
        }

        public Builder<T> sized(float width, float height) {
            // Size is ignored here; Minecraft uses it for the entity's dimensions.
            return this;
        }

        public Builder<T> setTrackingRange(int range) {
            return this;
        }

        public Builder<T> setUpdateInterval(int interval) {
            return this;
        }

        public Builder<T> fireImmune() {
            fireImmune = true;
            return this;
        }

        public Builder<T> noSave() {
            return this;
        }

        public Builder<T> setShouldReceiveVelocityUpdates(boolean value) {
            return this;
        }

        public Builder<T> setCustomClientFactory(BiFunction<PlayMessages.SpawnEntity, Level, T> factory) {
            return this;
        }

        public EntityType<T> build(String id) {
            return new EntityType<>(fireImmune, id);
        }
    }
}
