/*
 * Loads a list of LayoutItem entries once from an XML asset and keeps it in a static list.
 * getInstance creates the single loader on first call from the application context. The
 * constructor opens the asset named by the app settings' layout configuration and passes the
 * stream to parse. parse walks the pull-parser events: it starts a new item at each layout start
 * tag and fills its fields from the text of child elements. At the layout end tag it derives local
 * paths from the relative download path, then prefixes the remote paths with the base URL. If the
 * asset cannot be opened or parsed, the list stays null.
 */
package app.layout;

import android.content.Context;

import app.config.ResourceUrlConfig;
import app.core.AppSettings;
import app.file.FileNameUtils;
import app.model.LayoutItem;
import app.util.AppContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LayoutConfigLoader {
    /**
     * Static, so the first construction fills it and every caller shares it; it stays null when
     * the asset cannot be opened or parsed.
     */
    private static List<LayoutItem> layoutItems = null;
    private static LayoutConfigLoader instance;

    private LayoutConfigLoader(Context context) {
        try {
            InputStream open = context.getAssets().open(AppSettings.getInstance().getConfig().getLayoutConfig().getAssetName());
            layoutItems = LayoutConfigLoader.parse(open);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call reads and parses the asset on the calling thread; later calls return the same
     * loader.
     */
    public static LayoutConfigLoader getInstance() {
        if (instance == null) {
            instance = new LayoutConfigLoader(AppContext.getInstance().getContext());
        }
        return instance;
    }

    private static List<LayoutItem> parse(InputStream inputStream) {
        Exception e;
        List<LayoutItem> list = null;
        try {
            XmlPullParserFactory newInstance = XmlPullParserFactory.newInstance();
            // With namespace awareness on, getName returns the local element name, which the tag
            // checks below compare against.
            newInstance.setNamespaceAware(true);
            XmlPullParser newPullParser = newInstance.newPullParser();
            newPullParser.setInput(inputStream, "utf-8");
            LayoutItem layoutItem = null;
            list = new ArrayList<>();
            // Event type 1 is END_DOCUMENT, so the loop covers the whole stream; in the switch, 2
            // is START_TAG and 3 is END_TAG.
            for (int eventType = newPullParser.getEventType(); eventType != 1; eventType = newPullParser.next()) {
                switch (eventType) {
                    case 2:
                        String name = newPullParser.getName();
                        // A layout start tag begins a new item; child tags that appear before any
                        // layout element are skipped because layoutItem is still null.
                        if (name != null && name.equals("layout")) {
                            layoutItem = new LayoutItem();
                        }
                        if (name != null && name.equals("sort") && layoutItem != null) {
                            // nextText returns the element text and leaves the parser on that
                            // element's end tag, so case 3 never sees end tags of elements read
                            // this way. A sort text that is not an integer throws
                            // NumberFormatException, which neither this method nor the constructor
                            // catches.
                            layoutItem.setSort(Integer.parseInt(newPullParser.nextText().trim()));
                        }
                        if (name != null && name.equals("downloadPath") && layoutItem != null) {
                            layoutItem.setDownloadPath(newPullParser.nextText().trim());
                        }
                        if (name != null && name.equals("previewIcon") && layoutItem != null) {
                            layoutItem.setPreviewIcon(newPullParser.nextText().trim());
                        }
                        if (name != null && name.equals("frame") && layoutItem != null) {
                            layoutItem.setFrame(newPullParser.nextText().trim());
                        }
                        if (name != null && name.equals("mask") && layoutItem != null) {
                            layoutItem.setMask(newPullParser.nextText().trim());
                        }
                        break;
                    case 3:
                        if (!newPullParser.getName().equals("layout")) {
                            break;
                        }
                        // The local file and folder paths come from the relative download path, so
                        // they must be computed before the download path is prefixed with BASE_URL
                        // below.
                        layoutItem.setLocalFilePath(ResourceUrlConfig.LOCAL_DIR + FileNameUtils.getFileName(layoutItem.getDownloadPath(), true));
                        layoutItem.setLocalFolderPath(ResourceUrlConfig.LOCAL_DIR + FileNameUtils.getFileName(layoutItem.getDownloadPath(), false));
                        // Remote addresses are BASE_URL followed by the relative path exactly as
                        // read from the XML.
                        layoutItem.setDownloadPath(ResourceUrlConfig.BASE_URL + layoutItem.getDownloadPath());
                        layoutItem.setPreviewIcon(ResourceUrlConfig.BASE_URL + layoutItem.getPreviewIcon());
                        list.add(layoutItem);
                        break;
                    default:
                        break;
                }
            }
            // An asset with no layout elements yields an empty list, not null.
            return list;
        } catch (XmlPullParserException e2) {
            e = e2;
            e.printStackTrace();
            // A parse or I/O error discards any items already collected and returns null.
            return null;
        } catch (IOException e3) {
            e = e3;
            e.printStackTrace();
            return null;
        }
    }

    public List<LayoutItem> getLayoutItems() {
        // Returns the shared static list itself, or null when loading failed.
        return layoutItems == null ? null : layoutItems;
    }
}
