/*
 * Parses an XML music catalog into OnlineMusicData. Any start tag other than "music" and "item"
 * opens a category and gets a fresh list. Each "item" inside it becomes a MusicEntity appended to
 * that list, and the category's closing tag stores the list in an insertion-ordered map. Each
 * category's preview URL goes into a second map. The current category name and list are carried
 * across parser events, so items must sit inside a category element. On a pull-parser or IO error,
 * the trace is printed and whatever was gathered so far is returned. The stream is closed in every
 * case.
 */
package com.prisario.videoeditor.utils

import android.util.Xml
import config.ResourceUrlConfig
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.model.MusicLibrary
import java.io.IOException
import java.io.InputStream
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class MusicXmlParser{
    companion object{

        fun parseStream(inputStream: InputStream?): MusicLibrary.OnlineMusicData {
            val pg = inputStream
            // LinkedHashMap keeps categories in document order.
            val map = LinkedHashMap<String, MutableList<MusicEntity>>()
            var typ = ""
            // Each "item" tag replaces this with a new entity.
            var itemitem: MusicEntity? = null
            val typeHead: HashMap<String, String> = HashMap()
            var items: ArrayList<MusicEntity>? = null
            try {
                val xmlPullParser = Xml.newPullParser()
                xmlPullParser.setInput(pg, "utf-8")
                // Pull loop: act on each start or end tag, then advance with next() until
                // END_DOCUMENT.
                var i = xmlPullParser.eventType
                while (i != XmlPullParser.END_DOCUMENT) {
                    when (i) {
                        XmlPullParser.START_TAG -> {
                            when {
                                xmlPullParser.name == "music" -> {}
                                // Optional attributes are applied only when present. name is
                                // always assigned, so a missing name stays null.
                                xmlPullParser.name == "item" -> {
                                    itemitem = MusicEntity()
                                    val id = xmlPullParser.getAttributeValue(null, "id")
                                    if (id != null) {
                                        itemitem.id = id.toInt()
                                    }
                                    val copyright = xmlPullParser.getAttributeValue(null, "copyright")
                                    if (copyright != null) {
                                        itemitem!!.copyRight = copyright
                                    }
                                    val duration = xmlPullParser.getAttributeValue(null, "duration")
                                    if (duration != null) {
                                        itemitem!!.duration = duration.toInt()
                                    }
                                    val size = xmlPullParser.getAttributeValue(null, "size")
                                    if (size != null) {
                                        itemitem.size = size.toLong()
                                    }
                                    val prew = xmlPullParser.getAttributeValue(null, "preview_tag")
                                    if (prew != null) {
                                        itemitem.preview = prew
                                    }
                                    itemitem.name = xmlPullParser.getAttributeValue(null, "name")
                                    // path is joined to BASE_URL without a separator, so it is
                                    // expected to begin with "/".
                                    itemitem.path = ResourceUrlConfig.BASE_URL + xmlPullParser.getAttributeValue(null, "path")
                                    val replace = PathManager.musicOnlineDir + xmlPullParser.getAttributeValue(null, "path")
                                    // The cut falls at the first "." anywhere in the combined
                                    // string. For example, dir "/m/" plus "pop/a.mp3" gives
                                    // "/m/pop/a".
                                    val localPath: String = replace.substring(0, replace.indexOf("."))
                                            itemitem.localPath = localPath
                                            itemitem.typeName = typ
                                            // An item outside any category has no list yet, so the
                                            // !! throws.
                                            items!!.add(itemitem!!)
                                        }
                                        // Any other named tag starts a category and resets the
                                        // item list.
                                        xmlPullParser.name.isNotEmpty() -> {
                                            typ = xmlPullParser.name
                                            items = ArrayList()
                                            val preview = xmlPullParser.getAttributeValue(null, "preview")
                                            // The preview URL is previewRoot + "/" + the "preview"
                                            // attribute, or previewRoot + "/" + the tag name when
                                            // the attribute is absent.
                                            typeHead[xmlPullParser.name] =
                                                if (preview == null)
                                                    ResourceUrlConfig.previewRoot + "/"  + typ
                                                        else  ResourceUrlConfig.previewRoot + "/" + preview

                                        }
                                    }
                                }
                                XmlPullParser.END_TAG -> {
                                    when {
                                        xmlPullParser.name == "item" -> {}
                                        xmlPullParser.name == "music" -> {}
                                        xmlPullParser.name.isNotEmpty() -> {
                                            // On a category's closing tag, its list is stored
                                            // under the tag name, and a repeated name overwrites
                                            // the earlier list.
                                            map[xmlPullParser.name] = items ?: ArrayList()
                                        }
                                    }
                                }
                            }
                            i = xmlPullParser.next()
                        }
                    } catch (e: XmlPullParserException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } finally {
                        // errors while closing are ignored
                        try {
                            pg?.close()
                        } catch (e: Exception) {
                        }
                    }
                    return MusicLibrary.OnlineMusicData(map, typeHead)
                }
            }

}
