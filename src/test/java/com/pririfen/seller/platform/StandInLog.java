package com.pririfen.seller.platform;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Reads what the API stand-in received (its requests.log in AppRunner's data copy). */
final class StandInLog {
    private StandInLog() {
    }

    private static List<String> lines() throws IOException {
        return Files.readAllLines(new File("target/stub-data/requests.log").toPath(), StandardCharsets.UTF_8);
    }

    /** How many requests the stand-in got on the path. */
    static int count(String path) {
        try {
            return (int) lines().stream().filter(l -> l.split(" ", 3)[1].split("\\?", 2)[0].equals(path)).count();
        } catch (IOException e) {
            return 0;
        }
    }

    /** The query and form parameters of the last request the stand-in got on the path, or null. */
    static Map<String, String> lastParams(String path) throws IOException {
        List<String> lines = lines();
        for (int i = lines.size() - 1; i >= 0; i--) {
            String[] parts = lines.get(i).split(" ", 3);
            String[] pathAndQuery = parts[1].split("\\?", 2);
            if (pathAndQuery[0].equals(path)) {
                String encoded = (pathAndQuery.length > 1 ? pathAndQuery[1] : "") + "&" + (parts.length > 2 ? parts[2] : "");
                Map<String, String> params = new TreeMap<>();
                for (String pair : encoded.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv[0].length() > 0) {
                        params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                    }
                }
                return params;
            }
        }
        return null;
    }
}
