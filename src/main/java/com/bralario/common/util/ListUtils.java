/*
 * Deep-copies a list by writing it to an in-memory byte array with Java serialization and reading
 * it back, so the copy shares no element objects with the source. Any failure while writing or
 * reading surfaces as an IllegalArgumentException that carries the original cause.
 */
package com.bralario.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 集合工具类
 */
public class ListUtils {

    /**
     * 深拷贝：列表与其中的元素都经 Java 序列化复制一份，改动副本不影响原列表。
     * 元素必须可序列化；null 得到 null。
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopySerializable(List<T> src) {
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            // close flushes the stream's buffered block data; without it, toByteArray could miss
            // the tail of the written list.
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
            // The list implementation must itself be Serializable as well; otherwise writeObject
            // throws NotSerializableException, an IOException, which ends up in the catch below.
            return (List<T>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("列表无法序列化复制", e);
        }
    }
}
