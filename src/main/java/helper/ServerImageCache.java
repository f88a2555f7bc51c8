/*
 * One eagerly made instance holds the list. getImages returns that live list itself, not a copy,
 * so whoever fills it changes what every reader sees, and it keeps its contents until someone
 * clears it.
 */
package helper;

import com.prisario.photoeditor.entity.ServerImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's picture packs as last loaded, shared by the lists that show them; empty until loaded.
 */
public final class ServerImageCache {

    private static final ServerImageCache INSTANCE = new ServerImageCache();

    private final List<ServerImage> images = new ArrayList<>();

    private ServerImageCache() {
    }

    public static ServerImageCache getInstance() {
        return INSTANCE;
    }

    public List<ServerImage> getImages() {
        return images;
    }
}
