/*
 * Holds the layout state of one chat entry built from a StoredRecord and paints it onto a MIDP
 * Graphics. A caller positions the entry through setOriginX, setY, setTextWidth and setHeight, and
 * can supply wrapped text with setLines or fold it with collapse. paint then switches on the entry
 * type (0, 1, 2, 3, 4 or 66) and draws a timestamp row, a rounded bubble, its content and one
 * clipped segment of the sendAndReceive strip, leaving the touch rectangle in bounds. Wrapped
 * lines are cached in lines until reset clears them. Voice entries run a countdown that reads
 * static counters from ChatManager and MessageScreen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// ============================================
// Chat message bubble: layout state and painting
// ============================================
public final class MessageBubble {
    // Item data
    public StoredRecord item;

    // Layout coordinates
    private int originX;            // anchor X position
    /**
     * Top of the entry. setY writes the same value to top, and paint places the bubble at y +
     * fontHeight so the timestamp row sits above it.
     */
    int y;                          // top Y position
    private int textWidth;          // bubble width
    /**
     * Total entry height. The voice branch draws its bubble 20 px shorter than this value, and
     * most branches report height - 1 in bounds.
     */
    int height;                     // bubble height
    /**
     * When set and expanded is false, the text bubbles draw only two wrapped lines, the second one
     * cut short and followed by the MORE label.
     */
    boolean collapsed;              // collapsed display flag
    int expandedHeight;
    int collapsedHeight;
    /**
     * The screen size is read once, at construction. It is used to reset the clip after each
     * clipped draw and as the width of full-row bounds.
     */
    private int screenWidth = AppCanvas.getInstance().getWidth();
    private int screenHeight = AppCanvas.getInstance().getHeight();

    // State
    boolean selected;               // selection state
    /**
     * Only read together with collapsed. True draws every wrapped line, false draws only the first
     * two.
     */
    boolean expanded;               // expand/collapse state
    /**
     * Copied from item.type and used to choose the branch in paint. The no-argument constructor
     * sets it to 66.
     */
    private int type;               // item type

    /**
     * Starts as item.priority. The voice branch shows it as a number of seconds, and drawCounter
     * raises it to 1 when it is zero or negative.
     */
    private int count;              // count or timer value
    /**
     * 0 when item.tag equals "M" and 1 for any other non-null tag. It stays 0 when the tag is
     * null. drawCardBubble multiplies it by headerHeight to pick the icon frame.
     */
    private int kind;               // M or non-M
    /**
     * Height of the smallSizeIcon strip. It also serves as the width of each square icon frame,
     * and drawCardBubble adds it to the card's height to make room for the header.
     */
    public int headerHeight = BaseScreen.smallSizeIcon.getHeight();
    private String title = "";
    /**
     * Touch rectangle that paint leaves behind, as {x, y, width, height}. paint clears it to null
     * first, so a type outside the switch leaves it null.
     */
    public int[] bounds;            // hit test area
    /**
     * Pixel spacing. drawTick subtracts it from its x, the emoji branch adds it twice to the
     * incoming offset, and the voice counter uses it as an inset.
     */
    private int gap = 3;
    /**
     * Frame index into the emoji strip, where each frame is 22 px wide. It stays 0 when selectIcon
     * finds no matching code.
     */
    private int iconIndex;
    /**
     * Only the emoji branch of paint writes this, giving -5 for outgoing and 0 for incoming. Every
     * other type reads its initial 0.
     */
    private int shift = 0;
    private int cornerRadius = 7;
    /**
     * True while a voice entry is playing. Nothing in this class sets it to true; drawCounter
     * clears it once the elapsed time passes MessageScreen.playDuration.
     */
    boolean countdown = false;
    int top;
    /**
     * Left edge of the voice bubble. The voice branch of paint recomputes it on every call.
     */
    private int innerX;
    /**
     * Height of the timestamp row. Every bubble starts this far below y.
     */
    private int fontHeight = TextDraw.regularFont.getHeight();
    private int textOffset = 2;
    private int iconOffset = 3;
    private int counterOffset = 2;
    /**
     * Counter text color. The voice branch chooses it by direction before calling drawCounter.
     */
    private int countColor;
    private int titleColor = 5665288;
    private int listTextColor = 545650;
    private int labelColor = 8487297;
    /**
     * Frame counter for the voice playback animation. drawCounter resets it to 0 when playback
     * ends, and drawVoiceIcon wraps it past 10000.
     */
    private int animFrame = 0;
    /**
     * The voice image holds six equal frames side by side, so one frame is a sixth of its width.
     */
    private int frameWidth = ChatImages.getInstance().voice.getWidth() / 6;
    private int frameHeight = ChatImages.getInstance().voice.getHeight();
    private int padding = 3;
    private int lineGap = 2;
    /**
     * Cached wrapped text, one char[] per line. The text bubbles build it on first paint, and
     * setLines or reset replace it.
     */
    private Vector lines = null;

    /**
     * Copies the values paint needs out of the record once. Later changes to item.priority, type,
     * tag or extra are not picked up, although item.incoming, level, name and savedTime are still
     * read during paint.
     */
    public MessageBubble(StoredRecord item) {
        this.item = item;

        count = this.item.priority;
        type = this.item.type;

        // A null tag skips this block, so kind keeps its default of 0.
        if (this.item.tag != null) {
            if (this.item.tag.equals("M")) {
                kind = 0;
            } else {
                kind = 1;
            }
        }

        if (this.item.extra != null) {
            title = this.item.extra;

            // Titles longer than 13 characters are cut to 12 characters and "..." is added. For
            // example, a 20-character title becomes 15 characters, while a 13-character title is
            // kept whole.
            if (title.length() > 13) {
                StringBuffer sb = new StringBuffer(String.valueOf(title.substring(0, 12)));
                sb.append("...");
                title = sb.toString();
            }
        }

        // Only emoji entries, type 1, look up an icon, using item.name as the code.
        if (this.item.type == 1) {
            selectIcon(this.item.name);
        }
    }

    /**
     * Builds a placeholder of type 66, which paint draws as a centered bar labeled with the
     * localized HISTORY string. The field is null on entry, so a fresh StoredRecord is created and
     * marked outgoing.
     */
    public MessageBubble() {
        if (item == null) {
            item = new StoredRecord();
        }

        item.incoming = false;
        item.type = 66;
        type = 66;
    }

    /**
     * Draws the entry for its type and records bounds for hit testing. All positions come from
     * originX, y, top, textWidth and height, so the setters must have run before this call.
     */
    protected final void paint(Graphics g, ChatImages assets) {
        bounds = null;

        switch (type) {
            // Type 4 is a card. drawCardBubble reads lines.size() without building the list first,
            // so setLines must have supplied lines before this type is painted.
            case 4: {
                g.setColor(labelColor);
                // Anchor 20 is Graphics.TOP|Graphics.LEFT.
                g.drawString(Utils.formatTime(item.savedTime, true), originX - 2, top + textOffset, 20);
                drawCardBubble(g, assets, y + fontHeight);
                bounds = new int[]{0, top, screenWidth - 1, height - 1};
                break;
            }

            // Type 1 is an emoji entry. Its 22 x 22 icon is right-anchored at originX + shift,
            // plus adjust when the message is incoming.
            case 1: {
                if (!item.incoming) {
                    shift = -5;
                } else {
                    shift = 0;
                }

                // Incoming entries move the icon right by 22 + 2 * gap - 2. With gap 3 that is 26
                // px, one icon width plus spacing.
                int adjust = 0;

                if (item.incoming) {
                    adjust = 22 + 2 * gap - 2;
                }

                g.setColor(labelColor);

                if (!item.incoming) {
                    g.drawString(Utils.formatTime(item.savedTime, true), originX + 2 + shift, top + textOffset, Graphics.TOP|Graphics.RIGHT);
                    // The tick goes left of the icon. Its vertical center is (height - 20) / 2 - 2
                    // + iconOffset below the bubble top.
                    drawTick(g, assets, originX - 22 - gap + adjust + shift, y + fontHeight + (height - 20) / 2 - 2 + iconOffset);
                } else {
                    g.drawString(Utils.formatTime(item.savedTime, true), originX + 2 + shift, top + textOffset, Graphics.TOP|Graphics.LEFT);
                }

                // The 24 x 24 frame starts 1 px left of and above the icon, so it surrounds the 22
                // px icon with a 1 px margin. The outer outline then grows it by 1 px on each
                // side.
                if (selected) {
                    g.setColor(10410216);
                    g.fillRoundRect(originX - 22 - 1 + adjust + shift, y + fontHeight + 3 - 1, 24, 24, cornerRadius, cornerRadius);
                    g.setColor(11530239);
                    g.drawRoundRect(originX - 22 - 1 + adjust + shift, y + fontHeight + 3 - 1, 24, 24, cornerRadius, cornerRadius);
                    g.setColor(757427);
                    g.drawRoundRect(originX - 22 - 1 - 1 + adjust + shift, y + fontHeight + 3 - 1 - 1, 24 + 2, 24 + 2, cornerRadius, cornerRadius);
                } else {
                    if (!item.incoming) {
                        g.setColor(12710211);
                    } else {
                        g.setColor(15134453);
                    }

                    g.fillRoundRect(originX - 22 - 1 + adjust + shift, y + fontHeight + 3 - 1, 24, 24, cornerRadius, cornerRadius);
                    g.setColor(13562446);

                    if (!item.incoming) {
                        g.setColor(14876494);
                    } else {
                        g.setColor(16580607);
                    }

                    g.drawRoundRect(originX - 22 - 1 + adjust + shift, y + fontHeight + 3 - 1, 24, 24, cornerRadius, cornerRadius);

                    if (!item.incoming) {
                        g.setColor(11055770);
                    } else {
                        g.setColor(10136498);
                    }

                    g.drawRoundRect(originX - 22 - 1 - 1 + adjust + shift, y + fontHeight + 3 - 1 - 1, 24 + 2, 24 + 2, cornerRadius, cornerRadius);
                    // The HitArea extends one pixel outside the outer outline on every side.
                    new HitArea(originX - 22 - 1 - 2 + adjust + shift, y + fontHeight + 3 - 1 - 2, 24 + 3, 24 + 3);
                }

                if (!item.incoming) {
                    // The icon's source x is iconIndex * 22. For example, index 3 reads the strip
                    // from x 66 through x 87.
                    GfxUtil.drawAnchoredImage(assets.emo, originX + shift, y + fontHeight + 3, iconIndex * 22, 0, 22, 22, Graphics.TOP|Graphics.RIGHT, g);
                } else {
                    GfxUtil.drawAnchoredImage(assets.emo, originX + adjust + shift, y + fontHeight + 3, iconIndex * 22, 0, 22, 22, Graphics.TOP|Graphics.RIGHT, g);
                }

                // The clip exposes one segmentWidth-wide segment of the sendAndReceive strip.
                // Outgoing shows segment 5 when selected and segment 0 otherwise. Incoming clips
                // from X - w, with X = originX + 3 + shift, and shows segment 4 when selected and
                // segment 3 otherwise.
                if (selected) {
                    if (!item.incoming) {
                        g.setClip(originX - 4, y + fontHeight + 11, assets.segmentWidth, assets.height);
                        g.drawImage(assets.sendAndReceive, originX - 4 - 5 * assets.segmentWidth, y + fontHeight + 11, Graphics.TOP|Graphics.LEFT);
                    } else {
                        g.setClip(originX + 3 + shift - assets.segmentWidth, y + fontHeight + 11, assets.segmentWidth, assets.height);
                        g.drawImage(assets.sendAndReceive, originX + 3 + shift - 5 * assets.segmentWidth, y + fontHeight + 11, Graphics.TOP|Graphics.LEFT);
                    }

                    // The clip is reset to the full screen so later drawing is not cut to the
                    // arrow segment.
                    g.setClip(0, 0, screenWidth, screenHeight);
                } else {
                    if (!item.incoming) {
                        g.setClip(originX - 4, y + fontHeight + 11, assets.segmentWidth, assets.height);
                        g.drawImage(assets.sendAndReceive, originX - 4, y + fontHeight + 11, Graphics.TOP|Graphics.LEFT);
                    } else {
                        g.setClip(originX + 3 + shift - assets.segmentWidth, y + fontHeight + 11, assets.segmentWidth, assets.height);
                        g.drawImage(assets.sendAndReceive, originX + 3 + shift - 3 * assets.segmentWidth - assets.segmentWidth, y + fontHeight + 11, Graphics.TOP|Graphics.LEFT);
                    }
                }

                g.setClip(0, 0, screenWidth, screenHeight);

                bounds = new int[]{0, top, screenWidth - 1, height - 1};
                break;
            }

            // Type 2 is a voice entry. Its bubble is textWidth wide and height - 20 tall, and it
            // starts at top + fontHeight, because the -3 and iconOffset of 3 cancel out.
            case 2: {
                if (!item.incoming) {
                    // The outgoing bubble leaves 5 + segmentWidth px at the right edge for the
                    // arrow. With a screen width of 240, textWidth 80 and segmentWidth 10, innerX
                    // is 145, so the bubble covers 145 to 225.
                    innerX = screenWidth - textWidth - 5 - assets.segmentWidth;
                    drawTick(g, assets, innerX, top + fontHeight + (height - 20) / 2 - 2 + iconOffset);
                } else {
                    // The incoming bubble starts just past the arrow column, for example at 13
                    // when segmentWidth is 10.
                    innerX = 3 + assets.segmentWidth;
                }

                g.setColor(labelColor);

                if (!item.incoming) {
                    // countColor must be set here, before drawCounter paints with it.
                    countColor = 5665288;
                    g.drawString(Utils.formatTime(item.savedTime, true), originX, top + textOffset, Graphics.TOP|Graphics.RIGHT);
                } else {
                    countColor = 545650;
                    g.drawString(Utils.formatTime(item.savedTime, true), originX, top + textOffset, Graphics.TOP|Graphics.LEFT);
                }

                // Both directions use the same selected colors. The inner outline is inset by 1 px
                // on every side.
                if (selected) {
                    if (!item.incoming) {
                        g.setColor(10410216);
                        g.fillRoundRect(innerX, top + fontHeight - 3 + iconOffset, textWidth, height - 20, cornerRadius, cornerRadius);
                        g.setColor(757427);
                        g.drawRoundRect(innerX, top + fontHeight - 3 + iconOffset, textWidth, height - 20, cornerRadius, cornerRadius);
                        g.setColor(11530239);
                        g.drawRoundRect(innerX + 1, top + fontHeight - 2 + iconOffset, textWidth - 2, height - 20 - 2, cornerRadius, cornerRadius);
                    } else {
                        g.setColor(10410216);
                        g.fillRoundRect(innerX, top + fontHeight - 3 + iconOffset, textWidth, height - 20, cornerRadius, cornerRadius);
                        g.setColor(757427);
                        g.drawRoundRect(innerX, top + fontHeight - 3 + iconOffset, textWidth, height - 20, cornerRadius, cornerRadius);
                        g.setColor(11530239);
                        g.drawRoundRect(innerX + 1, top + fontHeight - 2 + iconOffset, textWidth - 2, height - 20 - 2, cornerRadius, cornerRadius);
                    }
                } else {
                    if (!item.incoming) {
                        g.setColor(11196971);
                        g.fillRoundRect(innerX, top + fontHeight - 3 + iconOffset, textWidth, height - 20, cornerRadius, cornerRadius);
                        g.setColor(9281397);
                        g.drawRoundRect(innerX, top + fontHeight - 3 + iconOffset, textWidth, height - 20, cornerRadius, cornerRadius);
                        g.setColor(12382768);
                        g.drawRoundRect(innerX + 1, top + fontHeight - 2 + iconOffset, textWidth - 2, height - 20 - 2, cornerRadius, cornerRadius);
                    } else {
                        g.setColor(14015971);
                        g.fillRoundRect(innerX, top + fontHeight - 3 + iconOffset, textWidth, height - 20, cornerRadius, cornerRadius);
                        g.setColor(8490643);
                        g.drawRoundRect(innerX, top + fontHeight - 3 + iconOffset, textWidth, height - 20, cornerRadius, cornerRadius);
                        g.setColor(15529468);
                        g.drawRoundRect(innerX + 1, top + fontHeight - 2 + iconOffset, textWidth - 2, height - 20 - 2, cornerRadius, cornerRadius);
                    }
                }

                // The counter and the voice icon swap sides by direction. Outgoing puts the
                // counter right-anchored gap px inside the bubble's right edge and the icon 5 px
                // inside its left edge; incoming does the reverse. drawVoiceIcon treats its x as a
                // right edge for incoming entries.
                if (!item.incoming) {
                    drawCounter(textWidth + innerX - gap, g, Graphics.TOP|Graphics.RIGHT);
                    drawVoiceIcon(innerX + 5, g, assets, Graphics.TOP|Graphics.LEFT);
                } else {
                    drawCounter(innerX + 5, g, Graphics.TOP|Graphics.LEFT);
                    drawVoiceIcon(textWidth + innerX - gap, g, assets, Graphics.TOP|Graphics.LEFT);
                }

                // This uses the same strip segments as the emoji branch, except the unselected
                // outgoing entry, whose image starts one segment further left so that segment 1
                // shows.
                if (selected) {
                    if (!item.incoming) {
                        g.setClip(originX - 4, y + fontHeight + 11, assets.segmentWidth, assets.height);
                        g.drawImage(assets.sendAndReceive, originX - 4 - 5 * assets.segmentWidth, y + fontHeight + 11, Graphics.TOP|Graphics.LEFT);
                    } else {
                        g.setClip(originX + 3 + shift - assets.segmentWidth, y + fontHeight + 11, assets.segmentWidth, assets.height);
                        g.drawImage(assets.sendAndReceive, originX + 3 + shift - 5 * assets.segmentWidth, y + fontHeight + 11, Graphics.TOP|Graphics.LEFT);
                    }

                    // This reset also clears the one-frame clip that drawVoiceIcon leaves set.
                    g.setClip(0, 0, screenWidth, screenHeight);
                } else {
                    if (!item.incoming) {
                        g.setClip(originX - 4, y + fontHeight + 11, assets.segmentWidth, assets.height);
                        g.drawImage(assets.sendAndReceive, originX - 4 - assets.segmentWidth, y + fontHeight + 11, Graphics.TOP|Graphics.LEFT);
                    } else {
                        g.setClip(originX + 3 + shift - assets.segmentWidth, y + fontHeight + 11, assets.segmentWidth, assets.height);
                        g.drawImage(assets.sendAndReceive, originX + 3 + shift - assets.segmentWidth - 3 * assets.segmentWidth, y + fontHeight + 11, Graphics.TOP|Graphics.LEFT);
                    }

                    g.setClip(0, 0, screenWidth, screenHeight);
                }

                // Unlike the other types, the voice bounds cover only the bubble's column, and
                // they use the full height rather than height - 1.
                bounds = new int[]{innerX, top, textWidth, height};
                break;
            }

            // Type 3 and type 0 are painted the same way. Outgoing text is right-aligned against
            // originX and incoming text is left-aligned from it.
            case 3: {
                g.setColor(labelColor);

                if (!item.incoming) {
                    g.drawString(Utils.formatTime(item.savedTime, true), originX - 2, top + textOffset, Graphics.TOP|Graphics.RIGHT);
                    drawTextBubbleRightAligned(g, assets, y + fontHeight);
                } else {
                    g.drawString(Utils.formatTime(item.savedTime, true), originX - 2, top + textOffset, Graphics.TOP|Graphics.LEFT);
                    drawTextBubble(g, assets, y + fontHeight);
                }

                bounds = new int[]{0, top, screenWidth - 1, height - 1};
                break;
            }

            case 0: {
                g.setColor(labelColor);

                if (!item.incoming) {
                    g.drawString(Utils.formatTime(item.savedTime, true), originX - 2, top + textOffset, Graphics.TOP|Graphics.RIGHT);
                    drawTextBubbleRightAligned(g, assets, y + fontHeight);
                } else {
                    g.drawString(Utils.formatTime(item.savedTime, true), originX - 2, top + textOffset, Graphics.TOP|Graphics.LEFT);
                    drawTextBubble(g, assets, y + fontHeight);
                }

                bounds = new int[]{0, top, screenWidth - 1, height - 1};
                break;
            }

            // Type 66 is a bar centered horizontally. For a screen width of 240 and textWidth 100,
            // its left edge is (240 - 100) / 2 = 70.
            case 66: {
                if (selected) {
                    g.setColor(10410216);
                    // The selected bar is drawn 4 px taller, and its label sits 2 px lower than in
                    // the normal state.
                    g.fillRoundRect((screenWidth - textWidth) / 2, top, textWidth, height + 4, cornerRadius, cornerRadius);
                    g.setColor(11530239);
                    g.drawRoundRect((screenWidth - textWidth) / 2 + 1, top + 1, textWidth - 3, height - 2 + 4, cornerRadius, cornerRadius);
                    g.setColor(757427);
                    g.drawRoundRect((screenWidth - textWidth) / 2, top, textWidth - 1, height + 4, cornerRadius, cornerRadius);
                    g.drawImage(assets.barBottomPress, (AppCanvas.getInstance().getWidth() - textWidth) / 2, top, Graphics.TOP|Graphics.LEFT);
                    g.setColor(484735);
                    // The label is centered inside the bar: left edge + (textWidth - label width)
                    // / 2. Anchor 0 behaves as TOP|LEFT in MIDP.
                    g.drawString(LocaleManager.getLocalizedString(ShortConstants.HISTORY), (screenWidth - textWidth) / 2 + (textWidth - TextDraw.regularFont.stringWidth(LocaleManager.getLocalizedString(ShortConstants.HISTORY))) / 2, top + 2 + 2, 0);
                } else {
                    g.setColor(3573711);
                    g.fillRoundRect((screenWidth - textWidth) / 2, top, textWidth, height, cornerRadius, cornerRadius);
                    g.setColor(4362712);
                    g.drawRoundRect((screenWidth - textWidth) / 2 + 1, top + 1, textWidth - 3, height - 2, cornerRadius, cornerRadius);
                    g.setColor(2381453);
                    g.drawRoundRect((screenWidth - textWidth) / 2, top, textWidth - 1, height, cornerRadius, cornerRadius);
                    g.drawImage(assets.barBottomNormal, (screenWidth - textWidth) / 2, top, Graphics.TOP|Graphics.LEFT);
                    g.setColor(255, 255, 255);
                    g.drawString(LocaleManager.getLocalizedString(ShortConstants.HISTORY), (screenWidth - textWidth) / 2 + (textWidth - TextDraw.regularFont.stringWidth(LocaleManager.getLocalizedString(ShortConstants.HISTORY))) / 2, top + 2, 0);
                }

                bounds = new int[]{0, top, screenWidth - 1, height - 1};
                break;
            }
        }
    }

    /**
     * Draws the delivery tick right-anchored gap px left of x and vertically centered on sy.
     * Levels 0, 1 and 2 all draw the same image, and any other level draws nothing.
     */
    private void drawTick(Graphics g, ChatImages assets, int x, int sy) {
        switch (item.level) {
            case 0: {
                g.drawImage(assets.tick, x - gap, sy, Graphics.VCENTER|Graphics.RIGHT);
                break;
            }

            case 1: {
                g.drawImage(assets.tick, x - gap, sy, Graphics.VCENTER|Graphics.RIGHT);
                break;
            }

            case 2: {
                g.drawImage(assets.tick, x - gap, sy, Graphics.VCENTER|Graphics.RIGHT);
                break;
            }

        }
    }

    /**
     * Searches EmojiPanel.emoCodes linearly and stores the index of the first equal code. If no
     * code matches, iconIndex keeps its current value.
     */
    private void selectIcon(String code) {
        int n = EmojiPanel.emoCodes.length;

        for (int i = 0; i < n; i++) {
            if (code.equals(EmojiPanel.emoCodes[i])) {
                iconIndex = i;
                return;
            }
        }
    }

    /**
     * Draws "( n SECONDS )" at the given anchor. While countdown is true and the elapsed time is
     * not past playDuration, n is the remaining time. Once the elapsed time passes it, n falls
     * back to count and playback state is cleared. Otherwise n is count.
     */
    private void drawCounter(int anchorX, Graphics g, int anchor) {
        if (countdown) {
            // Uses strictly greater, so the remaining value reaches 0 before playback ends. For
            // example, with playDuration 8 and 3 seconds elapsed, the label shows 5.
            if (ChatManager.elapsedSeconds > MessageScreen.playDuration) {
                g.setColor(countColor);
                StringBuffer sb = new StringBuffer("( ");
                sb.append(count);
                sb.append(LocaleManager.getLocalizedString(ShortConstants.SECONDS));
                sb.append(" )");
                g.drawString(sb.toString(), anchorX, top + fontHeight + 4 + counterOffset, anchor);
                // Ending playback stops the animation on the next paint, clears the canvas idle
                // flag and rewinds animFrame so the next playback starts at its first frame.
                countdown = false;
                AppCanvas.getInstance().idle = false;
                animFrame = 0;
            } else {
                g.setColor(countColor);
                StringBuffer sbt = new StringBuffer("( ");
                sbt.append(MessageScreen.playDuration - ChatManager.elapsedSeconds);
                sbt.append(LocaleManager.getLocalizedString(ShortConstants.SECONDS));
                sbt.append(" )");
                g.drawString(sbt.toString(), anchorX, top + fontHeight + 4 + counterOffset, anchor);
            }
        } else {
            g.setColor(countColor);

            // Writes back to the field, so a zero or negative priority shows as 1 on this paint
            // and on all later ones.
            if (count <= 0) {
                count = 1;
            }

            StringBuffer sbc = new StringBuffer("( ");
            sbc.append(count);
            sbc.append(LocaleManager.getLocalizedString(ShortConstants.SECONDS));
            sbc.append(" )");
            g.drawString(sbc.toString(), anchorX, top + fontHeight + 4 + counterOffset, anchor);
        }
    }

    /**
     * Clips to one voice frame and shifts the strip so the chosen frame falls inside the clip. For
     * incoming entries the clip starts one frame width left of anchorX. The clip is left set for
     * the caller to reset.
     */
    private void drawVoiceIcon(int anchorX, Graphics g, ChatImages assets, int anchor) {
        int adjusted = anchorX;

        if (item.incoming) {
            adjusted = anchorX - frameWidth;
        }

        g.setClip(adjusted, top + fontHeight + 5 + counterOffset, frameWidth, frameHeight);

        // When not playing, outgoing entries show frame 5 and incoming entries show frame 2.
        if (!item.incoming && !countdown) {
            g.drawImage(assets.voice, adjusted - 5 * frameWidth, top + fontHeight + 5 + counterOffset, Graphics.TOP|Graphics.LEFT);
        } else if (item.incoming && !countdown) {
            g.drawImage(assets.voice, adjusted - 2 * frameWidth, top + fontHeight + 5 + counterOffset, Graphics.TOP|Graphics.LEFT);
        }

        if (countdown) {
            // animFrame only advances on paints where ChatManager.tickCount is even.
            if (ChatManager.tickCount % 2 == 0) {
                animFrame++;
            }

            // animFrame % 3 picks one of three frames. Outgoing cycles frames 3, 4, 5 and incoming
            // cycles frames 0, 1, 2; the last frame of each cycle matches that direction's still
            // frame.
            if (animFrame % 3 == 0) {
                if (!item.incoming) {
                    g.drawImage(assets.voice, adjusted - 3 * frameWidth, top + fontHeight + 5 + counterOffset, Graphics.TOP|Graphics.LEFT);
                } else {
                    g.drawImage(assets.voice, adjusted, top + fontHeight + 5 + counterOffset, Graphics.TOP|Graphics.LEFT);
                }
            } else if (animFrame % 3 == 1) {
                if (!item.incoming) {
                    g.drawImage(assets.voice, adjusted - 4 * frameWidth, top + fontHeight + 5 + counterOffset, Graphics.TOP|Graphics.LEFT);
                } else {
                    g.drawImage(assets.voice, adjusted - 1 * frameWidth, top + fontHeight + 5 + counterOffset, Graphics.TOP|Graphics.LEFT);
                }
            } else if (animFrame % 3 == 2) {
                if (!item.incoming) {
                    g.drawImage(assets.voice, adjusted - 5 * frameWidth, top + fontHeight + 5 + counterOffset, Graphics.TOP|Graphics.LEFT);
                } else {
                    g.drawImage(assets.voice, adjusted - 2 * frameWidth, top + fontHeight + 5 + counterOffset, Graphics.TOP|Graphics.LEFT);
                }
            }

            // Wraps the counter so it stays small. The jump to 0 keeps the frame sequence unbroken
            // only when the old value was a multiple of 3.
            if (animFrame > 10000) {
                animFrame = 0;
            }
        }
    }

    /**
     * Drops the cached wrap so the next text paint rewraps item.name at the current textWidth.
     * Call it after textWidth changes. It also clears lines supplied through setLines, which
     * drawCardBubble depends on.
     */
    public final void reset() {
        lines = null;
    }

    // Wrapped text bubble whose right edge sits at originX
    private void drawTextBubbleRightAligned(Graphics g, ChatImages assets, int baseY) {
        // Wraps item.name at textWidth on first use and keeps the result for later paints.
        if (lines == null) {
            lines = GfxUtil.wrapText(item.name, TextDraw.regularFont, textWidth);
        }

        int maxWidth;
        int lineCount;

        // A collapsed bubble always uses the full textWidth. It shows 2 lines unless expanded is
        // true.
        if (collapsed) {
            maxWidth = textWidth;

            if (!expanded) {
                lineCount = 2;
            } else {
                lineCount = lines.size();
            }
        } else {
            // An expanded single-line message gets a bubble as wide as its text. Longer text fills
            // textWidth.
            if (lines.size() > 1) {
                maxWidth = textWidth;
            } else {
                maxWidth = TextDraw.regularFont.stringWidth(item.name);
            }

            lineCount = lines.size();
        }

        // The bubble's right edge is at originX - padding. Its height is lineCount * (font height
        // + lineGap); for example, 2 lines with a 12 px font give 28 px.
        new HitArea(originX - padding - maxWidth, padding + baseY, maxWidth, lineCount * (TextDraw.regularFont.getHeight() + lineGap));

        if (selected) {
            g.setColor(10410216);
            g.fillRoundRect(originX - padding - maxWidth, padding + baseY, maxWidth, lineCount * (TextDraw.regularFont.getHeight() + lineGap), cornerRadius, cornerRadius);
            g.setColor(11530239);
            g.drawRoundRect(originX - padding - maxWidth - 1, padding + baseY - 1, maxWidth + 1, lineCount * (TextDraw.regularFont.getHeight() + lineGap) + 1, cornerRadius, cornerRadius);
            g.setColor(757427);
            g.drawRoundRect(originX - padding - maxWidth - 2, padding + baseY - 2, maxWidth + 3, lineCount * (TextDraw.regularFont.getHeight() + lineGap) + 3, cornerRadius, cornerRadius);
        } else {
            g.setColor(12710211);
            g.fillRoundRect(originX - padding - maxWidth, padding + baseY, maxWidth, lineCount * (TextDraw.regularFont.getHeight() + lineGap), cornerRadius, cornerRadius);
            g.setColor(14876494);
            g.drawRoundRect(originX - padding - maxWidth - 1, padding + baseY - 1, maxWidth + 1, lineCount * (TextDraw.regularFont.getHeight() + lineGap) + 1, cornerRadius, cornerRadius);
            g.setColor(11055770);
            g.drawRoundRect(originX - padding - maxWidth - 2, padding + baseY - 2, maxWidth + 3, lineCount * (TextDraw.regularFont.getHeight() + lineGap) + 3, cornerRadius, cornerRadius);
        }

        g.setColor(titleColor);
        int i;

        if (collapsed && !expanded) {
            for (i = 0; i < 2; i++) {
                char[] line = (char[]) lines.elementAt(i);
                int textY = padding + i * (TextDraw.regularFont.getHeight() + lineGap) + baseY;

                if (i == 0) {
                    // The first line is right-anchored at the bubble's right edge.
                    TextDraw.drawChars(line, 0, line.length, originX - padding, textY, Graphics.TOP|Graphics.RIGHT, g);
                } else if (i == 1) {
                    String str = new String(line);
                    // Shows the first half of the second line's characters with "..." after them.
                    // For example, a 10-character line becomes its first 5 characters plus "...".
                    str = str.substring(0, line.length / 2);
                    StringBuffer sb = new StringBuffer(String.valueOf(str));
                    sb.append("...");
                    g.drawString(sb.toString(), originX - padding - textWidth, textY, Graphics.TOP|Graphics.LEFT);
                    g.setColor(0, 0, 255);
                    // The MORE label is right-anchored 2 px inside originX and underlined along
                    // the font baseline.
                    g.drawString(LocaleManager.getLocalizedString(ShortConstants.MORE), originX - 2, textY, Graphics.TOP|Graphics.RIGHT);
                    g.drawLine(originX - TextDraw.regularFont.stringWidth(LocaleManager.getLocalizedString(ShortConstants.MORE)), textY + TextDraw.regularFont.getHeight(), originX - 4, textY + TextDraw.regularFont.getHeight());
                }
            }
        } else if (lineCount == 1) {
            // A single line is right-aligned so it fits the narrow bubble sized from its own
            // width.
            for (i = 0; i < lineCount; i++) {
                char[] line = (char[]) lines.elementAt(i);
                int textY = padding + i * (TextDraw.regularFont.getHeight() + lineGap) + baseY;
                TextDraw.drawChars(line, 0, line.length, originX - padding, textY, Graphics.TOP|Graphics.RIGHT, g);
            }
        } else {
            for (i = 0; i < lineCount; i++) {
                char[] line = (char[]) lines.elementAt(i);
                int textY = padding + i * (TextDraw.regularFont.getHeight() + lineGap) + baseY;
                // Multiple lines are left-aligned from the bubble's left edge, originX - padding -
                // textWidth.
                TextDraw.drawChars(line, 0, line.length, originX - padding - textWidth, textY, Graphics.TOP|Graphics.LEFT, g);
            }
        }

        int arrowHeight = assets.height;

        if (selected) {
            // The clip starts at the bubble's right edge. Selected shows strip segment 5,
            // unselected shows segment 0.
            g.setClip(originX - padding, baseY + 8, assets.segmentWidth, assets.height);
            g.drawImage(assets.sendAndReceive, originX - padding - 5 * assets.segmentWidth, baseY + 8, Graphics.TOP|Graphics.LEFT);
        } else {
            g.setClip(originX - padding, baseY + 8, assets.segmentWidth, assets.height);
            g.drawImage(assets.sendAndReceive, originX - padding, baseY + 8, Graphics.TOP|Graphics.LEFT);
        }

        g.setClip(0, 0, screenWidth, screenHeight);
        // The tick sits left of the bubble: 3 px past its left edge, and then gap more inside
        // drawTick.
        drawTick(g, assets, originX - padding - maxWidth - 3, baseY + height / 2 - arrowHeight - 4);
    }

    /**
     * Mirrors drawTextBubbleRightAligned for incoming text. The bubble grows rightward from
     * originX + padding, and every line is left-aligned there.
     */
    private void drawTextBubble(Graphics g, ChatImages assets, int baseY) {
        if (lines == null) {
            lines = GfxUtil.wrapText(item.name, TextDraw.regularFont, textWidth);
        }

        int maxWidth;
        int lineCount;

        // Uses the same width and line-count rules as the right-aligned bubble. Collapsed gives 2
        // lines unless expanded, and a single expanded line gives a bubble as wide as its text.
        if (collapsed) {
            maxWidth = textWidth;

            if (!expanded) {
                lineCount = 2;
            } else {
                lineCount = lines.size();
            }
        } else {
            if (lines.size() > 1) {
                maxWidth = textWidth;
            } else {
                maxWidth = TextDraw.regularFont.stringWidth(item.name);
            }

            lineCount = lines.size();
        }

        new HitArea(originX + padding, padding + baseY, maxWidth, lineCount * (TextDraw.regularFont.getHeight() + lineGap));

        if (selected) {
            g.setColor(10410216);
            g.fillRoundRect(originX + padding, padding + baseY, maxWidth, lineCount * (TextDraw.regularFont.getHeight() + lineGap), cornerRadius, cornerRadius);
            g.setColor(757427);
            g.drawRoundRect(originX + padding - 2, padding + baseY - 2, maxWidth + 3, lineCount * (TextDraw.regularFont.getHeight() + lineGap) + 3, cornerRadius, cornerRadius);
            g.setColor(11530239);
            g.drawRoundRect(originX + padding - 1, padding + baseY - 1, maxWidth + 1, lineCount * (TextDraw.regularFont.getHeight() + lineGap) + 1, cornerRadius, cornerRadius);
        } else {
            g.setColor(15134453);
            g.fillRoundRect(originX + padding, padding + baseY, maxWidth, lineCount * (TextDraw.regularFont.getHeight() + lineGap), cornerRadius, cornerRadius);
            g.setColor(10136498);
            g.drawRoundRect(originX + padding - 2, padding + baseY - 2, maxWidth + 3, lineCount * (TextDraw.regularFont.getHeight() + lineGap) + 3, cornerRadius, cornerRadius);
            g.setColor(16580607);
            g.drawRoundRect(originX + padding - 1, padding + baseY - 1, maxWidth + 1, lineCount * (TextDraw.regularFont.getHeight() + lineGap) + 1, cornerRadius, cornerRadius);
        }

        g.setColor(listTextColor);
        int i;

        // This path also needs at least two wrapped lines.
        if (collapsed && !expanded) {
            for (i = 0; i < 2; i++) {
                char[] line = (char[]) lines.elementAt(i);
                int textY = padding + i * (TextDraw.regularFont.getHeight() + lineGap) + baseY;

                if (i == 0) {
                    TextDraw.drawChars(line, 0, line.length, originX + padding, textY, Graphics.TOP|Graphics.LEFT, g);
                } else if (i == 1) {
                    String str = new String(line);
                    str = str.substring(0, line.length / 2);
                    StringBuffer sb = new StringBuffer(String.valueOf(str));
                    sb.append("...");
                    g.drawString(sb.toString(), originX + padding, textY, Graphics.TOP|Graphics.LEFT);
                    g.setColor(0, 0, 255);
                    // The MORE label is right-anchored at the bubble's right edge, originX +
                    // padding + textWidth.
                    g.drawString(LocaleManager.getLocalizedString(ShortConstants.MORE), originX + padding + textWidth, textY, Graphics.TOP|Graphics.RIGHT);
                    // The underline starts where the width of a literal string is subtracted from
                    // originX + 2 * padding + textWidth, and it ends at originX + textWidth.
                    g.drawLine(originX + 2 * padding + textWidth - TextDraw.regularFont.stringWidth("\u66f4\u591a"), textY + TextDraw.regularFont.getHeight(), originX + textWidth, textY + TextDraw.regularFont.getHeight());
                }
            }
        } else {
            for (i = 0; i < lineCount; i++) {
                char[] line = (char[]) lines.elementAt(i);
                int textY = padding + i * (TextDraw.regularFont.getHeight() + lineGap) + baseY;
                TextDraw.drawChars(line, 0, line.length, originX + padding, textY, Graphics.TOP|Graphics.LEFT, g);
            }
        }

        // Uses the same arrow segments as the incoming branches of paint: segment 4 when selected,
        // segment 3 otherwise.
        if (selected) {
            g.setClip(originX + 3 + shift - assets.segmentWidth, y + fontHeight + 11, assets.segmentWidth, assets.height);
            g.drawImage(assets.sendAndReceive, originX + 3 + shift - 5 * assets.segmentWidth, y + fontHeight + 11, Graphics.TOP|Graphics.LEFT);
        } else {
            g.setClip(originX + 3 + shift - assets.segmentWidth, y + fontHeight + 11, assets.segmentWidth, assets.height);
            g.drawImage(assets.sendAndReceive, originX + 3 + shift - 3 * assets.segmentWidth - assets.segmentWidth, y + fontHeight + 11, Graphics.TOP|Graphics.LEFT);
        }

        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Draws a card: a bubble textWidth wide and taller by headerHeight, a header icon and title,
     * then the wrapped lines below the header. It reads lines directly, so setLines must have run.
     */
    private void drawCardBubble(Graphics g, ChatImages assets, int baseY) {
        int maxWidth = textWidth;
        int lineCount = lines.size();
        new HitArea(originX + padding, padding + baseY, maxWidth, lineCount * (TextDraw.regularFont.getHeight() + lineGap));

        if (selected) {
            g.setColor(10410216);
            g.fillRoundRect(originX + padding, padding + baseY, maxWidth, lineCount * (TextDraw.regularFont.getHeight() + lineGap) + headerHeight, cornerRadius, cornerRadius);
            g.setColor(757427);
            g.drawRoundRect(originX + padding - 2, padding + baseY - 2, maxWidth + 3, lineCount * (TextDraw.regularFont.getHeight() + lineGap) + 3 + headerHeight, cornerRadius, cornerRadius);
            g.setColor(11530239);
            g.drawRoundRect(originX + padding - 1, padding + baseY - 1, maxWidth + 1, lineCount * (TextDraw.regularFont.getHeight() + lineGap) + 1 + headerHeight, cornerRadius, cornerRadius);
        } else {
            g.setColor(15134453);
            g.fillRoundRect(originX + padding, padding + baseY, maxWidth, lineCount * (TextDraw.regularFont.getHeight() + lineGap) + headerHeight, cornerRadius, cornerRadius);
            g.setColor(10136498);
            g.drawRoundRect(originX + padding - 2, padding + baseY - 2, maxWidth + 3, lineCount * (TextDraw.regularFont.getHeight() + lineGap) + 3 + headerHeight, cornerRadius, cornerRadius);
            g.setColor(16580607);
            g.drawRoundRect(originX + padding - 1, padding + baseY - 1, maxWidth + 1, lineCount * (TextDraw.regularFont.getHeight() + lineGap) + 1 + headerHeight, cornerRadius, cornerRadius);
        }

        // Picks a square icon frame from smallSizeIcon at x = kind * headerHeight. For example,
        // kind 1 with a 16 px header reads from x 16.
        GfxUtil.drawAnchoredImage(BaseScreen.smallSizeIcon, originX + 8, padding + baseY, kind * headerHeight, 0, headerHeight, headerHeight, 0, g);
        g.setColor(listTextColor);
        // The title sits 40 px right of originX, on the same row as the icon.
        g.drawString(title, originX + 40, padding + baseY, 0);

        for (int i = 0; i < lineCount; i++) {
            char[] line = (char[]) lines.elementAt(i);
            // Each text line is pushed down by headerHeight so it starts below the header row.
            int textY = padding + i * (TextDraw.regularFont.getHeight() + lineGap) + baseY + headerHeight;
            TextDraw.drawChars(line, 0, line.length, originX + padding, textY, Graphics.TOP|Graphics.LEFT, g);
        }

        if (selected) {
            g.setClip(originX + 3 + shift - assets.segmentWidth, y + fontHeight + 11, assets.segmentWidth, assets.height);
            g.drawImage(assets.sendAndReceive, originX + 3 + shift - 5 * assets.segmentWidth, y + fontHeight + 11, Graphics.TOP|Graphics.LEFT);
        } else {
            g.setClip(originX + 3 + shift - assets.segmentWidth, y + fontHeight + 11, assets.segmentWidth, assets.height);
            g.drawImage(assets.sendAndReceive, originX + 3 + shift - 3 * assets.segmentWidth - assets.segmentWidth, y + fontHeight + 11, Graphics.TOP|Graphics.LEFT);
        }

        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // Layout and state accessors
    public final void setOriginX(int baseX) {
        // Anchor x for the bubbles. Outgoing text and emoji entries treat it as their right edge;
        // incoming entries treat it as their left edge.
        originX = baseX;
    }

    public final int getY() {
        return y;
    }

    public final void setY(int newY) {
        // Keeps top equal to y. paint uses both.
        y = newY;
        top = y;
    }

    public final void setTextWidth(int w) {
        // Width used for wrapping and for full-width bubbles. Call reset afterwards so cached
        // lines are rewrapped.
        textWidth = w;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int h) {
        height = h;
    }

    public final int getType() {
        return type;
    }

    public final void setExpandedHeight(int h) {
        expandedHeight = h;
    }

    public final void setCollapsedHeight(int h) {
        collapsedHeight = h;
    }

    public final void collapse(boolean collapse) {
        // Only marks the bubble as collapsible; expanded then decides whether two lines or all
        // lines are drawn.
        collapsed = collapse;
    }

    public final void setLines(Vector wrappedLines) {
        // Supplies pre-wrapped lines, so the text bubbles skip their own wrapping. The card type
        // requires this call before paint.
        lines = wrappedLines;
    }
}
