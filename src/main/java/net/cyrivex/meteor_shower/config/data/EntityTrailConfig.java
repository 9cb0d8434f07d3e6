/*
 * Holds one entity trail's settings as Gson maps them from JSON keys, with defaults for any key
 * the JSON leaves out. toTrailConfigData passes them on as a TrailConfigData. The nested
 * PositionOffset keeps x, y and z as separate keys so the JSON can write them as an object, and it
 * is turned into a Vector3f only during that conversion.
 */
package net.cyrivex.meteor_shower.config.data;

import com.google.gson.annotations.SerializedName;

import org.joml.Vector3f;

public class EntityTrailConfig {

    @SerializedName("size")
    private float size = 1.0f;

    @SerializedName("max_points")
    private int maxPoints = 140;

    @SerializedName("min_speed")
    private float minSpeed = 0.001f;

    @SerializedName("update_frequency")
    private int updateFrequency = 1;

    /**
     * FallenStarEntity strips the '#', reads the rest as hex and passes it to Color with alpha, so
     * eight digits are alpha then RGB: this default gives alpha FF, red 44, green AA, blue FF, and
     * the fade-out default below differs only in alpha 00.
     */
    @SerializedName("fade_in_color")
    private String fadeInColor = "#FF44AAFF";

    @SerializedName("fade_out_color")
    private String fadeOutColor = "#0044AAFF";

    @SerializedName("position_offset")
    private PositionOffset positionOffset = new PositionOffset();

    @SerializedName("motion_shift")
    private float motionShift = 0.3f;

    @SerializedName("backward_shift")
    private float backwardShift = 0.3f;

    public static class PositionOffset {
        @SerializedName("x")
        private float x = 0.0f;

        @SerializedName("y")
        private float y = 0.0f;

        @SerializedName("z")
        private float z = 0.0f;

        /**
         * Returns a new vector on each call, so changing x, y or z afterwards does not alter a
         * vector already handed out.
         */
        public Vector3f toVector3f() {
            return new Vector3f(x, y, z);
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getZ() {
            return z;
        }

        public void setZ(float z) {
            this.z = z;
        }
    }

    /**
     * Passes the current values by position, so their order must follow TrailConfigData's
     * constructor; positionOffset has to be non-null here, since toVector3f is called on it.
     */
    public TrailConfigData toTrailConfigData() {
        return new TrailConfigData(
            size,
            maxPoints,
            minSpeed,
            updateFrequency,
            fadeInColor,
            fadeOutColor,
            positionOffset.toVector3f(),
            motionShift,
            backwardShift
        );
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public int getMaxPoints() {
        return maxPoints;
    }

    public void setMaxPoints(int maxPoints) {
        this.maxPoints = maxPoints;
    }

    public float getMinSpeed() {
        return minSpeed;
    }

    public void setMinSpeed(float minSpeed) {
        this.minSpeed = minSpeed;
    }

    public int getUpdateFrequency() {
        return updateFrequency;
    }

    public void setUpdateFrequency(int updateFrequency) {
        this.updateFrequency = updateFrequency;
    }

    public String getFadeInColor() {
        return fadeInColor;
    }

    public void setFadeInColor(String fadeInColor) {
        this.fadeInColor = fadeInColor;
    }

    public String getFadeOutColor() {
        return fadeOutColor;
    }

    public void setFadeOutColor(String fadeOutColor) {
        this.fadeOutColor = fadeOutColor;
    }

    public PositionOffset getPositionOffset() {
        return positionOffset;
    }

    public void setPositionOffset(PositionOffset positionOffset) {
        this.positionOffset = positionOffset;
    }

    public float getMotionShift() {
        return motionShift;
    }

    public void setMotionShift(float motionShift) {
        this.motionShift = motionShift;
    }

    public float getBackwardShift() {
        return backwardShift;
    }

    public void setBackwardShift(float backwardShift) {
        this.backwardShift = backwardShift;
    }
}
