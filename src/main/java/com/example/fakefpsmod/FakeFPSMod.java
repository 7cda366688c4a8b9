/*
 * Shows a made-up frame-rate number on the HUD, keeps its settings in a JSON config file and
 * offers client commands to change them. onInitializeClient loads the config and seeds the value
 * from the range. It then registers a HUD callback that advances the value and draws it at the
 * chosen place, plus a command tree whose handlers change the settings and save them at once. All
 * state sits in static fields shared by the callback, the commands and the public getters, so
 * updateFakeFps is paced by wall-clock time rather than by call count. getCurrentFakeFps lets the
 * debug-screen mixin read the same drifting value.
 */
package com.example.fakefpsmod;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class FakeFPSMod implements ClientModInitializer {
    /**
     * Relative path, so it resolves against the process working directory; saveConfig creates the
     * config folder if it is missing.
     */
    private static final File CONFIG_FILE = new File("config/fakefpsmod.json");
    /**
     * All entries are lower case; setPosition and loadConfig lower-case their input before
     * checking it here, and the position command offers these entries as suggestions.
     */
    private static final List<String> VALID_POSITIONS = Arrays.asList("top_left", "top_right", "top_center", "bottom_left", "bottom_right", "bottom_center");
    private static final Random RANDOM = new Random();

    /**
     * Defaults used when the config lacks a key; normalizeFpsRange keeps 1 <= minFps <= maxFps
     * after every change.
     */
    private static int minFps = 360;
    private static int maxFps = 540;
    private static String position = "top_center";
    private static boolean fakeF3 = true;
    private static boolean showHud = true;

    /**
     * Drift state owned by updateFakeFps; each interval is a random duration in milliseconds
     * counted from its matching last-time field.
     */
    private static int currentFakeFps = 420;
    private static int targetFps = 420;
    private static long lastUpdateTime = 0L;
    /**
     * With lastUpdateTime at 0, the first call sees a huge elapsed time and always passes the
     * gate.
     */
    private static long nextUpdateInterval = 700L;
    private static long lastTargetChangeTime = 0L;
    /**
     * Zero means not yet scheduled, which forces the first update to re-roll the target and start
     * a dip.
     */
    private static long nextTargetChangeInterval = 0L;
    private static long lastDipTime = 0L;
    private static long nextDipInterval = 0L;
    private static int dipCyclesRemaining = 0;

    @Override
    public void onInitializeClient() {
        // Must run before randomFps so the seed value is drawn from the configured range, not the
        // defaults.
        loadConfig();
        currentFakeFps = randomFps();
        targetFps = currentFakeFps;

        HudRenderCallback.EVENT.register((context, tickCounter) -> {
            class_310 client = class_310.method_1551();
            // While field_1724 is null or the HUD is off, the value is neither drawn nor advanced.
            if (client.field_1724 == null || !showHud) {
                return;
            }

            updateFakeFps();
            String text = "[" + currentFakeFps + " FPS]";
            int screenWidth = client.method_22683().method_4486();
            int screenHeight = client.method_22683().method_4502();
            int textWidth = client.field_1772.method_1727(text);

            // Starting at 5,5 gives the top_left placement; the default branch keeps it for
            // top_left and for any unknown string.
            int x = 5;
            int y = 5;
            switch (position.toLowerCase()) {
                case "top_right" -> x = screenWidth - textWidth - 5;
                case "top_center" -> {
                    // Example: screen width 480 and text width 60 give x = 210; centred text also
                    // drops to y = 20.
                    x = (screenWidth - textWidth) / 2;
                    y = 20;
                }
                case "bottom_left" -> y = screenHeight - 20;
                case "bottom_right" -> {
                    x = screenWidth - textWidth - 5;
                    y = screenHeight - 20;
                }
                case "bottom_center" -> {
                    x = (screenWidth - textWidth) / 2;
                    // bottom_center sits 60 pixels above the bottom edge, higher than the 20 used
                    // by the bottom corners.
                    y = screenHeight - 60;
                }
                default -> {
                }
            }

            context.method_51433(client.field_1772, text, x, y, 0xFFFFFFFF, true);
        });

        // Builds /fakefps with min, max, position, hud, f3 and status; integer arguments below 1
        // are rejected by the parser, and handlers return 1 on success or 0 when they refuse a
        // value.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                ClientCommandManager.literal("fakefps")
                        .then(ClientCommandManager.literal("min")
                                .then(ClientCommandManager.argument("value", IntegerArgumentType.integer(1))
                                        .executes(context -> setMinimum(context.getSource(), IntegerArgumentType.getInteger(context, "value")))))
                        .then(ClientCommandManager.literal("max")
                                .then(ClientCommandManager.argument("value", IntegerArgumentType.integer(1))
                                        .executes(context -> setMaximum(context.getSource(), IntegerArgumentType.getInteger(context, "value")))))
                        .then(ClientCommandManager.literal("position")
                                .then(ClientCommandManager.argument("pos", StringArgumentType.string())
                                        .suggests((context, builder) -> {
                                            for (String value : VALID_POSITIONS) {
                                                builder.suggest(value);
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(context -> setPosition(context.getSource(), StringArgumentType.getString(context, "pos")))))
                        .then(ClientCommandManager.literal("hud")
                                .then(ClientCommandManager.argument("enabled", BoolArgumentType.bool())
                                        .executes(context -> {
                                            // The boolean toggles need no checks, so they are set,
                                            // saved and confirmed inline.
                                            showHud = BoolArgumentType.getBool(context, "enabled");
                                            saveConfig();
                                            context.getSource().sendFeedback(class_2561.method_43470("hud set to " + showHud).method_27692(class_124.field_1060));
                                            return 1;
                                        })))
                        .then(ClientCommandManager.literal("f3")
                                .then(ClientCommandManager.argument("enabled", BoolArgumentType.bool())
                                        .executes(context -> {
                                            fakeF3 = BoolArgumentType.getBool(context, "enabled");
                                            saveConfig();
                                            context.getSource().sendFeedback(class_2561.method_43470("fake_f3 set to " + fakeF3).method_27692(class_124.field_1060));
                                            return 1;
                                        })))
                        .then(ClientCommandManager.literal("status")
                                .executes(context -> {
                                    // Reports the values held in memory, not a fresh read of the
                                    // file.
                                    context.getSource().sendFeedback(class_2561.method_43470("[FakeFPS] min=" + minFps + " max=" + maxFps + " position=" + position + " hud=" + showHud + " fake_f3=" + fakeF3).method_27692(class_124.field_1054));
                                    return 1;
                                }))
        ));
    }

    /**
     * Advances the drift before returning, so this caller also moves the value; the time gate
     * stops repeated calls from speeding it up.
     */
    public static int getCurrentFakeFps() {
        updateFakeFps();
        return currentFakeFps;
    }

    public static boolean isFakeF3Enabled() {
        return fakeF3;
    }

    private static int setMinimum(FabricClientCommandSource source, int value) {
        // Only a minimum above the current maximum is refused; an equal value is allowed and pins
        // the number to one value.
        if (value > maxFps) {
            source.sendError(class_2561.method_43470("min_fps cannot exceed max_fps (" + maxFps + ")").method_27692(class_124.field_1061));
            return 0;
        }
        minFps = value;
        normalizeFpsRange();
        saveConfig();
        source.sendFeedback(class_2561.method_43470("min_fps set to " + minFps).method_27692(class_124.field_1060));
        return 1;
    }

    private static int setMaximum(FabricClientCommandSource source, int value) {
        // Mirror of setMinimum: a maximum equal to minFps is accepted.
        if (value < minFps) {
            source.sendError(class_2561.method_43470("max_fps cannot be less than min_fps (" + minFps + ")").method_27692(class_124.field_1061));
            return 0;
        }
        maxFps = value;
        normalizeFpsRange();
        saveConfig();
        source.sendFeedback(class_2561.method_43470("max_fps set to " + maxFps).method_27692(class_124.field_1060));
        return 1;
    }

    private static int setPosition(FabricClientCommandSource source, String value) {
        // The lower-cased form is stored, so the render switch and the saved file both see the
        // canonical name.
        String normalized = value.toLowerCase();
        if (!VALID_POSITIONS.contains(normalized)) {
            source.sendError(class_2561.method_43470("Invalid position. Valid: " + String.join(", ", VALID_POSITIONS)).method_27692(class_124.field_1061));
            return 0;
        }
        position = normalized;
        saveConfig();
        source.sendFeedback(class_2561.method_43470("position set to " + position).method_27692(class_124.field_1060));
        return 1;
    }

    // Drifts the shown value toward a periodically re-rolled target, with occasional short dips.
    private static void updateFakeFps() {
        long now = System.currentTimeMillis();
        // At most one step per interval whatever the frame rate; a call landing exactly on the
        // interval still waits.
        if (now - lastUpdateTime <= nextUpdateInterval) {
            return;
        }

        // nextInt(301) yields 0 to 300, so steps come every 550 to 850 ms.
        nextUpdateInterval = 550 + RANDOM.nextInt(301);

        // The target is re-rolled every 8 to 15 seconds.
        if (nextTargetChangeInterval == 0L || now - lastTargetChangeTime > nextTargetChangeInterval) {
            targetFps = randomFps();
            nextTargetChangeInterval = 8000 + RANDOM.nextInt(7001);
            lastTargetChangeTime = now;
        }

        // A dip starts every 20 to 40 seconds and lasts one or two update steps.
        if (nextDipInterval == 0L || now - lastDipTime > nextDipInterval) {
            dipCyclesRemaining = 1 + RANDOM.nextInt(2);
            nextDipInterval = 20000 + RANDOM.nextInt(20001);
            lastDipTime = now;
        }

        if (dipCyclesRemaining > 0) {
            // Each dip step drops the value by 15 to 35 and skips the drift toward the target.
            currentFakeFps -= 15 + RANDOM.nextInt(21);
            dipCyclesRemaining--;
        } else {
            // Step of 8 to 12, capped at the target. Example: current 400, target 405, step 10
            // gives 405, then jitter of -3 to +3 gives 402 to 408.
            int step = 8 + RANDOM.nextInt(5);
            if (currentFakeFps < targetFps) {
                currentFakeFps = Math.min(currentFakeFps + step, targetFps);
            } else if (currentFakeFps > targetFps) {
                currentFakeFps = Math.max(currentFakeFps - step, targetFps);
            }
            currentFakeFps += RANDOM.nextInt(7) - 3;
        }

        // Final clamp keeps dips and jitter inside the range; a dip taken at minFps leaves the
        // value at minFps.
        currentFakeFps = Math.max(minFps, Math.min(maxFps, currentFakeFps));
        lastUpdateTime = now;
    }

    private static int randomFps() {
        // The bound is the size of the inclusive range: min 360 and max 540 give 181, so results
        // run from 360 to 540. The Math.max keeps the bound at least 1, which returns minFps when
        // the range is empty.
        return minFps + RANDOM.nextInt(Math.max(1, maxFps - minFps + 1));
    }

    private static void loadConfig() {
        try {
            // A missing file is created from the current defaults and nothing is read.
            if (!CONFIG_FILE.exists()) {
                saveConfig();
                return;
            }

            try (FileReader reader = new FileReader(CONFIG_FILE)) {
                // The top level must be a JSON object; anything else throws and lands in the catch
                // below.
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                // Set when a key is missing or the position is replaced, so the file is rewritten
                // with every key present.
                boolean updated = false;

                if (json.has("min_fps")) {
                    minFps = json.get("min_fps").getAsInt();
                } else {
                    updated = true;
                }

                if (json.has("max_fps")) {
                    maxFps = json.get("max_fps").getAsInt();
                } else {
                    updated = true;
                }

                if (json.has("position")) {
                    position = json.get("position").getAsString();
                } else {
                    updated = true;
                }

                if (json.has("show_hud")) {
                    showHud = json.get("show_hud").getAsBoolean();
                } else {
                    updated = true;
                }

                if (json.has("fake_f3")) {
                    fakeF3 = json.get("fake_f3").getAsBoolean();
                } else {
                    updated = true;
                }

                // Runs after all reads; values it changes do not set updated, so the file keeps
                // them until the next save.
                normalizeFpsRange();
                // A mixed-case valid position is kept as written, and the render switch
                // lower-cases it; only an unknown name falls back to top_center.
                if (!VALID_POSITIONS.contains(position.toLowerCase())) {
                    position = "top_center";
                    updated = true;
                }

                if (updated) {
                    saveConfig();
                }
            }
        } catch (Exception exception) {
            // Startup goes on with whatever values were set before the failure.
            System.err.println("[FakeFPS] Failed to load config: " + exception);
            // Any read or parse error, such as a wrong value type, leaves the file as it is.
            // Fields read before the error keep their file values.
            normalizeFpsRange();
        }
    }

    private static void normalizeFpsRange() {
        // Min is fixed first so max can be raised to it. Example: min 0 and max -5 become 1 and 1.
        minFps = Math.max(1, minFps);
        maxFps = Math.max(minFps, maxFps);
        // Current and target values are pulled into the new range so the next draw and drift stay
        // inside it.
        currentFakeFps = Math.max(minFps, Math.min(maxFps, currentFakeFps));
        targetFps = Math.max(minFps, Math.min(maxFps, targetFps));
    }

    private static void saveConfig() {
        try {
            CONFIG_FILE.getParentFile().mkdirs();

            // All five keys are written each time, replacing the whole file.
            JsonObject json = new JsonObject();
            json.addProperty("min_fps", minFps);
            json.addProperty("max_fps", maxFps);
            json.addProperty("position", position);
            json.addProperty("show_hud", showHud);
            json.addProperty("fake_f3", fakeF3);

            try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
                new GsonBuilder().setPrettyPrinting().create().toJson(json, writer);
            }
        } catch (Exception exception) {
            // Failures are only logged; the changed values stay in effect in memory for this
            // session.
            System.err.println("[FakeFPS] Failed to save config.");
        }
    }
}
