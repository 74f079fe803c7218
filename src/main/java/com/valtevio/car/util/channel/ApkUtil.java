/*
 * Finds and parses the APK Signing Block using only file offsets. findCentralDirectoryOffset scans
 * for the zip end record, findApkSigningBlock reads the block that must end where the central
 * directory begins and checks its two size fields, and findIdValues splits the block into
 * id-to-value buffers. Every field is read little-endian through read, which either fills a whole
 * buffer or throws.
 */
package com.valtevio.car.util.channel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 读 APK 的 v2 签名块：先找 zip 结尾记录（EOCD）拿到中央目录位置，签名块紧挨在中央目录前面，
 * 以 “APK Sig Block 42” 结尾；块里是一串 长度(8) + id(4) + 值 的键值对。
 */
final class ApkUtil {

    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_CD_OFFSET = 16;
    private static final int EOCD_COMMENT_LENGTH = 20;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    private static final int FOOTER_SIZE = 24;

    private ApkUtil() {
    }

    static final class Pair<A, B> {
        private final A first;
        private final B second;

        Pair(A first, B second) {
            this.first = first;
            this.second = second;
        }

        A getFirst() {
            return first;
        }

        B getSecond() {
            return second;
        }
    }

    /**
     * FileChannel.read can return fewer bytes than requested, so it loops until the buffer is
     * full; a negative count means the file ended early.
     */
    private static ByteBuffer read(FileChannel fc, long position, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        fc.position(position);
        while (buffer.hasRemaining()) {
            if (fc.read(buffer) < 0) {
                throw new IOException("unexpected end of file");
            }
        }
        buffer.flip();
        return buffer;
    }

    /**
     * 中央目录的起始位置
     */
    private static long findCentralDirectoryOffset(FileChannel fc) throws IOException {
        long fileSize = fc.size();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new IOException("not a zip file");
        }
        // 结尾记录后面最多跟 65535 字节注释，从后往前找签名
        int maxComment = (int) Math.min(0xffff, fileSize - EOCD_MIN_SIZE);
        // Reads the last 22 + maxComment bytes at once; for example, a 100-byte file gives
        // maxComment 78 and reads all 100 bytes from offset 0.
        ByteBuffer tail = read(fc, fileSize - EOCD_MIN_SIZE - maxComment, EOCD_MIN_SIZE + maxComment);
        // Tries the record at the very end first, then one byte further back each step. A
        // candidate is accepted only if its stored comment length equals the bytes after it, so a
        // stray signature inside comment data is skipped.
        for (int comment = 0; comment <= maxComment; comment++) {
            int pos = tail.capacity() - EOCD_MIN_SIZE - comment;
            if (tail.getInt(pos) == EOCD_SIGNATURE
                    && (tail.getShort(pos + EOCD_COMMENT_LENGTH) & 0xffff) == comment) {
                // The offset is stored as unsigned 32 bits, so masking into a long keeps large
                // offsets from turning negative.
                return tail.getInt(pos + EOCD_CD_OFFSET) & 0xffffffffL;
            }
        }
        throw new IOException("zip end of central directory not found");
    }

    /**
     * 签名块（整块，含首尾长度与魔数）与它在文件中的位置
     */
    static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel fc) throws IOException, SignatureNotFoundException {
        long cdOffset = findCentralDirectoryOffset(fc);
        if (cdOffset < FOOTER_SIZE) {
            throw new SignatureNotFoundException("APK too small for APK Signing Block");
        }
        ByteBuffer footer = read(fc, cdOffset - FOOTER_SIZE, FOOTER_SIZE);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new SignatureNotFoundException("no APK Signing Block before central directory");
        }
        long sizeInFooter = footer.getLong(0);
        // The size field does not count its own leading 8 bytes, so a stored 4096 means a
        // 4104-byte block starting at cdOffset - 4104.
        long totalSize = sizeInFooter + 8;
        // Keeps the int cast lossless and the block inside the file before the central directory.
        if (sizeInFooter < FOOTER_SIZE || totalSize > Integer.MAX_VALUE || totalSize > cdOffset) {
            throw new SignatureNotFoundException("APK Signing Block size out of range: " + sizeInFooter);
        }
        long blockOffset = cdOffset - totalSize;
        ByteBuffer block = read(fc, blockOffset, (int) totalSize);
        if (block.getLong(0) != sizeInFooter) {
            throw new SignatureNotFoundException("APK Signing Block sizes differ");
        }
        return new Pair<>(block, blockOffset);
    }

    /**
     * 签名块里的 id -> 值（值是共享原数组的切片）
     */
    static Map<Integer, ByteBuffer> findIdValues(ByteBuffer apkSigningBlock) throws SignatureNotFoundException {
        // duplicate gives its own position and limit over the same bytes, leaving the caller's
        // buffer untouched; the pairs run from byte 8 up to the footer.
        ByteBuffer block = apkSigningBlock.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        int end = block.capacity() - FOOTER_SIZE;
        int pos = 8;
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        while (pos < end) {
            if (end - pos < 8) {
                throw new SignatureNotFoundException("truncated ID-value pair in APK Signing Block");
            }
            long length = block.getLong(pos);
            // A pair needs at least its 4-byte id and must fit before the footer, which also keeps
            // the int casts below from overflowing.
            if (length < 4 || length > end - pos - 8) {
                throw new SignatureNotFoundException("bad ID-value pair length: " + length);
            }
            int id = block.getInt(pos + 8);
            // Limit and position frame only the value, after the 8-byte length and the 4-byte id;
            // clear restores the full range for the next pair. A repeated id keeps the later
            // value.
            block.limit(pos + 8 + (int) length);
            block.position(pos + 12);
            idValues.put(id, block.slice());
            block.clear();
            pos += 8 + (int) length;
        }
        return idValues;
    }
}
