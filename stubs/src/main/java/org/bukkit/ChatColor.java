/* Stand-in for the Bukkit server API. */
package org.bukkit;

public enum ChatColor {
	DARK_GRAY('8'), GRAY('7'), RED('c'), AQUA('b'), GOLD('6'), GREEN('a'), WHITE('f');

	public static final char COLOR_CHAR = '\u00A7';
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return new String(new char[] { COLOR_CHAR, code });
	}

	/** Turns altColorChar followed by a colour or format code into the section sign and that code. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] text = textToTranslate.toCharArray();
		for (int i = 0; i < text.length - 1; i++) {
			char code = Character.toLowerCase(text[i + 1]);
			if (text[i] == altColorChar && "0123456789abcdefklmnor".indexOf(code) >= 0) {
				text[i] = COLOR_CHAR;
				text[i + 1] = code;
			}
		}
		return new String(text);
	}
}
