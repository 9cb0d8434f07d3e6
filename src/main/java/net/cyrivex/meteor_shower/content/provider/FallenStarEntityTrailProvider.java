/*
 * Renders the glowing trail of a falling star entity on the client from per-entity trail settings,
 * whose fade colours are parsed once and cached. render hands off to renderTrail, which records
 * the entity's interpolated position into a TrailBuffer kept by OctoRenderManager for this
 * provider while the entity moves fast enough. It then prunes the samples by age and count, fills
 * gaps, and emits a tube of quads shaded from the fade-in to the fade-out colour. draw3dTrail is a
 * separate ribbon path whose detail drops with distance to the nearest player, found through a
 * lookup cached for ten ticks. Config changes must go through setTrailConfigData so the colour
 * caches stay in step.
 */
package net.cyrivex.meteor_shower.content.provider;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import it.hurts.octostudios.octolib.module.particle.OctoRenderManager;
import it.hurts.octostudios.octolib.module.particle.trail.EntityTrailProvider;
import it.hurts.octostudios.octolib.module.particle.trail.TrailBuffer;
import it.hurts.octostudios.octolib.module.particle.trail.TrailSample;
import it.hurts.octostudios.octolib.util.TesselatorUtils;
import it.hurts.octostudios.octolib.util.VectorUtils;

import java.util.ArrayList;
import java.util.List;

import net.cyrivex.meteor_shower.config.TrailConfig;
import net.cyrivex.meteor_shower.config.data.TrailConfigData;
import net.cyrivex.meteor_shower.content.entity.FallenStarEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Unique;

/**
 * Every entity access goes through the inherited entity field, so any subclass of FallenStarEntity
 * can reuse this provider unchanged.
 */
public class FallenStarEntityTrailProvider<T extends FallenStarEntity> extends EntityTrailProvider<T> {
    /**
     * Replaced as a whole by setTrailConfigData and never modified here; the constructor swaps
     * this initial instance out at once.
     */
    @Unique
    private TrailConfigData trailData = new TrailConfigData();
    /**
     * Nearest player within render distance; getCachedTrailPlayer refreshes it when it dies or
     * leaves range, or every 10 entity ticks.
     */
    private Player cachedTrailPlayer;
    /**
     * Parsed from the config strings in setTrailConfigData so per-frame drawing does no string
     * parsing; the initial values match the defaults.
     */
    private int cachedFadeInColor = 0xff44aaff;
    private int cachedFadeOutColor = 0x0044aaff;
    /**
     * Entity tickCount at or after which the cached player is looked up again.
     */
    private int nextTrailPlayerLookupTick = 0;

    private static final int DEFAULT_FADE_IN_COLOR = 0xff44aaff;
    private static final int DEFAULT_FADE_OUT_COLOR = 0x0044aaff;
    /**
     * Upper bound for getTrailMaxLength and lower bound for getTrailMaxSamples, so
     * getTrailMaxSamples always yields 96.
     */
    private static final int TRAIL_MAX_POINTS_CAP = 96;
    /**
     * Point budgets per quality tier used by draw3dTrail when downsampling.
     */
    private static final int HIGH_QUALITY_POINTS = 56;
    private static final int MEDIUM_QUALITY_POINTS = 38;
    private static final int LOW_QUALITY_POINTS = 24;
    /**
     * Thresholds are kept squared (55, 90 and 130 blocks) so they compare directly with
     * distanceToSqr without a square root.
     */
    private static final double MEDIUM_QUALITY_DISTANCE_SQ = 55.0D * 55.0D;
    private static final double LOW_QUALITY_DISTANCE_SQ = 90.0D * 90.0D;
    private static final double FAR_QUALITY_DISTANCE_SQ = 130.0D * 130.0D;
    /**
     * Fixed axes used as cross-product partners when building frames perpendicular to a trail
     * direction.
     */
    private static final Vec3 WORLD_UP = new Vec3(0.0D, 1.0D, 0.0D);
    private static final Vec3 WORLD_FORWARD = new Vec3(0.0D, 0.0D, 1.0D);
    private static final Vec3 WORLD_RIGHT = new Vec3(1.0D, 0.0D, 0.0D);

    /**
     * Starts from the registered config for this entity id, or defaults when none exists. Both
     * paths go through setTrailConfigData so the colour caches are filled before any rendering.
     */
    public FallenStarEntityTrailProvider(T entity) {
        super(entity);
        TrailConfigData data = TrailConfig.getEntityTrail("meteor_shower:fallen_star_entity");
        if (data != null) {
            this.setTrailConfigData(data.copy());
        } else {
            this.setTrailConfigData(new TrailConfigData());
        }
    }

    /**
     * Picks a tier from the squared viewer distance, checked from farthest down. For a viewer 100
     * blocks away, 10000 exceeds 8100 but not 16900, giving 24 points, alpha 0.72 and width 0.82
     * with no cross ribbon or flare. With no viewer the distance is 0, so the full tier applies.
     */
    private TrailQualityProfile resolveTrailQuality() {
        double distanceSq = this.getViewerDistanceSq();
        if (distanceSq > FAR_QUALITY_DISTANCE_SQ) {
            return new TrailQualityProfile(LOW_QUALITY_POINTS, 0.55F, false, false, 0.72F);
        }
        if (distanceSq > LOW_QUALITY_DISTANCE_SQ) {
            return new TrailQualityProfile(LOW_QUALITY_POINTS, 0.72F, false, false, 0.82F);
        }
        if (distanceSq > MEDIUM_QUALITY_DISTANCE_SQ) {
            return new TrailQualityProfile(MEDIUM_QUALITY_POINTS, 0.86F, false, true, 0.92F);
        }
        return new TrailQualityProfile(HIGH_QUALITY_POINTS, 1.0F, true, true, 1.0F);
    }

    /**
     * Keeps every step-th point. The input list itself is returned when it already fits or when
     * the budget is 2 or less, so callers must not modify the result.
     */
    private static List<Vec3> sampleTrailPoints(List<Vec3> source, int maxPoints) {
        int size = source.size();
        if (size <= maxPoints || maxPoints <= 2) {
            return source;
        }

        // Integer division sets the stride. For 100 points and a budget of 24, step is 99/23 = 4,
        // keeping indices 0, 4 … 96 plus the final index 99, which gives 26 points. A budget
        // slightly under the size gives step 1, so the full list is returned.
        int step = Math.max(1, (size - 1) / (maxPoints - 1));
        if (step <= 1) {
            return source;
        }

        List<Vec3> sampled = new ArrayList<>(maxPoints + 1);
        for (int i = 0; i < size; i += step) {
            sampled.add(source.get(i));
        }
        Vec3 last = source.get(size - 1);
        // Reference comparison is enough because sampled entries are taken from source; this keeps
        // the tail point whenever the stride skipped it.
        if (sampled.isEmpty() || sampled.get(sampled.size() - 1) != last) {
            sampled.add(last);
        }
        return sampled;
    }

    /**
     * Quadratic taper from 1.42 times the base width at the head (progress 0) to 0.18 times at the
     * tail. At progress 0.5 it is 0.18 + 1.24 × 0.25 = 0.49 times.
     */
    private static float computeTrailWidth(float baseWidth, float progress) {
        float clamped = clamp01(progress);
        float inv = 1.0F - clamped;
        return baseWidth * (0.18F + 1.24F * inv * inv);
    }

    /**
     * Returns the unit cross product with fallbackA, or with fallbackB when base is parallel to
     * fallbackA. The result is null when base is zero or parallel to both.
     */
    private static Vec3 orthogonalVector(Vec3 base, Vec3 fallbackA, Vec3 fallbackB) {
        Vec3 orthogonal = normalizeOrNull(base.cross(fallbackA));
        if (orthogonal != null) {
            return orthogonal;
        }
        return normalizeOrNull(base.cross(fallbackB));
    }

    /**
     * A squared-length cutoff of 1e-8 treats vectors shorter than 1e-4 as having no direction.
     */
    private static Vec3 normalizeOrNull(Vec3 vector) {
        double lenSq = vector.lengthSqr();
        if (lenSq < 1.0E-8D) {
            return null;
        }
        return vector.scale(1.0D / Math.sqrt(lenSq));
    }

    /**
     * Interpolates each ARGB channel separately and truncates toward zero. Blending the default
     * colours at t = 0.5 gives alpha 255 − 127.5 → 127, with RGB unchanged because both share it.
     */
    private static int lerpArgb(int from, int to, float t) {
        float clamped = clamp01(t);
        int a0 = (from >>> 24) & 255;
        int r0 = (from >>> 16) & 255;
        int g0 = (from >>> 8) & 255;
        int b0 = from & 255;
        int a1 = (to >>> 24) & 255;
        int r1 = (to >>> 16) & 255;
        int g1 = (to >>> 8) & 255;
        int b1 = to & 255;

        int a = (int) (a0 + (a1 - a0) * clamped);
        int r = (int) (r0 + (r1 - r0) * clamped);
        int g = (int) (g0 + (g1 - g0) * clamped);
        int b = (int) (b0 + (b1 - b0) * clamped);
        return ((a & 255) << 24) | ((r & 255) << 16) | ((g & 255) << 8) | (b & 255);
    }

    /**
     * Multiplies only the alpha byte and keeps RGB; for example, 255 × 0.65 = 165.75 becomes 165.
     */
    private static int scaleAlpha(int argb, float scale) {
        int alpha = (argb >>> 24) & 255;
        int scaledAlpha = (int) (alpha * clamp01(scale));
        return ((scaledAlpha & 255) << 24) | (argb & 16777215);
    }

    private static float clamp01(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    /**
     * Accepts hex with an optional '#'. Up to six digits is read as RGB and forced opaque, so
     * "#44aaff" becomes 0xff44aaff. Exactly eight digits is read as ARGB. Seven digits, more than
     * eight, or any non-hex input yields the fallback.
     */
    private static int parseColor(String value, int fallback) {
        if (value == null || value.isBlank()) {
            return fallback;
        }

        String cleaned = value.trim();
        if (cleaned.startsWith("#")) {
            cleaned = cleaned.substring(1);
        }

        long parsed;
        try {
            parsed = Long.parseLong(cleaned, 16);
        } catch (NumberFormatException ex) {
            return fallback;
        }

        if (cleaned.length() <= 6) {
            return (int) (0xFF000000L | parsed);
        }
        if (cleaned.length() == 8) {
            return (int) parsed;
        }
        return fallback;
    }

    /**
     * Offsets each end along axis by its own half-width, so a segment tapers from width0 to
     * width1. Vertices run pos0+, pos0−, pos1−, pos1+ to form a closed loop.
     */
    private void drawRibbonQuad(VertexConsumer consumer, Matrix4f matrix, Vec3 pos0, Vec3 pos1, Vec3 axis, float width0, float width1, int color0, int color1) {
        Vec3 axis0 = axis.scale(width0);
        Vec3 axis1 = axis.scale(width1);
        Vec3 v1 = pos0.add(axis0);
        Vec3 v2 = pos0.subtract(axis0);
        Vec3 v3 = pos1.subtract(axis1);
        Vec3 v4 = pos1.add(axis1);
        drawQuad(consumer, matrix, v1, v2, v3, v4, color0, color0, color1, color1);
    }

    /**
     * Falls back from the given direction to the entity's motion, then to straight down, so a
     * frame can always be attempted. It draws two crossed quads around the head: one spanning the
     * normal at full radius, and one spanning the binormal at 0.85 radius and 65% alpha.
     */
    private void drawHeadFlare(VertexConsumer consumer, Matrix4f matrix, Vec3 headPos, Vec3 direction, float radius, int color) {
        Vec3 tangent = normalizeOrNull(direction);
        if (tangent == null) {
            tangent = normalizeOrNull(this.entity.getDeltaMovement());
        }
        if (tangent == null) {
            tangent = new Vec3(0.0D, -1.0D, 0.0D);
        }

        Vec3 normal = orthogonalVector(tangent, WORLD_UP, WORLD_FORWARD);
        // With a unit normal perpendicular to the unit tangent, tangent × normal is already unit
        // length and perpendicular to both, completing the frame.
        Vec3 binormal = orthogonalVector(tangent, normal != null ? normal : WORLD_RIGHT, WORLD_RIGHT);
        if (normal == null || binormal == null) {
            return;
        }

        // Each quad reaches 0.55 × radius forward and back along the direction of travel.
        Vec3 stretch = tangent.scale(radius * 0.55F);
        Vec3 n = normal.scale(radius);
        Vec3 b = binormal.scale(radius * 0.85F);

        drawQuad(consumer, matrix, headPos.add(n).add(stretch), headPos.subtract(n).add(stretch), headPos.subtract(n).subtract(stretch), headPos.add(n).subtract(stretch), color, color, color, color);

        int softColor = scaleAlpha(color, 0.65F);
        drawQuad(consumer, matrix, headPos.add(b).add(stretch), headPos.subtract(b).add(stretch), headPos.subtract(b).subtract(stretch), headPos.add(b).subtract(stretch), softColor, softColor, softColor, softColor);
    }

    private static void drawQuad(VertexConsumer consumer, Matrix4f matrix, Vec3 v1, Vec3 v2, Vec3 v3, Vec3 v4, int c1, int c2, int c3, int c4) {
        putVertex(consumer, matrix, v1, c1);
        putVertex(consumer, matrix, v2, c2);
        putVertex(consumer, matrix, v3, c3);
        putVertex(consumer, matrix, v4, c4);
    }

    /**
     * Unpacks ARGB because setColor takes red, green, blue, alpha; positions are narrowed to float
     * and go through matrix.
     */
    private static void putVertex(VertexConsumer consumer, Matrix4f matrix, Vec3 pos, int argb) {
        int a = (argb >>> 24) & 255;
        int r = (argb >>> 16) & 255;
        int g = (argb >>> 8) & 255;
        int b = argb & 255;
        consumer.addVertex(matrix, (float) pos.x, (float) pos.y, (float) pos.z).setColor(r, g, b, a);
    }

    @Override
    public boolean isTrailGrowing() {
        // Compares squared speed per tick with the squared minimum to avoid a square root; a
        // minimum of 0 means the trail always grows.
        double minSpeed = this.getTrailConfigData().getMinSpeed();
        return this.entity.getDeltaMovement().lengthSqr() >= minSpeed * minSpeed;
    }

    @Override
    public boolean isTrailAlive() {
        return this.entity.isAlive();
    }

    @Override
    public int getTrailFadeInColor() {
        return cachedFadeInColor;
    }

    @Override
    public int getTrailFadeOutColor() {
        return cachedFadeOutColor;
    }

    private void renderTrail(float pTicks, PoseStack poseStack, MultiBufferSource bufferSourceList) {
        // 客户端级别用于时间戳
        ClientLevel world = Minecraft.getInstance().level;
        if (world == null) return;

        // 使用实体插值位置对齐渲染
        Vec3 matrixTranslation = this.getRenderPosition(pTicks);
        // Time is in game ticks plus the partial tick, so samples taken within one tick get
        // distinct, ordered timestamps.
        double now = world.getGameTime() + (double) pTicks;

        TrailBuffer buffer = (TrailBuffer) OctoRenderManager.getOrCreateBuffer(this);
        if (buffer == null) return;
        if (this.getTrailMaxLength() <= 0) return;

        // 增长/死亡判定：死亡立即停止采样
        boolean aliveNow = this.isTrailAlive();
        // Sampling stops as soon as the entity dies, but recorded samples keep rendering until age
        // pruning removes them.
        boolean growingNow = aliveNow && isTrailGrowing();

        // 采样：时间步与距离步两者同时满足
        double minDistance = getTrailMinSampleDistance();
        double minDistanceSq = minDistance * minDistance;
        if (growingNow) {
            TrailSample head = buffer.peekFirst();
            if (head == null) {
                // 首点
                buffer.write(matrixTranslation, now);
            } else {
                double distSq = head.position().distanceToSqr(matrixTranslation);
                // New samples need both enough travel and a strictly later time than the newest
                // sample.
                if (distSq >= minDistanceSq && now > head.time()) {
                    // 计算时间步数（确保每步等时）
                    int samplesPerTick = Math.max(1, getTrailSamplesPerTick());
                    double sampleInterval = 1.0D / samplesPerTick;

                    // 以“自上次采样以来”的时间为基准离散步进
                    double deltaTime = Math.max(1e-6D, now - head.time());
                    // With 2 samples per tick the interval is 0.5. Take a head at time 100.0 and
                    // now = 101.3: deltaTime is 1.3, so stepsByTime = 2. If the head is 3 blocks
                    // back with a minimum distance of 1, stepsByDistance = 3, so steps = 2.
                    // Samples land at times 100.5 and 101.0, positions t ≈ 0.385 and 0.769 of the
                    // way along. The rest is covered next frame.
                    int stepsByTime = (int) Math.floor(deltaTime / sampleInterval);
                    if (stepsByTime > 0) {
                        // 同时考虑距离约束：按“想要插值的点数”不超过距离所支持的最大步数
                        int stepsByDistance = (int) Math.ceil(Math.sqrt(distSq) / minDistance);
                        int steps = Math.min(stepsByTime, Math.max(1, stepsByDistance));

                        for (int i = 1; i <= steps; i++) {
                            double sampleTime = head.time() + sampleInterval * i;
                            if (sampleTime > now) break; // 不采样未来
                            double t = (sampleTime - head.time()) / deltaTime;
                            Vec3 samplePos = head.position().lerp(matrixTranslation, t); // 线性插值保证路径是直线
                            buffer.write(samplePos, sampleTime);
                        }
                    }
                }
            }
        }

        // 更新与修剪
        double maxAge = getTrailEffectiveMaxAgeTicks(growingNow);
        // The age window is doubled while growing, so when growth stops the older half of the
        // retained samples is dropped at once.
        buffer.pruneOlderThan(now - maxAge);
        // getTrailMaxSamples is always 96 here.
        buffer.trimToSize(getTrailMaxSamples());

        // 准备渲染点与寿命
        ArrayList<Vec3> points = new ArrayList<>();
        // Parallel list: lifeFractions.get(i) is the 0–1 age of points.get(i), and every later
        // stage keeps the two lists the same length.
        ArrayList<Float> lifeFractions = new ArrayList<>();
        // 渲染起点：若存活，先放一个局部零点
        if (aliveNow) {
            // 起点寿命 =0（正在增长中），若非增长且有历史，使用最新样本的年龄代入
            float headLife = 0.0F;
            // While alive but not growing, the head takes the newest sample's age, so it fades
            // along with the rest.
            if (!growingNow && buffer.peekFirst() != null) {
                headLife = (float) Math.clamp((now - buffer.peekFirst().time()) / maxAge, 0.0D, 1.0D);
            }
            // Points are stored relative to the current render position, so the live head is the
            // origin.
            points.add(Vec3.ZERO);
            lifeFractions.add(headLife);
        }
        for (TrailSample sample : buffer) {
            Vec3 relative = sample.position().subtract(matrixTranslation);
            // Age is divided by the active window and clamped, so samples at or past the window
            // read 1.
            float life = (float) Math.clamp((now - sample.time()) / maxAge, 0.0D, 1.0D);
            points.add(relative);
            lifeFractions.add(life);
        }
        // At least one segment is needed to draw anything.
        if (points.size() < 2) return;

        // 细分/插值补点（粗→细）
        points = new ArrayList<>(this.getTrailRenderPositions(points, pTicks));
        if (points.size() != lifeFractions.size()) {
            // 若被外部钩子裁剪/扩展，保持长度一致：两者裁剪到较短的长度
            int size = Math.min(points.size(), lifeFractions.size());
            points = new ArrayList<>(points.subList(0, size));
            lifeFractions = new ArrayList<>(lifeFractions.subList(0, size));
        }

        // 1. 插值阶段：时空双满足 (Space-Time Dual Constraint)
        if (points.size() > 1) {
            ArrayList<Vec3> densePoints = new ArrayList<>(points.size());
            ArrayList<Float> denseLives = new ArrayList<>(lifeFractions.size());
            
            // 每段最大插值步数
            int maxSteps = Math.max(2, getTrailSamplesPerTick() * 4); 
            
            // 显式添加第一个点
            densePoints.add(points.getFirst());
            denseLives.add(lifeFractions.getFirst());
            
            for (int i = 0; i < points.size() - 1; i++) {
                Vec3 p1 = points.get(i);
                Vec3 p2 = points.get(i + 1);
                Float l1 = lifeFractions.get(i);
                Float l2 = lifeFractions.get(i + 1);
                
                // A gap of 3.5 with a minimum distance of 1 needs ceil(3.5) = 4 steps. That
                // inserts 3 points at t = 0.25, 0.5 and 0.75 before p2, with lives blended the
                // same way.
                double dist = p1.distanceTo(p2);
                // 1. 空间约束：当距离超过 minDistance 阈值时插值
                if (dist > minDistance) {
                    // 计算空间所需的理论步数
                    int steps = (int) Math.ceil(dist / minDistance);
                    // 2. 时间约束：限制最大步数，防止点过密
                    steps = Math.min(steps, maxSteps);
                    
                    // Starting at 1 and stopping before steps avoids duplicating p1, which is
                    // already in the list, and p2, which is added below.
                    for (int s = 1; s < steps; s++) {
                        float t = (float) s / steps;
                        densePoints.add(p1.lerp(p2, t));
                        // 同步插值寿命
                        denseLives.add((float) (l1 + (double) (l2 - l1) * t));
                    }
                }
                densePoints.add(p2);
                denseLives.add(l2);
            }
            points = densePoints;
            lifeFractions = denseLives;
        }

        // 2. 平滑曲线阶段 (Catmull-Rom Spline)
        ArrayList<Vec3> partialPoses = new ArrayList<>();
        ArrayList<Float> partialLives = new ArrayList<>();
        
        // The ends reuse their own point as the missing outer control point, so the curve still
        // passes through both endpoints.
        if (points.size() > 2) {
            for (int i = 0; i < points.size() - 1; i++) {
                Vec3 p0 = (i == 0) ? points.getFirst() : points.get(i - 1);
                Vec3 p1 = points.get(i);
                Vec3 p2 = points.get(i + 1);
                Vec3 p3 = (i == points.size() - 2) ? points.getLast() : points.get(i + 2);
                
                Float l1 = lifeFractions.get(i);
                Float l2 = lifeFractions.get(i + 1);
                
                // 显式添加当前控制点
                partialPoses.add(p1);
                partialLives.add(l1);
                
                // 插值 t (0.0 < t < 1.0)
                // 每段细分数 = 插值点数 + 1
                int interpolationPoints = Math.max(1, getTrailInterpolationPoints() + 1);
                
                for (float t = 1.0f / interpolationPoints; t < 1.0f; t += 1.0f / interpolationPoints) {
                    partialPoses.add(VectorUtils.catmullromVec(t, p0, p1, p2, p3));
                    partialLives.add((float) (l1 + (double) (l2 - l1) * t));
                }
            }
            // The loop adds only the start of each segment, so the final point is appended here.
            partialPoses.add(points.getLast());
            partialLives.add(lifeFractions.getLast());
        } else {
            // 点太少不够插值，直接用
            partialPoses.addAll(points);
            partialLives.addAll(lifeFractions);
        }
        
        if (partialPoses.size() < 2) return;

        // 清洗数据：移除空点
        ArrayList<Vec3> cleanPoses = new ArrayList<>();
        ArrayList<Float> cleanLives = new ArrayList<>();
        for (int i = 0; i < partialPoses.size(); i++) {
            Vec3 v = partialPoses.get(i);
            if (v != null) {
                cleanPoses.add(v);
                cleanLives.add(partialLives.get(i));
            }
        }
        if (cleanPoses.size() < 2) return;

        // 预计算横截面顶点
        int faces = Math.max(1, getTrailFaces());
        int ringSize = (faces == 1) ? 2 : faces;
        Vec3[][] crossVecs = new Vec3[cleanPoses.size()][ringSize];
        int lastIndex = cleanPoses.size() - 1;
        double baseScale = this.getTrailScale();
        double widthPower = Math.max(0.05D, getTrailWidthPower());
        double angleStep = (faces == 1) ? 180.0D : (360.0D / faces);
        for (int i = 0; i < cleanPoses.size(); i++) {
            Vec3 current = cleanPoses.get(i);
            // A central difference gives the tangent; the end points fall back to a one-sided
            // difference.
            Vec3 prev = (i == 0) ? current : cleanPoses.get(i - 1);
            Vec3 next = (i == lastIndex) ? current : cleanPoses.get(i + 1);
            Vec3 tangent = next.subtract(prev);
            // A degenerate tangent gets zero offsets, which collapses the ring onto the centre
            // point.
            if (tangent.lengthSqr() < 1.0E-6D) {
                for (int j = 0; j < ringSize; j++) crossVecs[i][j] = new Vec3(0, 0, 0);
                continue;
            }
            // The perpendicular comes from the world Y axis, or from X when the tangent is
            // vertical.
            Vec3 perpendicular = tangent.cross(VectorUtils.Y_VEC);
            if (perpendicular.lengthSqr() < 1.0E-6D) {
                perpendicular = tangent.cross(VectorUtils.X_VEC);
            }
            if (perpendicular.lengthSqr() < 1.0E-6D) {
                for (int j = 0; j < ringSize; j++) crossVecs[i][j] = new Vec3(0, 0, 0);
                continue;
            }
            Vec3 axis = tangent.normalize();
            Vec3 base = perpendicular.normalize();
            // Ratio runs from 1 at the head to 0 at the tail, shaped by widthPower. With 11
            // points, power 2 and scale 0.5, index 5 gives 0.5 × 0.25 = 0.125. The last ring is
            // always zero, which closes the tip.
            double ratio = 1.0D - (i / (double) Math.max(1, lastIndex));
            double scale = baseScale * Math.pow(ratio, widthPower);
            if (scale <= 1.0E-6D) {
                for (int j = 0; j < ringSize; j++) crossVecs[i][j] = new Vec3(0, 0, 0);
                continue;
            }
            Vec3 first = base.scale(scale);
            for (int j = 0; j < ringSize; j++) {
                // Each ring offset is the first offset turned about the tangent by a multiple of
                // angleStep.
                crossVecs[i][j] = VectorUtils.rotate(first, axis, angleStep * j);
            }
        }
        
        poseStack.pushPose();
        Matrix4f matrix4f = poseStack.last().pose();
        
        VertexConsumer tes = bufferSourceList.getBuffer(TesselatorUtils.TRAIL_RENDER_TYPE);
        
        // 渲染曲面
        for (int i = 0; i < cleanPoses.size() - 1; i++) {
            Vec3 pos1 = cleanPoses.get(i);
            Vec3 pos2 = cleanPoses.get(i + 1);
            if (pos1 == null || pos2 == null || pos2.subtract(pos1).lengthSqr() < 1.0E-6D) continue;
            
            // Colour follows the index along the trail, from the fade-in colour at index 0 to the
            // fade-out colour at the last index.
            float t1 = (float) i / (cleanPoses.size() - 1);
            float t2 = (float) (i + 1) / (cleanPoses.size() - 1);
            int color1 = lerpArgb(this.cachedFadeInColor, this.cachedFadeOutColor, t1);
            int color2 = lerpArgb(this.cachedFadeInColor, this.cachedFadeOutColor, t2);
            
            // Each side joins ring offsets j and j+1 at both ends, with the modulo wrapping the
            // last side to the first. For one face the two quads share vertices in reversed order,
            // so the ribbon is covered from both sides.
            for (int j = 0; j < ringSize; j++) {
                Vec3 v1 = pos1.add(crossVecs[i][j] != null ? crossVecs[i][j] : new Vec3(0, 0, 0));
                Vec3 v2 = pos1.add(crossVecs[i][(j + 1) % ringSize] != null ? crossVecs[i][(j + 1) % ringSize] : new Vec3(0, 0, 0));
                Vec3 v3 = pos2.add(crossVecs[i + 1][(j + 1) % ringSize] != null ? crossVecs[i + 1][(j + 1) % ringSize] : new Vec3(0, 0, 0));
                Vec3 v4 = pos2.add(crossVecs[i + 1][j] != null ? crossVecs[i + 1][j] : new Vec3(0, 0, 0));
                
                putVertex(tes, matrix4f, v1, color1);
                putVertex(tes, matrix4f, v2, color1);
                putVertex(tes, matrix4f, v3, color2);
                putVertex(tes, matrix4f, v4, color2);
            }
        }
        poseStack.popPose();
    }

    @Override
    public void render(float pTicks, PoseStack poseStack, MultiBufferSource bufferSourceList) {
        this.renderTrail(pTicks, poseStack, bufferSourceList);
    }

    /**
     * Returns null on the server side. A null cached player forces a lookup on every call until a
     * player comes within range.
     */
    private Player getCachedTrailPlayer() {
        if (!this.entity.level().isClientSide()) {
            return null;
        }

        double renderDistance = this.getTrailRenderDistance();
        double renderDistanceSq = renderDistance * renderDistance;

        boolean refresh = this.cachedTrailPlayer == null
                || !this.cachedTrailPlayer.isAlive()
                || this.cachedTrailPlayer.distanceToSqr(this.entity) > renderDistanceSq
                || this.entity.tickCount >= this.nextTrailPlayerLookupTick;

        if (refresh) {
            this.cachedTrailPlayer = this.entity.level().getNearestPlayer(this.entity, renderDistance);
            // Bounds the cost of getNearestPlayer to one search per 10 ticks while the cached
            // player stays valid.
            this.nextTrailPlayerLookupTick = this.entity.tickCount + 10;
        }

        return this.cachedTrailPlayer;
    }

    private double getViewerDistanceSq() {
        Player viewer = this.getCachedTrailPlayer();
        // No viewer counts as distance 0, which selects the most detailed tier.
        return viewer == null ? 0.0D : viewer.distanceToSqr(this.entity);
    }

    /**
     * Uses the interpolated position once the entity has ticked at least twice, and the raw
     * position before that. It then pulls the point back along motion by motionShift blocks, adds
     * the configured offset, and finally pushes it away from the nearest player's eyes by
     * backwardShift blocks. For example, motion (0, −2, 0) with a shift of 0.5 adds (0, 0.5, 0).
     */
    @Override
    public Vec3 getTrailPosition(float partialTicks) {
        TrailConfigData data = this.getTrailConfigData();

        Vec3 offset = new Vec3(data.getPositionOffset().x(), data.getPositionOffset().y(), data.getPositionOffset().z());
        Vec3 entityPosition = this.entity.tickCount > 1 ? this.entity.getPosition(partialTicks) : this.entity.position();
        Vec3 motion = this.entity.getDeltaMovement();

        double motionLenSq = motion.lengthSqr();
        if (motionLenSq > 1.0E-8D && data.getMotionShift() != 0.0F) {
            entityPosition = entityPosition.add(motion.scale(-data.getMotionShift() / Math.sqrt(motionLenSq)));
        }

        entityPosition = entityPosition.add(offset);
        if (data.getBackwardShift() == 0.0F) {
            return entityPosition;
        }

        Player player = this.getCachedTrailPlayer();
        if (player == null) {
            return entityPosition;
        }

        Vec3 toCamera = entityPosition.subtract(player.getEyePosition(partialTicks));
        double toCameraLenSq = toCamera.lengthSqr();
        // If the point sits at the eye position there is no direction to push along, so the
        // position is returned as is.
        if (toCameraLenSq < 1.0E-8D) {
            return entityPosition;
        }

        return entityPosition.add(toCamera.scale(data.getBackwardShift() / Math.sqrt(toCameraLenSq)));
    }

    @Override
    public void draw3dTrail(List<Vec3> partialPoses, PoseStack poseStack, MultiBufferSource bufferSource) {
        if (partialPoses.size() < 2) {
            return;
        }

        // Detail is chosen once per call and applies to every segment drawn below.
        TrailQualityProfile quality = this.resolveTrailQuality();
        List<Vec3> sampledPoses = sampleTrailPoints(partialPoses, quality.maxPoints);
        if (sampledPoses.size() < 2) {
            return;
        }

        RenderType renderType = TesselatorUtils.TRAIL_RENDER_TYPE;
        VertexConsumer consumer = bufferSource.getBuffer(renderType);
        Matrix4f matrix = poseStack.last().pose();

        // Alpha is scaled on both end colours before blending, so the whole ribbon dims evenly.
        int startColor = scaleAlpha(this.cachedFadeInColor, quality.alphaScale);
        int endColor = scaleAlpha(this.cachedFadeOutColor, quality.alphaScale);
        float baseWidth = (float) (this.getTrailScale() * quality.widthScale);

        int segmentCount = sampledPoses.size() - 1;
        for (int i = 0; i < segmentCount; ++i) {
            Vec3 pos0 = sampledPoses.get(i);
            Vec3 pos1 = sampledPoses.get(i + 1);

            Vec3 tangent = normalizeOrNull(pos1.subtract(pos0));
            if (tangent == null) {
                continue;
            }

            // The normal is perpendicular to the segment and to world up (or forward when
            // vertical). The binormal is perpendicular to both, so the optional cross ribbon
            // stands at a right angle to the main one.
            Vec3 normal = orthogonalVector(tangent, WORLD_UP, WORLD_FORWARD);
            Vec3 binormal = orthogonalVector(tangent, normal != null ? normal : WORLD_RIGHT, WORLD_RIGHT);
            if (normal == null || binormal == null) {
                continue;
            }

            // Progress runs 0 at the head to 1 at the tail. With 4 segments, the second segment
            // starts at 0.25, where the width is 0.18 + 1.24 × 0.5625 = 0.8775 times the base.
            float progress0 = (float) i / segmentCount;
            float progress1 = (float) (i + 1) / segmentCount;

            float width0 = computeTrailWidth(baseWidth, progress0);
            float width1 = computeTrailWidth(baseWidth, progress1);

            int color0 = lerpArgb(startColor, endColor, progress0);
            int color1 = lerpArgb(startColor, endColor, progress1);

            this.drawRibbonQuad(consumer, matrix, pos0, pos1, normal, width0, width1, color0, color1);
            if (quality.crossRibbon) {
                this.drawRibbonQuad(consumer, matrix, pos0, pos1, binormal, width0 * 0.92F, width1 * 0.92F, color0, color1);
            }
        }

        if (quality.drawHeadFlare && !sampledPoses.isEmpty()) {
            Vec3 headPos = sampledPoses.get(0);
            Vec3 headDirection = sampledPoses.size() > 1 ? sampledPoses.get(1).subtract(headPos) : this.entity.getDeltaMovement();
            // Flares appear only in the tiers with alpha 0.86 and 1.0, and the 1.2 boost caps at
            // 1, so the flare always uses the fade-in colour's full alpha.
            int headColor = scaleAlpha(this.cachedFadeInColor, Math.min(1.0F, quality.alphaScale * 1.2F));
            this.drawHeadFlare(consumer, matrix, headPos, headDirection, baseWidth * 1.3F, headColor);
        }
    }

    @Override
    public TrailConfigData getTrailConfigData() {
        return this.trailData;
    }

    /**
     * A null argument falls back to defaults. The colours are re-parsed each time so the caches
     * always match the current data.
     */
    public void setTrailConfigData(TrailConfigData data) {
        this.trailData = data != null ? data : new TrailConfigData();
        this.cachedFadeInColor = parseColor(this.trailData.getFadeInColor(), DEFAULT_FADE_IN_COLOR);
        this.cachedFadeOutColor = parseColor(this.trailData.getFadeOutColor(), DEFAULT_FADE_OUT_COLOR);
    }

    @Override
    public int getTrailMaxLength() {
        // The configured count is clamped to 8–96; for example, 200 becomes 96 and 3 becomes 8.
        int configured = this.getTrailConfigData().getMaxPoints();
        return Math.max(8, Math.min(configured, TRAIL_MAX_POINTS_CAP));
    }

    @Override
    public int getTrailUpdateFrequency() {
        return Math.max(1, this.getTrailConfigData().getUpdateFrequency());
    }

    @Override
    public double getTrailScale() {
        return Math.max(0.01D, this.getTrailConfigData().getSize());
    }

    @Override
    public int getTrailInterpolationPoints() {
        // Returning 0 turns the spline subdivision in renderTrail into a plain copy.
        return 0;
    }

    @Override
    public int getTrailFaces() {
        return Math.max(1, this.getTrailConfigData().getFaces());
    }

    @Override
    public double getTrailWidthPower() {
        return Math.max(0.05D, this.getTrailConfigData().getWidthPower());
    }

    @Override
    public double getTrailMinSampleDistance() {
        return Math.max(0.1D, this.getTrailConfigData().getMinSampleDistance());
    }

    @Override
    public int getTrailSamplesPerTick() {
        return Math.max(1, this.getTrailConfigData().getSamplesPerTick());
    }

    @Override
    public double getTrailEffectiveMaxAgeTicks(boolean growing) {
        double baseAge = this.getTrailConfigData().getMaxAge();
        return growing ? baseAge * 2.0D : baseAge;
    }

    @Override
    public int getTrailMaxSamples() {
        return Math.max(this.getTrailMaxLength(), TRAIL_MAX_POINTS_CAP);
    }

    @Override
    public double getTrailRenderDistance() {
        // Not clamped; it is also the search radius for the cached player lookup.
        return this.getTrailConfigData().getRenderDistance();
    }

    /**
     * Immutable per-tier settings, built fresh on every resolveTrailQuality call and read only by
     * draw3dTrail.
     */
    private static final class TrailQualityProfile {
        final int maxPoints;
        final float alphaScale;
        final boolean crossRibbon;
        final boolean drawHeadFlare;
        final float widthScale;

        private TrailQualityProfile(int maxPoints, float alphaScale, boolean crossRibbon, boolean drawHeadFlare, float widthScale) {
            this.maxPoints = maxPoints;
            this.alphaScale = alphaScale;
            this.crossRibbon = crossRibbon;
            this.drawHeadFlare = drawHeadFlare;
            this.widthScale = widthScale;
        }
    }
}
