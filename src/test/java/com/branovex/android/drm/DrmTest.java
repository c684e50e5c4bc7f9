package com.branovex.android.drm;

import static org.junit.Assert.*;

import android.app.Application;

import com.branovex.android.player.DrmKeyStorage;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Job 5 (DRM licence acquisition): the headers, PSSH data and offline keys the sessions are built from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrmTest {

    private static final UUID KID = UUID.fromString("10000000-1000-1000-1000-100000000001");

    @Test
    public void widevineHeaderCarriesTheKeyIdAndConvertsToPlayreadyAndWiseplay() throws Exception {
        byte[] widevine = DrmUtils.generateWidvineCencHeader(KID, "content-1".getBytes(StandardCharsets.UTF_8),
                "user", "policy");

        assertTrue(DrmUtils.isWidevineHeader(widevine));
        assertEquals(KID, DrmUtils.getKIDFromWidevineHeader(widevine));

        byte[] playready = DrmUtils.generatePlayreadyHeader(widevine, "http://127.0.0.1/licence");
        assertTrue(DrmUtils.isPlayreadyHeader(playready));
        assertEquals(KID, DrmUtils.getKIDFromPlayreadySchemeData(playready));

        String wiseplay = new String(DrmUtils.generateWiseplayHeader(widevine, null), StandardCharsets.UTF_8);
        assertTrue(wiseplay, wiseplay.contains("\"enschema\":\"cenc\""));
        assertTrue(wiseplay, wiseplay.contains("EAAAABAAEAAQABAAAAAAAQ=="));
    }

    @Test
    public void playreadyDataWithoutKeyIdIsNoHeader() {
        byte[] notAHeader = {8, 0, 0, 0, 0, 0, 0, 0};
        assertFalse(DrmUtils.isPlayreadyHeader(notAHeader));
        assertFalse(DrmUtils.isPlayreadyHeader(new byte[] {1, 2, 3, 4, 5, 6}));
    }

    @Test
    public void psshBoxesAreUnwrappedOnlyForTheirOwnScheme() {
        byte[] data = {1, 2, 3, 4};
        byte[] pssh = PsshAtomUtil.buildPsshAtom(C.WIDEVINE_UUID, data);

        assertArrayEquals(data, DrmUtils.extractPsshData(C.WIDEVINE_UUID, pssh));
        assertArrayEquals(pssh, DrmUtils.extractPsshData(C.PLAYREADY_UUID, pssh));
        assertArrayEquals(data, DrmUtils.extractPsshData(C.WIDEVINE_UUID, data));
        assertNull(DrmUtils.extractPsshData(C.WIDEVINE_UUID, null));
    }

    @Test
    public void offlineKeysSurviveInTheSharedPreferencesKeyStore() {
        byte[] keySetId = {9, 8, 7};
        new SharedPreferencesKeyStore(RuntimeEnvironment.getApplication())
                .add("asset-1", new DrmKeyStorage(keySetId, -1500, 1_700_000_000_000L, 1_699_000_000_000L, 42));

        KeyStore reopened = new SharedPreferencesKeyStore(RuntimeEnvironment.getApplication());
        DrmKeyStorage stored = reopened.get("asset-1");
        assertArrayEquals(keySetId, stored.keySetId);
        assertEquals(-1500, stored.serverToLocalOffsetMs);
        assertEquals(1_700_000_000_000L, stored.expirationDateMs);
        assertTrue(stored.hasTimingInfo);
        assertNull(reopened.get("asset-2"));
    }
}
