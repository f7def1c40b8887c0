/*
 * Intercepts right-clicks on shulker boxes and opens the seven-slot ShulkerMenu in place of the
 * default box screen. The event is cancelled on both sides so the default interaction never runs.
 * Only the server opens the menu, and the client builds its side from the registered factory.
 */
package ru.lanlevio.shulkernerf;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

@Mod.EventBusSubscriber(modid = ShulkerNerf.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ShulkerOpenHandler {
    private ShulkerOpenHandler() {
    }

    @SubscribeEvent
    public static void onRightClickShulker(PlayerInteractEvent.RightClickBlock event) {
        // A sneaking player holding an item is left to default handling, which then uses the item
        // and not the box. With both hands empty the default would open the full box.
        if (event.getEntity().m_36341_()
                && !(event.getEntity().m_21205_().m_41619_() && event.getEntity().m_21206_().m_41619_())) {
            return;
        }

        // Any block other than a shulker box falls through untouched to default handling.
        var blockEntity = event.getLevel().m_7702_(event.getPos());

        if (!(blockEntity instanceof ShulkerBoxBlockEntity shulker)) {
            return;
        }

        event.setCanceled(true);
        // The result depends on the level's client flag, so each side reports a value matching its
        // role.
        event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().f_46443_));

        if (event.getLevel().f_46443_) {
            return;
        }

        // The menu wraps the live block entity, so items moved in the screen land in the box
        // itself. The shulker supplies the title.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            MenuProvider provider = new SimpleMenuProvider(
                    (containerId, playerInventory, player) -> new ShulkerMenu(containerId, playerInventory, shulker),
                    shulker.m_5446_()
            );

            // The block position is written for the client, but the buffer constructor of
            // ShulkerMenu never reads it.
            NetworkHooks.openScreen(serverPlayer, provider, event.getPos());
        }
    }
}
