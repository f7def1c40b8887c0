/*
 * When the client player logs in, sends this build's PACK_VERSION over REQUIRED_CHANNEL. On
 * receipt, PackVersionChecker on the server drops the player's timeout entry, or rejects the
 * player at once on a mismatch.
 */
package ru.lanlevio.modguard;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = ModGuard.MOD_ID,
        value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.FORGE
)
public class ClientPackVersionSender {

    @SubscribeEvent
    public static void onClientLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        ModGuard.REQUIRED_CHANNEL.sendToServer(
                new PackVersionPacket(ModGuard.PACK_VERSION)
        );
    }
}
