/*
 * Defines a falling star entity that moves by its own velocity, expires after a lifetime that
 * depends on its speed and height, and draws its trail as a tapered tube with a rounded head. The
 * constructor takes the trail settings registered under its key, and the ITrailConfigProvider
 * getters read that TrailConfigData for length, size, speed threshold and colours. Each call of
 * m_8119_ advances currentLifetime, moves the entity when m_5776_ holds, and asks shouldDisappear
 * whether to remove it; on that branch removal also drops the id from ClientRender.fallenStars and
 * tells the server. draw3dTrail takes sampled trail points, head first at index 0, and emits quads
 * through drawQuad and drawCircle.
 */
package net.cyrivex.meteor_shower.content.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import it.hurts.octostudios.octolib.util.ColorUtils;
import it.hurts.octostudios.octolib.util.TesselatorUtils;

import java.awt.Color;
import java.util.List;

import net.cyrivex.meteor_shower.Star_rain;
import net.cyrivex.meteor_shower.config.TrailConfig;
import net.cyrivex.meteor_shower.config.data.TrailConfigData;
import net.cyrivex.meteor_shower.init.SREntities;
import net.cyrivex.meteor_shower.network.RemoveStarEntityMessage;
import net.cyrivex.meteor_shower.render.ClientRender;
import net.cyrivex.meteor_shower.trail.ITrailConfigProvider;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PlayMessages;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class FallenStarEntity extends Entity  implements ITrailConfigProvider {
    /**
     * Replaced rather than modified by setTrailConfigData; every getter below reads whichever
     * object is current.
     */
    private TrailConfigData trailData = new TrailConfigData();

    /**
     * Default only until the constructor calls calculateSpeedBasedLifetime, which replaces it with
     * a value between 180 and 900.
     */
    private int maxLifetime = 6000;
    private int currentLifetime = 0;
    /**
     * A position at or below this Y makes shouldDisappear return true.
     */
    private double minHeightThreshold = -64;
    /**
     * Scales maxLifetime in shouldDisappear and getRemainingLifetime; calculateSpeedBasedLifetime
     * keeps it between 0.3 and 1.0.
     */
    private double speedBasedLifetimeModifier = 1.0;

    public FallenStarEntity(EntityType<? extends Entity> type, Level level) {
        super(type, level);
        // When no config is found under this key, the default TrailConfigData from the field
        // initializer stays in use.
        TrailConfigData data = TrailConfig.getEntityTrail("meteor_shower:fallen_star_entity");
        if (data != null) {
            this.setTrailConfigData(data.copy());
        }

        this.m_20242_(false);
        this.m_20331_(false);
        this.m_20254_(0);

        this.currentLifetime = 0;
        // Sets maxLifetime and the speed modifier from the starting velocity and height; m_8119_
        // refreshes them when f_19797_ is a multiple of 100.
        this.calculateSpeedBasedLifetime();
    }

    public void draw3dTrail(List<Vec3> partialPoses, PoseStack poseStack, MultiBufferSource bufferSource) {
        // With fewer than two points there is no segment to draw, and pointCount - 1 below would
        // be zero.
        if (partialPoses.size() < 2) return;

        RenderType renderType = TesselatorUtils.TRAIL_RENDER_TYPE;
        VertexConsumer consumer = bufferSource.m_6299_(renderType);

        final int SEGMENTS = 16;
        // Half the configured size; with the default size 1.0 this is 0.5.
        final float BASE_RADIUS = (float) (this.getTrailScale() * 0.5);
        final float HEAD_RADIUS_FACTOR = 1.9f;
        final float TAIL_RADIUS_FACTOR = 0.3f;

        int pointCount = partialPoses.size();
        Vec3[] tangents = new Vec3[pointCount];

        // The first and last points take a one-sided difference to their single neighbour, inner
        // points the difference between both neighbours, each normalised.
        for (int i = 0; i < pointCount; i++) {
            if (i == 0) tangents[i] = partialPoses.get(1).m_82546_(partialPoses.get(0)).m_82541_();
            else if (i == pointCount - 1) tangents[i] = partialPoses.get(i).m_82546_(partialPoses.get(i - 1)).m_82541_();
            else tangents[i] = partialPoses.get(i + 1).m_82546_(partialPoses.get(i - 1)).m_82541_();
        }

        Vec3[][] crossSections = new Vec3[pointCount][SEGMENTS];
        float[] radii = new float[pointCount];

        for (int i = 0; i < pointCount; i++) {
            float progress = (float)i / (pointCount - 1);

            // Radius falls off exponentially from head to tail: at progress 0 it is 2.2 times
            // BASE_RADIUS (1.1 at size 1.0), at progress 1 about 0.357 times (about 0.18), and
            // never below 0.3 times BASE_RADIUS.
            float radius = BASE_RADIUS * (float)(HEAD_RADIUS_FACTOR * Math.exp(-3.5 * progress) + TAIL_RADIUS_FACTOR);
            radii[i] = radius;

            Vec3 tangent = tangents[i];
            Vec3 up = new Vec3(0, 1, 0);
            // Switches the reference to Z when the tangent is nearly parallel to Y, because
            // crossing nearly parallel vectors leaves too short a vector to normalise into a
            // usable frame.
            if (Math.abs(tangent.m_82526_(up)) > 0.99) up = new Vec3(0, 0, 1);
            Vec3 axisX = tangent.m_82537_(up).m_82541_();
            Vec3 axisY = axisX.m_82537_(tangent).m_82541_();

            // Sixteen offsets spaced 22.5 degrees apart form the ring; they are offsets only and
            // are added to the point's position when the quads are built.
            for (int s = 0; s < SEGMENTS; s++) {
                double angle = 2.0 * Math.PI * s / SEGMENTS;
                Vec3 offset = axisX.m_82490_(Math.cos(angle) * radius)
                                    .m_82549_(axisY.m_82490_(Math.sin(angle) * radius));
                crossSections[i][s] = offset;
            }
        }

        poseStack.m_85836_();
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // Both colours are read as ARGB, so the default fade-out colour with alpha 00 gives the
        // tail end zero alpha.
        Color startColor = new Color(this.getTrailFadeInColor(), true);
        Color endColor = new Color(this.getTrailFadeOutColor(), true);

        for (int i = 0; i < pointCount - 1; i++) {
            float t0 = (float)i / (pointCount - 1);
            float t1 = (float)(i + 1) / (pointCount - 1);

            // t0 and t1 are the same progress values used for the radii, so colour and thickness
            // change together; c0 belongs to ring i and c1 to ring i + 1.
            Color c0 = ColorUtils.blend(startColor, endColor, t0);
            Color c1 = ColorUtils.blend(startColor, endColor, t1);

            Vec3 pos0 = partialPoses.get(i);
            Vec3 pos1 = partialPoses.get(i + 1);

            for (int s = 0; s < SEGMENTS; s++) {
                // Wraps the last segment back to 0, so segment 15 joins segment 0 and the tube is
                // closed.
                int nextS = (s + 1) % SEGMENTS;

                Vec3 p0a = pos0.m_82549_(crossSections[i][s]);
                Vec3 p0b = pos0.m_82549_(crossSections[i][nextS]);
                Vec3 p1a = pos1.m_82549_(crossSections[i + 1][s]);
                Vec3 p1b = pos1.m_82549_(crossSections[i + 1][nextS]);

                // Corners go ring i at s, ring i at s+1, ring i+1 at s+1, ring i+1 at s, walking
                // around the quad's edge rather than across it.
                drawQuad(consumer, matrix, p0a, p0b, p1b, p1a, c0, c0, c1, c1);
            }
        }

        if (pointCount > 0) {
            Vec3 forward = tangents[0];
            // A near-zero first tangent, as when the first two points coincide, falls back to the
            // current velocity, and to straight down when that is near zero as well.
            if (forward.m_82556_() < 0.0001) {
                forward = this.m_20184_();
                if (forward.m_82556_() < 0.0001) {
                    forward = new Vec3(0, -1, 0);
                } else {
                    forward = forward.m_82541_();
                }
            }

            Vec3 headPos = partialPoses.get(0);

            // Slightly smaller than the first ring but at least 0.2; at size 1.0 this is 0.99.
            float headRadius = Math.max(radii[0] * 0.9f, 0.2f);
            int capSections = 5;

            float[] capRadii = new float[capSections + 1];
            Vec3[] capPositions = new Vec3[capSections + 1];

            // Rings 1 to 5 advance along forward and shrink on a quarter cosine, giving a rounded
            // dome: at size 1.0 ring 5 sits 1.089 ahead with cos(pi/2) = 0 clamped to 0.05. Index
            // 0 is left unset because the dome starts from the trail's first ring.
            for (int j = 1; j <= capSections; j++) {
                float distFactor = (float)j / capSections;
                float radiusFactor = (float)Math.cos(distFactor * Math.PI / 2);

                Vec3 pos = headPos.m_82549_(forward.m_82490_(headRadius * distFactor * 1.1f));
                float r = headRadius * radiusFactor;

                capRadii[j] = Math.max(r, 0.05f);
                capPositions[j] = pos;
            }

            Vec3[][] capCrossSections = new Vec3[capSections + 1][SEGMENTS];
            for (int j = 1; j <= capSections; j++) {
                Vec3 up = new Vec3(0, 1, 0);
                if (Math.abs(forward.m_82526_(up)) > 0.99) up = new Vec3(0, 0, 1);
                Vec3 axisX = forward.m_82537_(up).m_82541_();
                Vec3 axisY = axisX.m_82537_(forward).m_82541_();

                float r = capRadii[j];

                for (int s = 0; s < SEGMENTS; s++) {
                    double angle = 2.0 * Math.PI * s / SEGMENTS;
                    Vec3 offset = axisX.m_82490_(Math.cos(angle) * r)
                                        .m_82549_(axisY.m_82490_(Math.sin(angle) * r));
                    capCrossSections[j][s] = offset;
                }
            }

            // The whole head uses startColor only.
            Color capColor = startColor;

            // Bridges the trail's first ring, crossSections[0], to the first dome ring so the dome
            // joins the tube without a gap.
            for (int s = 0; s < SEGMENTS; s++) {
                int nextS = (s + 1) % SEGMENTS;

                Vec3 p0a = headPos.m_82549_(crossSections[0][s]);
                Vec3 p0b = headPos.m_82549_(crossSections[0][nextS]);
                Vec3 p1a = capPositions[1].m_82549_(capCrossSections[1][s]);
                Vec3 p1b = capPositions[1].m_82549_(capCrossSections[1][nextS]);

                drawQuad(consumer, matrix, p0a, p0b, p1b, p1a, capColor, capColor, capColor, capColor);
            }

            // Joins each dome ring to the next, giving four bands for five rings.
            for (int j = 1; j < capSections; j++) {
                Vec3 pos_j = capPositions[j];
                Vec3 pos_j1 = capPositions[j + 1];

                for (int s = 0; s < SEGMENTS; s++) {
                    int nextS = (s + 1) % SEGMENTS;

                    Vec3 p0a = pos_j.m_82549_(capCrossSections[j][s]);
                    Vec3 p0b = pos_j.m_82549_(capCrossSections[j][nextS]);
                    Vec3 p1a = pos_j1.m_82549_(capCrossSections[j + 1][s]);
                    Vec3 p1b = pos_j1.m_82549_(capCrossSections[j + 1][nextS]);

                    drawQuad(consumer, matrix, p0a, p0b, p1b, p1a, capColor, capColor, capColor, capColor);
                }
            }

            // Closes the dome tip with an 8-segment disc of half the last ring's radius, 0.025 at
            // the clamped 0.05, facing along forward.
            if (capSections > 0) {
                Vec3 tipPos = capPositions[capSections];
                float tipRadius = capRadii[capSections];
                drawCircle(consumer, matrix, tipPos, tipRadius * 0.5f, forward, capColor, 8);
            }
        }

        poseStack.m_85849_();
    }

    protected void m_8097_() {

    }

    public boolean m_6094_() {
        return true;
    }

    @Override
    protected void m_5841_() {
        super.m_5841_();
    }

    /**
     * Emits the four corners in the order given, with texture coordinates (0,0), (0,1), (1,1),
     * (1,0) and each corner's own colour, so callers must pass the corners in perimeter order.
     */
    private void drawQuad(VertexConsumer consumer, Matrix4f matrix,
                          Vec3 v1, Vec3 v2, Vec3 v3, Vec3 v4,
                          Color c1, Color c2, Color c3, Color c4) {
        consumer.m_252986_(matrix, (float) v1.f_82479_, (float) v1.f_82480_, (float) v1.f_82481_)
                .m_6122_(c1.getRed(), c1.getGreen(), c1.getBlue(), c1.getAlpha())
                .m_7421_(0.0F, 0.0F)
                .m_5752_();

        consumer.m_252986_(matrix, (float) v2.f_82479_, (float) v2.f_82480_, (float) v2.f_82481_)
                .m_6122_(c2.getRed(), c2.getGreen(), c2.getBlue(), c2.getAlpha())
                .m_7421_(0.0F, 1.0F)
                .m_5752_();

        consumer.m_252986_(matrix, (float) v3.f_82479_, (float) v3.f_82480_, (float) v3.f_82481_)
                .m_6122_(c3.getRed(), c3.getGreen(), c3.getBlue(), c3.getAlpha())
                .m_7421_(1.0F, 1.0F)
                .m_5752_();

        consumer.m_252986_(matrix, (float) v4.f_82479_, (float) v4.f_82480_, (float) v4.f_82481_)
                .m_6122_(c4.getRed(), c4.getGreen(), c4.getBlue(), c4.getAlpha())
                .m_7421_(1.0F, 0.0F)
                .m_5752_();
    }

    /**
     * One triangle per segment, fanning out from the center, each sent as a quad whose last corner
     * repeats the second edge point. The frame uses the same Y-to-Z reference swap as the trail
     * rings.
     */
    private void drawCircle(VertexConsumer consumer, Matrix4f matrix, Vec3 center, float radius, Vec3 normal, Color color, int segments) {
        Vec3 up = new Vec3(0, 1, 0);
        if (Math.abs(normal.m_82526_(up)) > 0.99) up = new Vec3(0, 0, 1);
        Vec3 axisX = normal.m_82537_(up).m_82541_();
        Vec3 axisY = axisX.m_82537_(normal).m_82541_();

        for (int i = 0; i < segments; i++) {
            double angle1 = 2.0 * Math.PI * i / segments;
            double angle2 = 2.0 * Math.PI * (i + 1) / segments;

            Vec3 p1 = center.m_82549_(axisX.m_82490_(Math.cos(angle1) * radius)).m_82549_(axisY.m_82490_(Math.sin(angle1) * radius));
            Vec3 p2 = center.m_82549_(axisX.m_82490_(Math.cos(angle2) * radius)).m_82549_(axisY.m_82490_(Math.sin(angle2) * radius));

            // Draw triangle from center to edges
            consumer.m_252986_(matrix, (float)center.f_82479_, (float)center.f_82480_, (float)center.f_82481_)
                    .m_6122_(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha())
                    .m_7421_(0.0F, 0.0F)
                    .m_5752_();

            consumer.m_252986_(matrix, (float)p1.f_82479_, (float)p1.f_82480_, (float)p1.f_82481_)
                    .m_6122_(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha())
                    .m_7421_(0.0F, 0.0F)
                    .m_5752_();

            consumer.m_252986_(matrix, (float)p2.f_82479_, (float)p2.f_82480_, (float)p2.f_82481_)
                    .m_6122_(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha())
                    .m_7421_(0.0F, 0.0F)
                    .m_5752_();

            consumer.m_252986_(matrix, (float)p2.f_82479_, (float)p2.f_82480_, (float)p2.f_82481_)
                    .m_6122_(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha())
                    .m_7421_(0.0F, 0.0F)
                    .m_5752_();
        }
    }

    /**
     * The spawn packet's contents are not read; the instance is built from
     * SREntities.FALLEN_STAR_ENTITY and the given level alone.
     */
    public static FallenStarEntity createInstance(PlayMessages.SpawnEntity packet, Level worldIn) {
        return new FallenStarEntity(SREntities.FALLEN_STAR_ENTITY, worldIn);
    }

    @Override
    public TrailConfigData getTrailConfigData() {
        return trailData;
    }

    @Override
    public void setTrailConfigData(TrailConfigData data) {
        trailData = data;
    }

    public int getTrailMaxLength() {
        return getTrailConfigData().getMaxPoints();
    }

    public int getTrailUpdateFrequency() {
        return getTrailConfigData().getUpdateFrequency();
    }

    public double getTrailScale() {
        return getTrailConfigData().getSize();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Incremented on every side. Only the m_5776_() branch below moves the entity; both sides
        // check for removal.
        currentLifetime++;

        if (this.m_9236_().m_5776_()) {
            Vec3 motion = this.m_20184_();
            this.m_20256_(motion);

            // Position advances by the full velocity on each call, e.g. velocity (0, -0.8, 0)
            // lowers Y by 0.8, and the new Y is what shouldDisappear tests.
            double newX = this.m_20185_() + motion.f_82479_;
            double newY = this.m_20186_() + motion.f_82480_;
            double newZ = this.m_20189_() + motion.f_82481_;
            this.m_6034_(newX, newY, newZ);

            if (shouldDisappear(newY, motion)) {
                this.m_142687_(Entity.RemovalReason.DISCARDED);

                // Removal on this branch also drops the id from ClientRender.fallenStars and sends
                // RemoveStarEntityMessage with the same id to the server; the return skips the
                // lifetime refresh.
                ClientRender.fallenStars.remove(Integer.valueOf(this.m_19879_()));

                RemoveStarEntityMessage removeMsg = new RemoveStarEntityMessage(this.m_19879_());
                Star_rain.CHANNEL.sendToServer(removeMsg);
                return;
            }
        } else if (shouldDisappear(this.m_20186_(), this.m_20184_())) {
            this.m_142687_(Entity.RemovalReason.DISCARDED);
            return;
        }

        // Refreshes maxLifetime and the speed modifier only every 100 of f_19797_, so a changed
        // velocity or height alters the limit in steps rather than on each call.
        if (this.f_19797_ % 100 == 0) {
            calculateSpeedBasedLifetime();
        }
    }

    public boolean m_142389_() {
        return true;
    }

    /**
     * Both tag methods are empty, so currentLifetime and the trail settings are neither written to
     * nor restored from the tag.
     */
    protected void m_7378_(CompoundTag compoundTag) {

    }

    protected void m_7380_(CompoundTag compoundTag) {

    }

    public Vec3 getTrailPosition(float partialTicks) {
        TrailConfigData data = getTrailConfigData();
        Vector3f offset = data.getPositionOffset();
        // Uses m_20318_ with partialTicks once f_19797_ exceeds 1 and m_20182_ before that. It
        // then shifts the point backward along the normalised velocity by motion_shift (0.3 by
        // default) and adds position_offset.
        Vec3 entityPosition = (this.f_19797_ > 1 ? this.m_20318_(partialTicks) : this.m_20182_())
                .m_82549_(this.m_20184_().m_82541_().m_82490_(-data.getMotionShift()))
                .m_82520_(offset.x(), offset.y(), offset.z());

        // If m_45930_ returns no player for getTrailRenderDistance(), the point is returned
        // without the player-based shift.
        Player player = this.m_20193_().m_45930_(this, this.getTrailRenderDistance());

        if (player == null)
            return entityPosition;

        final Vec3 playerPosition = player.m_20299_(partialTicks);
        // Pushes the point away from the player, along the direction from player to point, by
        // backward_shift (0.3 by default).
        entityPosition = entityPosition.m_82549_(entityPosition.m_82546_(playerPosition).m_82541_().m_82490_(data.getBackwardShift()));
        return entityPosition;
    }

    public boolean isTrailGrowing() {
        // Compares the velocity's length to min_speed; with the default 0.001, a star moving
        // 0.0005 per step reports false.
        return this.m_20184_().m_82553_() >= this.getTrailConfigData().getMinSpeed();
    }

    public boolean isTrailAlive() {
        return this.m_6084_();
    }

    public int getTrailFadeInColor() {
        // Strips '#', parses the rest as a base-16 long and keeps the low 32 bits, so '#FF44AAFF'
        // becomes a negative int with alpha FF in its top byte, while a six-digit value leaves
        // alpha at 00.
        return (int) Long.parseLong(this.getTrailConfigData().getFadeInColor().replace("#", ""), 16);
    }

    public int getTrailFadeOutColor() {
        return (int) Long.parseLong(this.getTrailConfigData().getFadeOutColor().replace("#", ""), 16);
    }

    public boolean m_5825_() {
        return true;
    }

    public boolean m_5829_() {
        return true;
    }

    public boolean m_6097_() {
        return false;
    }

    public boolean m_6128_() {
        return true;
    }

    /**
     * Speed above 0.5 shortens life: the modifier is 1 - (speed - 0.5) * 0.5, e.g. 0.5 at speed
     * 1.5, and it is floored at 0.3 from speed 1.9 up.
     */
    private void calculateSpeedBasedLifetime() {
        Vec3 motion = this.m_20184_();
        double speed = motion.m_82553_();

        double baseSpeedThreshold = 0.5;
        if (speed > baseSpeedThreshold) {
            speedBasedLifetimeModifier = Math.max(0.3, 1.0 - (speed - baseSpeedThreshold) * 0.5);
        } else {
            speedBasedLifetimeModifier = 1.0;
        }

        // Height sets the base: 600 from Y 0 to 256, down to 390 at Y -64 and 180 from Y -128
        // down, up to 750 at Y 384 and 900 from Y 512 up.
        double yCoord = this.m_20186_();
        if (yCoord < 0) {
            double depthFactor = Math.min(1.0, Math.abs(yCoord) / 128.0);
            maxLifetime = (int)(600 * (1.0 - depthFactor * 0.7));
        } else if (yCoord > 256) {
            double heightFactor = Math.min(1.0, (yCoord - 256) / 256.0);
            maxLifetime = (int)(600 * (1.0 + heightFactor * 0.5));
        } else {
            maxLifetime = 600;
        }
    }

    /**
     * Checks in order the lifetime scaled by the speed modifier (e.g. 600 * 0.5 = 300), the Y
     * floor of -64, then the block state below m_20183_ through m_280555_; the first check that
     * holds returns true.
     */
    private boolean shouldDisappear(double currentY, Vec3 motion) {
        int adjustedMaxLifetime = (int)(maxLifetime * speedBasedLifetimeModifier);

        if (currentLifetime >= adjustedMaxLifetime) {
            return true;
        }

        if (currentY <= minHeightThreshold) {
            return true;
        }

        BlockState blockBelow = this.m_9236_().m_8055_(this.m_20183_().m_7495_());
        if (blockBelow.m_280555_()) {
            return true;
        }

        double horizontalSpeed = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        if (horizontalSpeed < 0.05 && Math.abs(motion.f_82480_) < 0.1) {
            if (this.m_9236_().m_8055_(this.m_20183_().m_7495_()).m_280555_()) {
                return true;
            }
        }

        return false;
    }

    /**
     * The value holds only until the next calculateSpeedBasedLifetime call, which m_8119_ makes
     * when f_19797_ is a multiple of 100.
     */
    public void setMaxLifetime(int lifetime) {
        this.maxLifetime = lifetime;
    }

    public int getCurrentLifetime() {
        return currentLifetime;
    }

    public int getMaxLifetime() {
        return maxLifetime;
    }

    /**
     * Uses the same scaled limit as shouldDisappear, clamped so that an expired star reports 0
     * rather than a negative count.
     */
    public int getRemainingLifetime() {
        int adjustedMaxLifetime = (int)(maxLifetime * speedBasedLifetimeModifier);
        return Math.max(0, adjustedMaxLifetime - currentLifetime);
    }
}
