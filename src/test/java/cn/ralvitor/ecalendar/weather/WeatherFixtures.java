/*
 * Moves every date in the weather test files by the days from their writing date to today, then
 * serves each file's text from the local server under its path relative to the weather folder,
 * without the extension. Each date is written back in the form it was found in.
 */
package cn.ralvitor.ecalendar.weather;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import cn.ralvitor.ecalendar.server.LocalServer;

/**
 * Serves the weather files of src/test/resources/weather. They were written on 2026-12-15; each date
 * in them moves by the days since then, so "today" in the files is the day the tests run.
 */
public class WeatherFixtures {
    private static final LocalDate WRITTEN = LocalDate.of(2026, 12, 15);
    /**
     * Matches 20yy, then month and day, joined either by nothing or by a hyphen on both sides. The
     * backreference makes the second separator repeat the first. Every match must be a real date,
     * or LocalDate.parse throws.
     */
    private static final Pattern DATE = Pattern.compile("20\\d{2}(-?)\\d{2}\\1\\d{2}");

    public static void serve(LocalServer server) throws IOException {
        long shift = ChronoUnit.DAYS.between(WRITTEN, LocalDate.now());
        File dir = new File("src/test/resources/weather");
        List<Path> files;
        try (Stream<Path> walk = Files.walk(dir.toPath())) {
            files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path file : files) {
            String path = dir.toPath().relativize(file).toString();
            path = "/" + path.substring(0, path.lastIndexOf('.'));
            Matcher m = DATE.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            StringBuffer body = new StringBuffer();
            while (m.find()) {
                DateTimeFormatter format = DateTimeFormatter.ofPattern(m.group(1).isEmpty() ? "yyyyMMdd" : "yyyy-MM-dd");
                // Dates keep their form: a compact match uses yyyyMMdd and a dashed one uses
                // yyyy-MM-dd. plusDays carries over month and year ends, so a shift of 3 turns a
                // month's last day into the 3rd of the next month. The replacement holds only
                // digits and hyphens, so appendReplacement needs no escaping.
                m.appendReplacement(body, LocalDate.parse(m.group(), format).plusDays(shift).format(format));
            }
            m.appendTail(body);
            server.serve(path, body.toString());
        }
    }
}
