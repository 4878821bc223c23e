package unnamed;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GfxUtil
{
	/**
	 * Reflected CRC-32 table for polynomial 0xEDB88320. Entry i is the CRC of byte i, for
	 * byte-wise lookup.
	 */
	private static int[] crcTable = new int[256];
	/**
	 * captureClip always returns this one shared instance, so a second capture overwrites the
	 * first. Captures must not be nested.
	 */
	private static final HitArea savedClip = new HitArea();

	static
	{
		// initialize CRC table
		for (int i = 0; i < 256; ++i)
		{
			int crc = i;

			for (int j = 0; j < 8; ++j)
			{
				if ((crc & 1) != 0)
				{
					crc = 0xEDB88320 ^ (crc >>> 1);
				}
				else
				{
					crc = crc >>> 1;
				}
			}

			crcTable[i] = crc;
		}

		Calendar.getInstance(); // class init
	}

	// never instantiated
	private GfxUtil() {}

	/**
	 * Wraps a String into a set of char arrays which each have a width less than
	 * the provided width. Returns a vector of wrapped text items (each item is
	 * a char array). A backslash character in the input string is a signal for a
	 * new line. <BR> Does not allow words to be separated between lines.
	 * A character wider than the width takes a line of its own.
	 * 
	 * @param text
	 *            String to wrap
	 * @param font
	 *            font being used to display text
	 * @param width
	 *            max width of the text
	 * @return vector of char arrays, each item is a line of text
	 */
	public static Vector wrapText(String text, Font font, int width)
	{
		// create list of segments (chunks of text which fit into the width)
		Vector segments = new Vector(5);
		int lineWidth = 0;
		int startPos = 0;
		char [] chars = text.toCharArray();
		char last = 0;
		int charWidth;

		// Empty text gives an empty vector. A backslash ends a line and is dropped, so two
		// backslashes in a row give an empty line.
		for (int i = 0, len = chars.length; i < len; ++i)
		{
			if (chars[i] == '\\')
			{
				char[] sub = new char [i - startPos];
				lineWidth = 0;
				// exact fit copy
				System.arraycopy(chars, startPos, sub, 0, sub.length);
				startPos = i + 1;
				segments.addElement(sub);
			}
			else
			{
				last = chars[i];
				charWidth = font.charWidth(chars[i]);

				// back up to the last break character so words do not wrap
				if (lineWidth + charWidth > width && last > 32 && last < 127)
				{
					out: {
						for (int j = i - 1; j > startPos; --j)
						{
							if (chars[j] <= 32 || chars[j] >= 127)
							{
								i = j + 1;
								break out;
							}
						}
					}
				}

				lineWidth += charWidth;

				// Requiring i > startPos places a character wider than width on its own line
				// instead of emitting an empty segment.
				if (lineWidth > width && i > startPos)
				{
					char [] sub = new char [i - startPos];
					lineWidth = 0;
					// exact fit copy
					System.arraycopy(chars, startPos, sub, 0, sub.length);
					startPos = i;
					// reduce counter so we wrap characters at next iteration
					--i;
					segments.addElement(sub);
				}
				// check if we are at end of string
				else if (i == len - 1)
				{
					char [] sub = new char [i + 1 - startPos];
					// exact fit copy
					System.arraycopy(chars, startPos, sub, 0, sub.length);
					segments.addElement(sub);

					break;
				}
			}
		}
		
		return segments;
	}

	/**
	 * Draws an image in an anchored position relative to the coordinates
	 * specified. The x offset shifts the image inside the anchor rectangle.
	 * <BR> The clipping area of the graphics is modified during the image
	 * draw to prevent it from showing outside the anchor rectangle.
	 * 
	 * @param image
	 *            image being drawn
	 * @param x
	 *            x position of anchor
	 * @param y
	 *            y position of anchor
	 * @param xOffs
	 *            offset subtracted from the x draw position of the image
	 * @param yOffs
	 *            unused
	 * @param width
	 *            bounding width of the anchor area
	 * @param height
	 *            bounding height of the anchor area
	 * @param anchor
	 *            anchor flags
	 * @param g
	 *            graphics context
	 */
	public static void drawAnchoredImage(Image image, int x, int y, int xOffs, int yOffs, int width, int height,
			int anchor, Graphics g)
	{
		// save previous state of clipping
		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipWidth = g.getClipWidth();
		int oldClipHeight = g.getClipHeight();
		int xPos;
		int yPos;

		// adjust clip region and draw coordinates based on anchor
		switch (anchor)
		{
		case Graphics.HCENTER | Graphics.VCENTER:
			xPos = x - xOffs - width / 2;
			yPos = y - height / 2;
			g.clipRect(x - width / 2, y - height / 2, width, height);

			break;

		case Graphics.HCENTER | Graphics.TOP:
			xPos = x - xOffs - width / 2;
			yPos = y;
			g.clipRect(x - width / 2, y, width, height);

			break;

		case Graphics.RIGHT | Graphics.TOP:
			xPos = x - xOffs - width;
			yPos = y;
			g.clipRect(x - width, y, width, height);

			break;

		case Graphics.LEFT | Graphics.TOP:
		default:
			xPos = x - xOffs;
			yPos = y;
			g.clipRect(x, y, width, height);
			break;
		}

		g.drawImage(image, xPos, yPos, Graphics.LEFT | Graphics.TOP);

		// restore clip area to previous state
		g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
	}

	public static HitArea captureClip(Graphics g)
	{
		savedClip.set(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
		return savedClip;
	}
	
	public static void restoreClip(HitArea clip, Graphics g)
	{
		g.setClip(clip.x, clip.y, clip.width, clip.height);
	}
}
