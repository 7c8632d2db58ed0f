package ui

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object FileEncryptor {
    // The first 16 bytes of the key also serve as the IV.
    @JvmStatic
    fun createCipher(key: ByteArray): Cipher {
        return runCatching {
            val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val iv = IvParameterSpec(key, 0, 16)
            val newKey = SecretKeySpec(key, "AES")
            c.init(Cipher.ENCRYPT_MODE, newKey, iv)
            c
        }.getOrElse { throw RuntimeException(it) }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun encryptFile(source: File, dest: File, key: String) {
        val fis = FileInputStream(source)
        fis.use { fis2 ->
            val fos = FileOutputStream(dest)
            fos.use { fos2 ->
                encryptStream(fis2, fos2, key)
                fos2.flush()
            }
        }
    }

    @JvmStatic
    fun encryptStream(inputStream: FileInputStream, outputStream: FileOutputStream, key: String) {
        runCatching {
            val md5 = MessageDigest.getInstance("MD5")
            val k = key + "SALT_PLACEHOLDER"
            md5.update(k.toByteArray(Charset.forName("UTF-8")))
            // The MD5 digest is always 16 bytes, which gives an AES-128 key.
            val cipher = createCipher(md5.digest())
            val inBuf = ByteArray(10240)

            // Closing the CipherOutputStream writes the final padded block and also closes
            // outputStream. A 10,000-byte input gives 10,016 bytes, because PKCS5 adds a whole
            // block when the length is an exact multiple of 16.
            CipherOutputStream(outputStream, cipher).use { encryptStream ->
                while (true) {
                    val read = inputStream.read(inBuf)
                    if (read <= 0) {
                        break
                    }
                    encryptStream.write(inBuf, 0, read)
                    encryptStream.flush()
                }
            }
        }.exceptionOrNull()?.let { throw RuntimeException(it) }
    }
}
