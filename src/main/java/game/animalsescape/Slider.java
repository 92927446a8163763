package game.animalsescape;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** A box of text that breaks its text into lines of its width and scrolls them up and down. */
public final class Slider {
    private Vector lines = new Vector();
    private int x;
    private int y;
    private int width;
    private int height;
    private Font font;
    int offset = 0;

    Slider(String text, int x, int y, int width, int height, Font font) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.font = font;
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '\n') {
                lines.addElement(line.toString());
                line.setLength(0);
                continue;
            }
            line.append(ch);
            String full = line.toString();
            if (font.stringWidth(full) > width) {
                // break at the last space, or before this character in a word longer than the line
                int space = full.lastIndexOf(' ');
                int cut = space > 0 ? space : full.length() - 1;
                lines.addElement(full.substring(0, cut));
                line.setLength(0);
                line.append(full.substring(space > 0 ? cut + 1 : cut));
            }
        }
        lines.addElement(line.toString());
    }

    final void paint(Graphics g) {
        g.setFont(font);
        g.setClip(x, y, width, height);
        int lineHeight = font.getHeight();
        for (int i = offset / lineHeight; i < lines.size() && i * lineHeight - offset < height; i++) {
            g.drawString((String) lines.elementAt(i), x, y + i * lineHeight - offset, 0);
        }
        GameScreen.resetClip(g);
    }

    /** Moves the text by the given pixels, held within its length. */
    final void scroll(int step) {
        offset += step;
        int end = lines.size() * font.getHeight() - height;
        if (offset > end) {
            offset = end;
        }
        if (offset < 0) {
            offset = 0;
        }
    }
}
