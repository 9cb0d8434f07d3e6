/*
 * Keeps a shared client-side map from entity id to the fallen star entity added under that id.
 */
package net.cyrivex.meteor_shower.render;

import java.util.HashMap;
import java.util.Map;

import net.cyrivex.meteor_shower.content.entity.FallenStarEntity;

public class ClientRender {
    public static Map<Integer, FallenStarEntity> fallenStars = new HashMap<>();
}
