/*
 * Runs the program's main once and checks that it appends exactly two lines to notes6.txt in the
 * working directory. These lines give the mean signing time and the mean checking time on P521,
 * and each must be its prefix followed by a positive number.
 */
package elliptic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class MainTest {
    @Test
    void appendsMeanSigningAndCheckingTimes() throws Exception {
        Path notes = Path.of("notes6.txt");
        // Lines already present from earlier runs are counted so that only this run's output is
        // checked. A missing file counts as zero lines.
        int before = Files.exists(notes) ? Files.readAllLines(notes).size() : 0;
        main.main(new String[0]);
        List<String> lines = Files.readAllLines(notes);
        assertEquals(before + 2, lines.size());
        assertMean(lines.get(before), "Среднее время генерации подписи на кривой P521:");
        assertMean(lines.get(before + 1), "Среднее время проверки подписи на кривой P521:");
    }

    private static void assertMean(String line, String prefix) {
        assertTrue(line.startsWith(prefix), line);
        // If the text after the prefix is not a number, parseDouble throws and the test fails.
        assertTrue(Double.parseDouble(line.substring(prefix.length())) > 0, line);
    }
}
