import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Draws the game's text with the phone's own font; each of the game's fonts is a colour. */
public final class TextRenderer
{
	static final int gameText1 = 0xFFF500;
	static final int gameText2 = 0xFFFFFF;
	static final int pinkCaps = 0xE0307A;
	static final int greenCaps = 0x1E9E32;

	/** anchor 0: x is the left edge of the text; otherwise x is its centre. */
	static void drawSmallText(Graphics g, String text, int x, int y, int anchor, int font)
	{
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.setColor(font);
		g.drawString(text, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : Graphics.TOP | Graphics.HCENTER);
	}

	/** The same in capitals; spacing is unused, the callers pass 0. */
	static void drawCapsText(Graphics g, String text, int x, int y, int anchor, int spacing, int font)
	{
		drawSmallText(g, text.toUpperCase(), x, y, anchor, font);
	}
}
