// Stand-in for OctoLib: something that leaves a trail behind it.
package it.hurts.octostudios.octolib.modules.particles.trail;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

public interface TrailProvider {
    Vec3 getTrailPosition(float partialTicks);

    void draw3dTrail(List<Vec3> points, PoseStack poseStack, MultiBufferSource buffers);

    boolean isTrailGrowing();

    boolean isTrailAlive();

    int getTrailFadeInColor();

    int getTrailFadeOutColor();

    int getTrailMaxLength();

    int getTrailUpdateFrequency();

    double getTrailScale();

    default double getTrailRenderDistance() {
        return 128;
    }
}
