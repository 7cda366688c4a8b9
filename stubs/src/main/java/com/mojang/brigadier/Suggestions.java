// Stand-in for Brigadier's suggestions.
package com.mojang.brigadier;

import java.util.List;

public record Suggestions(List<String> list) {
}
