/*
 * Trims a WAV recording in place to a time range. cutAndReplace checks the names and the times
 * against the MediaPlayer duration. It writes a 44-byte header with patched sizes, plus the
 * selected byte range, into targetFile. It then deletes the source and renames the target onto its
 * path.
 */
package com.zenvivo.recorder.util

import android.media.MediaPlayer
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale

object AudioUtil {

    /**
     * Returns the duration in milliseconds, or 0 if the player cannot open the file; the player is
     * released either way.
     */
    private fun getWavDuration(file: File) = try {
        val mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setDataSource(file.path)
            mediaPlayer.prepare()
            mediaPlayer.duration
        } finally {
            mediaPlayer.release()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }

    private fun isWavFile(fileName: String) = fileName.lowercase(Locale.getDefault()).endsWith(".wav")

    fun cutAndReplace(sourceFile: String, targetFile: String, startTime: Int, endTime: Int): Boolean {
        return try {
            if (!isWavFile(sourceFile) || !isWavFile(targetFile)) return false

            val file = File(sourceFile)
            if (!file.exists()) {
                return false
            }

            // A failed read gives 0, so the range check below returns false before any division by
            // duration.
            val duration = getWavDuration(file)
            if (startTime < 0 || endTime <= 0 || startTime >= endTime) {
                return false
            }

            if (startTime >= duration || endTime > duration) {
                return false
            }

            FileInputStream(file).use { fis ->
                // 读取WAV文件头
                val dataSize = file.length() - 44
                val header = ByteArray(44)
                fis.read(header)
                // Block align is read from header bytes 32-33, and coerceAtLeast(1) keeps it a
                // nonzero divisor.
                val blockAlign = ByteBuffer.wrap(header, 32, 2).order(ByteOrder.LITTLE_ENDIAN).short.toLong().coerceAtLeast(1)
                // Scales bytes by time and rounds down to whole frames: dataSize 882000, duration
                // 5000, blockAlign 4 and range 1000-3000 give segment 352800 and offset 176400.
                val segmentSize = (dataSize * (endTime - startTime) / duration / blockAlign * blockAlign).toInt()
                val offset = (dataSize * startTime / duration / blockAlign * blockAlign).toInt()

                // 修改文件头中的数据长度
                val chunkSize = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(segmentSize + 36).array()
                val subChunk2Size = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(segmentSize).array()
                // Bytes 4-7 hold the RIFF size (data plus 36) and bytes 40-43 hold the data
                // length.
                for (i in 0..3) {
                    header[i + 4] = chunkSize[i]
                    header[i + 40] = subChunk2Size[i]
                }

                // 生成新的音频文件，并写入截取的部分
                val newFile = File(targetFile)
                if (newFile.exists()) {
                    newFile.delete()
                }

                FileOutputStream(newFile).use { fos ->
                    fos.write(header)

                    fis.channel.position(offset.toLong())

                    // Copies from an absolute position just past the header, so segmentSize bytes
                    // of samples follow the new header.
                    fis.channel.transferTo(44L + offset, segmentSize.toLong(), fos.channel)
                }

                val replacedFile = File(sourceFile)
                if (replacedFile.exists()) {
                    replacedFile.delete()
                }
                newFile.renameTo(replacedFile)
            }
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }
}
