/*
 * Carries a version string, a main interval and a sub-interval, a classify count that starts at 3,
 * a limit that starts at -1, and a growing list of ClassifyInterval entries. The intervals stay 0
 * and the version stays null until they are set. getClassifyIntervalList returns the live list, so
 * callers can add to it as addClassifyInterval does.
 */
package app.gift;

import classify.ClassifyInterval;

import java.util.ArrayList;
import java.util.List;

public class GiftVersion {
    private String version;
    private long interval;
    private long subInterval;
    /**
     * Stays 3 unless setClassifyCount is called.
     */
    private int classifyCount = 3;
    /**
     * Stays -1 until setLimit is called.
     */
    private int limit = -1;
    private final List<ClassifyInterval> classifyIntervalList = new ArrayList<>();

    /**
     * Appends in call order and keeps duplicates, since no check is made.
     */
    public void addClassifyInterval(ClassifyInterval interval) {
        classifyIntervalList.add(interval);
    }

    public List<ClassifyInterval> getClassifyIntervalList() {
        return classifyIntervalList;
    }

    public int getLimit() {
        return limit;
    }

    public long getInterval() {
        return interval;
    }

    public int getClassifyCount() {
        return classifyCount;
    }

    public long getSubInterval() {
        return subInterval;
    }

    public String getVersion() {
        return version;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setClassifyCount(int classifyCount) {
        this.classifyCount = classifyCount;
    }

    public void setSubInterval(long subInterval) {
        this.subInterval = subInterval;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Leaves out classifyCount and limit, so those two values don't show up in logs.
        return "GiftVersion{" +
                "version='" + version + '\'' +
                ", interval=" + interval +
                ", subInterval=" + subInterval +
                ", mClassifyIntervalList=" + classifyIntervalList +
                '}';
    }
}
