package com.branovex.android.player;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.branovex.SimpleLicenseLoader;
import com.branovex.android.PlayerSDK;
import com.lormefen.stubs.backend.BackendServer;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test media: a loopback HTTP server with DASH, HLS and MP4 media, device decoders, and looper stepping. */
public final class TestMedia {

    public static final String MPD = "<?xml version=\"1.0\"?>\n"
            + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" mediaPresentationDuration=\"PT10S\" minBufferTime=\"PT2S\">\n"
            + " <Period id=\"p0\" start=\"PT0S\">\n"
            + "  <AdaptationSet id=\"0\" contentType=\"video\" mimeType=\"video/mp4\">\n"
            + "   <SegmentTemplate timescale=\"1000\" duration=\"2000\" initialization=\"v$RepresentationID$/init.mp4\" media=\"v$RepresentationID$/$Number$.m4s\" startNumber=\"1\"/>\n"
            + "   <Representation id=\"1\" bandwidth=\"500000\" codecs=\"avc1.4d401e\" width=\"640\" height=\"360\" frameRate=\"25\"/>\n"
            + "   <Representation id=\"2\" bandwidth=\"2000000\" codecs=\"avc1.4d401f\" width=\"1280\" height=\"720\" frameRate=\"25\"/>\n"
            + "  </AdaptationSet>\n"
            + "  <AdaptationSet id=\"1\" contentType=\"audio\" mimeType=\"audio/mp4\" lang=\"en\">\n"
            + "   <SegmentTemplate timescale=\"1000\" duration=\"2000\" initialization=\"aen/init.mp4\" media=\"aen/$Number$.m4s\" startNumber=\"1\"/>\n"
            + "   <Representation id=\"3\" bandwidth=\"128000\" codecs=\"mp4a.40.2\" audioSamplingRate=\"48000\"/>\n"
            + "  </AdaptationSet>\n"
            + "  <AdaptationSet id=\"2\" contentType=\"audio\" mimeType=\"audio/mp4\" lang=\"es\">\n"
            + "   <SegmentTemplate timescale=\"1000\" duration=\"2000\" initialization=\"aes/init.mp4\" media=\"aes/$Number$.m4s\" startNumber=\"1\"/>\n"
            + "   <Representation id=\"4\" bandwidth=\"128000\" codecs=\"mp4a.40.2\" audioSamplingRate=\"48000\"/>\n"
            + "  </AdaptationSet>\n"
            + " </Period>\n"
            + "</MPD>\n";

    /** Two periods of 4 s: "uno" in 640x360, "dos" in 854x480. */
    static final String TWO_PERIOD_MPD = "<?xml version=\"1.0\"?>\n"
            + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" mediaPresentationDuration=\"PT8S\" minBufferTime=\"PT2S\">\n"
            + " <Period id=\"uno\" start=\"PT0S\"><AdaptationSet contentType=\"video\" mimeType=\"video/mp4\">\n"
            + "  <Representation id=\"1\" bandwidth=\"500000\" codecs=\"avc1.4d401e\" width=\"640\" height=\"360\"/>\n"
            + " </AdaptationSet></Period>\n"
            + " <Period id=\"dos\" start=\"PT4S\"><AdaptationSet contentType=\"video\" mimeType=\"video/mp4\">\n"
            + "  <Representation id=\"2\" bandwidth=\"900000\" codecs=\"avc1.4d401e\" width=\"854\" height=\"480\"/>\n"
            + " </AdaptationSet></Period>\n"
            + "</MPD>\n";

    private TestMedia() {}

    /** The requests the server answered: path?query and the X-Auth header, in order. */
    static final List<String> requests = new CopyOnWriteArrayList<>();

    /** An HLS master playlist of two variants and an audio rendition; each variant lasts 11.5 s. */
    static final String HLS_MASTER = "#EXTM3U\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aac\",NAME=\"English\",LANGUAGE=\"en\",DEFAULT=YES,URI=\"en.m3u8\"\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,CODECS=\"avc1.4d401e,mp4a.40.2\",AUDIO=\"aac\"\n"
            + "v1.m3u8\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720,CODECS=\"avc1.4d401f,mp4a.40.2\",AUDIO=\"aac\"\n"
            + "v2.m3u8\n";
    static final String HLS_MEDIA = "#EXTM3U\n#EXT-X-TARGETDURATION:4\n"
            + "#EXTINF:4.0,\ns1.ts\n#EXTINF:4.0,\ns2.ts\n#EXTINF:3.5,\ns3.ts\n#EXT-X-ENDLIST\n";

    /** A TTML subtitle whose cue is timed with a comma, as real feeds do. */
    static final String TTML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<tt xmlns=\"http://www.w3.org/ns/ttml\" xml:lang=\"es\"><body><div>\n"
            + " <p begin=\"00:00:00,100\" end=\"00:00:09,500\">Hola</p>\n"
            + "</div></body></tt>\n";

    /**
     * Serves {@code /stream.mpd}, {@code /periods.mpd}, {@code /subs.ttml}, {@code /hls/master.m3u8} (with {@code /hls/v1.m3u8}) and
     * {@code /movie.mp4} (an MP4 whose movie header states 6 s) on 127.0.0.1; {@code /moved.mpd}
     * answers 308 to the manifest, {@code /busy.mpd} 503 to its first two requests; anything else is
     * a 404.
     */
    static HttpServer serveManifest() throws IOException {
        requests.clear();
        Map<String, byte[]> files = Map.of("/stream.mpd", MPD.getBytes(StandardCharsets.UTF_8),
                "/periods.mpd", TWO_PERIOD_MPD.getBytes(StandardCharsets.UTF_8),
                "/subs.ttml", TTML.getBytes(StandardCharsets.UTF_8),
                "/hls/master.m3u8", HLS_MASTER.getBytes(StandardCharsets.UTF_8),
                "/hls/v1.m3u8", HLS_MEDIA.getBytes(StandardCharsets.UTF_8),
                "/movie.mp4", mp4(1000, 6000));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("X-Auth"));
            byte[] body = files.get(path.equals("/busy.mpd") ? "/stream.mpd" : path);
            if (path.equals("/moved.mpd")) {
                exchange.getResponseHeaders().add("Location", "/stream.mpd");
                exchange.sendResponseHeaders(308, -1);
            } else if (path.equals("/busy.mpd") && requests.stream().filter(r -> r.startsWith(path)).count() <= 2) {
                exchange.sendResponseHeaders(503, -1);
            } else {
                exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                if (exchange.getResponseCode() == 200) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    /** An MP4 file of a file-type box and a movie box holding only its header. */
    private static byte[] mp4(int timescale, int duration) {
        ByteBuffer file = ByteBuffer.allocate(16 + 8 + 108);
        file.putInt(16).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0);
        file.putInt(8 + 108).put("moov".getBytes(StandardCharsets.US_ASCII));
        file.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0);
        file.putInt(timescale).putInt(duration);
        return file.array();
    }

    static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static BackendServer licenceService;

    /**
     * The device's decoders (AVC and AAC, secure playback too), the defaults PlayerSDK.init would set, a
     * connectivity check that stays on this machine, and the licence registration pointed at the backend
     * stand-in's, which refuses.
     */
    public static void installDevice() throws IOException {
        if (licenceService == null) {
            licenceService = BackendServer.start(0);
            System.setProperty(PlayerController.REGISTER_URL_PROPERTY, licenceService.baseUrl() + "/licence/r/register/");
        }
        PlayerSDK.TRACK_TYPE_PROVIDER = new DefaultTrackTypeProvider();
        ShadowMediaCodecList.reset();
        addDecoder("test.avc.decoder", MediaFormat.createVideoFormat("video/avc", 1920, 1080));
        addDecoder("test.aac.decoder", MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2));
        PlayerSDK.CONNECTIVITY_CHECKER = () -> true;
        licenceAnswer = new CountDownLatch(1);
        PlayerSDK.licenseLoader = () -> {
            licenceAnswer.await();
            return new SimpleLicenseLoader("").getLicenseData();
        };
    }

    private static CountDownLatch licenceAnswer;

    /**
     * The licence registration a controller starts on playing waits until this is called, so it
     * stays out of a test's way; then it registers with no key (as the app's loader gives without a
     * licence file) and is refused; the refusal ends on the main looper before this returns, so
     * it does not reach the next test. Every registration thread started is waited for, also one
     * that has not yet asked the licence loader.
     */
    public static void answerLicenceRegistration() {
        licenceAnswer.countDown();
        try {
            for (Thread registration : Thread.getAllStackTraces().keySet()) {
                if (registration.getClass().getName().equals(PlayerController.class.getName() + "$ViewLoader")) {
                    registration.join(10_000);
                }
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void addDecoder(String name, MediaFormat format) {
        format.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback, true);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).setIsEncoder(false).setColorFormats(name.contains("avc")
                                ? new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible} : null)
                        .build())
                .build());
    }

    /** Runs the main looper (and lets loader threads work) until {@code done} or about 10 s passed. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
