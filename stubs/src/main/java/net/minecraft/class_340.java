// Stand-in for Minecraft's debug screen (F3).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_340 {
    protected List<String> method_1835() {
        // Two lines only; Minecraft's debug screen shows many more.
        return new ArrayList<>(List.of("Minecraft 1.21", class_310.method_1551().frameTimes.size() + " fps T: 120 vsync"));
    }

    public void render(class_332 context) {
        List<String> lines = method_1835();
        for (int i = 0; i < lines.size(); i++) {
            context.method_51433(class_310.method_1551().field_1772, lines.get(i), 2, 2 + 9 * i, 0xFFE0E0E0, false);
        }
    }
}
