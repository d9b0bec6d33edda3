package server;

import java.util.Arrays;

import static server.Server.Reply;
import static server.Server.Req;

/**
 * Plug-in files (MultiThreadDownloader): GET /apk/plugin/<name> serves the file's bytes and honours
 * a "Range: bytes=from-to" header with 206 and just that slice, so ranged threads can fetch and
 * resume their parts. A file's bytes are made from its name; its size is 96 KiB + 17 bytes (not a
 * multiple of the thread count).
 */
final class PluginApi implements Server.Handler {

    static final int SIZE = 96 * 1024 + 17;

    @Override
    public Reply handle(Req r) {
        if (!r.path.startsWith("/apk/plugin/") || r.path.length() <= "/apk/plugin/".length()) return null;
        byte[] file = content(r.path.substring("/apk/plugin/".length()));
        String range = r.header("Range");
        if (range == null || !range.startsWith("bytes=")) return Reply.bytes(file);
        String[] fromTo = range.substring("bytes=".length()).split("-", -1);
        int from = Integer.parseInt(fromTo[0].trim());
        int to = fromTo.length > 1 && !fromTo[1].trim().isEmpty() ? Integer.parseInt(fromTo[1].trim()) : file.length - 1;
        to = Math.min(to, file.length - 1);
        if (from > to) return new Reply(416, "application/octet-stream", new byte[0]);
        return new Reply(206, "application/octet-stream", Arrays.copyOfRange(file, from, to + 1));
    }

    /** The bytes of the plug-in file with this name. */
    static byte[] content(String name) {
        byte[] b = new byte[SIZE];
        int seed = name.hashCode();
        for (int i = 0; i < b.length; i++) b[i] = (byte) (i * 31 + seed + (i >> 8));
        return b;
    }
}
