/*
 * Saves a one-item text sticker list under a key built from a new project's id and checks it reads
 * back. It then runs the repository's delete for that project and expects the list empty. The
 * project is never inserted into the database, so only the preferences side of the delete is
 * exercised. The body runs on a worker, and get rethrows any failure.
 */
package com.prisario.videoeditor.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisario.videoeditor.utils.SharedPreferencesUtil;

import java.util.List;
import java.util.concurrent.Executors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Deleting a draft (the drafts page's delete runs MediaDataRepository.deleteProject) drops the text
 * sticker list the draft keeps in preferences, which copying a draft carries over.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftDoodleDeleteTest {

    @Test
    public void deletingADraftDropsItsTextStickers() throws Exception {
        Executors.newSingleThreadExecutor().submit(() -> {
            SharedPreferencesUtil prefs = SharedPreferencesUtil.INSTANCE;
            Project project = new Project();
            project.randomProjectId();
            // This is the key the delete is expected to clear: the fixed prefix followed by the
            // project id.
            String text = "save_local_text_doodle" + project.getProjectId();
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> prefs.setDataListSuspend(text, List.of(new TextStickerItemInfo()), c));
            assertEquals(1, SharedPreferencesUtil.getDataList(text, TextStickerItemInfo.class).size());

            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> MediaDataRepository.INSTANCE.deleteProject(project, c));
            assertTrue(SharedPreferencesUtil.getDataList(text, TextStickerItemInfo.class).isEmpty());
            return null;
        }).get();
    }
}
