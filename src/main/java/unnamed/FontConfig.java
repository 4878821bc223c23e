/*
 * Static settings fixed once when the class loads: the default font comes from
 * TextDraw.regularFont, enabled starts true and spacing starts at 5.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public abstract class FontConfig
{
    private static Font defaultFont;
    public static boolean enabled;
    public static int spacing;

    static 
    {

        defaultFont = TextDraw.regularFont;
        defaultFont.charWidth('H');
        defaultFont.getHeight();
        enabled = true;
        spacing = 5;
    }
}
