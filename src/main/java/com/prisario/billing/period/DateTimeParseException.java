/*
 * Unchecked exception that carries the text being parsed and the index where parsing failed,
 * optionally with the causing exception.
 */
package com.prisario.billing.period;

public class DateTimeParseException extends RuntimeException {

    private final String parsedString;
    private final int errorIndex;

    public DateTimeParseException(String message, CharSequence parsedData, int errorIndex) {
        super(message);
        // Keeps a String copy of the input; a null parsedData throws a NullPointerException here,
        // in both constructors.
        this.parsedString = parsedData.toString();
        this.errorIndex = errorIndex;
    }

    public DateTimeParseException(String message, CharSequence parsedData, int errorIndex, Throwable e) {
        super(message, e);
        this.parsedString = parsedData.toString();
        this.errorIndex = errorIndex;
    }

    public int getErrorIndex() {
        return this.errorIndex;
    }

    public String getParsedString() {
        return this.parsedString;
    }
}
