/*
 * Byte helpers for the device link: hex dumps, big-endian int and UTF-8 string writes, a 20-byte
 * command packet built from an LedEffect, and reading of a name and a 16-byte UUID from a scan
 * record whose first byte is a length.
 */
package com.priridex.bleled.common;

import android.util.Log;

import com.priridex.bleled.model.LedEffect;

import java.nio.charset.StandardCharsets;

public class DatagramUtils {

    private static String tag = "Datagram";

    public static String toHexString(byte[] bytes) {
        // Null or empty input gives null rather than an empty string; otherwise each byte becomes
        // two uppercase hex digits and a space.
        if ((bytes == null) || (bytes.length <= 0)) {
            return null;
        }
        StringBuilder ret = new StringBuilder(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            ret.append(String.format("%02X ", bytes[i]));
        }
        return ret.toString();
    }

    public static void writeInt(int value, byte[] buffer, int offset) {
        // Big-endian: 0x00FF8040 written at offset 1 fills bytes 1 to 4 with 00 FF 80 40, so the
        // caller must leave four bytes of room.
        buffer[offset] = (byte) (value >> 24);
        buffer[offset + 1] = (byte) (value >> 16);
        buffer[offset + 2] = (byte) (value >> 8);
        buffer[offset + 3] = (byte) value;
    }

    public static void writeString(String value, byte[] buffer, int offset) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            buffer[offset + i] = bytes[i];
        }
    }

    public static byte[] buildCommandPacket(LedEffect mode) {
        byte[] packet = new byte[20];
        int j = 1;
        // The high nibble holds the mode and the low nibble holds colorMode plus one; three
        // colours then fill bytes 1 to 12, just before the index at 13.
        packet[0] = (byte) (mode.mode << 4 | (mode.colorMode + 1));
        for (int k = 0; k < mode.colorCount; k++) {
            writeInt(((Integer) mode.colors.get(k)).intValue(), packet, j);
            j += 4;
        }
        packet[13] = mode.index;
        packet[17] = (byte) (mode.enabled ? 1 : 0);
        return packet;
    }

    public static String readDeviceName(byte[] data) {
        if (data == null || data.length < 1) {
            return null;
        }
        byte scanRecordLength = data[0];
        // The name is the scanRecordLength - 1 bytes starting at index 2; a length byte of 0, a
        // byte above 127 (which reads as negative), or a record that runs past the array gives
        // null.
        if (scanRecordLength < 1 || 2 + scanRecordLength - 1 > data.length) {
            return null;
        }
        try {
            return new String(data, 2, scanRecordLength - 1, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.d(tag, "getDeviceName: " + e);
        }
        return null;
    }

    public static String readUuid(byte[] data) {
        if (data == null || data.length < 1) {
            return null;
        }
        byte scanRecordLength = data[0];
        // The UUID bytes start 10 past the length value: a length of 5 puts them at 15 to 30, so
        // the data needs at least 31 bytes.
        int uuidStart = 2 + scanRecordLength - 1 + 9;
        if (uuidStart < 0 || uuidStart + 15 >= data.length) {
            return null;
        }

        byte[] raw = new byte[16];

        // 字节倒序读取
        int j = 0;
        // The bytes are reversed, then hyphens before bytes 4, 6, 8 and 10 give the 8-4-4-4-12 hex
        // layout.
        for (int i = uuidStart + 15; i >= uuidStart; i--) {
            raw[j] = data[i];
            j++;
        }
        StringBuilder ret = new StringBuilder(20);
        for (int m = 0; m < 16; m++) {
            if ((m == 4) || (m == 6) || (m == 8) || (m == 10)) {
                ret.append("-");
            }
            ret.append(String.format("%02X ", raw[m]));
        }
        return ret.toString().replace(" ", "");
    }
}
