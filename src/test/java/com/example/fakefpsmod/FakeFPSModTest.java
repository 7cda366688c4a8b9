/*
 * Drives the mod end to end: run starts the client in a new JVM inside a fresh temporary folder,
 * types lines on its standard input and returns all it printed. Tests match the printed lines and
 * compare config/fakefpsmod.json by parsed value; settings reach a later run only through that
 * file.
 */
package com.example.fakefpsmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

// Each test starts the client as README does, in its own directory, and types lines into it.
class FakeFPSModTest {
    private static final String DEFAULTS = "min_fps:360,max_fps:540,position:top_center,show_hud:true,fake_f3:true";
    private static final String POSITIONS = "top_left top_right top_center bottom_left bottom_right bottom_center";

    @TempDir
    Path dir;

    private String run(String... lines) throws Exception {
        // Merging standard error puts exception text from the client in the returned output too.
        Process client = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.Launcher")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        client.getOutputStream().write((String.join("\n", lines) + "\n").getBytes());
        // Closing input ends the client's read loop; otherwise readAllBytes would never return.
        client.getOutputStream().close();
        return new String(client.getInputStream().readAllBytes());
    }

    private Path config() throws Exception {
        return Files.createDirectories(dir.resolve("config")).resolve("fakefpsmod.json");
    }

    // The defaults with changes, written leniently; later keys win.
    private void assertConfig(String changes) throws Exception {
        // Parsed trees ignore key order and spacing.
        assertEquals(JsonParser.parseString("{" + DEFAULTS + changes + "}"), JsonParser.parseString(Files.readString(config())));
    }

    @Test
    void firstStartWritesTheDefaults() throws Exception {
        run();
        assertConfig("");
    }

    @Test
    void hudDrawsTheValueAtEachPosition() throws Exception {
        // One position command per line, each followed by a frame, so the draws arrive in
        // POSITIONS order.
        Matcher draw = Pattern.compile("x=(\\d+) y=(\\d+) color=FFFFFFFF shadow=true \\[(\\d+) FPS]")
                .matcher(run(("/fakefps position " + POSITIONS.replace(" ", "\n/fakefps position ")).split("\n")));
        // The window is 427 x 240 once scaled; "[N FPS]" is 9 x 6 pixels wide.
        for (String place : new String[] {"5 5", "368 5", "186 20", "5 220", "368 220", "186 180"}) {
            // Values 360 to 540 all give 54-pixel text, so top_right is 427 - 54 - 5 = 368 and
            // top_center is (427 - 54) / 2 = 186.
            assertTrue(draw.find());
            assertEquals(place, draw.group(1) + " " + draw.group(2));
            assertTrue(Integer.parseInt(draw.group(3)) >= 360 && Integer.parseInt(draw.group(3)) <= 540);
        }
    }

    @ParameterizedTest
    @CsvSource({"min,400", "max,600"})
    void rangeIsSaved(String bound, int value) throws Exception {
        // 400 is within the default max 540, and 600 is above the default min 360.
        assertTrue(run("/fakefps " + bound + " " + value).contains("(green) " + bound + "_fps set to " + value));
        assertConfig("," + bound + "_fps:" + value);
    }

    @Test
    void positionIsCheckedIgnoringCaseSavedAndSuggested() throws Exception {
        // The tab line asks for suggestions for the empty word after the last space, so all six
        // names return.
        String out = run("/fakefps position middle", "/fakefps position TOP_LEFT", "/fakefps position \t");
        assertTrue(out.contains("(red) Invalid position. Valid: " + POSITIONS.replace(" ", ", ")));
        assertTrue(out.contains("(green) position set to top_left"));
        assertTrue(out.contains("[suggestions] " + POSITIONS));
        assertConfig(",position:top_left");
    }

    @Test
    void hudOffDrawsNothing() throws Exception {
        String out = run("/fakefps hud false");
        assertTrue(out.contains("(green) hud set to false"));
        assertFalse(out.contains("FPS]"));
        assertConfig(",show_hud:false");
    }

    @Test
    void debugScreenShowsTheFakeValueUntilTurnedOff() throws Exception {
        String[] frames = run("f3", "/fakefps f3 false").split("fake_f3 set to false");
        // The back reference needs the HUD value to equal the debug count, and . stops at
        // newlines, so the HUD draw must be the very next line.
        assertTrue(Pattern.compile(" (\\d+) fps T: inf\n.*\\[\\1 FPS]").matcher(frames[0]).find());
        assertTrue(frames[1].contains(" fps T: 120 vsync"));
        assertConfig(",fake_f3:false");
    }

    @Test
    void statusListsEverySetting() throws Exception {
        assertTrue(run("/fakefps status").contains("(yellow) [FakeFPS] min=360 max=540 position=top_center hud=true fake_f3=true"));
    }

    @Test
    void rangeRulesRefuse() throws Exception {
        // 541 exceeds max 540, 359 is below min 360, and 0 fails the argument's minimum of 1
        // before the command runs.
        String out = run("/fakefps min 541", "/fakefps max 359", "/fakefps min 0");
        assertTrue(out.contains("(red) min_fps cannot exceed max_fps (540)"));
        assertTrue(out.contains("(red) max_fps cannot be less than min_fps (360)"));
        assertTrue(out.contains("(red) Integer must not be less than 1, found 0"));
        assertConfig("");
    }

    @Test
    void loadingRepairsTheFile() throws Exception {
        // Loading raises min_fps 0 to 1 and resets the unknown position to top_center.
        Files.writeString(config(), "{min_fps: 0, position: middle}");
        run();
        assertConfig(",min_fps:1");
        // A broken file is kept, the error shown and what was read normalized.
        Files.writeString(config(), "{min_fps: 0, max_fps: many}");
        String out = run("/fakefps status");
        assertTrue(out.contains("min=1 max=540") && out.contains("For input string: \"many\""));
        assertEquals("{min_fps: 0, max_fps: many}", Files.readString(config()));
        // Status shows max raised to the min.
        Files.writeString(config(), "{" + DEFAULTS + ",min_fps:600,max_fps:500}");
        assertTrue(run("/fakefps status").contains("min=600 max=600"));
        // 700 is not below min 600, and the next run still reads it.
        run("/fakefps max 700");
        assertTrue(run("/fakefps status").contains("max=700"));
    }
}
