// Stand-in for Fabric API's client command source: replies print as chat lines.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;

public class FabricClientCommandSource {
    public void sendFeedback(class_2561 message) {
        System.out.println("[chat] " + message);
    }

    public void sendError(class_2561 message) {
        // Adds no red, unlike Fabric API, which colours errors red.
        sendFeedback(message);
    }
}
