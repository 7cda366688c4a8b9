// Stand-in for Minecraft's window; the HUD sees its size divided by the GUI scale.
package net.minecraft;

public record class_1041(int width, int height, int scale) {
    public int method_4486() {
        // Rounds down; Minecraft rounds the scaled size up.
        return width / scale;
    }

    public int method_4502() {
        return height / scale;
    }
}
