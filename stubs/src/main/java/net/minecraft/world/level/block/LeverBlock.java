// Stand-in for Minecraft's LeverBlock: a power source while POWERED.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class LeverBlock extends Block {
    public static final Property<Boolean> f_54622_ = new Property<>("powered", false);

    public LeverBlock() {
        super(f_54622_);
    }

    @Override
    public boolean isSignalSource(BlockState state) {
        return state.m_61143_(f_54622_);
    }
}
