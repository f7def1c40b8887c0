/*
 * Carries one version string from client to server. encode and decode both use a 64-character
 * limit, and handle passes the decoded value to PackVersionChecker.verify.
 */
package ru.lanlevio.modguard;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PackVersionPacket {

    private final String version;

    public PackVersionPacket(String version) {
        this.version = version;
    }

    public static void encode(PackVersionPacket packet, FriendlyByteBuf buf) {
        buf.m_130072_(packet.version, 64);
    }

    public static PackVersionPacket decode(FriendlyByteBuf buf) {
        return new PackVersionPacket(
                buf.m_130136_(64)
        );
    }

    public static void handle(PackVersionPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();

        // The work is queued rather than run here, so verify and its pending map are used on the
        // main thread. A null sender, as for a packet that no player sent, is ignored.
        context.enqueueWork(() -> {
            if (context.getSender() == null) {
                return;
            }

            PackVersionChecker.verify(context.getSender(), packet.version);
        });

        context.setPacketHandled(true);
    }
}
