package common.utils;

/**
 * Numbers as the SDK shows them.
 */
public class NumberFormatTool {

    /** The whole number at the start of text ("1280.0" gives "1280"); "0" when there is none. */
    public static String getNumStr(String text) {
        StringBuilder digits = new StringBuilder();
        if (text != null) {
            for (char c : text.trim().toCharArray()) {
                if (!Character.isDigit(c)) {
                    break;
                }
                digits.append(c);
            }
        }
        return digits.length() == 0 ? "0" : digits.toString();
    }

    /** A count: as it is under 10000, else in ten thousands ("w") with one decimal, or none when whole. */
    public static String formatNum(int num, boolean whole) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        return whole ? num / 10000 + "w" : String.format(java.util.Locale.US, "%.1fw", num / 10000.0);
    }
}
