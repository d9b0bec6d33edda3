/*
 * Parses the action as a Uri and dispatches on it. Client-scheme actions are matched by host or by
 * string prefix and open the reader or a SecondContainerActivity page; any other action is first
 * offered to openInnerUrl when the context is an Activity, then opened in the web screen. start
 * adds NEW_TASK when the context is not an Activity.
 */
package app.common.base.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.SecondContainerActivity;

/**
 * Opens what a board, banner or tag action names: "client://book?bookId=" opens the book,
 * "client://ranking" and "client://store[_child]" the rankings and store pages, a web address
 * the web screen (or the in-app page it stands for). An empty action does nothing.
 */
public final class ActionRouter {

    private ActionRouter() {
    }

    /**
     * @param from where the click came from (the first one given), passed on to the book
     */
    public static void route(Context context, String action, String... from) {
        if (context == null || TextUtils.isEmpty(action)) {
            return;
        }
        // Only the first from value is used; none gives an empty source.
        String source = from != null && from.length > 0 ? from[0] : "";
        Uri uri = Uri.parse(action);
        // Matches the scheme exactly, so only the lowercase "client" takes this path.
        if ("client".equals(uri.getScheme())) {
            String host = uri.getHost();
            if ("book".equals(host)) {
                String bookId = uri.getQueryParameter("bookId");
                // A book action without a bookId is dropped.
                if (!TextUtils.isEmpty(bookId)) {
                    ReaderNavigator.openBook(context, bookId, source);
                }
            } else if (action.startsWith(SecondContainerActivity.RANKING_URL)) {
                // The type and classify query values are passed on and may be null.
                start(context, SecondContainerActivity.newRankIntent(context, 7,
                        uri.getQueryParameter("type"), uri.getQueryParameter("classify")));
            } else if (action.startsWith(SecondContainerActivity.STORE_CHILD_URL)) {
                Intent intent = SecondContainerActivity.newIntentWithFlag(context, 9);
                // Missing query parameters are put as null extras.
                intent.putExtra("flid", uri.getQueryParameter("flid"));
                intent.putExtra("labelTitle", uri.getQueryParameter("channelType"));
                intent.putExtra("mBoardName", uri.getQueryParameter("name"));
                start(context, intent);
            } else if (action.startsWith(SecondContainerActivity.STORE_URL)) {
                start(context, SecondContainerActivity.newIntentWithFlag(context, 8));
            }
            // A client action that matches no branch stops here and is never opened as a web page.
            return;
        }
        // When openInnerUrl returns false, or the context is not an Activity, the web screen opens
        // the action.
        if (context instanceof Activity && ReaderNavigator.openInnerUrl((Activity) context, action)) {
            return;
        }
        ReaderNavigator.openWeb(context, action);
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context needs NEW_TASK, or Android refuses the
        // start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
