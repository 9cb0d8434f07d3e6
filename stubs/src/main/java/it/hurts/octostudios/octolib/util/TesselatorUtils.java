// Stand-in for OctoLib: the render type trails are drawn with.
package it.hurts.octostudios.octolib.util;

import net.minecraft.client.renderer.RenderType;

public class TesselatorUtils {
    public static final RenderType TRAIL_RENDER_TYPE = new RenderType("octolib:trail");
}
