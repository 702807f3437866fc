package com.ralnetia.intuitionprocess.downloads

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSourceException
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import java.io.EOFException
import java.io.RandomAccessFile
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Gives ExoPlayer the decrypted bytes of a song that DownloadIntentService stored encrypted.
 * Each source reads the local file of its DataSpec from the spec's position, for its length
 * (or to the end), and reports to the listener.
 */
class EncryptedFileDataSourceFactory(
        private val cipher: Cipher,
        private val secretKeySpec: SecretKeySpec,
        private val ivParameterSpec: IvParameterSpec,
        private val listener: TransferListener?) : DataSource.Factory {

    override fun createDataSource(): DataSource {
        // A cipher of its own per source, as ExoPlayer may read through several at once.
        val source = EncryptedFileDataSource(Cipher.getInstance(cipher.algorithm), secretKeySpec, ivParameterSpec)
        listener?.let { source.addTransferListener(it) }
        return source
    }

    class EncryptedFileDataSource(
            private val cipher: Cipher,
            private val secretKeySpec: SecretKeySpec,
            private val ivParameterSpec: IvParameterSpec) : BaseDataSource(false) {

        private var file: RandomAccessFile? = null
        private var uri: Uri? = null
        private var bytesRemaining = 0L
        private var opened = false
        private var encrypted = ByteArray(0)

        override fun open(dataSpec: DataSpec): Long {
            uri = dataSpec.uri
            transferInitializing(dataSpec)
            val input = RandomAccessFile(dataSpec.uri.path, "r")
            file = input
            if (dataSpec.position > input.length()) {
                throw DataSourceException(DataSourceException.POSITION_OUT_OF_RANGE)
            }
            input.seek(dataSpec.position)
            bytesRemaining = if (dataSpec.length == C.LENGTH_UNSET.toLong()) input.length() - dataSpec.position else dataSpec.length

            // In CTR mode block n is encrypted with the counter IV + n, so decryption starts at
            // the block that holds the position and drops that block's bytes before it.
            val counter = ivParameterSpec.iv.copyOf()
            var carry = dataSpec.position / 16
            for (i in counter.indices.reversed()) {
                if (carry == 0L) break
                val sum = (counter[i].toInt() and 0xff) + (carry and 0xff).toInt()
                counter[i] = sum.toByte()
                carry = (carry ushr 8) + (sum ushr 8)
            }
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, IvParameterSpec(counter))
            val skip = (dataSpec.position % 16).toInt()
            if (skip > 0) cipher.update(ByteArray(skip))

            opened = true
            transferStarted(dataSpec)
            return bytesRemaining
        }

        override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
            if (readLength == 0) return 0
            if (bytesRemaining == 0L) return C.RESULT_END_OF_INPUT
            val wanted = minOf(readLength.toLong(), bytesRemaining).toInt()
            if (encrypted.size < wanted) encrypted = ByteArray(wanted)
            val read = file!!.read(encrypted, 0, wanted)
            if (read < 0) throw EOFException()
            cipher.update(encrypted, 0, read, buffer, offset)
            bytesRemaining -= read
            bytesTransferred(read)
            return read
        }

        override fun getUri(): Uri? = uri

        override fun close() {
            uri = null
            try {
                file?.close()
            } finally {
                file = null
                if (opened) {
                    opened = false
                    transferEnded()
                }
            }
        }
    }
}
