/*
 * Text helpers; reverse returns the word's characters in reverse order.
 */
package words.mindgames.model.puzzle;

public class WordUtils {

    public static String reverse(String word) {
        return new StringBuilder(word).reverse().toString();
    }
}
