// Stand-in for Minecraft's TextRenderer: a fixed-width font, six pixels a character.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    private static final int CHARACTER_WIDTH = 6;

    public final int field_2000 = 9;

    /**
     * Width is six pixels per character, not real glyph widths, and a word longer than a line
     * stays whole rather than being split.
     */
    public List<class_5481> method_1728(class_5348 text, int width) {
        int perLine = Math.max(1, width / CHARACTER_WIDTH);
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                if (!line.isEmpty() && line.length() + 1 + word.length() > perLine) {
                    lines.add(new Line(line.toString()));
                    line.setLength(0);
                }
                line.append(line.isEmpty() ? "" : " ").append(word);
            }
            lines.add(new Line(line.toString()));
        }
        return lines;
    }

    public String method_27523(String text, int width) {
        return text.substring(0, Math.min(text.length(), width / CHARACTER_WIDTH));
    }

    private record Line(String text) implements class_5481 {
        @Override
        public String toString() {
            return this.text;
        }
    }
}
