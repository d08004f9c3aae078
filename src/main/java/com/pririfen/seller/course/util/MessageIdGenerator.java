package com.pririfen.seller.course.util;

import java.util.UUID;

/**
 * The uuid a sent message carries, by which the echo from the server is matched to it.
 */
public class MessageIdGenerator {

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static String generate() {
        return generateUuid();
    }

    public static String generateId() {
        return generateUuid();
    }
}
