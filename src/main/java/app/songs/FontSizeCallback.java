/*
 * Receives the font size chosen in FontSizeDialog, which sends 16, 18 or 22.
 */
package app.songs;

public interface FontSizeCallback {
    void onFontSizeChanged(int size);
}
