// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);

    /** Particles the server sent this player, counted by "type xcount". */
    public final Map<String, Integer> particles = new TreeMap<>();

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    /** Places the main-hand block item at pos; the place event may cancel it. */
    public boolean placeBlock(BlockPos pos) {
        if (!(m_21205_().m_41720_() instanceof BlockItem item)) {
            return false;
        }
        BlockState state = item.m_40614_().m_49966_();
        level.m_46597_(pos, state);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, this))) {
            level.m_7471_(pos, false);
            return false;
        }
        m_21205_().m_41774_(1);
        return true;
    }

    /** Breaks the block at pos unless the break event is cancelled. */
    public boolean breakBlock(BlockPos pos) {
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), this))) {
            return false;
        }
        return level.m_7471_(pos, false);
    }

    /** A right click on a block with the main hand: the Forge event's result if a handler cancelled it, else PASS. */
    public InteractionResult rightClickBlock(BlockPos pos) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(this, pos);
        return MinecraftForge.EVENT_BUS.post(event) ? event.getCancellationResult() : InteractionResult.PASS;
    }
}
