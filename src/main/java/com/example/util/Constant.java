package com.example.util;

public class Constant {
    // The playlist server's address, followed by the playlist id; a setting that the tests and
    // the start run point at a server on this machine.
    public static String SINGLE_PLAYLIST_URL = "http://localhost:8080/api.php?playlist_id=";
    // Set by the screens that open a playlist; these are the defaults.
    public static String playlist_id = "1";
    /**
     * Picks which player screen a tapped video opens; the tests change it before each tap.
     */
    public static String type = "Youtube";
}
