// Stand-in for Minecraft: hands out a vertex buffer per render type; BufferSource keeps what was drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, Buffer> buffers = new LinkedHashMap<>();

        @Override
        public Buffer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new Buffer());
        }
    }

    /** Finished vertices, each as x, y, z and its r, g, b, a colour. */
    class Buffer implements VertexConsumer {
        public final List<double[]> vertices = new ArrayList<>();
        private double[] current = new double[7];

        @Override
        public Buffer m_5483_(double x, double y, double z) {
            current[0] = x;
            current[1] = y;
            current[2] = z;
            return this;
        }

        @Override
        public Buffer m_6122_(int red, int green, int blue, int alpha) {
            current[3] = red;
            current[4] = green;
            current[5] = blue;
            current[6] = alpha;
            return this;
        }

        @Override
        public Buffer m_7421_(float u, float v) {
            return this;
        }

        @Override
        public void m_5752_() {
            vertices.add(current);
            current = new double[7];
        }
    }
}
