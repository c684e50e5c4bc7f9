/*
 * Converts each metadata batch from the renderer into a list of its entries, kept in batch order,
 * and fires that list on the controller's listener set.
 */
package com.branovex.android.player;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the timed metadata of the metadata renderer to the controller's {@link MetadataListener}s.
 */
public class MetadataRendererOutput implements MetadataOutput {

    private final PlayerController playerController;

    public MetadataRendererOutput(PlayerController playerController) {
        this.playerController = playerController;
    }

    @Override
    public void onMetadata(Metadata metadata) {
        // Sized to the batch; an empty batch still fires, with an empty list.
        List<Metadata.Entry> entries = new ArrayList<>(metadata.length());
        for (int i = 0; i < metadata.length(); i++) {
            entries.add(metadata.get(i));
        }
        playerController.getPlayerListeners().fireMetadata(entries);
    }
}
