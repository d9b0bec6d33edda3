/*
 * Sends one GET per channel to the same path, with sex set to the channel's position plus one. It
 * calls done once, after every channel has answered, with each body already passed through the
 * caller's parser. data unwraps the shared answer envelope for those parsers. The result map is
 * filled and handed out only inside callbacks, and a channel whose request fails keeps its null
 * entry.
 */
package store.board.core.data;

import android.text.TextUtils;

import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixneren.readerapi.network.UrlManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * BookStoreRefresher's and BookRankingsRepository's load of the channels (男生/女生): one GET a
 * channel (sex 1, 2), answered once every channel has answered.
 */
public final class ChannelLoader {

    public static final String[] CHANNELS = {"男生", "女生"};

    public interface Parser<T> {
        T parse(String body);
    }

    public interface Done<T> {
        /** Channel -> its parsed answer, null where the request failed. */
        void onDone(Map<String, T> result);
    }

    private ChannelLoader() {
    }

    public static <T> void load(String path, Object tag, final Parser<T> parser, final Done<T> done) {
        final Map<String, T> result = new LinkedHashMap<>();
        // A one-element array lets the callbacks count down; done fires when the last of the two
        // answers arrives, success or error.
        final int[] pending = {CHANNELS.length};
        for (int i = 0; i < CHANNELS.length; i++) {
            final String channel = CHANNELS[i];
            // Filling in null first fixes the map's order to CHANNELS order, whatever order the
            // answers arrive in, and leaves failed channels at null.
            result.put(channel, null);
            HttpUtil.<String>get(UrlManager.getBoardUrl() + path)
                    .tag(tag)
                    .params("sex", i + 1)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            result.put(channel, parser.parse(response.body()));
                            finish();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            finish();
                        }

                        private void finish() {
                            if (--pending[0] == 0) {
                                done.onDone(result);
                            }
                        }
                    });
        }
    }

    /** The answer's data, or null where the answer is empty, no JSON or its code is not 0. */
    public static JsonElement data(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            JsonObject root = new JsonParser().parse(body).getAsJsonObject();
            // A missing code counts as success; a non-object root or a non-numeric code throws and
            // lands in the catch as null.
            if (root.has("code") && root.get("code").getAsInt() != 0) {
                return null;
            }
            return root.get("data");
        } catch (RuntimeException e) {
            return null;
        }
    }
}
