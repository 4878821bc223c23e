/*
 * Static drawing helpers for a MIDP Graphics. They draw bordered boxes, cover an area with a
 * single semi-transparent ARGB value from a shared buffer, and draw vertical gradient bands. The
 * two static fields hold buffer and clip state between calls, so callers need not supply scratch
 * objects.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DrawUtil {
	/**
	 * Keeps the caller's clip during drawGradientHeader so it can be restored afterwards.
	 */
	private static final HitArea savedClip = new HitArea();
	/**
	 * Created on first use with 6400 copies of one ARGB value. It is drawn with alpha processing
	 * on.
	 */
	private static int[] pixelBuffer = null;

	/**
	 * The fill is inset by one pixel and each edge stops one pixel short, so the four corner
	 * pixels stay unpainted.
	 */
	public static void drawBorderRect(int x, int y, int width, int height, int borderColor, int fillColor, Graphics g) {
		g.setColor(fillColor);
		g.fillRect(x + 1, y + 1, width - 2, height - 2);
		g.setColor(borderColor);
		g.drawLine(x + 1, y , x + width - 2, y);
		g.drawLine(x + 1, y + height - 1, x + width - 2, y + height - 1);
		g.drawLine(x, y + 1, x, y + height - 2);
		g.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 2);
	}

	public static void fillBackground(Graphics g, int x, int y, int width, int height) {
		if (pixelBuffer == null) {
			pixelBuffer = new int[6400];
			for (int index = 0; index < pixelBuffer.length; index++) {
				pixelBuffer[index] = 1342177280;
			}
		}
		
		if (width <= 0 || height <= 0) {
			return;
		} else if (width * height < pixelBuffer.length) {
			g.drawRGB(pixelBuffer, 0, width, x, y, width, height, true);
		} else {
			// draw in bands as tall as the buffer allows
			int stepY = pixelBuffer.length / width;
			int segments = height / stepY;
			int residual = height - segments * stepY;
			for (int index = 0; index < segments; index++) {
				g.drawRGB(pixelBuffer, 0, width, x, y + index * stepY, width, stepY, true);
			}
			if (residual > 0) {
				g.drawRGB(pixelBuffer, 0, width, x, y + segments * stepY, width, residual, true);
			}
		}
	}

	/**
	 * Each row blends every channel linearly from startColor at row 0 toward endColor. The last
	 * row stops one step short. Example: for a channel going from 0 to 255 over height 4, row 2
	 * gets 127. A height of 0 draws nothing and never divides.
	 */
	public static void drawGradientHeader(int x, int y, int width, int height, int startColor, int endColor, int colors, boolean isFullAlpha, Graphics g) {
		savedClip.set(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
		g.setClip(x, y, width, height);
		for (int i = 0; i < height; i++) {
			// blend each channel between the two colors by row
			int color = (((endColor >>> 24) * i + (startColor >>> 24) * (height - i)) / height << 24 & 0xFF000000
					| ((endColor >> 16 & 0xFF) * i + (startColor >>> 16 & 0xFF) * (height - i)) / height << 16
					& 0xFF0000 | ((endColor >> 8 & 0xFF) * i + (startColor >>> 8 & 0xFF)
					* (height - i))
					/ height << 8 & 0xFF00 | ((endColor & 0xFF) * i + (startColor & 0xFF) * (height - i)) / height & 0xFF);
			g.setColor(color);
			g.fillRect(x, y + i, width, 1);
		}
		GfxUtil.restoreClip(savedClip, g);
	}
}
