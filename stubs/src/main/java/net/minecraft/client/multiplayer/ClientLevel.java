// Stand-in for Minecraft: the client's copy of the world, whose entities tick each client tick.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.MixinApplier;

public class ClientLevel extends Level {
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final List<Player> players = new ArrayList<>();

    public ClientLevel(long seed) {
        super(true, seed);
    }

    @Override
    public List<Player> players() {
        return players;
    }

    public void putNonPlayerEntity(int id, Entity entity) {
        addEntity(id, entity);
    }

    public void addPlayer(int id, Player player) {
        players.add(player);
        addEntity(id, player);
    }

    private void addEntity(int id, Entity entity) {
        MixinApplier.inject(ClientLevel.class, "addEntity", "HEAD", id, entity);
        Entity old = entities.put(id, entity);
        if (old != null && old != entity) {
            old.m_142687_(Entity.RemovalReason.DISCARDED);
        }
        MixinApplier.inject(ClientLevel.class, "addEntity", "TAIL", id, entity);
    }

    public Iterable<Entity> entitiesForRendering() {
        return new ArrayList<>(entities.values());
    }

    @Override
    public void onEntityRemoved(Entity entity) {
        entities.remove(entity.m_19879_(), entity);
    }

    /** Ticks every entity once, keeping its old position for interpolation. */
    public void tickEntities() {
        for (Entity entity : entitiesForRendering()) {
            // Players are never ticked here, whereas Minecraft's client level ticks them along
            // with the other entities.
            if (entity.m_6084_() && !(entity instanceof Player)) {
                entity.setOldPos();
                entity.f_19797_++;
                entity.m_8119_();
            }
        }
    }
}
