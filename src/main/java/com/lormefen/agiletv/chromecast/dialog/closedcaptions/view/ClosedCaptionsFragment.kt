/*
 * Lists the audio or subtitle tracks of the media loaded on a Cast receiver and changes the
 * receiver's active tracks when the user picks one. newInstance stores the track type in the
 * arguments, and getFragmentArgs reads it back. On every resume the remembered audio and subtitle
 * selection is rebuilt from the receiver's active track ids, and the Cast tracks are turned into
 * domain tracks for the view model. A tap in the adapter goes to handleTrackSelection, which
 * updates the selection, sends the combined ids to the remote media client and reports them to the
 * view model.
 */
package com.lormefen.agiletv.chromecast.dialog.closedcaptions.view

import android.os.Build
import android.os.Bundle

import androidx.core.os.bundleOf

import com.lormefen.agiletv.R
import com.lormefen.agiletv.chromecast.dialog.closedcaptions.viewmodel.ClosedCaptionsViewModel
import com.lormefen.agiletv.databinding.FragmentClosedCaptionsBinding
import com.lormefen.agiletv.domain.model.enums.TrackType
import com.lormefen.agiletv.domain.model.player.AudioTrack
import com.lormefen.agiletv.domain.model.player.SubtitleTrack
import com.lormefen.agiletv.domain.model.player.Track
import com.lormefen.agiletv.domain.utils.getLanguageNameOrDefault
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.common.PlayerTrackListener
import com.lormefen.agiletv.presentation.ui.player.adapter.TracksAdapter
import com.lormefen.agiletv.utils.injectChromecastUtils
import com.google.android.gms.cast.MediaTrack

class ClosedCaptionsFragment : BaseFragment<FragmentClosedCaptionsBinding,  ClosedCaptionsViewModel>(
    R.layout.fragment_closed_captions, ClosedCaptionsViewModel::class) {

    private val chromecastUtils by injectChromecastUtils()
    private lateinit var trackType: TrackType
    /**
     * Both selections are kept across taps, so choosing a track of one type keeps the other type's
     * track active on the receiver.
     */
    private var selectedAudioTrack: MediaTrack? = null
    private var selectedSubtitleTrack: MediaTrack? = null
    /**
     * Read again on each access, so it always reflects the latest media status, and is empty when
     * there is no client, status or id array.
     */
    private val activeMediaTracks
        get() = chromecastUtils.remoteMediaClient?.mediaStatus?.activeTrackIds ?: longArrayOf()

    /**
     * Null when there is no remote client or media info, and empty when no track has the Cast
     * audio type.
     */
    private val audioTracks
        get() =
            chromecastUtils.remoteMediaClient?.mediaInfo?.mediaTracks?.filter { track -> track.type == MediaTrack.TYPE_AUDIO }

    private val subtitleTracks
        get() =
            chromecastUtils.remoteMediaClient?.mediaInfo?.mediaTracks?.filter { track -> track.type == MediaTrack.TYPE_TEXT }

    override fun setUpDataBinding(binding: FragmentClosedCaptionsBinding, viewModel: ClosedCaptionsViewModel) {
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // Registers the view model as an observer of the fragment's lifecycle.
        lifecycle.addObserver(viewModel)
        binding.executePendingBindings()
        binding.trackList.adapter = TracksAdapter(object : PlayerTrackListener {
            override fun onTrackSelected(track: Track) {
               handleTrackSelection(track)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Cleared before initClosedCaptions so that a track which is no longer active on the
        // receiver does not survive a resume.
        selectedAudioTrack = null
        selectedSubtitleTrack = null
        initClosedCaptions()
    }

    override fun observeViewModel(viewModel: ClosedCaptionsViewModel) {
    }

    companion object {
        private const val TRACK_TYPE = "track_type"

        fun newInstance(trackType: TrackType): ClosedCaptionsFragment {
            val fragment = ClosedCaptionsFragment()
            val args = bundleOf(
                TRACK_TYPE to trackType,
            )
            fragment.arguments = args
            return fragment
        }
    }

    override fun getFragmentArgs(args: Bundle) {
        // A missing or wrongly typed argument becomes UNKNOWN. Then no track list is set, and a
        // tap only sends the selection that is already remembered.
        trackType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getSerializable(TRACK_TYPE, TrackType::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getSerializable(TRACK_TYPE) as? TrackType
        } ?: TrackType.UNKNOWN
    }


    private fun handleTrackSelection(track: Track) {
        when (trackType) {
            TrackType.AUDIO -> {
                // Cast ids are longs and Track ids are strings, so they are compared as text. When
                // nothing matches, the previous selection stays.
                audioTracks?.firstOrNull { (it.id.toString() == track.id) }?.let { selectedAudioTrack = it }
            }
            TrackType.SUBTITLE -> {
                subtitleTracks?.firstOrNull { (it.id.toString() == track.id) }?.let { selectedSubtitleTrack = it }
            }
            else -> {}
        }

        // The "none" entry has no id and clears the subtitle selection
        if (track.id == null) {
            selectedSubtitleTrack = null
        }

        when {
            // For example, audio id 1 and subtitle id 3 send [1, 3]. The array replaces the
            // receiver's whole active set, so both ids must be in it.
            selectedAudioTrack != null && selectedSubtitleTrack != null -> {
                setTracks(longArrayOf(selectedAudioTrack!!.id, selectedSubtitleTrack!!.id))
                mViewModel.updateTracks(
                    trackType,
                    selectedAudioTrack!!.id.toString(),
                    selectedSubtitleTrack!!.id.toString()
                )
            }

            selectedAudioTrack != null -> {
                setTracks(longArrayOf(selectedAudioTrack!!.id))
                mViewModel.updateTracks(
                    trackType,
                    selectedAudioTrack!!.id.toString()
                )
            }

            // The audio id is passed as null to the view model because only a subtitle is
            // selected.
            selectedSubtitleTrack != null -> {
                setTracks(longArrayOf(selectedSubtitleTrack!!.id))
                mViewModel.updateTracks(
                    trackType,
                    null,
                    selectedSubtitleTrack!!.id.toString()
                )
            }

            else -> {
                // Nothing is selected, so an empty list is sent to clear the active tracks on the receiver.
                setTracks(longArrayOf())
                mViewModel.updateTracks(
                    trackType
                )
            }
        }
    }

    private fun initClosedCaptions() {
        val audioTracks = audioTracks
        val subtitleTracks = subtitleTracks
        // Each active id is checked against both lists. If several active ids match one type, the
        // last one wins.
        activeMediaTracks.forEach { trackId ->
            audioTracks?.firstOrNull { it.id == trackId }?.let { selectedAudioTrack = it }
            subtitleTracks?.firstOrNull { it.id == trackId }?.let { selectedSubtitleTrack = it }
        }

        // Built after the selection is restored, so the selected flag of the "none" entry is
        // correct.
        when (trackType) {
            TrackType.AUDIO -> mViewModel.setTracks(mediaToAudioTracks())
            TrackType.SUBTITLE -> mViewModel.setTracks(mediaToSubtitleTracks())
            else -> {}
        }
    }

    private fun mediaToSubtitleTracks(): List<SubtitleTrack> {
        val tracks = mutableListOf<SubtitleTrack>()
        // The "none" entry always comes first, with a null id and index -1. It is selected when no
        // subtitle is active, and tapping it reaches the null-id branch in handleTrackSelection.
        tracks.add(
            SubtitleTrack(
                null,
                -1,
                "none",
                selectedSubtitleTrack == null,
                getString(R.string.player_sub_none),
                "none"
            )
        )
        // Indexes start at 0 among the real subtitles. The language falls back from the track's
        // language to its locale's language and then to "none". The selected flag is read from the
        // current active ids, not from selectedSubtitleTrack.
        subtitleTracks?.filter { it.type == MediaTrack.TYPE_TEXT }?.mapIndexed { index, track ->
            val language = track.language ?: track.languageLocale?.language ?: "none"
            tracks.add(
                SubtitleTrack(
                    track.id.toString(),
                    index,
                    language,
                    activeMediaTracks.contains(track.id),
                    getLanguageNameOrDefault(language, getString(R.string.player_audio_original)),
                    track.contentType ?: ""
                )
            )
        }
        return tracks
    }

    private fun mediaToAudioTracks(): List<AudioTrack> {
        val tracks = mutableListOf<AudioTrack>()
        // Same mapping as for subtitles but without a "none" entry, so this list offers no way to
        // clear the audio selection.
        audioTracks?.mapIndexed { index, track ->
            val language = track.language ?: track.languageLocale?.language ?: "none"
            tracks.add(
                AudioTrack(
                    track.id.toString(),
                    index,
                    language,
                    activeMediaTracks.contains(track.id),
                    getLanguageNameOrDefault(language, getString(R.string.player_audio_original)),
                    track.contentType ?: ""
                )
            )
        }
        return tracks
    }

    /**
     * When there is no remote client, nothing is sent.
     */
    private fun setTracks(selectedTracks: LongArray) {
        // An empty selection clears the active tracks on the cast device.
        chromecastUtils.remoteMediaClient?.setActiveMediaTracks(selectedTracks)
    }
}
