package cz.drasania.stub;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads form fields from POST bodies (multipart/form-data or url-encoded) and query strings. */
final class Form {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final byte[] HEADER_END = {'\r', '\n', '\r', '\n'};

    private Form() {
    }

    /** Fields of a POST body; an empty body gives no fields. A repeated name keeps its last value. */
    static Map<String, String> body(String contentType, byte[] body) {
        Map<String, String> fields = new HashMap<>();
        if (body.length == 0) {
            return fields;
        }
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/form-data")) {
            Matcher m = BOUNDARY.matcher(contentType);
            if (!m.find()) {
                throw new BadRequest("multipart body without boundary");
            }
            readMultipart(body, m.group(1), fields);
        } else if (type.isEmpty() || type.startsWith("application/x-www-form-urlencoded")) {
            for (Map.Entry<String, List<String>> e : pairs(new String(body, StandardCharsets.UTF_8)).entrySet()) {
                fields.put(e.getKey(), e.getValue().get(e.getValue().size() - 1));
            }
        } else {
            throw new BadRequest("unsupported content type: " + contentType);
        }
        return fields;
    }

    /** Query parameters; a name may repeat. */
    static Map<String, List<String>> query(String rawQuery) {
        return rawQuery == null ? new LinkedHashMap<>() : pairs(rawQuery);
    }

    /** Whole numbers from repeated parameters, each of which may also hold a comma-separated list. */
    static List<Long> numbers(List<String> values) {
        List<Long> numbers = new ArrayList<>();
        for (String value : values) {
            for (String part : value.split(",")) {
                if (part.isBlank()) {
                    continue;
                }
                try {
                    numbers.add(Long.parseLong(part.trim()));
                } catch (NumberFormatException e) {
                    throw new BadRequest("not a number: " + part);
                }
            }
        }
        return numbers;
    }

    private static Map<String, List<String>> pairs(String text) {
        Map<String, List<String>> pairs = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            pairs.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return pairs;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new BadRequest("bad url encoding: " + text);
        }
    }

    /**
     * Parts are "--boundary CRLF headers CRLF CRLF value CRLF"; the body ends with "--boundary--".
     * The value runs up to the next delimiter, so a part's Content-Length header is not needed.
     */
    private static void readMultipart(byte[] body, String boundary, Map<String, String> fields) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) {
            throw new BadRequest("multipart body without its boundary");
        }
        pos += first.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headersStart = pos + 2;
            int headersEnd = indexOf(body, HEADER_END, headersStart);
            if (headersEnd < 0) {
                throw new BadRequest("multipart part without headers");
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int valueStart = headersEnd + HEADER_END.length;
            int valueEnd = indexOf(body, next, valueStart);
            if (valueEnd < 0) {
                throw new BadRequest("multipart part without end");
            }
            Matcher m = NAME.matcher(headers);
            if (!m.find()) {
                throw new BadRequest("multipart part without name");
            }
            fields.put(m.group(1), new String(body, valueStart, valueEnd - valueStart, StandardCharsets.UTF_8));
            pos = valueEnd + next.length;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
