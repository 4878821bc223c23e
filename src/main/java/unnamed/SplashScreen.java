package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The start-up screen that com.tencent.qute.AppContext shows for one second before the configuration and
 * the language are loaded. It therefore draws only the logo and looks up no strings.
 */
public final class SplashScreen extends Canvas {
    private static final int BACKGROUND = 0xEAF5FF;
    private Image logo;

    public SplashScreen() {
        setFullScreenMode(true);
        try {
            this.logo = Image.createImage("/logo_Qute.png");
        } catch (IOException e) {
            // no logo in the jar: the splash shows the background only
            this.logo = null;
        }
    }

    protected final void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        g.setClip(0, 0, width, height);
        g.setColor(BACKGROUND);
        g.fillRect(0, 0, width, height);
        if (this.logo != null) {
            g.drawImage(this.logo, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
