/*
 * Immutable value for one playlist video: its id, name and image address, read from the server's
 * JSON by the playlist screen. It is Serializable, so a screen can pass it in an Intent extra.
 */
package com.example.item;

import java.io.Serializable;

public class PlayListItem implements Serializable {
    private final String playlistId;
    private final String playlistName;
    private final String playlistImageurl;

    public PlayListItem(String playlistId, String playlistName, String playlistImageurl) {
        this.playlistId = playlistId;
        this.playlistName = playlistName;
        this.playlistImageurl = playlistImageurl;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public String getPlaylistImageurl() {
        return playlistImageurl;
    }
}
