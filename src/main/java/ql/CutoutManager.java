/*
 * Keeps an undo/redo history of cutout bitmaps as temporary files in the "Cutout" directory,
 * served through one process-wide instance. saveCutout copies the bitmap, pushes a new path onto
 * the undo stack, drops any redo entries and writes the file on a background executor. undo and
 * redo move paths between the two stacks and report both stack sizes to the listener. clearAll
 * empties both stacks, drops the listener and deletes the whole directory in the background.
 */
package ql;

import android.graphics.Bitmap;

import androidx.annotation.UiThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import kl.PathUtil;

import mp.BitmapSaver;
import mp.StorageUtil;

import ro.AppContext;
import ro.FileUtil;
import ro.ToastUtils;

import app.resources.ResourceIds;

import yo.ExecutorHolder;

/**
 * 抠图历史记录
 */
public class CutoutManager {

    public interface StackListener {
        @UiThread
        void onStackChanged(int undoCount, int redoCount);
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile CutoutManager instance;
    /**
     * The top of undoStack is the path of the current cutout; the stacks hold paths only.
     */
    private Stack<String> undoStack = new Stack<>();
    private Stack<String> redoStack = new Stack<>();

    private CutoutManager() {
    }

    private void deleteRedoFiles() {
        if (redoStack.size() == 0) {
            return;
        }
        // Files are collected before the stack is cleared, because the deletion task runs later on
        // another thread.
        final List<File> files = new ArrayList<>();
        for (String path : redoStack) {
            files.add(new File(path));
        }
        redoStack.clear();
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (File file : files) {
                    if (file.exists()) {
                        FileUtil.delete(file);
                    }
                }
            }
        });

    }

    public static CutoutManager getInstance() {
        if (instance == null) {
            synchronized (CutoutManager.class) {
                if (instance == null) {
                    instance = new CutoutManager();
                }
            }
        }
        return instance;
    }

    private StackListener listener;

    private String newCutoutPath() {
        // With three entries already on the undo stack, this gives "cutout_<millis>_3.tmp".
        String fileName = "cutout_" + System.currentTimeMillis() + "_" + undoStack.size() + ".tmp";
        return PathUtil.getDirectory("Cutout").concat(File.separator).concat(fileName);
    }

    public void clearAll() {
        undoStack.clear();
        redoStack.clear();
        // clearAll also detaches the listener, so later stack changes go unreported until a new
        // one is set.
        setListener(null);
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                FileUtil.delete(new File(PathUtil.getDirectory("Cutout")));
            }
        });
    }

    public synchronized void saveCutout(Bitmap bitmap) {
        // With 50000000 or less available, a toast is shown and nothing is pushed or saved.
        if (StorageUtil.getAvailableSize() <= 50000000L) {
            ToastUtils.show(AppContext.getInstance().getContext(), ResourceIds.insufficientStorage);
            return;
        }
        // The background save works on its own mutable ARGB_8888 copy rather than on the caller's
        // bitmap.
        final Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        final String path = newCutoutPath();
        undoStack.push(path);
        // A new save starts a fresh branch, so the old redo files are removed.
        deleteRedoFiles();
        if (listener != null) {
            listener.onStackChanged(undoStack.size(), redoStack.size());
        }
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                BitmapSaver.save(copy, path);
            }
        });
    }

    public String redo() {
        // Stack.pop throws EmptyStackException when there is nothing to redo.
        String pop = redoStack.pop();
        undoStack.push(pop);
        if (listener != null) {
            listener.onStackChanged(undoStack.size(), redoStack.size());
        }
        return pop;
    }

    public void setListener(StackListener listener) {
        this.listener = listener;
    }

    /**
     * With paths A and B saved, undo moves B to the redo stack and returns A. With only A saved,
     * it returns null, and it throws if the stack is already empty.
     */
    public String undo() {
        String pop = undoStack.pop();
        redoStack.push(pop);
        if (listener != null) {
            listener.onStackChanged(undoStack.size(), redoStack.size());
        }
        if (undoStack.size() == 0) {
            return null;
        } else {
            return undoStack.peek();
        }
    }
}
