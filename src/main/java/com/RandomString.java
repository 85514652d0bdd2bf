/*
 * Generates fixed-length random strings by drawing each character uniformly from a symbol set. The
 * constructor allocates the buffer once, and every nextString call reuses it.
 */
package com;

import java.security.SecureRandom;
import java.util.Objects;
import java.util.Random;

public class RandomString {
    public static final String alphanum = "0123456789";
    private final Random random;
    private final char[] symbols;

    private final char[] buf;

    /**
     * Each position gets symbols[nextInt(n)]. With the ten-digit default and length 4, every
     * string from 0000 to 9999 is equally likely.
     */
    public String nextString() {
        for (int i = 0; i < buf.length; ++i)
            buf[i] = symbols[random.nextInt(symbols.length)];
        return new String(buf);
    }

    public RandomString(int length, Random random, String symbols) {
        if (length < 1) throw new IllegalArgumentException();
        if (symbols.length() < 2) throw new IllegalArgumentException();
        this.random = Objects.requireNonNull(random);
        this.symbols = symbols.toCharArray();
        this.buf = new char[length];
    }

    public RandomString(int length, Random random) {
        this(length, random, alphanum);
    }


    public RandomString(int length) {
        this(length, new SecureRandom());
    }
}
