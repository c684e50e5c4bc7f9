package com.branovex.android.player;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.network.RetryConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

/**
 * The configuration the app builds in loadPlayerConfig (jobs 3, 7, 13): how it survives a saved
 * state and a Parcel, and the rules of its catch-up and retry parts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigurationTest {

    private static PlayerConfig appConfig() {
        return new PlayerConfig.Builder("http://127.0.0.1/live/channel.mpd")
                .autoPlay(true)
                .preferredAudioLanguage("es")
                .positionUs(90_000_000L)
                .abrConfiguration(new AbrConfiguration.Builder().maxInitialBitrate(2_500_000L)
                        .minDurationForQualityIncrease(6_000L, TimeUnit.MILLISECONDS).get())
                .networkConfiguration(new NetworkConfiguration.Builder().connectionTimeoutMs(10_000)
                        .retryConfiguration(new RetryConfiguration.Builder().maxAttempts(4).baseDelayMs(1_000)
                                .backoffFactor(2f).maxDelayMs(4_000L).get()).get())
                .liveConfiguration(new LiveConfiguration.Builder().liveEdgeLatencyMs(20_000)
                        .catchupConfiguration(new CatchupConfiguration.Builder(CatchupConfiguration.TimeReference.MEDIA_END)
                                .seek(20_000L, 45_000L).get()).get())
                .get();
    }

    @Test
    public void aSavedConfigIsRebuiltFromItsBundle() {
        PlayerConfig config = appConfig();
        Bundle bundle = new Bundle();
        config.save(bundle);

        PlayerConfig restored = new PlayerConfig.Builder(bundle).get();

        assertEquals(config, restored);
        assertEquals(0, restored.contentType);
        assertEquals(-2, restored.audioTrackGroupIndex);
        assertEquals(4, restored.networkConfiguration.manifestRetryConfiguration.maxAttempts);
    }

    @Test
    public void aConfigCrossesAParcelWhole() {
        PlayerConfig config = appConfig();
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        PlayerConfig copy = PlayerConfig.CREATOR.createFromParcel(parcel);

        assertEquals(config, copy);
        assertEquals(CatchupConfiguration.Type.SEEK, copy.liveConfiguration.catchupConfiguration.type);
        assertEquals(45_000L, copy.liveConfiguration.catchupConfiguration.upperTimeThresholdMs);
        parcel.recycle();
    }

    @Test
    public void catchupSeekNeedsPositiveOrderedThresholds() {
        CatchupConfiguration.Builder builder = new CatchupConfiguration.Builder(CatchupConfiguration.TimeReference.MEDIA_END);
        assertThrows(IllegalArgumentException.class, () -> builder.seek(45_000L, 20_000L));
        assertThrows(IllegalArgumentException.class, () -> builder.seek(20_000L, 20_000L));
        assertThrows(IllegalArgumentException.class, () -> builder.seek(0L, 20_000L));
        assertEquals(CatchupConfiguration.Type.NONE, builder.get().type);
        assertEquals(1f, builder.seek(1L, 2L).get().speedCoefficient, 0f);
    }

    @Test
    public void retriesFollowTheListedCodesAndExceptionsAlongTheCauseChain() {
        RetryConfiguration retry = new RetryConfiguration(3, 500, 2f, 0f, 4_000,
                new int[] {503}, new String[] {SocketTimeoutException.class.getName()});

        assertTrue(retry.retryCode(503));
        assertFalse(retry.retryCode(404));
        assertTrue(retry.retryException(new IOException("load failed", new SocketTimeoutException())));
        assertFalse(retry.retryException(new IOException(new FileNotFoundException())));
        assertFalse(RetryConfiguration.DEFAULT_NO_RETRIES_CONFIGURATION.retryCode(503));
    }

    @Test
    public void anExplicitContentTypeIsKeptThroughTheSavedBundle() {
        PlayerConfig config = new PlayerConfig.Builder("http://127.0.0.1/live/channel").contentType(1).get();
        Bundle bundle = new Bundle();
        config.save(bundle);

        PlayerConfig restored = new PlayerConfig.Builder(bundle).get();

        assertEquals(config, restored);
        assertEquals(1, restored.contentType);
    }
}
