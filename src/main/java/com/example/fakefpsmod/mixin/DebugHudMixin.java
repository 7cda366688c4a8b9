/*
 * Hooks the return of method_1835 on class_340, which yields a list of text lines. When the fake
 * F3 setting is on, it swaps the frame-counter line for the value from FakeFPSMod.
 */
package com.example.fakefpsmod.mixin;

import com.example.fakefpsmod.FakeFPSMod;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_340;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_340.class)
public class DebugHudMixin {
    // Replaces the first "<n> fps T:..." line of the debug screen with the fake value.
    @Inject(method = "method_1835", at = @At("RETURN"))
    private void fakeFpsLine(CallbackInfoReturnable<List<String>> callback) {
        if (!FakeFPSMod.isFakeF3Enabled()) {
            return;
        }

        // The returned list is edited in place, so the caller sees the change without the return
        // value being replaced.
        List<String> lines = callback.getReturnValue();
        for (int i = 0; i < lines.size(); i++) {
            // The whole line must match: digits, a space, then "fps T:". The return after the swap
            // means only the first such line changes.
            if (lines.get(i).matches("^\\d+ fps T:.*$")) {
                lines.set(i, FakeFPSMod.getCurrentFakeFps() + " fps T: inf");
                return;
            }
        }
    }
}
