import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Draws amounts such as "15$" with the panel's digit and dollar images. */
public final class ImageFont
{
	Graphics graphics;
	Image[] digits;
	Image dollar;

	public ImageFont(Image[] digits, Image dollar)
	{
		this.digits = digits;
		this.dollar = dollar;
	}

	public final void drawString(String text, int x, int y, int anchor)
	{
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			graphics.drawImage(c == '$' ? dollar : digits[c - '0'], x + i * 12, y, anchor);
		}
	}
}
