/*
 * Holds the fields of a 44-byte canonical WAV header and serializes them in file order. The
 * four-letter ids are written one byte per char, and the numbers little-endian, with ints taking
 * four bytes and shorts two. Callers set the numeric fields and then call toBytes. Sizes and rates
 * are not derived here, so each value must be consistent with the others before serializing.
 */
package app.audio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WavHeader {

    public final char chunkId[] = {'R', 'I', 'F', 'F'};
    public int chunkSize; // chunk的大小
    public char waveId[] = {'W', 'A', 'V', 'E'}; // 音频Id，内容是wave
    public char fmtId[] = {'f', 'm', 't', ' '}; // 长度为4  内容是fmt
    public int fmtChunkSize; // 长度为4  内容是ox10，16
    public short audioFormat;  // short 长度是2  0x01--PCM  0x06--A律PCM 0x07--u律PCM
    public short numChannels;  // short 长度是2  1--单通道 2--双通道
    public int sampleRate; // long 长度是4 常用采样率为0x5622--22050Hz
    public int byteRate; // long 长度是4 = numCh * SamplingRate * bit数 / 8
    public short blockAlign; // short 长度是2 = numCh * bit数 / 8
    public short bitsPerSample; // short 长度是2 bit数，要么八要么十六
    public char dataId[] = {'d', 'a', 't', 'a'}; // 长度为4 内容是data
    public int dataSize; // 长度为4 PCM数据大小

    /**
     * ByteArrayOutputStream.write(int) keeps only the low 8 bits, so each char becomes one byte.
     */
    public final void writeChars(ByteArrayOutputStream out, char[] charArray_writeWavFileHeader) {
        int i;
        for (i = 0; i < charArray_writeWavFileHeader.length; i++) {
            out.write(charArray_writeWavFileHeader[i]);
        }
    }

    /**
     * Little-endian: each shift pair isolates one byte. For example, 16000 (0x00003E80) is written
     * as 80 3E 00 00.
     */
    public final void writeInt(ByteArrayOutputStream out, int n) throws IOException {
        byte[] buf = new byte[4];
        buf[3] = (byte) (n >> 24);
        buf[2] = (byte) (n << 8 >> 24);
        buf[1] = (byte) (n << 16 >> 24);
        buf[0] = (byte) (n << 24 >> 24);
        out.write(buf);
    }

    /**
     * Only the low 16 bits are written, lowest byte first.
     */
    public final void writeShort(ByteArrayOutputStream out, int n) throws IOException {
        byte[] buf = new byte[2];
        buf[1] = (byte) (n << 16 >> 24);
        buf[0] = (byte) (n << 24 >> 24);
        out.write(buf);
    }

    /**
     * Four ids of 4 bytes, five ints and four shorts make 16 + 20 + 8 = 44 bytes, matching the 36
     * + 8 counted in chunkSize.
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream headStream = new ByteArrayOutputStream();
        writeChars(headStream, this.chunkId); // RIFF
        writeInt(headStream, this.chunkSize); // chunk的大小
        writeChars(headStream, this.waveId); // WAVE
        writeChars(headStream, this.fmtId); // fmt_chunk
        writeInt(headStream, this.fmtChunkSize); // 这个是0x10
        writeShort(headStream, this.audioFormat); // 0x0001——pcm
        writeShort(headStream, this.numChannels); // 声道数
        writeInt(headStream, sampleRate); // 采样率
        writeInt(headStream, this.byteRate);
        writeShort(headStream, this.blockAlign);
        writeShort(headStream, this.bitsPerSample);
        writeChars(headStream, this.dataId);
        writeInt(headStream, this.dataSize);
        headStream.flush();
        byte[] result = headStream.toByteArray();
        headStream.close();
        return result;
    }
}
