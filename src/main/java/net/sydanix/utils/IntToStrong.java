package net.sydanix.utils;

/**
 * Turns a stored text size into the index of News' font-size dialog (large, medium, small).
 */
public class IntToStrong {
	public int text_size_to_order(int text_size) {
		switch (text_size) {
		case 24:
			return 0;
		case 16:
			return 2;
		default:
			// 20, and anything else, is the medium size News applies by default.
			return 1;
		}
	}
}
