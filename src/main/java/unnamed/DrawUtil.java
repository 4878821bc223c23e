package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DrawUtil {
	private static final HitArea shadowPainter = new HitArea();
	private static int[] pixelBuffer = null;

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
			int segments = (int) (height / stepY);
			int residual = (int) (height - segments * stepY);
			for (int index = 0; index < segments; index++) {
				g.drawRGB(pixelBuffer, 0, width, x, y + index * stepY, width, stepY, true);
			}
			if (residual > 0) {
				g.drawRGB(pixelBuffer, 0, width, x, y + segments * stepY, width, residual, true);
			}
		}
	}

	public static void drawGradientHeader(int x, int y, int width, int height, int startColor, int endColor, int colors, boolean isFullAlpha, Graphics g) {
		shadowPainter.set(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
		int k = height;
		g.setClip(x, y, width, height);
		for (int i = 0; i < k; i++) {
			int topColor = endColor;
			int bottomColor = startColor;
			// blend each channel between the two colors by row
			int color = (((topColor >>> 24) * i + (bottomColor >>> 24) * (k - i)) / k << 24 & 0xFF000000
					| ((topColor >> 16 & 0xFF) * i + (bottomColor >>> 16 & 0xFF) * (k - i)) / k << 16
					& 0xFF0000 | ((topColor >> 8 & 0xFF) * i + (bottomColor >>> 8 & 0xFF)
					* (k - i))
					/ k << 8 & 0xFF00 | ((topColor & 0xFF) * i + (bottomColor & 0xFF) * (k - i)) / k & 0xFF);
			g.setColor(color);
			g.fillRect(x, y + i, width, 1);
		}
		GfxUtil.restoreClip(shadowPainter, g);
	}
}
