/*
 * A process-wide singleton that publishes the radio's playback state and current station to the
 * system through a MediaSession. init must run first; until then both update methods return
 * without doing anything. Playback state is read through an asynchronous connection to the
 * QTPlayer, so the session changes when the player connects, not when updatePlaybackState returns.
 */
package com.elvitor.module.radio.service;

import android.app.Service;
import android.media.MediaMetadata;
import android.media.session.MediaSession;

import com.feisu.greendao.radio.RadioEntity;

import fm.qingting.player.controller.PlaybackState;
import fm.qingting.qtsdk.QTException;
import fm.qingting.qtsdk.player.QTPlayer;
import fm.qingting.qtsdk.player.QTPlayerManager;

/**
 * The radio's media session, created by RadioService; the system sees the station and play state.
 */
public class MediaSessionManager {
    private static final MediaSessionManager INSTANCE = new MediaSessionManager();
    private MediaSession mediaSession;

    public static MediaSessionManager get() {
        return INSTANCE;
    }

    public void init(Service service) {
        mediaSession = new MediaSession(service, "RadioService");
        // Media controllers only see the session once it is active.
        mediaSession.setActive(true);
    }

    public void updatePlaybackState() {
        if (mediaSession == null) return;
        QTPlayerManager.obtainPlayer(new QTPlayerManager.Connect2PlayerCallback() {
            @Override
            public void onConnected(QTPlayer player) {
                PlaybackState state = player.getPlaybackState();
                // The SDK's PlaybackState and the framework's share a name, hence the full
                // android.media.session name. Any SDK state other than the three below is reported
                // as stopped.
                int sessionState = android.media.session.PlaybackState.STATE_STOPPED;
                if (state == PlaybackState.PLAYING) {
                    sessionState = android.media.session.PlaybackState.STATE_PLAYING;
                } else if (state == PlaybackState.BUFFERING) {
                    sessionState = android.media.session.PlaybackState.STATE_BUFFERING;
                } else if (state == PlaybackState.PAUSE) {
                    sessionState = android.media.session.PlaybackState.STATE_PAUSED;
                }
                // The session advertises play/pause, next and previous, with an unknown position
                // and speed 1.
                mediaSession.setPlaybackState(new android.media.session.PlaybackState.Builder()
                        .setActions(android.media.session.PlaybackState.ACTION_PLAY_PAUSE
                                | android.media.session.PlaybackState.ACTION_SKIP_TO_NEXT
                                | android.media.session.PlaybackState.ACTION_SKIP_TO_PREVIOUS)
                        .setState(sessionState, android.media.session.PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1f)
                        .build());
            }

            @Override
            public void onFair(QTException e) {
                // On a failed connection the session keeps its previous state.
                e.printStackTrace();
            }

            @Override
            public void onDisconnected() {
                // With no player connected, the session reports STATE_NONE and no actions.
                mediaSession.setPlaybackState(new android.media.session.PlaybackState.Builder()
                        .setState(android.media.session.PlaybackState.STATE_NONE,
                                android.media.session.PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1f)
                        .build());
            }
        });
    }

    public void updateMetaData(RadioEntity entity) {
        if (mediaSession == null || entity == null) return;
        // The title comes from the entity's title, the artist from its description, and the album
        // art from its small thumbnail URI.
        mediaSession.setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, entity.getTitle())
                .putString(MediaMetadata.METADATA_KEY_ARTIST, entity.getDescription())
                .putString(MediaMetadata.METADATA_KEY_ALBUM_ART_URI, entity.getSmall_thumb())
                .build());
    }
}
