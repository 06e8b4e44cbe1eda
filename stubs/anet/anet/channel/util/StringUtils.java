/*
 * Stand-in for anet.channel.util.StringUtils (the network library inside the Aliyun push SDK).
 * Only the member the app calls.
 */
package anet.channel.util;

public class StringUtils {

    /** true when str is not null and holds something besides whitespace. */
    public static boolean isNotBlank(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
