// Stand-in for Minecraft: the block states of the flat world.
package net.minecraft.world.level.block.state;

public final class BlockState {
    public static final BlockState AIR = new BlockState(false);
    public static final BlockState VOID_AIR = new BlockState(false);
    public static final BlockState STONE = new BlockState(true);
    private final boolean blocksMotion;

    private BlockState(boolean blocksMotion) {
        this.blocksMotion = blocksMotion;
    }

    public boolean m_280555_() {
        return blocksMotion;
    }
}
