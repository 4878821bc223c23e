/*
 * Text helpers for the regular UI font: UTF-8 decoding, phone number normalization, and two ways
 * to shorten text to a pixel width with "...".
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Font;

public final class TextUtil {

    private static Font font;
    private static int hanWidth;
    private static int ellipsisWidth;

    static{
        // Widths are measured once at class load: one CJK character, which truncateToWidth uses as
        // its per-character estimate, and the ellipsis.
        TextUtil.font = TextDraw.regularFont;
        TextUtil.hanWidth = TextUtil.font.charWidth('\u56fd');
        TextUtil.ellipsisWidth = TextUtil.font.stringWidth("...");
    }

    public static String decodeUtf8(byte[] bytes) {
        String text = "";

        try {
            text = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return text;
    }

    public static String normalizeNumber(String number, String countryCode) {
        String prefix = Utils.countryPrefix(countryCode);
        // Numbers under code +86 come back unchanged; others lose a leading 0 and are joined with
        // the country prefix.
        if (countryCode.equals("+86")) {
            return number;
        } else {
            if (number.startsWith("0")) {
                number = Utils.stripLeadingZero(number);
            }

            return Utils.formatNumber(Utils.joinNumber(number, prefix));
        }
    }

    public static String ellipsizeToWidth(String text, int maxWidth) {
        if(text != null && !text.equals("")){
            int width = TextUtil.font.stringWidth(text);
            // Text narrower than maxWidth returns as is, and if maxWidth leaves no room for "..."
            // the text returns untrimmed. Otherwise one character is dropped at a time until the
            // rest fits beside the ellipsis; an empty string measures 0, which ends the loop.
            if(width < maxWidth){
                return text;
            }

            int available = maxWidth - TextUtil.font.stringWidth("...");
            String result = text;

            if (text != null && result.length() > 0 && available > 0) {
                while (width > available) {
                    result = result.substring(0, Math.max(0, result.length() - 1));
                    width = TextUtil.font.stringWidth(result);
                }
                return new StringBuffer(String.valueOf(result)).append("...").toString();
            }

            return result;
        }else{
            return "";
        }
    }

    public static String truncateToWidth(String text, int left, int right) {
        int width = TextUtil.font.stringWidth(text);
        int available = right - left - TextUtil.ellipsisWidth;
        if (available <= 0) {
            return text;
        } else {
            // Keeps a length estimated from the CJK width: a 100-pixel span with a 12-pixel
            // ellipsis and 12-pixel characters keeps 88/12 = 7 characters.
            return width < available ? text : new StringBuffer(String.valueOf(text.substring(0, available / TextUtil.hanWidth))).append("...").toString();
        }
    }
}
