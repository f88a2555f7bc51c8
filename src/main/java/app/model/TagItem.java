/*
 * Mutable holder of one item's layout numbers and text, exposed through getter and setter pairs.
 * Only the key takes part in equality and hashing, so the other fields can change while the item
 * sits in a hash-based collection.
 */
package app.model;

/**
 * Holds the properties of an item; items are compared by their key.
 */
public class TagItem {
    private int level;
    private String title;
    private int height;
    private int index;
    private float ratio;
    private int width;
    private int offset;
    private int flags;
    private int count;
    private String key;
    private String summary;

    public String getTitle() {
        return this.title;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getIndex() {
        return this.index;
    }

    public String getKey() {
        return this.key;
    }

    public String getSummary() {
        return this.summary;
    }

    public int getFlags() {
        return this.flags;
    }

    public int getCount() {
        return this.count;
    }

    public float getRatio() {
        return this.ratio;
    }

    public int getOffset() {
        return this.offset;
    }

    public int getLevel() {
        return this.level;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * The key must be set before hashing, since a null key makes key.hashCode() throw; changing
     * the key after insertion into a hash collection leaves the item under its old hash.
     */
    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass() means an instance of a subclass never equals a plain TagItem, even
        // with the same key.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // A null key on the other item yields false, but a null key on this item throws.
        return this.key.equals(((TagItem) obj).key);
    }
}
