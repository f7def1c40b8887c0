/*
 * Declares the mod's server config as a ForgeConfigSpec built once in a static initialiser. A
 * settlement section holds the work-cycle and particle timers, and a worker_rewards section holds
 * per-worker item counts. BannerLoaderMod registers SPEC as a SERVER config, and other code reads
 * current values through the public IntValue fields. Each field is final and is assigned once in
 * the static block, and SPEC is built last from the same builder.
 */
package ru.lanlevio.bannerloader.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class BannerLoaderConfig {

    /**
     * SPEC is assigned only after every define call, so the built spec contains both sections and
     * all their values.
     */
    public static final ForgeConfigSpec SPEC;

    // --- Настройки времени ---
    public static final ForgeConfigSpec.IntValue WORK_CYCLE_MINUTES;
    public static final ForgeConfigSpec.IntValue PARTICLE_DURATION_SECONDS;

    // --- Воркеры (по умолчанию) ---

    // workers:miner — 64 угля за цикл
    public static final ForgeConfigSpec.IntValue MINER_COAL;

    // workers:lumberjack — 192 бревна
    public static final ForgeConfigSpec.IntValue LUMBERJACK_LOGS;

    // workers:farmer — 320 блоков сена
    public static final ForgeConfigSpec.IntValue FARMER_HAY;

    // workers:merchant — 5 изумрудов
    public static final ForgeConfigSpec.IntValue MERCHANT_EMERALDS;

    // workers:shepherd — 64 сырой баранины
    public static final ForgeConfigSpec.IntValue SHEPHERD_MUTTON;

    // workers:shepherd — 192 шерсти
    public static final ForgeConfigSpec.IntValue SHEPHERD_WOOL;

    // workers:cattle_farmer — 32 сырой говядины
    public static final ForgeConfigSpec.IntValue CATTLE_BEEF;

    // workers:cattle_farmer — 64 кожи
    public static final ForgeConfigSpec.IntValue CATTLE_LEATHER;

    // workers:cattle_farmer — 1 ведро молока
    public static final ForgeConfigSpec.IntValue CATTLE_MILK_BUCKETS;

    // workers:chicken_farmer — 64 сырой курицы
    public static final ForgeConfigSpec.IntValue CHICKEN_RAW_CHICKEN;

    // workers:chicken_farmer — 64 перьев
    public static final ForgeConfigSpec.IntValue CHICKEN_FEATHERS;

    // workers:fisherman — 128 сырой трески
    public static final ForgeConfigSpec.IntValue FISHERMAN_COD;

    // workers:fisherman — 64 сырого лосося
    public static final ForgeConfigSpec.IntValue FISHERMAN_SALMON;

    // workers:swineherd — 64 сырой свинины
    public static final ForgeConfigSpec.IntValue SWINEHERD_PORKCHOP;

    static {
        // push and pop nest keys: every define between them lives under that section name. For
        // example, minerCoal ends up under worker_rewards in the config file.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // --- Таймеры ---
        builder.push("settlement");

        // The range is 1 to 100000 minutes, so a cycle can never be zero length, and the longest
        // allowed cycle is 100000 / 60 / 24, about 69 days.
        WORK_CYCLE_MINUTES = builder
                .comment(
                        "Продолжительность одного рабочего цикла в реальных минутах.",
                        "По умолчанию 300 минут = 5 часов."
                )
                .defineInRange("workCycleMinutes", 300, 1, 100000);

        // Particle display is limited to between 1 and 60 seconds.
        PARTICLE_DURATION_SECONDS = builder
                .comment(
                        "Сколько секунд показывать частицы границы региона",
                        "после входа игрока в поселение."
                )
                .defineInRange("particleDurationSeconds", 5, 1, 60);

        // pop closes the settlement section. Without it, worker_rewards would nest inside
        // settlement and every reward key path would change.
        builder.pop();

        // --- Воркеры ---
        builder.push("worker_rewards");

        // Reward counts allow 0 as the minimum, unlike the timers, so one reward can be set to
        // nothing without touching the others.
        MINER_COAL = builder
                .comment("workers:miner - количество угля за цикл")
                .defineInRange("minerCoal", 64, 0, 100000);

        LUMBERJACK_LOGS = builder
                .comment("workers:lumberjack - количество брёвен за цикл")
                .defineInRange("lumberjackLogs", 192, 0, 100000);

        FARMER_HAY = builder
                .comment("workers:farmer - количество блоков сена за цикл")
                .defineInRange("farmerHay", 320, 0, 100000);

        MERCHANT_EMERALDS = builder
                .comment("workers:merchant - количество изумрудов за цикл")
                .defineInRange("merchantEmeralds", 5, 0, 100000);

        SHEPHERD_MUTTON = builder
                .comment("workers:shepherd - количество сырой баранины")
                .defineInRange("shepherdMutton", 64, 0, 100000);

        SHEPHERD_WOOL = builder
                .comment("workers:shepherd - количество шерсти")
                .defineInRange("shepherdWool", 192, 0, 100000);

        CATTLE_BEEF = builder
                .comment("workers:cattle_farmer - количество сырой говядины")
                .defineInRange("cattleBeef", 32, 0, 100000);

        CATTLE_LEATHER = builder
                .comment("workers:cattle_farmer - количество кожи")
                .defineInRange("cattleLeather", 64, 0, 100000);

        // Milk buckets are the only reward capped at 1000 rather than 100000.
        CATTLE_MILK_BUCKETS = builder
                .comment("workers:cattle_farmer - количество вёдер молока")
                .defineInRange("cattleMilkBuckets", 1, 0, 1000);

        CHICKEN_RAW_CHICKEN = builder
                .comment("workers:chicken_farmer - количество сырой курицы")
                .defineInRange("chickenRawChicken", 64, 0, 100000);

        CHICKEN_FEATHERS = builder
                .comment("workers:chicken_farmer - количество перьев")
                .defineInRange("chickenFeathers", 64, 0, 100000);

        FISHERMAN_COD = builder
                .comment("workers:fisherman - количество сырой трески")
                .defineInRange("fishermanCod", 128, 0, 100000);

        FISHERMAN_SALMON = builder
                .comment("workers:fisherman - количество сырого лосося")
                .defineInRange("fishermanSalmon", 64, 0, 100000);

        SWINEHERD_PORKCHOP = builder
                .comment("workers:swineherd - количество сырой свинины")
                .defineInRange("swineherdPorkchop", 64, 0, 100000);

        // This closes worker_rewards and returns the builder to the root before build.
        builder.pop();

        SPEC = builder.build();
    }

    /**
     * The class holds only static members, and the private constructor keeps it from being
     * instantiated.
     */
    private BannerLoaderConfig() {}
}
