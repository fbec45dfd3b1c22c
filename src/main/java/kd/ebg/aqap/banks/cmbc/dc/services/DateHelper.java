package kd.ebg.aqap.banks.cmbc.dc.services;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class DateHelper {

    /**
     * The date and time the text gives in the pattern, e.g. "20261201093000" in "yyyyMMddHHmmss".
     */
    public static LocalDateTime parse(String text, String pattern) {
        return LocalDateTime.parse(text, DateTimeFormatter.ofPattern(pattern));
    }
}
