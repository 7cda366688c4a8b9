// Stand-in for Minecraft's client: joins a world, then reads what the player types, a line at a
// time, rendering a frame after each.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041(854, 480, 2);
    private final class_340 debugHud = new class_340();
    // The frames of the last second, which the debug screen counts.
    final List<Long> frameTimes = new ArrayList<>();
    private boolean debugEnabled;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_1041 method_22683() {
        return window;
    }

    // Run by the launcher once the mods are initialized.
    public static void main(String[] args) throws IOException {
        // The player exists from start-up; Minecraft's client has none until a world is joined.
        INSTANCE.field_1724 = new class_746();
        FabricClientCommandSource source = new FabricClientCommandSource();
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        for (ClientCommandRegistrationCallback callback : ClientCommandRegistrationCallback.EVENT.listeners) {
            callback.register(dispatcher, new class_7157());
        }

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (line.equals("f3")) {
                INSTANCE.debugEnabled = !INSTANCE.debugEnabled;
            } else if (line.startsWith("/") && line.endsWith("\t")) {
                // Tab lists the suggestions, as the chat screen does.
                String command = line.substring(1, line.length() - 1);
                System.out.println("[suggestions] " + String.join(" ", dispatcher.getCompletionSuggestions(command, source).join().list()));
            } else if (line.startsWith("/")) {
                try {
                    dispatcher.execute(line.substring(1), source);
                } catch (CommandSyntaxException exception) {
                    source.sendError(class_2561.method_43470(exception.getMessage()).method_27692(class_124.field_1061));
                }
            }
            INSTANCE.render();
        }
    }

    private void render() {
        long now = System.currentTimeMillis();
        // A frame is drawn only after each input line, so the fps count is the lines handled in
        // the last second; Minecraft draws frames continuously.
        frameTimes.removeIf(time -> time <= now - 1000);
        frameTimes.add(now);
        class_332 context = new class_332();
        if (debugEnabled) {
            debugHud.render(context);
        }
        for (HudRenderCallback callback : HudRenderCallback.EVENT.listeners) {
            callback.onHudRender(context, new class_9779());
        }
    }
}
