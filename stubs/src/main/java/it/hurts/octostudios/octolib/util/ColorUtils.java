// Stand-in for OctoLib: colour helpers.
package it.hurts.octostudios.octolib.util;

import java.awt.Color;

public class ColorUtils {
    /** Per-channel blend from a (t = 0) to b (t = 1), alpha included. */
    public static Color blend(Color a, Color b, float t) {
        return new Color(mix(a.getRed(), b.getRed(), t), mix(a.getGreen(), b.getGreen(), t), mix(a.getBlue(), b.getBlue(), t), mix(a.getAlpha(), b.getAlpha(), t));
    }

    private static int mix(int from, int to, float t) {
        return Math.round(from + (to - from) * t);
    }
}
