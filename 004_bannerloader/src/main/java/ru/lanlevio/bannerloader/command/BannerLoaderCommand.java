/*
 * Registers the /bannerloader command tree when Forge fires its command registration event, and
 * provides helpers for the chest items the command marks. The add branch writes a settlement name
 * and level into the tag of the player's held item, and getBannerLevel and getBannerName read them
 * back from any stack. The remove branch stops the region's particles, strips the same keys from
 * the placed chest block entity, drops the region from BannerManager and flags BannerSavedData as
 * changed. The on and off branches flip a static flag that other code reads through isEnabled.
 */
package ru.lanlevio.bannerloader.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ru.lanlevio.bannerloader.BannerLoaderMod;
import ru.lanlevio.bannerloader.data.BannerRegion;
import ru.lanlevio.bannerloader.data.BannerSavedData;
import ru.lanlevio.bannerloader.manager.BannerManager;
import ru.lanlevio.bannerloader.manager.RegionParticleManager;

@Mod.EventBusSubscriber(modid = BannerLoaderMod.MOD_ID)
public class BannerLoaderCommand {

    /**
     * These tag keys are shared by several paths: markChest writes them onto the held item, the
     * two getters read them from a stack, and remove deletes them from the chest block entity's
     * persistent data. Renaming a key means stacks already marked under the old key read as
     * unmarked.
     */
    private static final String NBT_LEVEL = "BannerLoaderLevel";
    private static final String NBT_NAME = "BannerLoaderName";
    /**
     * This global switch lives only in this static field and starts as true whenever the class
     * loads. Only the on and off branches change it.
     */
    private static boolean enabled = true;

    /**
     * The class is registered through its EventBusSubscriber annotation, so this handler must stay
     * static. It receives the dispatcher once per command registration.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.m_82127_("bannerloader")
                        .requires(source -> source.m_6761_(2))

                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                        .then(Commands.m_82129_("level", IntegerArgumentType.integer(1, 3))
                                                .executes(context -> {
                                                    ServerPlayer player =
                                                            context.getSource().m_81375_();

                                                    String name =
                                                            StringArgumentType.getString(context, "name");

                                                    int level =
                                                            IntegerArgumentType.getInteger(context, "level");

                                                    // The return value of markChest becomes the command
                                                    // result: 1 when the stack was marked, 0 when it was
                                                    // rejected.
                                                    return markChest(player, name, level);
                                                })
                                        )
                                )
                        )

                        .then(Commands.m_82127_("remove")
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                        .suggests((context, builder) -> SharedSuggestionProvider.m_82981_(
                                                BannerManager.getRegions().stream().map(BannerRegion::getName),
                                                builder
                                        ))
                                        .executes(context -> {
                                            String name = StringArgumentType.getString(context, "name");
                                            // The level is taken from the server through
                                            // m_129783_, not from the command source. The same
                                            // ServerLevel is therefore used for both the chest
                                            // lookup and BannerSavedData, wherever the command is
                                            // run.
                                            ServerLevel level = context.getSource().m_81377_().m_129783_();

                                            BannerRegion region = BannerManager.findByName(name);
                                            // An unknown name sends an error and returns 0 before
                                            // anything is stopped or removed.
                                            if (region == null) {
                                                context.getSource().m_81352_(
                                                        Component.m_237113_("§cПоселение §e" + name + " §cне найдено.")
                                                );
                                                return 0;
                                            }

                                            // Останавливаем частицы
                                            RegionParticleManager.stop(region);

                                            // Убираем NBT с сундука в мире (если загружен)
                                            BlockPos chestPos = region.getBannerPos();
                                            // The chest is edited only when m_46749_ passes for
                                            // its position. The region itself is removed further
                                            // down whether or not this branch runs.
                                            if (level.m_46749_(chestPos)) {
                                                var entity = level.m_7702_(chestPos);
                                                // The pattern match also skips the position if the
                                                // block there no longer holds a ChestBlockEntity.
                                                if (entity instanceof ChestBlockEntity chest) {
                                                    chest.getPersistentData().m_128473_(NBT_LEVEL);
                                                    chest.getPersistentData().m_128473_(NBT_NAME);
                                                    chest.m_6596_();
                                                }
                                            }

                                            // Удаляем поселение из данных
                                            BannerManager.removeRegion(region);
                                            BannerSavedData.get(level).markChanged();

                                            context.getSource().m_288197_(
                                                    () -> Component.m_237113_(
                                                            "§aПоселение §e" + name +
                                                                    " §aудалено. Сборочный сундук теперь обычный."
                                                    ),
                                                    true
                                            );
                                            return 1;
                                        })
                                )
                        )

                        .then(Commands.m_82127_("debug")
                                .executes(context -> {
                                    // An empty registry still counts as success, returning 1 with
                                    // a single message.
                                    if (BannerManager.getRegions().isEmpty()) {
                                        context.getSource().m_288197_(
                                                () -> Component.m_237113_("§aЗарегистрированных поселений нет."),
                                                false
                                        );
                                        return 1;
                                    }

                                    context.getSource().m_288197_(
                                            () -> Component.m_237113_("§6=== Поселения ==="),
                                            false
                                    );

                                    // This prints one chat line per region, in the order
                                    // getRegions yields them. For example, a region "north" at
                                    // level 2 prints as "- north | уровень: 2", with colour codes
                                    // in between.
                                    for (BannerRegion region : BannerManager.getRegions()) {
                                        context.getSource().m_288197_(
                                                () -> Component.m_237113_(
                                                        "§e- " + region.getName() +
                                                                " §7| уровень: §f" + region.getLevel()
                                                ),
                                                false
                                        );
                                    }

                                    return 1;
                                })
                        )

                        .then(Commands.m_82127_("off")
                                .executes(context -> {
                                    // Off only clears particles; regions and saved data stay as
                                    // they are. The on branch sets the flag back but does not
                                    // restart any particles itself.
                                    enabled = false;
                                    RegionParticleManager.clear();
                                    context.getSource().m_288197_(
                                            () -> Component.m_237113_("§cСистема поселений BannerLoader отключена."),
                                            true
                                    );
                                    return 1;
                                })
                        )

                        .then(Commands.m_82127_("on")
                                .executes(context -> {
                                    enabled = true;
                                    context.getSource().m_288197_(
                                            () -> Component.m_237113_("§aСистема поселений BannerLoader включена."),
                                            true
                                    );
                                    return 1;
                                })
                        )
        );
    }

    /**
     * The name is checked first, then the held item, and the tag is written only if both checks
     * pass, so a rejected call leaves the stack unchanged. For example, "/bannerloader add north
     * 2" with the matching item held sets NBT_LEVEL to 2 and NBT_NAME to "north", then returns 1.
     * Only registered regions are checked, so two stacks can be marked with the same name before
     * either is placed.
     */
    private static int markChest(ServerPlayer player, String name, int level) {

        if (BannerManager.nameExists(name)) {
            player.m_213846_(
                    Component.m_237113_("§cПоселение с названием §e" + name + " §cуже существует.")
            );
            return 0;
        }

        ItemStack stack = player.m_21205_();

        // Any item other than Items.f_42009_ is refused with a message, and 0 is returned.
        if (!stack.m_150930_(Items.f_42009_)) {
            player.m_213846_(
                    Component.m_237113_("§cВозьми обычный сундук в основную руку.")
            );
            return 0;
        }

        stack.m_41784_().m_128405_(NBT_LEVEL, level);
        stack.m_41784_().m_128359_(NBT_NAME, name);

        player.m_213846_(
                Component.m_237113_(
                        "§aСборочный сундук подготовлен.\n" +
                                "§eПоселение: §f" + name + "\n" +
                                "§eУровень: §f" + level + "\n" +
                                "§7Теперь установи этот сундук."
                )
        );

        return 1;
    }

    /**
     * This returns 0 for a stack that is a different item or has no tag. Stacks marked by add hold
     * 1 to 3, so a caller can treat 0 as "not a marked chest".
     */
    public static int getBannerLevel(ItemStack stack) {
        if (!stack.m_150930_(Items.f_42009_)) {
            return 0;
        }

        if (!stack.m_41782_()) {
            return 0;
        }

        return stack.m_41783_().m_128451_(NBT_LEVEL);
    }

    /**
     * This mirrors getBannerLevel for the name, with the empty string as the result for a
     * different item or an untagged stack.
     */
    public static String getBannerName(ItemStack stack) {
        if (!stack.m_150930_(Items.f_42009_)) {
            return "";
        }

        if (!stack.m_41782_()) {
            return "";
        }

        return stack.m_41783_().m_128461_(NBT_NAME);
    }

    /**
     * This exposes the flag that only the on and off subcommands change.
     */
    public static boolean isEnabled() {
        return enabled;
    }
}
