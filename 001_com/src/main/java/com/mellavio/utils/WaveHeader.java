/*
 * Holds the format fields of a 44-byte WAV header and reads or writes them with little-endian
 * helpers. read checks the four tags and keeps format, channels, sample rate, bit depth and data
 * size, and skips the sizes it can recompute. write derives those sizes from the kept fields, so a
 * header that is read and then written is rebuilt from five values.
 */
package com.mellavio.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The 44-byte RIFF/WAVE header of a PCM file (little-endian).
 */
public class WaveHeader {
    private short mFormat;
    private short mNumChannels;
    private int mSampleRate;
    private short mBitsPerSample;
    private int mNumBytes;

    public WaveHeader() {
    }

    public WaveHeader(short format, short numChannels, int sampleRate, short bitsPerSample, int numBytes) {
        mFormat = format;
        mNumChannels = numChannels;
        mSampleRate = sampleRate;
        mBitsPerSample = bitsPerSample;
        mNumBytes = numBytes;
    }

    public short getNumChannels() {
        return mNumChannels;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public short getBitsPerSample() {
        return mBitsPerSample;
    }

    public int getNumBytes() {
        return mNumBytes;
    }

    /** Reads a header; returns its size (44). */
    public int read(InputStream in) throws IOException {
        readId(in, "RIFF");
        readInt(in); // riff chunk size
        readId(in, "WAVE");
        readId(in, "fmt ");
        readInt(in); // fmt chunk length
        mFormat = readShort(in);
        mNumChannels = readShort(in);
        mSampleRate = readInt(in);
        readInt(in); // byte rate
        readShort(in); // block align
        mBitsPerSample = readShort(in);
        readId(in, "data");
        mNumBytes = readInt(in);
        return 44;
    }

    /** Writes the header; returns its size (44). */
    public int write(OutputStream out) throws IOException {
        writeId(out, "RIFF");
        // The RIFF size counts everything after its own 8 bytes: the 36 remaining header bytes
        // plus the data.
        writeInt(out, 36 + mNumBytes);
        writeId(out, "WAVE");
        writeId(out, "fmt ");
        // 16 is the byte length of the fmt fields that follow: 2+2+4+4+2+2.
        writeInt(out, 16);
        writeShort(out, mFormat);
        writeShort(out, mNumChannels);
        writeInt(out, mSampleRate);
        // Byte rate and block align are derived. Mono 8000 Hz 16-bit gives 1 × 8000 × 16 / 8 =
        // 16000 bytes a second and 2 bytes a frame.
        writeInt(out, mNumChannels * mSampleRate * mBitsPerSample / 8);
        writeShort(out, (short) (mNumChannels * mBitsPerSample / 8));
        writeShort(out, mBitsPerSample);
        writeId(out, "data");
        writeInt(out, mNumBytes);
        return 44;
    }

    private static void readId(InputStream in, String id) throws IOException {
        for (int i = 0; i < id.length(); i++) {
            // Compares the stream byte by byte with the tag's characters and fails on the first
            // mismatch.
            if (id.charAt(i) != in.read()) throw new IOException(id + " tag not present");
        }
    }

    private static int readInt(InputStream in) throws IOException {
        // Operands evaluate left to right, so the first byte read lands in the lowest bits.
        return in.read() | (in.read() << 8) | (in.read() << 16) | (in.read() << 24);
    }

    private static short readShort(InputStream in) throws IOException {
        return (short) (in.read() | (in.read() << 8));
    }

    private static void writeId(OutputStream out, String id) throws IOException {
        for (int i = 0; i < id.length(); i++) out.write(id.charAt(i));
    }

    private static void writeInt(OutputStream out, int val) throws IOException {
        // OutputStream.write keeps only the low 8 bits of its argument, so the shifts emit the
        // value least significant byte first.
        out.write(val);
        out.write(val >> 8);
        out.write(val >> 16);
        out.write(val >> 24);
    }

    private static void writeShort(OutputStream out, short val) throws IOException {
        out.write(val);
        out.write(val >> 8);
    }
}
