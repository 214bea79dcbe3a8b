/*
 * Callback that LoadInterAd runs with a row position and video type.
 */
package com.example.util;

public interface InterAdListener {
    void onClick(int position, String type);
}
