// Stand-in for the text engine's (FBReader fork) EPUB format support: reads the spine's XHTML files
// in order into paragraphs (headings become titles) and the table of contents from the NCX file or
// the EPUB 3 navigation document.
package org.geometerplus.fbreader.formats;

import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class EpubBookReader {
    private static final Pattern TAG = Pattern.compile("<(/?)([A-Za-z][\\w:.-]*)([^>]*)>|([^<]+)");
    private static final Pattern ATTR = Pattern.compile("([\\w:.-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");
    private static final Pattern NAV_POINT = Pattern.compile(
            "<(?:\\w+:)?text[^>]*>(.*?)</(?:\\w+:)?text>.*?<(?:\\w+:)?content\\b([^>]*)>", Pattern.DOTALL);
    private static final Pattern NAV_TOC = Pattern.compile(
            "<nav\\b[^>]*epub:type\\s*=\\s*[\"']toc[\"'][^>]*>(.*?)</nav>", Pattern.DOTALL);
    private static final Pattern LINK = Pattern.compile("<a\\b([^>]*)>(.*?)</a>", Pattern.DOTALL);
    private static final Pattern BLOCK = Pattern.compile("p|div|br|li|h[1-6]|tr|blockquote|section|article|dt|dd|pre|hr");

    private EpubBookReader() {
    }

    public static void read(String path, BookModel model) throws IOException {
        try (ZipFile zip = new ZipFile(path)) {
            String container = entryText(zip, "META-INF/container.xml");
            String opfPath = firstAttr(container, "rootfile", "full-path");
            if (opfPath == null) {
                throw new IOException("no package document in " + path);
            }
            String opf = entryText(zip, opfPath);
            Map<String, String> hrefs = new HashMap<>();
            String ncx = null;
            String nav = null;
            for (Map<String, String> item : tags(opf, "item")) {
                String href = resolve(opfPath, item.get("href"));
                hrefs.put(item.get("id"), href);
                if ("application/x-dtbncx+xml".equals(item.get("media-type"))) ncx = href;
                String properties = item.get("properties");
                if (properties != null && properties.matches(".*\\bnav\\b.*")) nav = href;
            }
            ZLTextModel text = model.getTextModel();
            Map<String, Integer> starts = new HashMap<>();
            List<String> spine = new ArrayList<>();
            for (Map<String, String> itemref : tags(opf, "itemref")) {
                String href = hrefs.get(itemref.get("idref"));
                if (href == null || starts.containsKey(href) || zip.getEntry(href) == null) continue;
                spine.add(href);
                starts.put(href, text.getParagraphsNumber());
                readHtml(entryText(zip, href), href, text, starts);
            }
            List<String[]> toc = new ArrayList<>();
            if (ncx != null && zip.getEntry(ncx) != null) {
                Matcher m = NAV_POINT.matcher(entryText(zip, ncx));
                while (m.find()) {
                    String src = attrs(m.group(2)).get("src");
                    if (src != null) toc.add(new String[]{plain(m.group(1)), resolve(ncx, src)});
                }
            }
            if (toc.isEmpty() && nav != null && zip.getEntry(nav) != null) {
                Matcher n = NAV_TOC.matcher(entryText(zip, nav));
                if (n.find()) {
                    Matcher a = LINK.matcher(n.group(1));
                    while (a.find()) {
                        String href = attrs(a.group(1)).get("href");
                        if (href != null) toc.add(new String[]{plain(a.group(2)), resolve(nav, href)});
                    }
                }
            }
            for (String[] entry : toc) {
                Integer paragraph = starts.get(entry[1]);
                if (paragraph == null) {
                    int hash = entry[1].indexOf('#');
                    paragraph = hash >= 0 ? starts.get(entry[1].substring(0, hash)) : null;
                }
                if (paragraph != null && !entry[0].isEmpty()) {
                    model.addTOCEntry(entry[0], paragraph);
                }
            }
            if (model.TOCTree.subtrees().isEmpty()) {
                // Without a usable table of contents every spine file is an entry.
                for (int i = 0; i < spine.size(); i++) {
                    int paragraph = starts.get(spine.get(i));
                    if (paragraph >= text.getParagraphsNumber()) continue;
                    String title = text.isTitle(paragraph) ? text.getParagraphText(paragraph) : "第" + (i + 1) + "节";
                    model.addTOCEntry(title, paragraph);
                }
            }
        }
    }

    private static String entryText(ZipFile zip, String name) throws IOException {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            throw new IOException("missing " + name);
        }
        try (InputStream in = zip.getInputStream(entry)) {
            return new String(TxtBookReader.readAll(in), StandardCharsets.UTF_8);
        }
    }

    /** A path relative to the file "from" (inside the archive), with "..", "." and %XX resolved. */
    private static String resolve(String from, String href) {
        if (href == null) return null;
        try {
            href = URLDecoder.decode(href.replace("+", "%2B"), "UTF-8");
        } catch (Exception ignored) {
        }
        int slash = from.lastIndexOf('/');
        String joined = (slash >= 0 ? from.substring(0, slash + 1) : "") + href;
        List<String> parts = new ArrayList<>();
        for (String part : joined.split("/")) {
            if (part.isEmpty() || part.equals(".")) continue;
            if (part.equals("..")) {
                if (!parts.isEmpty()) parts.remove(parts.size() - 1);
            } else {
                parts.add(part);
            }
        }
        return String.join("/", parts);
    }

    private static Map<String, String> attrs(String text) {
        Map<String, String> result = new HashMap<>();
        Matcher m = ATTR.matcher(text);
        while (m.find()) {
            String name = m.group(1);
            int colon = name.indexOf(':');
            String value = m.group(3) != null ? m.group(3) : m.group(4);
            result.put(name, value);
            if (colon >= 0 && !name.startsWith("epub:")) result.put(name.substring(colon + 1), value);
        }
        return result;
    }

    private static List<Map<String, String>> tags(String xml, String name) {
        List<Map<String, String>> result = new ArrayList<>();
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "\\b([^>]*)>").matcher(xml);
        while (m.find()) {
            result.add(attrs(m.group(1)));
        }
        return result;
    }

    private static String firstAttr(String xml, String tag, String attr) {
        List<Map<String, String>> found = tags(xml, tag);
        return found.isEmpty() ? null : found.get(0).get(attr);
    }

    /** Text of a piece of markup: tags dropped, entities decoded, white space collapsed. */
    private static String plain(String html) {
        return decode(html.replaceAll("<[^>]*>", " ")).replaceAll("\\s+", " ").trim();
    }

    private static void readHtml(String html, String file, ZLTextModel text, Map<String, Integer> anchors) {
        String body = html.replaceAll("(?is)<(script|style|head)\\b.*?</\\1\\s*>", " ");
        StringBuilder paragraph = new StringBuilder();
        boolean heading = false;
        Matcher m = TAG.matcher(body);
        while (m.find()) {
            if (m.group(4) != null) {
                paragraph.append(decode(m.group(4)).replaceAll("\\s+", " "));
                continue;
            }
            String name = m.group(2).toLowerCase();
            int colon = name.indexOf(':');
            if (colon >= 0) name = name.substring(colon + 1);
            String id = attrs(m.group(3)).get("id");
            if (id != null) {
                anchors.put(file + "#" + id, text.getParagraphsNumber());
            }
            if (BLOCK.matcher(name).matches()) {
                flush(paragraph, text, heading);
                if (name.matches("h[1-6]")) heading = m.group(1).isEmpty();
            }
        }
        flush(paragraph, text, heading);
    }

    private static void flush(StringBuilder paragraph, ZLTextModel text, boolean heading) {
        String t = paragraph.toString().replace('\u00a0', ' ').replace('\u3000', ' ').trim();
        if (!t.isEmpty()) {
            text.addParagraph(t, heading);
        }
        paragraph.setLength(0);
    }

    private static String decode(String s) {
        if (s.indexOf('&') < 0) return s;
        StringBuilder sb = new StringBuilder();
        Matcher m = Pattern.compile("&(#x[0-9a-fA-F]+|#[0-9]+|[a-zA-Z]+);").matcher(s);
        int last = 0;
        while (m.find()) {
            sb.append(s, last, m.start());
            String e = m.group(1);
            String r;
            if (e.startsWith("#x") || e.startsWith("#X")) {
                r = new String(Character.toChars(Integer.parseInt(e.substring(2), 16)));
            } else if (e.startsWith("#")) {
                r = new String(Character.toChars(Integer.parseInt(e.substring(1))));
            } else {
                switch (e) {
                    case "amp": r = "&"; break;
                    case "lt": r = "<"; break;
                    case "gt": r = ">"; break;
                    case "quot": r = "\""; break;
                    case "apos": r = "'"; break;
                    case "nbsp": r = " "; break;
                    case "hellip": r = "…"; break;
                    case "mdash": r = "—"; break;
                    case "ldquo": r = "“"; break;
                    case "rdquo": r = "”"; break;
                    case "lsquo": r = "‘"; break;
                    case "rsquo": r = "’"; break;
                    default: r = m.group(); break;
                }
            }
            sb.append(r);
            last = m.end();
        }
        return sb.append(s, last, s.length()).toString();
    }
}
