/*
 * Small helpers that build diagnostic text from views, fragments and XML parser positions, and one
 * helper that logs the result at debug level.
 */
package app.util;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils {

    /**
     * Mutates the builder the caller passed in and returns all of its contents, including anything
     * already in it, followed by the view, adapter, layout manager and context.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder exceptionLabel) {

        exceptionLabel.append(" ").append(recyclerView).append(", adapter:").append(recyclerView.getAdapter())
                .append(", layout:").append(recyclerView.getLayoutManager()).append(", context:").append(recyclerView.getContext());

        return exceptionLabel.toString();
    }

    public static String concatWithFragment(String first, Fragment second, String third){
        return first + second + third;
    }

    public static String concat(String first, String second){
        return first + second;
    }

    public static String concat3(String first, String second, String third){
        return first + second + third;
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder exceptionMessage,
            String likelyProblem){
        // The position text and likelyProblem are joined with no separator, so any spacing must
        // come from likelyProblem itself.
        exceptionMessage.append(parser.getPositionDescription());
        exceptionMessage.append(likelyProblem);

        return exceptionMessage.toString();
    }

    public static StringBuilder newBuilder(String tag) {
        return new StringBuilder().append(tag);
    }

    /**
     * Appends the fragment to the caller's builder, which stays changed afterwards, and then logs
     * the whole builder under mtag.
     */
    public static void logFragment(StringBuilder builder, Fragment fragment, String mtag) {
        builder.append(fragment);
        Log.d(mtag, builder.toString());
    }
}
