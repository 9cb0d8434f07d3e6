/*
 * Adds to the trail provider contract a trail configuration record that callers can read and
 * replace.
 */
package net.cyrivex.meteor_shower.trail;

import it.hurts.octostudios.octolib.modules.particles.trail.TrailProvider;

import net.cyrivex.meteor_shower.config.data.TrailConfigData;

public interface ITrailConfigProvider extends TrailProvider {
    TrailConfigData getTrailConfigData();

    void setTrailConfigData(TrailConfigData data);
}
