/*
 * Mutable holder for a media entry's name, path, thumbnail, album, artist, genre and size, filled
 * through setters; equality and hashing use the name alone.
 */
package media.item;

public class MediaItem2 {
    private String name;
    private String path;
    private String thumb;
    private String album;
    private String artist;
    private String genre;
    private int size;

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public String getThumb() {
        return this.thumb;
    }

    public String getAlbum() {
        return this.album;
    }

    public String getArtist() {
        return this.artist;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Two items with the same name are equal even if their paths differ; a null name on this
        // item throws, so name must be set before comparing or storing in hash collections.
        return this.name.equals(((MediaItem2) obj).name);
    }

    public String getGenre() {
        return this.genre;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int hashCode() {
        // Hashes only the name so it stays consistent with equals.
        return this.name.hashCode();
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }
}
