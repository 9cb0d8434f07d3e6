/*
 * Holds one trail's settings in final fields, filled once through the full constructor, which the
 * no-argument form calls with fixed defaults. Only the offset is a mutable object, and
 * getPositionOffset hands out that same vector, so an edit made through it changes this instance;
 * copy() is the way to get an instance whose offset can be changed apart.
 */
package net.cyrivex.meteor_shower.config.data;

import org.joml.Vector3f;

/**
 * Trail settings as the trail code reads them; the no-argument form holds the same defaults as
 * EntityTrailConfig.
 */
public class TrailConfigData {
    private final float size;
    private final int maxPoints;
    private final float minSpeed;
    private final int updateFrequency;
    private final String fadeInColor;
    private final String fadeOutColor;
    private final Vector3f positionOffset;
    private final float motionShift;
    private final float backwardShift;

    /**
     * A new zero vector is made on each call, so two default instances never share an offset.
     */
    public TrailConfigData() {
        this(1.0f, 140, 0.001f, 1, "#FF44AAFF", "#0044AAFF", new Vector3f(0, 0, 0), 0.3f, 0.3f);
    }

    /**
     * Every argument is stored as given, with no range or null checks, and the offset vector is
     * kept by reference rather than copied.
     */
    public TrailConfigData(float size, int maxPoints, float minSpeed, int updateFrequency, String fadeInColor,
                           String fadeOutColor, Vector3f positionOffset, float motionShift, float backwardShift) {
        this.size = size;
        this.maxPoints = maxPoints;
        this.minSpeed = minSpeed;
        this.updateFrequency = updateFrequency;
        this.fadeInColor = fadeInColor;
        this.fadeOutColor = fadeOutColor;
        this.positionOffset = positionOffset;
        this.motionShift = motionShift;
        this.backwardShift = backwardShift;
    }

    /**
     * The offset vector is copied too, so changing the copy leaves this one untouched.
     */
    public TrailConfigData copy() {
        return new TrailConfigData(size, maxPoints, minSpeed, updateFrequency, fadeInColor, fadeOutColor,
                new Vector3f(positionOffset), motionShift, backwardShift);
    }

    public float getSize() {
        return size;
    }

    public int getMaxPoints() {
        return maxPoints;
    }

    public float getMinSpeed() {
        return minSpeed;
    }

    public int getUpdateFrequency() {
        return updateFrequency;
    }

    public String getFadeInColor() {
        return fadeInColor;
    }

    public String getFadeOutColor() {
        return fadeOutColor;
    }

    public Vector3f getPositionOffset() {
        return positionOffset;
    }

    public float getMotionShift() {
        return motionShift;
    }

    public float getBackwardShift() {
        return backwardShift;
    }
}
