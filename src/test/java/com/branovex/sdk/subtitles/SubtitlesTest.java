/*
 * One TTML document, holding one cue timed with commas and one timed with periods, is queued into
 * a RelaxedTtmlDecoder. The test polls for the decoded output and checks event times and active
 * cues at chosen instants.
 */
package com.branovex.sdk.subtitles;

import static org.junit.Assert.*;

import android.app.Application;

import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;
import com.google.android.exoplayer2.text.ttml.RelaxedTtmlDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/** Job 10 (subtitles): the relaxed TTML decoder reads the comma time expressions of real feeds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubtitlesTest {

    /**
     * The first cue uses a comma before its fraction and the second a period; the accented word
     * also checks that the UTF-8 bytes are decoded as text.
     */
    private static final String TTML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<tt xmlns=\"http://www.w3.org/ns/ttml\" xml:lang=\"es\"><body><div>\n"
            + " <p begin=\"00:00:01,500\" end=\"00:00:03,250\">Hola</p>\n"
            + " <p begin=\"00:00:04.000\" end=\"00:00:05.000\">Adi\u00f3s</p>\n"
            + "</div></body></tt>\n";

    @Test
    public void commaAndPeriodTimeExpressionsBothTimeTheirCues() throws Exception {
        RelaxedTtmlDecoder decoder = new RelaxedTtmlDecoder();
        SubtitleInputBuffer input = decoder.dequeueInputBuffer();
        byte[] sample = TTML.getBytes(StandardCharsets.UTF_8);
        input.ensureSpaceForWrite(sample.length);
        input.data.put(sample);
        // flip sets the limit to the bytes written and the position to 0, so the decoder reads
        // exactly the sample.
        input.flip();
        decoder.queueInputBuffer(input);
        SubtitleOutputBuffer output = null;
        // Output may come later than the queueing call, so the loop polls up to 100 times, 10 ms
        // apart, for about a second.
        for (int i = 0; i < 100 && output == null; i++) {
            output = decoder.dequeueOutputBuffer();
            Thread.sleep(10);
        }

        assertNotNull(output);
        // Times are in microseconds: the comma expression 00:00:01,500 gives 1_500_000.
        assertEquals(1_500_000L, output.getEventTime(0));
        assertEquals(3_250_000L, output.getEventTime(1));
        // At 1 s the first cue, which begins at 1.5 s, is not yet active.
        assertTrue(output.getCues(1_000_000L).isEmpty());
        assertEquals("Hola", output.getCues(2_000_000L).get(0).text.toString());
        assertEquals("Adi\u00f3s", output.getCues(4_500_000L).get(0).text.toString());
        // Releases the decoder once the checks pass.
        decoder.release();
    }
}
