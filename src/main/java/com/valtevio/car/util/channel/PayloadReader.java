/*
 * Reads values stored by integer id in the signing block of an APK file. getAll opens the file,
 * has ApkUtil locate the block and split it into an id-to-buffer map, and closes the file again.
 * get copies one entry out of that map, and getString decodes it as UTF-8. Every step returns null
 * when the file, block or id is missing, and each call reads the file again.
 */
package com.valtevio.car.util.channel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class PayloadReader {
   private PayloadReader() {
   }

   /**
    * Returns null when the id has no entry or the block cannot be read.
    */
   public static String getString(File apk, int id) {
      byte[] bs = get(apk, id);
      if (bs == null) {
         return null;
      } else {
         try {
            // UTF-8 is a charset every Java platform must support, so the catch is not reached in
            // practice.
            return new String(bs, "UTF-8");
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
         }
      }
   }

   public static byte[] get(File apk, int id) {
      // Parses the whole block on every call; callers reading several ids pay for each one.
      Map<Integer, ByteBuffer> value = getAll(apk);
      if (value == null) {
         return null;
      } else {
         ByteBuffer byteBufferId = value.get(id);
         return byteBufferId == null ? null : getBytes(byteBufferId);
      }
   }

   private static byte[] getBytes(ByteBuffer buffer) {
      byte[] result = buffer.array();
      int arrayOffset = buffer.arrayOffset();
      // Copies only the bytes from position to limit, shifted by arrayOffset, so a buffer that is
      // a slice of a larger array yields just its own bytes. It needs an array-backed buffer.
      int start = arrayOffset + buffer.position();
      int end = arrayOffset + buffer.limit();
      return Arrays.copyOfRange(result, start, end);
   }

   private static Map<Integer, ByteBuffer> getAll(File apk) {
      RandomAccessFile raf = null;
      FileChannel fc = null;

      Map<Integer, ByteBuffer> idValues;
      try {
         raf = new RandomAccessFile(apk, "r");
         fc = raf.getChannel();
         // Takes only the block buffer from the pair ApkUtil returns.
         ByteBuffer apkSigningBlockBuffer = ApkUtil.findApkSigningBlock(fc).getFirst();
         idValues = ApkUtil.findIdValues(apkSigningBlockBuffer);
         return idValues;
      } catch (IOException e) {
         // fall through and return null
      } catch (SignatureNotFoundException e) {
         // A file without a signing block yields null, like an I/O failure.
         return null;
      } finally {
         // Both the channel and the file are closed on every path, and close failures are ignored
         // so the result stands.
         if (fc != null) {
            try {
               fc.close();
            } catch (IOException ignored) {
            }
         }

         if (raf != null) {
            try {
               raf.close();
            } catch (IOException ignored) {
            }
         }

      }

      // Reached only after an IOException.
      return null;
   }
}
