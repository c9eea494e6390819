/*
 * Plain holder for one recognition outcome, filled by RecognitionImpl from the native JSON reply:
 * the whole card number, its overall confidence, and one BankCardChar per recognized character
 * with its own confidence.
 */
package com.megvii.bankcard.bean;

import java.util.Arrays;

/**
 * Description: result of recognition
 */
public class BankCardResult {
    public String bankCardNumber;
    public float confidence;
    /**
     * One entry per element of the JSON chars array, in the same order.
     */
    public BankCardChar[] characters;

    public static class BankCardChar {
        public String character;
        public float confidence;

        @Override
        public String toString() {
            return "BankCardChar{" +
                    "character='" + character + '\'' +
                    ", confidence=" + confidence +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "BankCardResult{" +
                "confidence=" + confidence +
                ", bankCardNumber='" + bankCardNumber + '\'' +
                ", characters=" + Arrays.toString(characters) +
                '}';
    }
}
