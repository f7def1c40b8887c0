/*
 * Mod entry point. It defines the mod ID, the build label that both sides compare, and the network
 * channel that carries it. It then registers the channel's one message type and the static
 * handlers of PackVersionChecker on the Forge event bus.
 */
package ru.lanlevio.modguard;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod(ModGuard.MOD_ID)
public final class ModGuard {

    public static final String MOD_ID = "modguard";

    public static final String PACK_VERSION = "0.2";

    private static final String NETWORK_VERSION = "1";

    /**
     * Both acceptance tests require exactly "1", so a peer that reports any other channel version
     * fails the check.
     */
    public static final SimpleChannel REQUIRED_CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MOD_ID, "required"),
            () -> NETWORK_VERSION,
            version -> NETWORK_VERSION.equals(version),
            version -> NETWORK_VERSION.equals(version)
    );

    public ModGuard() {
        REQUIRED_CHANNEL.registerMessage(
                0,
                PackVersionPacket.class,
                PackVersionPacket::encode,
                PackVersionPacket::decode,
                PackVersionPacket::handle
        );

        MinecraftForge.EVENT_BUS.register(PackVersionChecker.class);

        System.out.println("[ModGuard] Загружен. Метка сборки: " + PACK_VERSION);
    }
}
