// Stand-in for OctoLib: samples each registered provider's trail per client tick and draws it per frame.
package it.hurts.octostudios.octolib.modules.particles;

import com.mojang.blaze3d.vertex.PoseStack;
import it.hurts.octostudios.octolib.modules.particles.trail.TrailProvider;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

public class OctoRenderManager {
    private static final Map<TrailProvider, Trail> TRAILS = new LinkedHashMap<>();

    private static final class Trail {
        final LinkedList<Vec3> points = new LinkedList<>();
        int ticks;
    }

    public static void registerProvider(TrailProvider provider) {
        TRAILS.putIfAbsent(provider, new Trail());
    }

    /** A live, growing provider adds its position every update-frequency ticks, newest first; a dead one's trail shrinks away. */
    public static void clientTick() {
        TRAILS.entrySet().removeIf(entry -> {
            TrailProvider provider = entry.getKey();
            Trail trail = entry.getValue();
            if (!provider.isTrailAlive()) {
                trail.points.pollLast();
                return trail.points.isEmpty();
            }
            if (provider.isTrailGrowing() && trail.ticks++ % Math.max(1, provider.getTrailUpdateFrequency()) == 0) {
                trail.points.addFirst(provider.getTrailPosition(1.0F));
                while (trail.points.size() > provider.getTrailMaxLength()) {
                    trail.points.removeLast();
                }
            }
            return false;
        });
    }

    /** Draws every trail of two points or more, relative to the camera; returns the providers drawn with their point counts. */
    public static Map<TrailProvider, Integer> renderTrails(PoseStack poseStack, MultiBufferSource buffers, Vec3 camera) {
        Map<TrailProvider, Integer> drawn = new LinkedHashMap<>();
        TRAILS.forEach((provider, trail) -> {
            if (trail.points.size() >= 2) {
                List<Vec3> points = new ArrayList<>();
                trail.points.forEach(point -> points.add(point.m_82546_(camera)));
                provider.draw3dTrail(points, poseStack, buffers);
                drawn.put(provider, points.size());
            }
        });
        return drawn;
    }

    /** Forgets every trail, as when the client leaves its level. */
    public static void clear() {
        TRAILS.clear();
    }
}
