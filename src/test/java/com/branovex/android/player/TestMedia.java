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
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test media: a loopback HTTP server with a DASH manifest, device decoders, and looper stepping. */
final class TestMedia {

    static final String MPD = "<?xml version=\"1.0\"?>\n"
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

    private TestMedia() {}

    /** The requests the server answered: path?query and the X-Auth header, in order. */
    static final List<String> requests = new CopyOnWriteArrayList<>();

    /**
     * Serves {@code /stream.mpd} on 127.0.0.1; {@code /moved.mpd} answers 308 to it; anything else
     * is a 404.
     */
    static HttpServer serveManifest() throws IOException {
        requests.clear();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("X-Auth"));
            byte[] body = MPD.getBytes(StandardCharsets.UTF_8);
            if (path.equals("/moved.mpd")) {
                exchange.getResponseHeaders().add("Location", "/stream.mpd");
                exchange.sendResponseHeaders(308, -1);
            } else {
                exchange.sendResponseHeaders(path.equals("/stream.mpd") ? 200 : 404, path.equals("/stream.mpd") ? body.length : -1);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                if (path.equals("/stream.mpd")) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static BackendServer licenceService;

    /**
     * The device's decoders (AVC and AAC), the defaults PlayerSDK.init would set, a connectivity
     * check that stays on this machine, and the licence registration pointed at the backend
     * stand-in's, which refuses.
     */
    static void installDevice() throws IOException {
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
            registrations.add(Thread.currentThread());
            licenceAnswer.await();
            return new SimpleLicenseLoader("").getLicenseData();
        };
    }

    private static CountDownLatch licenceAnswer;
    private static final List<Thread> registrations = new CopyOnWriteArrayList<>();

    /**
     * The licence registration a controller starts on playing waits until this is called, so it
     * stays out of a test's way; then it registers with no key (as the app's loader gives without a
     * licence file) and is refused; the refusal ends on the main looper before this returns, so
     * it does not reach the next test.
     */
    static void answerLicenceRegistration() {
        licenceAnswer.countDown();
        try {
            for (Thread registration : registrations) {
                registration.join(10_000);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        registrations.clear();
        ShadowLooper.idleMainLooper();
    }

    private static void addDecoder(String name, MediaFormat format) {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).setIsEncoder(false).setColorFormats(name.contains("avc")
                                ? new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible} : null)
                        .build())
                .build());
    }

    /** Runs the main looper (and lets loader threads work) until {@code done} or about 10 s passed. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
