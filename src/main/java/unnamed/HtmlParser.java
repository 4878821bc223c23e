/*
 * Walks one line of markup character by character as a state machine. Text outside tags goes to
 * plainText. Inside a and img tags, each double-quoted value is stored by the attribute kind found
 * through two-letter lookahead. When the walk ends, even after an exception, contentKind is set
 * and cleanedText is built from plainText. The state, buffers and counts are not reset, so another
 * parse call carries on from where the last one stopped.
 */
package unnamed;

// 简易 HTML 解析器：提取正文文本及 href/alt/src/width/height 属性值
public final class HtmlParser {
	// 状态机常量
	private static final short DEFAULT = 0;           // 默认文本模式
	private static final short TAG_NAME = 1;          // 正在读取标签名
	private static final short TAG_ATTR = 3;          // 正在读取属性区域
	private static final short ATTR_VALUE = 5;        // 正在读取属性值
	private static final short TAG_END = 7;           // 遇到结束标签 </
	private static final short TEXT_AFTER_TAG = 13;   // 标签结束后读取正文
	private static final int MAX_URLS = 12;           // src 值数量上限
	private static final int MAX_ITEMS = 12;          // href/alt/尺寸数量上限

	// 当前属性值所属的属性类型
	private static final int ATTR_HREF = 0;   // href
	private static final int ATTR_ALT = 1;    // alt
	private static final int ATTR_SRC = 2;    // src
	private static final int ATTR_WIDTH = 3;  // width
	private static final int ATTR_HEIGHT = 4; // height

	private int tagKind = 0;     // 当前正在处理的属性类型
	private short state = 0;   // 当前状态机
	private boolean inTag;        // 解析进行中标志
	/**
	 * At the last character this is not updated and keeps the previous lookahead.
	 */
	private char nextChar;       // 下一个字符（超前检测用）

	public String[] urls = new String[MAX_URLS];       // src 属性值列表
	public String[] links = new String[MAX_ITEMS];     // href 属性值列表
	public String[] captions = new String[MAX_ITEMS];   // alt 属性值列表
	private String[][] sizes = new String[MAX_ITEMS][2]; // 尺寸值 [width, height]
	public StringBuffer plainText = new StringBuffer(); // 累积的文本内容缓冲区
	public String cleanedText;       // 清理 * 标记后的文本
	public byte linkCount = 0;     // links 中有效项计数
	public byte urlCount = 0;       // urls 中有效项计数
	public byte captionCount = 0;   // captions 中有效项计数
	private byte widthCount = 0;   // width 值计数
	private byte heightCount = 0;     // height 值计数
	private StringBuffer valueBuffer = new StringBuffer(); // 属性值临时缓冲区
	private boolean pendingStar;   // 是否有末尾 * 待处理
	public int contentKind;       // 内容类型：0~3 见 detectContentKind

	public final void parse(String line) {
		String source = line;
		if (source == null) {
			return;
		}

		char[] chars = source.toCharArray();
		try {
			inTag = true;

			int len = chars.length;
			for (int i = 0; i < len; i++) {
				char ch = chars[i];

				// 超前一个字符用于识别属性名（如 "al", "sr", "wi"）
				if (i + 1 < len) {
					nextChar = chars[i + 1];
				}

				switch (state) {
					case DEFAULT:
						if (ch == '<') {
							// 遇到 '<' → 进入标签名检测
							state = TAG_NAME;
						} else {
							// 普通文本 → 追加到 plainText
							plainText.append(ch);
						}
						break;

					case TAG_NAME:
						if (ch == '/') {
							// </ → 结束标签
							state = TAG_END;
						} else if (ch == 'A' || ch == 'a') {
							// <a → 读取属性
							state = TAG_ATTR;
						} else if (ch == 'I' || ch == 'i') {
							// <I/i → 检查下一个是否为 'm' → img 标签
							if (nextChar == 'm' || nextChar == 'M') {
								state = TAG_ATTR;
							}
						} else if (ch == '>') {
							state = DEFAULT;
						}
						break;

					case TAG_ATTR:
						if (ch == '"') {
							// 双引号 → 属性值开始
							state = ATTR_VALUE;
						} else if (ch == '>') {
							// > → 标签结束，进入正文读取模式
							state = TEXT_AFTER_TAG;
							// 正文紧随时插入 * 与链接序号作为标记
							if (nextChar != '<' && linkCount > 0) {
								plainText.append('*').append(linkCount - 1);
								pendingStar = true;
							}
						} else if (ch == '<') {
							state = TAG_NAME;
						} else if (ch == 'a') {
							// "al" → alt 属性
							if (nextChar == 'l') {
								tagKind = ATTR_ALT;
							}
						} else if (ch == 's') {
							// "sr" → src 属性
							if (nextChar == 'r') {
								tagKind = ATTR_SRC;
							}
						} else if (ch == 'W' || ch == 'w') {
							// "wi" → width 属性
							if (nextChar == 'i') {
								tagKind = ATTR_WIDTH;
							}
						} else if (ch == 'h' && nextChar == 'r') {
							// "hr" → href 属性
							tagKind = ATTR_HREF;
						} else if ((ch == 'G' || ch == 'g') && nextChar == 'h') {
							// "gh" → height 属性
							tagKind = ATTR_HEIGHT;
						}
						break;

					case ATTR_VALUE:
						if (ch == '"') {
							// 闭合引号 → 提交属性值
							state = TAG_ATTR;

							String attrValue;
							int attrIdx;
							int catIdx;
							// Each value goes into its array at the current count, and that count
							// then goes up by one.
							switch (tagKind) {
								case ATTR_HREF:
									// href 值
									attrValue = valueBuffer.toString();

									int textIdx = linkCount;
									links[textIdx] = attrValue;
									linkCount++;
									break;

								case ATTR_ALT:
									// alt 值
									attrValue = valueBuffer.toString();

									int captionIdx = captionCount;
									captions[captionIdx] = attrValue;
									captionCount++;
									break;

								case ATTR_SRC:
									// src 值
									attrValue = valueBuffer.toString();

									int imgIdx = urlCount;
									urls[imgIdx] = attrValue;
									urlCount++;
									break;

								case ATTR_WIDTH:
									// width 值
									attrIdx = widthCount;
									sizes[attrIdx][0] = valueBuffer.toString();
									widthCount++;
									break;

								case ATTR_HEIGHT:
									// height 值
									catIdx = heightCount;
									sizes[catIdx][1] = valueBuffer.toString();

									int height;
									try {
										height = Integer.valueOf(sizes[catIdx][1]).intValue();
									} catch (NumberFormatException e) {
										height = 0; // 非整数高度按不为 60 处理
									}

									heightCount++;

									// When the height is not 60 and more text follows, the width,
									// height and src counts each drop by one, so the next image
									// overwrites this one; linkCount also drops if "/a" appears
									// later in the line.
									if (height != 60) {
										// 高度不为 60 且后面还有内容时，撤销本组图片记录
										if (i + 1 < len) {
											String subStr = line.substring(i + 1, len);
											widthCount--;
											heightCount--;
											urlCount--;

											if (subStr.indexOf("/a") >= 0) {
												linkCount--;
											}
										}
									}
									break;
							}

							// The buffer is emptied after every stored value, whatever its kind.
							valueBuffer.delete(0, valueBuffer.length());
						} else {
							// 非闭合字符 → 追加到属性值缓冲区
							valueBuffer.append(ch);
						}
						break;

					case TAG_END:
						if (ch == 'P' || ch == 'p') {
							// </p> 后紧跟标签时追加 '\\'
							if (i + 2 < len && nextChar == '>' && chars[i + 2] == '<') {
								plainText.append('\\');
							}
						} else if (ch == '>') {
							// 结束标签完毕，恢复默认模式
							state = DEFAULT;
						}
						break;

					case TEXT_AFTER_TAG:
						if (ch == '<') {
							// 正文结束 → 进入标签名检测
							state = TAG_NAME;

							// 补回末尾星号（如果有）
							if (pendingStar) {
								plainText.append('*');
								pendingStar = false;
							}
						} else {
							plainText.append(ch);
						}
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			inTag = false;
			contentKind = detectContentKind(source);
			cleanedText = stripMarkers(plainText.toString());
		}
	}

	// 根据已提取的 href/src/alt 判断内容类型（0~3）
	private short detectContentKind(String rawLine) {
		// Only the first entry of links, urls and captions is checked when choosing the kind.
		if (links[0] != null && urls[0] == null && captions[0] == null) {
			// 类型 0：只有 href
			return 0;
		} else if (links[0] != null && urls[0] != null && captions[0] != null) {
			// href、src、alt 均存在

			String rawUuid = rawLine;
			if (rawUuid != null && !rawUuid.equals("")) {
				int hrefIndex = rawUuid.indexOf("href");
				// An index under 30 includes -1, when the raw line has no "href" at all.
				if (hrefIndex < 30) {
					// 类型 3：href 出现在开头附近
					return 3;
				}
			}

			boolean hasUuid = false;
			// Any stored href that contains "uuid" gives kind 1; if none does, the kind is 2.
			for (int i = 0; i < links.length; i++) {
				if (links[i] != null) {
					String title = links[i];
					String keyword = "uuid";
					if (keyword == null || keyword.equals("")) {
						continue;
					}
					hasUuid = title.indexOf(keyword.trim()) != -1 ? true : false;
					if (hasUuid) {
						// 类型 1：href 中含 uuid
						return 1;
					}
				}
			}
			// 类型 2：href 中不含 uuid
			return 2;
		} else if (links[0] == null && urls[0] != null && captions[0] != null) {
			// 类型 3：只有 src 与 alt
			return 3;
		}
		return 0;
	}

	// 去掉首尾 * 标记之间的内容（用于清洁显示）
	private static String stripMarkers(String text) {
		if (text != null && !text.equals("")) {
			int len = text.length();
			int fi = text.indexOf('*');
			int li = text.lastIndexOf('*');
			// Everything from the first '*' to the last one is removed, both included, e.g.
			// "ab*0xy*cd" becomes "abcd"; a single '*' leaves the text unchanged.
			if (fi >= 0 && li > fi) {
				StringBuffer buf = new StringBuffer();
				for (int i = 0; i < len; i++) {
					char ch = text.charAt(i);
					if (i >= fi && i <= li) {
						// * 在首尾之间 → 跳过
					} else {
						// 不在首尾间隔内 → 保留
						buf.append(ch);
					}
				}
				return buf.toString();
			}
			return text;
		}
		return "";
	}
}
